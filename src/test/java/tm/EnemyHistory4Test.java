/*
 * Checks how EnemyHistory4 fills skipped turns. Also feeds EnemyHistory4Melee an enemy circling at
 * a constant rate and requires EnemyMoveAnalyzer4Melee's prediction to lie on that circle.
 */
package tm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EnemyHistory4Test {

	@Test
	void skippedTurnsAreFilledWithDividedHeadingChangeAndVelocityBetweenScans() {
		EnemyHistory4 h = new EnemyHistory4(10);
		h.put(0, 0, 100, 2, 350, 0, 10);
		h.put(0, 0, 100, 8, 20, 0, 13); // 30 degrees right across north, three turns later
		// The scans at 10 and 13 give 4 entries. The 30-degree change splits into 10 per turn, and
		// velocity rises from 2 to 8 in steps of 2. The first entry keeps a change of 0.
		assertEquals(4, h.dataSize);
		assertArrayEquals(new long[] {10, 11, 12, 13}, java.util.Arrays.copyOf(h.time, 4));
		assertArrayEquals(new double[] {0, 10, 10, 10}, java.util.Arrays.copyOf(h.diffHeading, 4), 1e-9);
		assertArrayEquals(new double[] {2, 4, 6, 8}, java.util.Arrays.copyOf(h.velocity, 4), 1e-9);
	}

	@Test
	void analyzerPredictsAnEnemyCirclingAtConstantRateOnItsCircle() {
		EnemyHistory4Melee ehism = new EnemyHistory4Melee();
		double x = 400, y = 300, heading = 0;
		final double turn = 5, v = 8; // a circle of radius v / (2 sin(turn / 2))
		for (long t = 0; t <= 200; t++) {
			heading = (heading + turn) % 360;
			x += v * Math.sin(Math.toRadians(heading));
			y += v * Math.cos(Math.toRadians(heading));
			ehism.put(x, y, 300, v, heading, 0, t, "circler");
		}
		EnemyMoveAnalyzer4Melee analyzer = new EnemyMoveAnalyzer4Melee(ehism, new MyRobot() {
			{ fW = 2000; fH = 2000; }
		});
		Point po = analyzer.getPredictedEnemyPoint4(20, heading, 200, 14, x, y, x + 300, y, "circler");
		assertNotNull(po);
		// the circle's own points from the last one on: the prediction must be one of them
		double cx = x, cy = y, h = heading;
		int turns = 0;
		// Steps the circle forward from the last true position until it meets the predicted point,
		// which is an offset from (x, y). 72 steps of 5 degrees make a full lap.
		while (Math.hypot(cx - (x + po.x), cy - (y + po.y)) > 1e-6 && turns < 72) {
			h += turn;
			cx += v * Math.sin(Math.toRadians(h));
			cy += v * Math.cos(Math.toRadians(h));
			turns++;
		}
		// Reaching 72 means the point was never met. The prediction must also lie more than 5
		// steps ahead.
		assertTrue(turns > 5 && turns < 72, "not on the circle: " + po.x + "," + po.y);
	}
}

/*
 * Runs whole battles to check three things by console text and results: a one-on-one win, a win in
 * a melee that narrows to one-on-one, and damage dealt in a crowded melee. It also unit-tests the
 * enemy position taken from a scan and Move1on1Crazy's reaction near a wall.
 */
package tm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import robocode.ScannedRobotEvent;

class YuugaoTest {

	@Test
	void oneOnOneWins() throws Exception {
		// Deleting the record file makes the selector start from empty records.
		new File(Battle.DATA, "sample.SittingDuck.txt").delete();
		Battle b = Battle.run(3, "sample.SittingDuck");
		b.assertConsole("1 on 1 mode", "I won!");
		assertEquals(1, b.result.getRank());
	}

	@Test
	void meleeDownToOneOpponentSwitchesToOneOnOneAndWins() throws Exception {
		// The melee text must appear, and rank 1 means the robot still won after the field
		// narrowed to one opponent.
		Battle b = Battle.run(3, "sample.Crazy,sample.SittingDuck");
		b.assertConsole("Melee mode", "I won!");
		assertEquals(1, b.result.getRank());
	}

	@Test
	void crowdedMeleeHitsWithPatternGunsAndCornerMoves() throws Exception {
		Battle b = Battle.run(3, "sample.SpinBot,sample.Crazy,sample.Walls,sample.RamFire,sample.Corners,sample.Fire,sample.Tracker");
		b.assertConsole("Melee mode");
		assertTrue(b.result.getBulletDamage() > 0);
	}

	@Test
	void enemyPositionFromScanUsesCompassAngles() {
		Enemy ene = new Enemy();
		// heading 30 + bearing 30 = 60 degrees clockwise from north
		ene.setEnemy(new ScannedRobotEvent("x", 100, Math.toRadians(30), 200, 0, 8, false), 30, 5, 100, 100);
		assertEquals(100 + 200 * Math.sin(Math.toRadians(60)), ene.getX(), 1e-9);
		assertEquals(200, ene.getY(), 1e-9);
	}

	@Test
	void crazyMoveSlowsForASteepWallApproachAndTurnsBackFromAFlatOne() {
		double[] maxVelocity = new double[1];
		// setGoPos is stubbed, so only dir and the recorded maximum velocity show the reaction.
		Move1on1Crazy move = new Move1on1Crazy(new MyRobot() {
			{ fW = 800; fH = 600; }
			public double getX() { return 120; }
			public double getY() { return 300; }
			public void setMaxVelocity(double v) { maxVelocity[0] = v; }
			void setGoPos(double x, double y) {}
		});
		move.noliMeTangere(80); // off at 200 degrees, steeply past the left margin
		assertEquals(1, move.dir);
		assertEquals(4, maxVelocity[0]);
		move.noliMeTangere(130); // off at 250 degrees, almost straight at the left wall
		assertEquals(-1, move.dir);
	}
}

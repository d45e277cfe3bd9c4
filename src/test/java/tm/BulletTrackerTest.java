/*
 * Tests BulletTracker with a MyRobot whose clock is the time field and whose custom-event calls go
 * to a list. Registration, the single report and the victim check can then be seen directly.
 */
package tm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import robocode.Bullet;
import robocode.Condition;

class BulletTrackerTest {
	long time = 0;
	final List<Condition> events = new ArrayList<>();
	final MyRobot my = new MyRobot() {
		public long getTime() { return time; }
		public void addCustomEvent(Condition c) { events.add(c); }
		public void removeCustomEvent(Condition c) { events.remove(c); }
	};
	final Enemy target = new Enemy();

	BulletTracker track(String victim, boolean active) {
		return new BulletTracker(my, new Bullet(0, 0, 0, 1, "tm.Yuugao", victim, active, 1), target, 10, 0);
	}

	@Test
	void reportsOnceWhenTheBulletStopsOrItsTimeIsUp() {
		target.name = "a";
		BulletTracker flying = track(null, true);
		assertEquals(List.of(flying), events);
		// At 9 turns the tracker waits. At 10, the elapsed time equals timeToImpact, so it reports
		// and removes itself.
		time = 9;
		assertFalse(flying.test());
		time = 10;
		assertTrue(flying.test());
		assertTrue(events.isEmpty());
		assertFalse(flying.hitTarget());

		time = 0;
		// An inactive bullet reports at once. It counts as a hit only when its victim equals the
		// target's name.
		BulletTracker hitOther = track("b", false);
		assertTrue(hitOther.test());
		assertFalse(hitOther.hitTarget());
		assertTrue(track("a", false).hitTarget());
	}
}

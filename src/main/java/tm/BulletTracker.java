package tm;

import robocode.Bullet;
import robocode.Condition;

/**
 * Follows one fired bullet. The condition turns true once, when the bullet is no longer active or
 * timeToImpact turns have passed since the shot, and Yuugao.onCustomEvent hands it to the gun.
 */
public class BulletTracker extends Condition {

	MyRobot my;
	Bullet bullet;
	String eneName; // 狙った敵
	long fireTime;
	long timeToImpact;

	public BulletTracker(MyRobot my, Bullet bullet, Enemy ene, long timeToImpact, int priority) {
		super("BulletTracker", priority);
		this.my = my;
		this.bullet = bullet;
		this.eneName = ene.getName();
		this.timeToImpact = timeToImpact;
		fireTime = my.getTime();
		my.addCustomEvent(this);
	}

	public boolean test() {
		if (bullet.isActive() && my.getTime() - fireTime < timeToImpact) {
			return false;
		}
		// 一度だけ知らせる
		my.removeCustomEvent(this);
		return true;
	}

	/**
	 * True when the bullet hit the enemy it was fired at.
	 */
	boolean hitTarget() {
		return eneName.equals(bullet.getVictim());
	}
}

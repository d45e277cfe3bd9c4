/*
 * One-on-one movement that sidesteps left or right of the nearest enemy with random jitter and
 * occasional pauses. setNextPoint picks a new point only after the previous one is reached,
 * offsetting the enemy bearing by an angle that grows as the enemy nears; a very close enemy is
 * handed to noliMeTangere. Points are pulled toward the centre and clamped by correctDestination,
 * which reverses dir on any clamp.
 */
package tm;

import java.util.Random;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/*****************
 *	機能     :1対1用の移動。敵の左右にランダムに動き、ときどき止まる
 *
 ******************/
class Move1on1LRrand4YK03 implements Move {

	MyRobot my;

	double fW, fH; //field width/height

	double dstX, dstY;// 次の目的地

	Random rand = new Random(System.currentTimeMillis());

	FieldMap map;

	int dirIndex = 0;
	int dir = 1;
	int stopCount = 0;

	public Move1on1LRrand4YK03(MyRobot my) {
		this.my = my;
		fW = my.fW;
		fH = my.fH;
		map = my.map;
		init();
	}

	public void init() {
		dstX = my.getX();
		dstY = my.getY();
		my.EPSILON = 50;
	}

	@Override
	public double getDstX() {
		return dstX;
	}

	@Override
	public double getDstY() {
		return dstY;
	}

	@Override
	public void setNextPoint() {
		Enemy ene = map.getNearestEnemy(my.getTime());
		if (ene == null)
			return;

		double bearing = ene.getBearing();
		double distance = ene.getDistance();
		double absoluteBearing = M.angleUnder180(bearing + my.getHeading());
		// Within 120 units the escape routine replaces the normal pick.
		if (distance < 120) {
			noliMeTangere(absoluteBearing);
			return;
		}

		if (my.isArrived(dstX, dstY)) {
			// A pause counts up on each arrived call and resets after passing 7, so from 1 the
			// robot holds still for 7 calls before picking again.
			if (stopCount != 0) { // 止まってる場合
				stopCount++;
				if (stopCount > 7)
					stopCount = 0;
				my.setTurnRight(0);
				my.setAhead(0);
				return;
			}
			// Offset grows as the enemy nears: 55 + 30 = 85 degrees at distance 400, 115 at 200.
			double goAngle = absoluteBearing + dir * (55 + 400 / distance * 30);

			// rr spans -60..59; its square over 90, with the sign kept, gives jitter up to 40
			// degrees, mostly near zero.
			double rr = rand.nextInt(120) - 60;
			int sign = M.sign(rr);
			goAngle += rr * rr / 90 * sign;

			// Under 200 units a fixed 110-degree offset replaces the computed one, dropping the
			// jitter.
			if (distance < 200)
				goAngle = absoluteBearing + dir * 110;

			if (rand.nextInt(5) == 0)
				dir *= -1;

			// One pick in seven arms a pause that starts once this new point is reached.
			if (rand.nextInt(7) == 0) {
				stopCount = 1;
			}

			// Step length is 3..102 units.
			Point po = M.degree2point(goAngle, rand.nextInt(100) + 3);
			dstX = my.getX() + po.x;
			dstY = my.getY() + po.y;
			double cdx = fW / 2 - dstX;
			double cdy = fH / 2 - dstY;
			dstX += cdx / 8;
			dstY += cdy / 10;
			correctDestination();
		}
		my.setGoPos(dstX, dstY);
	}

	public void setMove() {

	}

	@Override
	public void wallNear() {

	}

	/**
	 * Same escape as the other strategies: near a wall with the goal reached, the 100-degree side
	 * ending nearer the centre wins; otherwise an 80-unit step at +120 degrees.
	 */
	void noliMeTangere(double absoluteBearing) {
		my.setMaxVelocity(8);
		double minx = Math.min(my.getX(), fW - my.getX());
		double miny = Math.min(my.getY(), fH - my.getY());
		double min = Math.min(minx, miny);
		if (min < 100 && my.isArrived(dstX, dstY)) { // 壁に近く、目的地に着いていたら
			double goAngle1 = absoluteBearing + 100;
			double goAngle2 = absoluteBearing - 100;
			Point po1 = M.degree2point(goAngle1, 80);
			Point po2 = M.degree2point(goAngle2, 80);
			double dx = fW / 2 - (my.getX() + po1.x);
			double dy = fH / 2 - (my.getY() + po1.y);
			double d1 = (dx * dx + dy * dy);
			dx = fW / 2 - (my.getX() + po2.x);
			dy = fH / 2 - (my.getY() + po2.y);
			double d2 = (dx * dx + dy * dy);
			if (d1 < d2) {
				dstX = my.getX() + po1.x;
				dstY = my.getY() + po1.y;
			} else {
				dstX = my.getX() + po2.x;
				dstY = my.getY() + po2.y;
			}
		} else {
			double goAngle1 = absoluteBearing + 120;
			Point po1 = M.degree2point(goAngle1, 80);
			dstX = my.getX() + po1.x;
			dstY = my.getY() + po1.y;
		}

		correctDestination();
		my.setGoPos(dstX, dstY);
	}

	@Override
	public void hitByBullet(HitByBulletEvent e) {
		my.result.damage();
		my.selecter.damage(e.getPower());
	}

	/**
	 * Clamps the goal 80 units inside the walls; any clamp flips dir for the next pick.
	 */
	private void correctDestination() {
		boolean out = false;
		if (dstX < 80) {
			dstX = 80;
			out = true;
		} else if (fW - dstX < 80) {
			dstX = fW - 80;
			out = true;
		}
		if (dstY < 80) {
			dstY = 80;
			out = true;
		} else if (fH - dstY < 80) {
			dstY = fH - 80;
			out = true;
		}
		if (out)
			dir *= -1;
	}

	@Override
	public void scannedRobot(ScannedRobotEvent e) {
		my.map.put(e, my.getHeading(), my.getTime(), my.getX(), my.getY());

		/* 各種角度 */
		double absoluteBearing = (360 + e.getBearing() + my.getHeading()) % 360;

		// Places the enemy in field coordinates with the same up-based conversion as
		// M.degree2point before handing it to the gun.
		double x = my.getX() + Math.cos(Math.toRadians(90 - absoluteBearing)) * e.getDistance();
		double y = my.getY() + Math.sin(Math.toRadians(90 - absoluteBearing)) * e.getDistance();

		my.robotKKZ.gun.put(x, y, e.getDistance(), e.getVelocity(), e.getHeading(), absoluteBearing, my.getTime());
	}

}

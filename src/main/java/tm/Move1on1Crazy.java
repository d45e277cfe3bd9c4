/*
 * One-on-one movement that wanders in random directions around the robot's own heading.
 * setNextPoint reads the nearest enemy from the shared field map; a close enemy triggers
 * noliMeTangere, otherwise a new point is drawn only after the previous one is reached. New points
 * are pulled toward the centre and clamped by correctDestination, which can also flip dir or lower
 * speed. scannedRobot feeds each scan to the map and the gun.
 */
package tm;

import java.util.Random;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/*****************
 *	機能     :1対1用の移動。自機の向きを基準にランダムに行き先を選ぶ
 *
 ******************/
class Move1on1Crazy implements Move {

	MyRobot my;

	double fW, fH; //field width/height

	double dstX, dstY;// 次の目的地

	Random rand = new Random();
	Random randStop = new Random();
	Random randSpeed = new Random();
	Random randDir = new Random();

	FieldMap map;

	int dirIndex = 0;
	int dir = 1;
	int stopCount = 0;

	final int D1;
	final int D2;

	public Move1on1Crazy(MyRobot my) {
		this.my = my;
		fW = my.fW;
		fH = my.fH;
		map = my.map;
		D1 = (int) (fW * .5);
		D2 = (int) (fW * .875);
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
		// With no enemy known, nothing is set and the previous goal stands.
		Enemy ene = map.getNearestEnemy(my.getTime());
		if (ene == null)
			return;

		double bearing = ene.getBearing();
		double distance = ene.getDistance();
		// The enemy bearing is relative to our heading; adding the heading gives its absolute
		// direction.
		double absoluteBearing = M.angleUnder180(bearing + my.getHeading());
		if (distance < 150) {
			noliMeTangere(absoluteBearing);
			return;
		}

		if (my.isArrived(dstX, dstY)) {
			// nextInt(160) - 80 spans -80..79 degrees around the current heading; dir of -1 turns
			// the pick to the rear.
			double angle = rand.nextInt(160) - 80 + my.getHeading();
			if (dir > 0)
				angle = M.angleUnder180(angle);
			else
				angle = M.angleUnder180(angle + 180);
			Point po = M.degree2point(angle, 100);

			// One chance in five to reverse dir, taking effect on the next pick.
			if (randDir.nextInt(5) == 0)
				dir *= -1;

			dstX = my.getX() + po.x;
			dstY = my.getY() + po.y;
			// Pulls the point toward the centre by an eighth of the x gap and a tenth of the y
			// gap; on an 800-wide field, dstX 100 becomes 100 + 300/8 = 137.5.
			double cdx = fW / 2 - dstX;
			double cdy = fH / 2 - dstY;
			dstX += cdx / 8;
			dstY += cdy / 10;
			correctDestination();
		}
		// Speed cap is rerolled to 7 or 8 on every call.
		my.setMaxVelocity(randSpeed.nextInt(2) + 7);
		my.setGoPos(dstX, dstY);
	}

	/**
	 * Near a wall with the goal reached, tries 80-unit steps at 100 degrees either side of the
	 * enemy and keeps the one ending nearer the centre; otherwise steps 80 units at +120 degrees.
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
			// Squared distances are enough to compare, so no square root is taken.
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

	public void setMove() {

	}

	@Override
	public void wallNear() {

	}

	@Override
	public void hitByBullet(HitByBulletEvent e) {
		my.result.damage();
		my.selecter.damage(e.getPower());
	}

	/**
	 * Clamps the goal 100 units inside the walls; a side-wall clamp flips dir when the move is
	 * shallow (slope between -1 and 1) and otherwise only caps speed at 4, while top and bottom
	 * use the opposite test.
	 */
	private void correctDestination() {
		double dx = dstX - my.getX();
		double dy = dstY - my.getY();
		double slope;
		if (dx != 0)
			slope = dy / dx;
		else
			slope = 9999999;
		if (dstX < 100) {
			dstX = 100;
			if (slope > -1 && slope < 1)
				dir *= -1;
			else
				my.setMaxVelocity(4);
		} else if (fW - dstX < 100) {
			dstX = fW - 100;
			if (slope > -1 && slope < 1)
				dir *= -1;
			else
				my.setMaxVelocity(4);
		}
		if (dstY < 100) {
			dstY = 100;
			if (slope > 1 || slope < -1)
				dir *= -1;
			else
				my.setMaxVelocity(4);
		} else if (fH - dstY < 100) {
			dstY = fH - 100;
			if (slope > 1 || slope < -1)
				dir *= -1;
			else
				my.setMaxVelocity(4);
		}

	}

	@Override
	public void scannedRobot(ScannedRobotEvent e) {
		my.map.put(e, my.getHeading(), my.getTime(), my.getX(), my.getY());

		/* 各種角度 */
		double absoluteBearing = (360 + e.getBearing() + my.getHeading()) % 360;

		// Uses the same up-based conversion as M.degree2point to place the enemy in field
		// coordinates.
		double x = my.getX() + Math.cos(Math.toRadians(90 - absoluteBearing)) * e.getDistance();
		double y = my.getY() + Math.sin(Math.toRadians(90 - absoluteBearing)) * e.getDistance();

		my.robotKKZ.gun.put(x, y, e.getDistance(), e.getVelocity(), e.getHeading(), absoluteBearing, my.getTime());
	}

}

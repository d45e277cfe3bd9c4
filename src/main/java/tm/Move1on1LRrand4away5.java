/*
 * One-on-one movement that moves sideways around the nearest enemy, turning further away the
 * closer it is, with random jitter, pauses and speed. Once the previous point is reached,
 * setNextPoint chooses an offset from the enemy bearing by distance band, then avoidCornerOLD
 * redirects points that fall in a field corner and correctDestination clamps them near walls. A
 * very close enemy is handed to noliMeTangere instead. scannedRobot feeds scans to the shared map
 * and the gun.
 */
package tm;

import java.util.Random;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/*****************
 *	機能     :1対1用の移動。敵との距離に応じて左右にランダムに動き、角を避ける
 *
 ******************/
class Move1on1LRrand4away5 implements Move {

	MyRobot my;

	double fW, fH; //field width/height

	double dstX, dstY;// 次の目的地

	Random rand = new Random();
	Random randLen = new Random();
	Random randStop = new Random();
	Random randSpeed = new Random();
	Random randDir = new Random();

	FieldMap map;

	int dirIndex = 0;
	int dir = 1;
	int stopCount = 0;

	final int D1;
	final int D2;

	public Move1on1LRrand4away5(MyRobot my) {
		this.my = my;
		fW = my.fW;
		fH = my.fH;
		map = my.map;
		// D1 and D2 split enemy distance into three bands; on an 800-wide field they are 480 and
		// 700.
		D1 = (int) (fW * .6);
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
		Enemy ene = map.getNearestEnemy(my.getTime());
		if (ene == null)
			return;

		double bearing = ene.getBearing();
		double distance = ene.getDistance();
		double absoluteBearing = M.angleUnder180(bearing + my.getHeading());
		if (distance < 150) {
			noliMeTangere(absoluteBearing);
			return;
		}

		if (my.isArrived(dstX, dstY)) {
			if (stopCount != 0) {
				stopCount++;
				// Pause length scales with distance: at 400 units the count resets once it passes
				// 8.
				if (stopCount > distance * 0.02)
					stopCount = 0;
				my.setTurnRight(0);
				my.setAhead(0);
				return;
			}
			double goAngle;
			// In the near band the offset shrinks with distance: 150 - 30 = 120 degrees at 300
			// units; the middle band uses 90 and the far band 80.
			if (distance < D1)
				goAngle = absoluteBearing + dir * (150 - .1 * distance);
			else if (distance < D2)
				goAngle = absoluteBearing + dir * 90;
			else
				goAngle = absoluteBearing + dir * 80;

			// Within 80 units of a wall the band choice is overridden by 80 degrees.
			if (isNearWall())
				goAngle = absoluteBearing + dir * 80;

			double rr = rand.nextInt(120) - 60;
			int sign = M.sign(rr);
			goAngle += rr * rr / 90 * sign;

			// Under 400 units: 1-in-5 reversal, 1-in-7 pause, a 30..129-unit step pulled toward
			// the centre; farther out: 1-in-6 reversal, 1-in-5 pause, a 50..169-unit step with no
			// pull.
			if (distance < 400) {
				if (randDir.nextInt(5) == 0)
					dir *= -1;
				if (randStop.nextInt(7) == 0) {
					stopCount = 1;
				}
				Point po = M.degree2point(goAngle, randLen.nextInt(100) + 30);
				dstX = my.getX() + po.x;
				dstY = my.getY() + po.y;
				double cdx = fW / 2 - dstX;
				double cdy = fH / 2 - dstY;
				dstX += cdx / 8;
				dstY += cdy / 10;
			} else {
				if (randDir.nextInt(6) == 0)
					dir *= -1;
				if (randStop.nextInt(5) == 0) {
					stopCount = 1;
				}
				Point po = M.degree2point(goAngle, randLen.nextInt(120) + 50);
				dstX = my.getX() + po.x;
				dstY = my.getY() + po.y;
			}
			// Corner redirection runs before the wall clamp, so the clamp decides the final point.
			avoidCornerOLD();
			correctDestination();
		}
		// Speed cap is rerolled to 7 or 8 on every call, including pauses.
		my.setMaxVelocity(randSpeed.nextInt(2) + 7);
		my.setGoPos(dstX, dstY);
	}

	/**
	 * Near a wall with the goal reached, compares 80-unit steps at 100 degrees either side of the
	 * enemy and keeps the one ending nearer the centre; otherwise steps 80 units at +120 degrees.
	 */
	void noliMeTangere(double absoluteBearing) {
		my.setMaxVelocity(8);
		double minx = Math.min(my.getX(), fW - my.getX());
		double miny = Math.min(my.getY(), fH - my.getY());
		double min = Math.min(minx, miny);
		if (min < 100 && my.isArrived(dstX, dstY)) {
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

	/**
	 * True when the robot is under 80 units from any wall.
	 */
	boolean isNearWall() {
		double minx = Math.min(my.getX(), fW - my.getX());
		double miny = Math.min(my.getY(), fH - my.getY());
		double min = Math.min(minx, miny);
		if (min < 80)
			return true;
		return false;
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
	 * Clamps the goal 80 units inside the walls; side walls flip dir when the move is within 60
	 * degrees of horizontal, top and bottom when within 60 degrees of vertical, and otherwise
	 * speed is capped at 4.
	 */
	private void correctDestination() {
		double dx = dstX - my.getX();
		double dy = dstY - my.getY();
		double slope;
		if (dx != 0)
			slope = dy / dx;
		else
			slope = 9999999;
		if (dstX < 80) {
			dstX = 80;
			// 1.73 is about tan 60deg.
			if (slope > -1.73 && slope < 1.73)
				dir *= -1;
			else
				my.setMaxVelocity(4);
		} else if (fW - dstX < 80) {
			dstX = fW - 80;
			if (slope > -1.73 && slope < 1.73)
				dir *= -1;
			else
				my.setMaxVelocity(4);
		}
		if (dstY < 80) {
			dstY = 80;
			if (slope > 1 / 1.73 || slope < -1 / 1.73)
				dir *= -1;
			else
				my.setMaxVelocity(4);
		} else if (fH - dstY < 80) {
			dstY = fH - 80;
			if (slope > 1 / 1.73 || slope < -1 / 1.73)
				dir *= -1;
			else
				my.setMaxVelocity(4);
		}

	}

	/**
	 * Detects a goal lying in one of four corner triangles cut by diagonal lines about fW/5.3
	 * deep, then replaces it with a 45-degree diagonal step from the robot; dd, horizontal minus
	 * vertical extent, picks which diagonal.
	 */
	void avoidCornerOLD() {
		int MARGIN = (int) (this.fW / 5.3);

		boolean flag = false;
		int dirX = 1;
		int dirY = 1;

		// Local int copies shadow the fields, so the region tests use truncated values.
		int fW = (int) this.fW;
		int fH = (int) this.fH;
		int dx = (int) Math.abs(my.getX() - dstX), dy = (int) Math.abs(my.getY() - dstY), dd = dx - dy;
		int x = (int) dstX, y = (int) dstY;
		if (-x + y > fH - MARGIN) {
			flag = true;
			if (dd > 0) {
				dirX = -1;
				dirY = -1;
			} else {
				dirX = 1;
				dirY = 1;
			}
		} else if (x + y > 2 * (fW - MARGIN)) {
			flag = true;
			if (dd > 0) {
				dirX = 1;
				dirY = -1;
			} else {
				dirX = -1;
				dirY = 1;
			}
		} else if (-x + y < -fW + MARGIN) {
			flag = true;
			if (dd > 0) {
				dirX = 1;
				dirY = 1;
			} else {
				dirX = -1;
				dirY = -1;
			}
		} else if (x + y < MARGIN) {
			flag = true;
			if (dd > 0) {
				dirX = -1;
				dirY = 1;
			} else {
				dirX = 1;
				dirY = -1;
			}
		}
		if (flag) {
			// dis is the original step length; moving 1.414 times it on each axis makes the new
			// step about twice as long, so 50 becomes roughly 100.
			double dis = Math.sqrt(dx * dx + dy * dy);
			dstX = my.getX() + dirX * 1.414 * dis;
			dstY = my.getY() + dirY * 1.414 * dis;
		}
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

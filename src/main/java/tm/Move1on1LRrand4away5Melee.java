/*
 * Chooses where the robot moves next relative to the nearest enemy, and forwards each scanned
 * enemy's position to the gun. When the enemy is closer than 150, noliMeTangere steps away from it
 * on every call. Otherwise a new point is chosen only after the old one is reached: roughly
 * side-on to the enemy, with random jitter, random reversals of dir and random pauses counted by
 * stopCount. Each new point is pushed off corners by avoidCornerOLD and then kept 80 from the
 * walls by correctDestination, which may also flip dir. dstX, dstY, dir and stopCount carry over
 * between calls.
 */
package tm;

import java.util.Random;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/**
 * 1on1の動き<br>
 * 流れとしては、敵と自分との角度を基準として90度前後の角度に移動する<br>
 * 目的地点に到着した場合のみ、一呼吸置く
 */
class Move1on1LRrand4away5Melee implements Move {
	MyRobot my;
	double fW;
	double fH;
	double dstX;		// 目的のx座標
	double dstY;		// 目的のy座標
	Random rand = new Random();
	Random randLen = new Random();
	Random randStop = new Random();
	Random randSpeed= new Random();
	Random randDir= new Random();

	FieldMap map;
	int dirIndex = 0;
	int dir = 1;
	int stopCount = 0;
	/**
	 * Distance bands for the side-step angle, taken from field width; a width of 800 gives D1=480
	 * and D2=700.
	 */
	final int D1;
	final int D2;


	public Move1on1LRrand4away5Melee( MyRobot my ) {
		this.my = my;
		fW = my.fW;
		fH = my.fH;
		map = my.map;

		D1 = (int)(fW * 0.6);
		D2 = (int)(fW * 0.875);

		init();
	}


	public void init() {
		// Starting the destination at the robot's own position means the first choice is made from
		// where it stands.
		dstX = my.getX();
		dstY = my.getY();
		my.EPSILON = 50;
	}


	public double getDstX() { return dstX; }
	public double getDstY() { return dstY; }


	public void setNextPoint() {
		// 到着したときのみ新しい目的地点を設定する
		Enemy ene = map.getNearestEnemy( my.getTime() );
		// With no known enemy the previous movement orders are left as they are.
		if( ene==null ){ return; }

		double bearing = ene.getBearing();		// 回転角..対敵機との中心角
		double distance = ene.getDistance();	// 対敵機との距離
		double absoluteBearing = M.angleUnder180( bearing + my.getHeading() );

		// A close enemy skips the arrival check, so the escape point is recomputed on every call.
		if( distance < 150 ) {
			noliMeTangere( absoluteBearing );
			return;
		}

		if( my.isArrived( dstX, dstY ) ){
			// A nonzero stopCount means a pause is running; it grows by one per call until it
			// exceeds 2% of the distance (distance 400 pauses until stopCount reaches 9), and zero
			// turn and ahead hold the robot still meanwhile.
			if( stopCount != 0 ) {
				stopCount ++;
				if( stopCount > distance*0.02 ){ stopCount = 0; }
				my.setTurnRight(0);
				my.setAhead(0);
				return;
			}

			// 移動角度の変化
			double goAngle;
			if( distance < D1 ) {
				// The angle falls from 110 when close to 90 at D1; with D1=480, distance 360 gives
				// 180-90*840/960=101.25, and anything above 90 adds a component away from the
				// enemy.
				final double angle = Math.min( 180 -90*(distance+D1)/(D1+D1), 110 );
				goAngle = absoluteBearing + dir * angle;
			}else if( distance < D2 ) {
				goAngle = absoluteBearing + dir * 85;
			}else{
				goAngle = absoluteBearing + dir * 80;
			}
			// Near a wall the widest-band angle is used whatever the distance.
			if( isNearWall() ){ goAngle = absoluteBearing + dir * 80; }
			// rr runs from -60 to 59; squaring it over 90 keeps small offsets small (rr=30 adds 10
			// degrees, rr=-60 subtracts 40).
			final double rr = rand.nextInt(120) - 60;// 角度の前後に振る
			final int sign = M.sign( rr );
			goAngle += rr * rr/90 * sign;

			// Inside 500: dir flips 1 time in 5, a pause starts 1 time in 7, and the step is 30 to
			// 129 long.
			if( distance < 500 ) {
				if( randDir.nextInt(5) == 0 ) { dir = dir * -1; }
				if( randStop.nextInt(7)== 0 ){ stopCount = 1; }

				Point po = M.degree2point( goAngle, randLen.nextInt(100)+30 );
				dstX = my.getX() + po.x;
				dstY = my.getY() + po.y;

				// Adds 1/40 of the gap to the field centre; on an 800-wide field a dstX of 100
				// moves to 107.5.
				final double cdx = fW/2 -dstX;
				final double cdy = fH/2 -dstY;
				dstX += cdx/40;
				dstY += cdy/40;

			}else{
				// Farther away: dir flips 1 time in 6, a pause starts 1 time in 5, the step is 50
				// to 169 long, and there is no pull toward the centre.
				if( randDir.nextInt(6) == 0 ) { dir = dir * -1; }
				if( randStop.nextInt(5)== 0 ){ stopCount = 1; }

				Point po = M.degree2point( goAngle, randLen.nextInt(120)+50 );
				dstX = my.getX() + po.x;
				dstY = my.getY() + po.y;
			}

			// Corner avoidance runs before clamping, so the 80 margin has the last word.
			avoidCornerOLD();
			correctDestination();
		}

		// 速度の設定
		my.setMaxVelocity( randSpeed.nextInt(2) +7 );
		my.setGoPos( dstX, dstY );
	}


	/** 敵が近すぎるときに離れる */
	void noliMeTangere( double absoluteBearing ) {
		my.setMaxVelocity( 8 );
		double goAngle;

		final double minx = Math.min( my.getX(), fW - my.getX() );
		final double miny = Math.min( my.getY(), fH - my.getY() );
		final double min = Math.min( minx, miny );

		// Close to a wall, and only once the last escape point is reached, two points 80 away at
		// bearing +100 and -100 are tried, and the one nearer the field centre wins (squared
		// distances are enough to compare).
		if( min < 100 && my.isArrived( dstX, dstY ) ) {
			double goAngle1 = absoluteBearing + 100;
			double goAngle2 = absoluteBearing - 100;
			Point po1 = M.degree2point( goAngle1, 80 );
			Point po2 = M.degree2point( goAngle2, 80 );

			double dx = fW/2 - (my.getX() +po1.x);
			double dy = fH/2 - (my.getY() +po1.y);
			double d1 = dx*dx + dy*dy;
			dx = fW/2 - (my.getX() +po2.x);
			dy = fH/2 - (my.getY() +po2.y);
			double d2 = dx*dx + dy*dy;

			if( d1 < d2 ) {
				dstX = my.getX() + po1.x;
				dstY = my.getY() + po1.y;
			}else {
				dstX = my.getX() + po2.x;
				dstY = my.getY() + po2.y;
			}
		}else{
			// Away from walls the escape is always 80 units at bearing +120.
			goAngle = absoluteBearing + 120;
			Point po1 = M.degree2point( goAngle, 80 );
			dstX = my.getX() + po1.x;
			dstY = my.getY() + po1.y;
		}

		correctDestination();
		my.setGoPos( dstX, dstY );
	}


	/** 壁に近いかどうか */
	boolean isNearWall() {
		final double minx = Math.min( my.getX(), fW - my.getX() );
		final double miny = Math.min( my.getY(), fH - my.getY() );
		final double min = Math.min( minx, miny );
		// True when any of the four walls is less than 80 away.
		if( min < 80 ){ return true; }
		return false;
	}


	/** クライアントサイドで動き続けるときはすべてmyが処理する　*/
	public void setMove(){}


	/** wallに近いときの処理　*/
	public void wallNear(){}


	/** 弾が当たった場合の処理 */
	public void hitByBullet( HitByBulletEvent e ){
		my.result.damage();
		// Records the hit and passes the bullet's power to selecter.
		my.selecter.damage( e.getPower() );
	}


	/** 移動できない場所ではないことを確かめる */
	private void correctDestination() {
		double dx = dstX - my.getX();
		double dy = dstY - my.getY();
		double slope;
		if( dx != 0 ) {
			// Slope of the planned step; a vertical step gets a very large slope so it counts as
			// steep.
			slope = dy/dx;
		}else {
			slope = 9999999.0;
		}

		if( dstX < 80 ) {
			dstX = 80;
			// Clamped to 80 from a side wall; a step within about 60 degrees of horizontal
			// (|slope| under 1.73) reverses dir, a steeper one only slows to 4.
			if( slope > -1.73 && slope < 1.73 ) {
				dir *= -1;
			}else{
				my.setMaxVelocity( 4 );
			}
		}else
		if( fW - dstX < 80 ) {
			dstX = fW-80;
			if( slope > -1.73 && slope < 1.73 ) {
				dir *= -1;
			}else{
				my.setMaxVelocity( 4 );
			}
		}
		if( dstY < 80 ) {
			dstY = 80;
			// For top and bottom walls the limit is 1/1.73, about 30 degrees, so steps steeper
			// than that reverse dir.
			if( slope > 1/1.73 || slope < -1/1.73 ) {
				dir *= -1;
			}else{
				my.setMaxVelocity( 4 );
			}
		}else
		if( fH - dstY < 80 ) {
			dstY = fH -80;
			if( slope > 1/1.73 || slope < -1/1.73 ) {
				dir *= -1;
			}else{
				my.setMaxVelocity( 4 );
			}
		}
	}


	/** 角ぎゅうぎゅうを回避する
	 *   */
	void avoidCornerOLD() {
		// Corners are cut off by diagonal lines MARGIN inside them (a width of 800 gives 150); the
		// local fW and fH hide the fields and are whole numbers.
		int MARGIN = (int)(fW / 5.3);
		boolean flag = false;
		int dirX = 1;
		int dirY = 1;
		int fW = (int)this.fW;
		int fH = (int)this.fH;
		final int dx = (int)Math.abs( my.getX() - dstX );
		final int dy = (int)Math.abs( my.getY() - dstY );
		// dd>0 means the planned step is more horizontal than vertical, and this picks which way
		// to slide.
		final int dd = dx -dy;
		int x = (int)dstX;
		int y = (int)dstY;

		// The four tests are top-left (y-x large), top-right (x+y large), bottom-right and
		// bottom-left; the chosen dirX and dirY run parallel to that corner's cut line.
		if( (-x+y) > (fH-MARGIN) ) {
			flag = true;
			if( dd > 0 ){ dirX = -1; dirY = -1; }
			else        { dirX =  1; dirY =  1; }
		}else
		if( (x+y) > (2*(fW-MARGIN)) ) {
			flag = true;
			if( dd > 0 ){ dirX =  1; dirY = -1; }
			else        { dirX = -1; dirY =  1; }
		}else
		if( (-x+y) < (-fW+MARGIN) ) {
			flag = true;
			if( dd > 0 ){ dirX =  1; dirY =  1; }
			else        { dirX = -1; dirY = -1; }
		}else
		if( (x+y) < (MARGIN) ) {
			flag = true;
			if( dd > 0 ){ dirX = -1; dirY =  1; }
			else        { dirX =  1; dirY = -1; }
		}

		if( flag ) {
			double dis = Math.sqrt( dx*dx + dy*dy );
			// Both axes move 1.414 times the old step length, so the new step is twice as long
			// along the diagonal.
			dstX = my.getX() + dirX*1.414*dis;
			dstY = my.getY() + dirY*1.414*dis;
		}
	}


	/** スキャンが発生場合の処理 */
	public void scannedRobot( ScannedRobotEvent e ){
		my.map.put( e, my.getHeading(), my.getTime(), my.getX(), my.getY() );

		//
		// 検知と同時にgun系にもenemyの座標を送る
		//
		double absoluteBearing = ( 360 +e.getBearing() +my.getHeading() ) %360;
		double x =0, y=0;
		// Compass angles count clockwise from north, so 90 minus the bearing gives the maths
		// angle; a bearing of 90 adds the full distance to x.
		x = my.getX() + Math.cos( Math.toRadians(90 -absoluteBearing) ) * e.getDistance();
		y = my.getY() + Math.sin( Math.toRadians(90 -absoluteBearing) ) * e.getDistance();

		my.robotKKZ.gun.put( x, y,
				e.getDistance(), e.getVelocity(), e.getHeading(),
				absoluteBearing,
				my.getTime() );
	}
}

/*
 * Moves by repulsion: on arrival it adds up a push away from each enemy that getNearEnemy(1000)
 * returns, each push weighted by inverse square distance. It then steps 50 units that way with
 * random jitter and moves a tenth of the way toward a rough safe point. refrection turns points
 * that land at the very edge back into the field, and correctDestination keeps them 50 from the
 * walls. getRoughPoint scores eight points on the field's corners and edge midpoints by their
 * total distance to up to 20 mapped enemies. The rough point is refreshed only before time 120 or
 * while fewer than 5 other robots remain.
 */
package tm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/**
 * 1on1の動きクラス<br>
 * マップはFieldMapから処理を行う
 */
class MoveGravity2 implements Move {
	MyRobot my;
	double fW;
	double fH;
	double dstX;		// 目的のx座標
	double dstY;		// 目的のy座標
	Random rand = new Random( System.currentTimeMillis() );
	Point poRough;
	final int NORTH = 1;
	final int SOUTH = 4;
	final int WEST  = 8;
	final int EAST  = 2;
	final int NE = 1;
	final int SE = 2;
	final int NW = 0;
	final int SW = 3;
	int nearWall;
	int nearCorner;


	/** コンストラクタ
	 * @param my - マイロボット */
	public MoveGravity2( MyRobot my ){
		this.my = my;
		fW = my.fW;
		fH = my.fH;
		init();
	}


	public void init() {
		dstX = my.getX();
		dstY = my.getY();
		my.EPSILON = 50;
		my.setMaxVelocity( 8 );
		poRough = getRoughPoint();
	}


	public double getDstX() { return dstX; }
	public double getDstY() { return dstY; }


	public void setNextPoint() {
		double dx = 0;
		double dy = 0;
		double vx = 0;	// 力
		double vy = 0;
		final int GDistance = 1000;
		if( my.isArrived( dstX, dstY ) ){
			HashMap data = my.map.getNearEnemy(GDistance);
			Iterator itr = data.values().iterator();
			while( itr.hasNext() ) {
				Enemy ene = (Enemy)itr.next();
				// 斥力の計算
				dx = my.getX() -ene.getX();
				dy = my.getY() -ene.getY();
				double distance = ene.getDistance();
				// Each term is weighted by the stored distance squared, so an enemy 100 away
				// pushes four times harder than one 200 away.
				vx += dx / (distance*distance);
				vy += dy / (distance*distance);
			}
			double dd;
			// A zero total (no enemies, or pushes that cancel) returns without a new go order.
			if( (dd=Math.sqrt(vx*vx + vy*vy)) == 0 ){ return; }
			final double cc = 1/dd;
			// Scaling by 1/dd makes the push unit length, so the step is always 50 before jitter.
			dstX = my.getX() + vx*cc * 50;
			dstY = my.getY() + vy*cc * 50;
			dstX += M.sign(vx) * rand.nextInt(80) -40;
			dstY += M.sign(vy) * rand.nextInt(80) -40;
			if( my.getTime() < 120
			|| my.getOthers() < 5 ){ poRough = getRoughPoint(); }
			double rdx = poRough.x - dstX;
			double rdy = poRough.y - dstY;
			// Moves a tenth of the gap toward the rough safe point.
			dstX += rdx/10;
			dstY += rdy/10;

			// Bounce first, then the 50 clamp, so the clamp has the last word.
			refrection();
			correctDestination();
		}

		my.setGoPos( dstX, dstY );
	}


	public void setMove(){}


	/** 大雑把に安全な位置を取得する<br>
	 * 20体までの対象、座標分割数は3
	 * 安全度は各敵機との距離の総和とした */
	Point getRoughPoint() {
		Iterator itr = my.map.data.values().iterator();
		Enemy[] ene = new Enemy[20];
		Point[] po = new Point[20];
		int[] dis = new int[20];
		int[] disTotal = new int[8];
		// Before time 10 the point is (0,0), which is then pulled 1/10 of the way toward.
		if( my.getTime() < 10 ){ return new Point(0,0); }
		int others = 0;
		// Only the first 20 map entries count, which fits the array sizes.
		while( itr.hasNext() && others < 20 ) {
			ene[others] = (Enemy)itr.next();
			po[others] = new Point( ene[others].getX(), ene[others].getY() );
			others ++;
		}
		int maxDisTotal = 0;
		double safeX = 0;
		double safeY = 0;
		int count = 0;
		// x and y take 0, 1 and 2 times half the field; skipping the centre leaves eight points,
		// one for each disTotal slot.
		for( int y=0; y < 3; y++ ){
			double yy = y * fH/2;
			for( int x=0; x < 3; x++ ){
				double xx = x * fW/2;
				if( x==1 && y==1 ){ continue; }
				// 敵機の距離計算
				for( int i=0; i < others; i++ ){
					double dx = po[i].x - xx;
					double dy = po[i].y - yy;
					dis[i] = (int)Math.sqrt(dx*dx + dy*dy);
					disTotal[count] += dis[i];
				}
				// 敵機からの安全度が高い座標を選ぶ
				if( maxDisTotal < disTotal[count] ){
					maxDisTotal = disTotal[count];
					safeX = xx;
					safeY = yy;
				}
				count ++;
			}
		}

		// 端にきっちして待機しないようにする
		final int MARGIN = 30;
		// Pulls the chosen corner or edge point 30 into the field.
		if( safeX < MARGIN ){ safeX = MARGIN; }
		else if( safeX > fW-MARGIN ){ safeX = fW-MARGIN; }
		if( safeY < MARGIN ){ safeY = MARGIN; }
		else if( safeY > fH-MARGIN ){ safeY = fH-MARGIN; }

		return new Point( safeX, safeY );
	}



	public void wallNear(){}


	/** 弾が当たった場合の処理　*/
	public void hitByBullet( HitByBulletEvent e ){
		my.result.damage();
	}


	/** X or Y軸の壁の対して跳ね返るようにする */
	void refrection() {
		// Fires only when the destination is within 10 of an edge; it uses the wall nearest the
		// robot, not the destination.
		final double RMARGIN = 10;
		final int DIFF = 150;
		final int DIFF2 = 100;
		setNearWall();
		if( dstX < RMARGIN || fW - dstX < RMARGIN
		|| dstY < RMARGIN || fH - dstY < RMARGIN ) {
			switch( nearWall ) {
			case NORTH:
				// Sets the point 150 below the north wall and 100 sideways from the robot, on the
				// side of the centre line where the old destination was.
				dstY = fH -DIFF;
				if( dstX < fW/2 ){ dstX = my.getX() -DIFF2; }
				else               { dstX = my.getX() +DIFF2; }
				break;
			case EAST:
				dstX = fW -DIFF;
				if( dstY < fH/2 ){ dstY = my.getY() -DIFF2; }
				else               { dstY = my.getY() +DIFF2; }
				break;
			case SOUTH:
				dstY = DIFF;
				if( dstX < fW/2 ){ dstX = my.getX() -DIFF2; }
				else               { dstX = my.getX() +DIFF2; }
				break;
			case WEST:
				dstX = DIFF;
				if( dstY < fH/2 ){ dstY = my.getY() -DIFF2; }
				else               { dstY = my.getY() +DIFF2; }
				break;
			}
		}
	}


	/** 移動できない場所ではないことを確かめる */
	private void correctDestination() {
		double MARGIN = 50;		// 壁とメインロボットとの距離
		// Keeps the destination 50 from each wall.
		if( dstX < MARGIN ) {
			dstX = MARGIN;
		}else
		if( fW - dstX < MARGIN ) {
			dstX = fW-MARGIN;
		}
		if( dstY < MARGIN ) {
			dstY = MARGIN;
		}else
		if( fH - dstY < MARGIN ) {
			dstY = fH -MARGIN;
		}
	}


	/** 比較的近い壁を探す	 */
	void setNearWall() {
		// Same order and tie rule as in MoveCornerSquare, but the destination is left alone.
		double min = my.getX();
		final double myX = my.getX();
		final double myY = my.getY();
		nearWall = WEST;

		// 北
		if( min > fH -myY ) { nearWall=NORTH;  min=fH-myY; }
		// 東
		if( min > fW -myX ) { nearWall=EAST; min=fW-myX; }
		// 南
		if( min > myY )     { nearWall=SOUTH;  min=myY; }
	}


	/** スキャンが発生場合の処理 */
	public void scannedRobot( ScannedRobotEvent e ){
		// Stores the scan in the shared field map, which setNextPoint and getRoughPoint read.
		my.map.put( e, my.getHeading(), my.getTime(), my.getX(), my.getY() );
	}
}

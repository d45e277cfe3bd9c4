/*
 * Drives the robot to the wall nearest its start point and then loops through twelve waypoints
 * that trace small squares near that wall's nearer corner. init must pick the wall, then the
 * corner, then build xs and ys, because each step reads what the one before it set. setNextPoint
 * first heads to a point 100 from the chosen wall, and after that moves to the next waypoint each
 * time one is reached, wrapping at the end. Speed stays at 2 just after each waypoint, then grows
 * with the remaining distance.
 */
package tm;

import java.util.Random;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/**
 * 1on1の動きクラス<br>
 * 近い角で四角形をマッピングする
 */
class MoveCornerSquare implements Move {

	MyRobot my;
	double fW;
	double fH;
	double dstX;		// 目的のx座標
	double dstY;		// 目的のy座標
	Random rand = new Random( System.currentTimeMillis() );
	/**
	 * Wall codes are separate bits, while corner codes are 0 to 3 and share values with them, so
	 * nearWall and nearCorner must not be compared with each other.
	 */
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
	int posIndex = 0;
	double xs[];
	double ys[];
	boolean isInitPos = false;
	/**
	 * Calls since the last waypoint was reached; it sets the slow start.
	 */
	int lapseTime = 0;


	/** コンストラクタ
	 * @param my - マイロボット */
	public MoveCornerSquare( MyRobot my ){
		this.my = my;
		fW = my.fW;
		fH = my.fH;
		init();
	}


	/** イニシャライズ */
	public void init() {
		my.EPSILON = 10;
		dstX = my.getX();
		dstY = my.getY();
		setNearWall();	// 初期位置に一番近い壁を探す
		setNearCorner();// 近い壁に一番近い角を探す
		createDestination();		// 巡回する目的地を作成する
		my.setMaxVelocity( 8 );
	}


	public double getDstX() { return dstX; }
	public double getDstY() { return dstY; }


	/** 新しい次の目的地を取得する<br>
	 * 初期位置なら、近い壁に行くように移動設定する */
	public void setNextPoint() {
		lapseTime ++;

		// 初期位置へ移動する
		if( !isInitPos ){
			switch( nearWall ){
			// Only the coordinate facing the chosen wall changes; the other keeps the start
			// position set in init.
			case NORTH: dstY = fH -100; break;
			case EAST: dstX = fW -100; break;
			case SOUTH: dstY = 100; break;
			case WEST: dstX = 100; break;
			}
			// The flag is set on arrival, but this call still sends the robot to the same point.
			if( my.isArrived( dstX, dstY ) ){ isInitPos = true; }
			my.setGoPos( dstX, dstY );
			return;
		}

		double dx = 0;
		double dy = 0;
		if( my.isArrived( dstX, dstY ) ){
			lapseTime = 0;
			dstX = xs[posIndex] +dx;
			dstY = ys[posIndex] +dy;
			posIndex ++;
			// Wraps over all twelve waypoints.
			posIndex %= xs.length;
		}

		dx = dstX - my.getX();
		dy = dstY - my.getY();
		double d = Math.sqrt(dx*dx + dy*dy);

		double speed;
		// lapseTime is 0 on the arrival call and 1 to 3 after it, so four calls run at 2; after
		// that, speed is d/30*8 capped at 8 (d=15 gives 4), and never below 1.
		if( lapseTime < 4 ){ speed = 2; }
		else{ speed = Math.min( d/30 * 8, 8 ) ;}
		speed = Math.max( speed, 1 );

		my.setMaxVelocity( speed );
		my.setGoPos( dstX, dstY );
	}


	/** 目的地を作成する */
	void createDestination() {
		// The origin sits 60 in from both walls of the corner, and dirX and dirY point into the
		// field; for the south-west corner it is (60,60), with xs[0..3] at (210,210), (260,60),
		// (60,60) and (60,210), and xs[6] at (60,420).
		int MARGIN = 60;
		int DIFF = 150;
		int dirX, dirY;
		double ox, oy;
		switch( nearCorner ){
			case NW: dirX=1; dirY=-1; ox=0+MARGIN; oy=fH-MARGIN; break;
			case NE: dirX=-1; dirY=-1; ox=fW-MARGIN; oy=fH-MARGIN; break;
			case SE: dirX=-1; dirY=1; ox=fW-MARGIN; oy=0+MARGIN; break;
			// default covers SW and any other value of nearCorner.
			default: dirX=1; dirY=1; ox=0+MARGIN; oy=0+MARGIN; break;
		}
		xs = new double[12];
		ys = new double[12];

		xs[0] = ox+DIFF*dirX;    ys[0] = oy+DIFF*dirY;

		xs[1] = ox+(DIFF+50)*dirX; ys[1] = oy;
		xs[2] = ox;              ys[2] = oy;
		xs[3] = ox;              ys[3] = oy+DIFF*dirY;
		xs[4] = xs[0];           ys[4] = ys[0];
		xs[5] = ox+DIFF*dirX;    ys[5] = oy+DIFF*dirY*2;
		xs[6] = ox;              ys[6] = oy+180*dirY*2;
		xs[7] = xs[3];           ys[7] = ys[3];
		xs[8] = xs[0];           ys[8] = ys[0];

		// 外縁回り
		xs[ 9] = ox+120*dirX; ys[9] = ys[1];
		xs[10] = ox+DIFF*2*dirX; ys[10] = oy;
		xs[11] = ox+DIFF*2*dirX; ys[11] = oy+DIFF*dirY;
	}


	/** 近い壁を探す */
	void setNearWall() {
		// Starts from the west distance and checks north, east and south in turn; strict
		// comparisons keep the earlier wall on a tie.
		double min = my.getX();
		final double myX = my.getX();
		final double myY = my.getY();
		nearWall = WEST;
		dstX = myX;
		dstY = myY;

		// 北
		if( min > fH -myY ) { nearWall=NORTH;  min=fH-myY; }
		// 東
		if( min > fW -myX ) { nearWall=EAST; min=fW-myX; }
		// 南
		if( min > myY )     { nearWall=SOUTH;  min=myY; }
	}


	/** 近い壁の近い角を探す。 */
	void setNearCorner() {
		final double myX = my.getX();
		final double myY = my.getY();

		// 北壁に近い場合
		if( nearWall == NORTH ) {
			// Takes the nearer end of the chosen wall; at the exact middle the second corner in
			// each branch is chosen.
			if( myX < fW-myX ) { nearCorner = NW; }
			else               { nearCorner = NE; }
		}else
		if( nearWall == EAST ) {
			if( myY < fH-myY ) { nearCorner = SE; }
			else               { nearCorner = NE; }
		}else
		if( nearWall == SOUTH ) {
			if( myX < fW-myX ) { nearCorner = SW; }
			else               { nearCorner = SE; }
		}else
		if( nearWall == WEST ) {
			if( myY < fH-myY ) { nearCorner = SW; }
			else               { nearCorner = NW; }
		}
	}


	/** クライアントサイドで動き続けるときはすべてmyが処理する　*/
	public void setMove(){}


	public void wallNear(){
		// Runs one turn at velocity 2, then restores full speed.
		my.setMaxVelocity( 2 );
		my.execute();
		my.setMaxVelocity( 8 );
	}


	/** 弾が当たった場合の処理 */
	public void hitByBullet( HitByBulletEvent e ){
		my.result.damage();
	}


	/** 移動できない場所ではないことを確かめる */
	private void correctDestination() {
		double MARGIN = 30;		// 壁とメインロボットとの距離
		// Keeps the destination 30 from each wall.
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


	/** 目的地まで直線距離に応じた速度にする　*/
	private void setSpeed() {
		final double dx = dstX -my.getX();
		final double dy = dstY -my.getY();
		final double d = Math.sqrt( dx*dx + dy*dy );
		// Speed grows in proportion up to full 8 at 50 away; 25 away gives 4.
		final double v = Math.min( d*8/50, 8 );
		my.setMaxVelocity( v );
		M.print( "set speed = "+v +" "+ d );
	}


	/** スキャンが発生場合の処理 */
	public void scannedRobot( ScannedRobotEvent e ){
		// Stores the scan in the shared field map.
		my.map.put( e, my.getHeading(), my.getTime(), my.getX(), my.getY() );
	}
}

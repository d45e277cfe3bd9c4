package tm;

import java.util.Random;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/**
 * 敵が多いときの動きクラス<br>
 * 近い角に行き、そこで交わる二つの壁に沿って交互に動く
 */
class MoveCornerY implements Move {

	MyRobot my;
	double fW;
	double fH;
	double dstX;		// 目的のx座標
	double dstY;		// 目的のy座標
	Random rand = new Random( System.currentTimeMillis() );
	/**
	 * The corner is (cornerX, cornerY); dirX and dirY point from it into the field.
	 */
	double cornerX;
	double cornerY;
	int dirX;
	int dirY;
	boolean alongX = true;	// 次の目的地は横の壁沿い
	final int MARGIN = 50;	// 壁との距離
	final int RANGE = 200;	// 角からの距離の上限


	/** コンストラクタ
	 * @param my - マイロボット */
	public MoveCornerY( MyRobot my ){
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
		setNearCorner();	// 一番近い壁の近い角を探す
		my.setMaxVelocity( 8 );
	}


	public double getDstX() { return dstX; }
	public double getDstY() { return dstY; }


	/** 到着したら、角の二つの壁に交互に沿った次の目的地に行く */
	public void setNextPoint() {
		if( my.isArrived( dstX, dstY ) ){
			setDestination( alongX, MARGIN );
		}
		my.setGoPos( dstX, dstY );
	}


	/** 角から min 以上 RANGE 未満の距離で、壁から MARGIN 離れた目的地を作成する */
	void setDestination( boolean horizontal, int min ) {
		final double d = min + rand.nextInt( RANGE - min );
		if( horizontal ){
			dstX = cornerX + dirX*d;
			dstY = cornerY + dirY*MARGIN;
		}else{
			dstX = cornerX + dirX*MARGIN;
			dstY = cornerY + dirY*d;
		}
		alongX = !horizontal;
	}


	/** 近い壁の近い角を探す。
	 * The nearest wall's nearer end is the nearer side on each axis; an exact tie takes east or
	 * north, as MoveCornerSquare does. */
	void setNearCorner() {
		final double myX = my.getX();
		final double myY = my.getY();
		if( myX < fW-myX ){ cornerX = 0;  dirX = 1; }
		else              { cornerX = fW; dirX = -1; }
		if( myY < fH-myY ){ cornerY = 0;  dirY = 1; }
		else              { cornerY = fH; dirY = -1; }
	}


	/** クライアントサイドで動き続けるときはすべてmyが処理する　*/
	public void setMove(){}


	/** 壁にぶつかりそうなとき: 近い壁から離れるように、もう一方の壁沿いの遠い方へ今すぐ向かう */
	public void wallNear(){
		final double xx = Math.min( my.getX(), fW -my.getX() );
		final double yy = Math.min( my.getY(), fH -my.getY() );
		setDestination( xx < yy, RANGE -MARGIN );
		my.setGoPos( dstX, dstY );
	}


	/** 弾が当たった場合の処理 */
	public void hitByBullet( HitByBulletEvent e ){
		my.result.damage();
	}


	/** スキャンが発生場合の処理 */
	public void scannedRobot( ScannedRobotEvent e ){
		my.map.put( e, my.getHeading(), my.getTime(), my.getX(), my.getY() );
	}
}

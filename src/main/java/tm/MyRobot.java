/*
 * Robocode AdvancedRobot base holding the state shared by the movement, radar and gun strategies:
 * field size, a FieldMap of enemies, a Result tally, a selecter and several static enemy histories
 * that persist across rounds. init must run before strategies are built, since their constructors
 * copy fW and fH, which init reads from the battlefield; it also frees radar and gun from body
 * turns. goPos and setGoPos turn a field point into a turn plus a straight move, blocking and
 * queued respectively. Bullet, skip, death and win events feed Result, and printResult prints
 * battle totals after the last round.
 */
package tm;

import java.util.Random;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.SkippedTurnEvent;
import robocode.WinEvent;

public class MyRobot extends AdvancedRobot {
	/**
	 * Arrival radius for isArrived; strategies may overwrite it, as MoveLR4.init does.
	 */
	double EPSILON = 50.0;
	/**
	 * Wall values are bits meant to be summed, so being near both north and east gives
	 * getNearWallIndex 3.
	 */
	static final int NORTH=1;
	static final int EAST=2;
	static final int SOUTH=4;
	static final int WEST=8;
	static final int NW=0;
	static final int NE=1;
	static final int SE=2;
	static final int SW=3;
    boolean isAhead = false;

	final int NEAR_WALL_DISTANCE_FOR_RADAR = 100;
	Result result = new Result();
	/**
	 * Static so it counts every round of the battle; compared with getNumRounds to detect the last
	 * round.
	 */
	static int rounds = 0;
	public double fW;
	public double fH;
	double robotSize;
	public FieldMap map = new FieldMap();
	public int nearWallIndex = 0; // N,E,S,Wに壁に近いかのインデックス
	public int lastNearWallIndex = 0;
	Random rand = new Random(System.currentTimeMillis());

	MyRobot1on1 robotKKZ;

	Enemy target = new Enemy();
	EnemyHistory3 ehis;
	static EnemyHistory3B ehis3B = new EnemyHistory3B(500);
	static EnemyHistory4 ehis4 = new EnemyHistory4(500);
	EnemyHistory6 ehis6;
	static EnemyHistory3Melee ehism = new EnemyHistory3Melee();
	static EnemyHistory4Melee ehism4 = new EnemyHistory4Melee();
	static EnemyHistory4Melee ehism4Few = new EnemyHistory4Melee();
	static EnemyHistory3BMelee ehism3B = new EnemyHistory3BMelee();

	SelecterYK selecter = new SelecterYK(this);

	Radar radar; // レーダ
	Move move; // 移動
	Gun gun; // 砲撃
	void init() {
		rounds++;

		setAdjustRadarForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		setAdjustGunForRobotTurn(true);

		fW = getBattleFieldWidth();
		fH = getBattleFieldHeight();

		robotSize = getWidth()*1.5;
		result.setTotalRobots(getOthers()+1);
		result.setNumRounds(getNumRounds());
	}

	// utility methods
	double r2d(double rad) {
		return rad*180/Math.PI;
	}

	void print(String str) {
		System.out.println(str);
	}

	double angleUnder180(double deg) {
		return M.angleUnder180(deg);
	}

	/**
	 * Strict comparison: a target exactly EPSILON away does not count as reached.
	 */
	boolean isArrived(double dstX, double dstY) {
		double dx = dstX - getX();
		double dy = dstY - getY();
		return Math.sqrt(dx*dx+dy*dy) < EPSILON;
	}

	/**
	 * (dstX, dstY) に向けて移動. ロボットが（完全に）目的座標にたどり着くまで戻ってこない.
	 */
	public void goPos(double dstX, double dstY) {
		double x = getX();
		double y = getY();
		double dx = dstX - x;
		double dy = dstY - y;
		double angle = r2d( Math.atan2(dy, dx) ); // 数値演習の極座標 0-180,-180-0
		// Example: a target due east gives atan2 0, i.e. compass 90; with heading 30 the robot
		// turns 60 right.
		angle = 90.0 - angle; //                                0-90,-270-90
		angle -= getHeading(); //                              -90:0-180, 90:-180-0
		angle = angleUnder180(angle);
		// turnRight and ahead both block, so nothing else runs until the robot arrives.
		turnRight(angle);
		ahead(Math.sqrt(dx*dx+dy*dy));
	}

	/**
	 * Queued variant that never turns more than 90 degrees: a target behind is approached
	 * backwards, e.g. a relative angle of 150 becomes a -30 turn with setBack; isAhead records
	 * which was chosen.
	 */
	void setGoPos(double dstX, double dstY) {

		double x = getX();
		double y = getY();
		double dx = dstX - x;
		double dy = dstY - y;
		double angle = r2d( Math.atan2(dy, dx) ); // 数値演習の極座標 0-180,-180-0
		angle = 90.0 - angle; //                                0-90,-270-90
		angle -= getHeading(); //                              -90:0-180, 90:-180-0
		// After subtracting a heading in 0..360 the angle lies between -450 and 270, so one 360
		// correction brings it within -180..180.
		if ( angle > 180 ) angle -= 360;
		else if ( angle < -180 ) angle += 360;
		if(Math.abs(angle)<=90){
			isAhead=true;
			setTurnRight(angle);
			setAhead(Math.sqrt(dx*dx+dy*dy));
		}else{
			isAhead=false;
			if(angle>0){
				angle-=180;
			}else{
				angle+=180;
			}
			setTurnRight(angle);
			setBack(Math.sqrt(dx*dx+dy*dy));
		}
	}
	/**
	 * 近壁によるインデックスを返す. 複数の壁に近い場合加算される. 一枚も近くない場合0を返す.
	 * @return 近壁によるインデックス
	 */
	public int getNearWallIndex() {
		int index = 0;
		if (fH-getY()<NEAR_WALL_DISTANCE_FOR_RADAR) index += NORTH; // 北に近ければ+=1
		if (fW-getX()<NEAR_WALL_DISTANCE_FOR_RADAR) index += EAST;
		if (getY()<NEAR_WALL_DISTANCE_FOR_RADAR) index += SOUTH;
		if (getX()<NEAR_WALL_DISTANCE_FOR_RADAR) index += WEST;
		return index;
	}

	public Enemy getTarget() {
		return target;
	}

	void printResult() {
		result.setRemainRobots(getOthers());
		result.setWorkingTime(getTime());
		result.printResult();
		// Battle totals print only when this round is the last one.
		if(getNumRounds() == rounds) result.printTotalResult();
	}

	public void onSkippedTurn(SkippedTurnEvent e) {
		result.skip();
	}
	public void onDeath(DeathEvent event) {
		print("I shall return.");	printResult();
	}
	public void onRobotDeath(RobotDeathEvent event) {}


	public void onWin(WinEvent event) {
		print("I won!");

		printResult();

		winDance();
	}

	/**
	 * Drives (blocking) to 100 units up and right of centre, frees gun and radar so they spin with
	 * the body, circles for 45 executed turns, then stops and turns to heading 0.
	 */
	void winDance() {
		double dstX = fW/2+100;
		double dstY = fH/2+100;
		goPos(dstX,dstY);
		setAdjustRadarForRobotTurn(false);
		setAdjustRadarForGunTurn(false);
		setAdjustGunForRobotTurn(false);

		// Turning left by (h+230)%360 ends at heading 130 from any h, e.g. from 100 it turns 330
		// left; the gun and radar lines do the same.
		turnLeft((getHeading()+230)%360);
		turnGunLeft((getGunHeading()+230)%360);
		turnRadarLeft((getRadarHeading()+230)%360);
		setMaxVelocity(8);
		for(int i=0; i<45; i++){
			setAhead(90);
			setTurnRight(100);
			execute();
		}
		setMaxVelocity(0);
		turnRight((360-getHeading())%360);

	}

	/**
	 * Faces north at a fixed point, then visits five vertices in star order and returns to the
	 * start, all with blocking goPos calls.
	 */
	void winDanceStar() {
		int sx=400;
		int sy=200+177;
		setAdjustRadarForRobotTurn(false);
		setAdjustRadarForGunTurn(false);
		setAdjustGunForRobotTurn(false);
		goPos(sx,sy);
		turnLeft(getHeading());
		turnGunLeft(getGunHeading());
		turnRadarLeft(getRadarHeading());
		goPos(sx+50,sy-154);
		goPos(sx-81,sy-59);
		goPos(sx+81,sy-59);
		goPos(sx-50,sy-154);
		goPos(sx,sy);
	}

	public void onHitByBullet(HitByBulletEvent event) {
		result.damage();
	}
	public void onBulletHit(BulletHitEvent event) {
		result.hitAnyone();
	}

}

/*
 * Forwards every Move, Radar and Gun1on1 call to its move, radar and gun fields, so a subclass can
 * swap those parts behind one object. run is one tick: plan the next point, fire, then execute the
 * queued actions. The fields are never assigned here, so a subclass must set them before any call.
 */
package tm;

import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

public class MyRobot1on1 implements Move,Radar,Gun1on1 {

	MyRobot my;

	Move move; // 移動
	Radar radar; // レーダ
	Gun1on1 gun; // 砲撃

	void run(){
		move.setNextPoint();
		gun.fire();
		my.execute();
	}

	void death(){
	}

	void win(){
	}

	@Override
	public void init() {
		move.init();
	}
	@Override
	public double getDstX() {
		return move.getDstX();
	}

	@Override
	public double getDstY() {
		return move.getDstY();
	}

	@Override
	public void setNextPoint() {
		move.setNextPoint();
	}

	/**
	 * setMove and wallNear do nothing and are not forwarded.
	 */
	@Override
	public void setMove() {
	}

	@Override
	public void wallNear() {
	}

	@Override
	public void scannedRobot(ScannedRobotEvent e) {

		move.scannedRobot(e);
	}

	@Override
	public void hitByBullet(HitByBulletEvent e) {
		move.hitByBullet(e);
	}
	@Override
	public void put(double x, double y, double distance, double velocity,
			double heading, double bearing, long t) {
		gun.put(x, y, distance, velocity, heading, bearing, t);
	}

	@Override
	public void put(double x, double y, double distance, double velocity,
			double heading, double bearing, long t, String name) {
		gun.put(x, y, distance, velocity, heading, bearing, t, name);
	}

	@Override
	public void fire() {
		gun.fire();
	}

	@Override
	public void bulletTrackComplete(BulletTracker bt) {
		gun.bulletTrackComplete(bt);
	}

	@Override
	public void bulletHit(BulletHitEvent e) {
		gun.bulletHit(e);
	}

	@Override
	public void radarTurnComplete() {
		radar.radarTurnComplete();
	}
}

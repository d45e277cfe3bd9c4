package tm;

import robocode.ScannedRobotEvent;

/**
 * The last scan of one enemy, as FieldMap keeps it.
 */
public class Enemy {
	String name;
	double distance;
	double bearing; // 自機の向きからの相対角, as the event gives it
	double energy;
	double velocity;
	double heading;
	long mtime; // スキャンした時刻
	double x, y;
	boolean update = false;

	/**
	 * The enemy's absolute bearing is the robot's own heading plus the event's bearing.
	 */
	public void setEnemy(ScannedRobotEvent e, double myHeading, long time, double myX, double myY) {
		name = e.getName();
		distance = e.getDistance();
		bearing = e.getBearing();
		energy = e.getEnergy();
		velocity = e.getVelocity();
		heading = e.getHeading();
		mtime = time;
		// Compass angles: 0 is north and clockwise, so x takes the sine and y the cosine.
		double rad = Math.toRadians(myHeading + bearing);
		x = myX + Math.sin(rad) * distance;
		y = myY + Math.cos(rad) * distance;
		update = true;
	}

	public void setUpdate(boolean update) { this.update = update; }

	public String getName() { return name; }
	public double getDistance() { return distance; }
	public double getBearing() { return bearing; }
	public double getEnergy() { return energy; }
	public double getVelocity() { return velocity; }
	public double getHeading() { return heading; }
	public long getMtime() { return mtime; }
	public double getX() { return x; }
	public double getY() { return y; }
}

/*
 * Robocode condition that is true when the current position plus the point M.degree2point returns
 * for heading, velocity and 7 lies within 20 units of any field edge.
 */
package tm;

import robocode.Condition;

public class WallNearCondition extends Condition {

	MyRobot my;
	public WallNearCondition(MyRobot my) {
		super("WallNear");
		this.my = my;
	}
	public boolean test() {
		// ロボットの予測位置が壁からMARGIN以内に来たらtrueを返す
		double x = my.getX();
		double y = my.getY();

		final int MARGIN = 20;
		Point po = M.degree2point(my.getHeading(),my.getVelocity(),7);

		if (
			(x+po.x)<MARGIN ||
			(x+po.x)>my.fW-MARGIN ||
			(y+po.y)<MARGIN ||
			(y+po.y)>my.fH-MARGIN
		)
		{
			return true;
		} else {
			return false;
		}
	}
}

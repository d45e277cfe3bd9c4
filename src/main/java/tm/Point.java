package tm;

/**
 * A point, or an offset, on the battle field.
 */
public class Point {
	double x;
	double y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}

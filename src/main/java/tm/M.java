/*
 * Static geometry helpers: wrapping an angle into (-180, 180], the angle between two points
 * measured from the positive x axis, and the offset reached along a heading measured clockwise
 * from up, plus a print and a sign test.
 */
package tm;

public class M {
	/**
	 * 角度を-180~180degに補正する
	 */
	public static double angleUnder180(double deg) {
		if (deg > -180 && deg <= 180)
			return deg;
		else {
			// Adds or subtracts a single 360, so only inputs in (-540, 540] land in range; 270
			// gives -90.
			if (deg > 180)
				return deg - 360.0;
			else
				return 360.0 + deg;
		}
	}

	/**
	 * 移動元の座標(x0,y0)に対する移動先の座標(x1,y1)への角度を計算します.
	 * 
	 * <p>
	 * x軸正方向を0degとして反時計回りが正、時計回りが負で、-180deg〜180degの範囲で返されます。<br>
	 * </p>
	 * 
	 * @param x0 移動元の座標X
	 * @param y0 移動元の座標Y
	 * @param x1 移動先の座標X
	 * @param y1 移動先の座標Y
	 * @return 角度(−180deg〜180deg)
	 */
	public static double point2degree(double x0, double y0, double x1, double y1) {
		return Math.toDegrees(Math.atan2((y1 - y0), (x1 - x0)));
	}

	/**
	 * 上方向を0degとした角度の向きに、速度と時間から求めた距離だけ進んだ点の相対座標を計算します.
	 * 
	 * @return 相対座標(x,y)
	 */
	public static Point degree2point(double deg, double velocity, double t) {

		Point po = new Point();
		// 90 - deg turns the up-based clockwise heading into a math angle; deg 90 gives 0 radians,
		// a step along +x.
		double rad = Math.toRadians(90 - deg);
		po.x = Math.cos(rad) * velocity * t;
		po.y = Math.sin(rad) * velocity * t;
		return po;
	}

	/**
	 * 上方向を0degとした角度の向きに、移動量だけ進んだ点の相対座標を計算します.
	 * 
	 * @return 相対座標(x,y)
	 */
	public static Point degree2point(double deg, double length) {
		Point po = new Point();
		double rad = Math.toRadians(90 - deg);
		po.x = length * Math.cos(rad);
		po.y = length * Math.sin(rad);
		return po;
	}

	static void print(String str) {
		System.out.println(str);
	}

	static int sign(double d) {
		// Zero counts as positive.
		if (d >= 0)
			return 1;
		else
			return -1;
	}
}

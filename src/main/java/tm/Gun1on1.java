/*
 * Adds a put overload for samples that carry no enemy name.
 */
package tm;

interface Gun1on1 extends Gun {
	public void put(double x, double y, double distance, double velocity, double heading, double bearing, long t);
}

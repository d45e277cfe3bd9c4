/*
 * Gun contract: aim and fire, take scan samples per enemy name, and receive bullet outcomes.
 */
package tm;

import robocode.BulletHitEvent;

interface Gun {
	public void fire(); 
   	public void bulletTrackComplete(BulletTracker bt);
	public void bulletHit(BulletHitEvent e);
	public void put(double x, double y, double distance, double velocity, double heading, double bearing, long t,
		String name);
}

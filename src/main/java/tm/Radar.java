/*
 * Callback a radar strategy implements to queue its next turn.
 */
package tm;

interface Radar {
	public void radarTurnComplete();
}

/*
 * Holds a Move and a Gun1on1 as a pair, with no behaviour.
 */
package tm;

public class MoveAndGun{
	Move move;
	Gun1on1 gun;
}

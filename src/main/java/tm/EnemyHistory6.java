/*
 * Declares an empty class in package tm, with no members at all.
 */
package tm;

public class EnemyHistory6 {
}

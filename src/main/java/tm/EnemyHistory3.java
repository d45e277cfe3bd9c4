/*
 * Adds nothing to EnemyHistory3B; the constructor passes n straight up.
 */
package tm;

public class EnemyHistory3 extends EnemyHistory3B {

  public EnemyHistory3(int n) {
    super(n);
  }
}

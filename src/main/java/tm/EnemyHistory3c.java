/*
 * A bare EnemyHistory3B subclass whose constructor forwards n unchanged.
 */
package tm;

public class EnemyHistory3c extends EnemyHistory3B {

  public EnemyHistory3c(int n) {
    super(n);
  }
}

/*
 * Keeps one EnemyHistory3c of capacity 100 per enemy name, created on the first put for that name.
 * put forwards all sample arguments, and getEnemyHistory returns null for unseen names.
 */
package tm;

import java.util.HashMap;

public class EnemyHistory3Melee {

  HashMap hisSet = new HashMap();

  public void put(double x, double y, double distance, double velocity, double heading, double bearing, long t, String name) {
    EnemyHistory3c ehis = (EnemyHistory3c)hisSet.get(name);
    // Lazy creation on the first sample for this name.
    if (ehis == null) {
      ehis = new EnemyHistory3c(100);
      hisSet.put(name, ehis);
    }
    ehis.put(x, y, distance, velocity, heading, bearing, t);
  }

  EnemyHistory3c getEnemyHistory(String eneName) {
    return (EnemyHistory3c)hisSet.get(eneName);
  }

}

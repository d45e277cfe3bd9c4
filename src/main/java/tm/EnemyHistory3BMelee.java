/*
 * Keeps one EnemyHistory3B of capacity 500 per enemy name. The history is created lazily on the
 * first put for that name, and getEnemyHistory returns null for a name never put.
 */
package tm;

import java.util.HashMap;

public class EnemyHistory3BMelee {

  HashMap hisSet = new HashMap();

  public void put(double x, double y, double distance, double velocity, double heading, double bearing, long t, String name) {
    EnemyHistory3B ehis = (EnemyHistory3B)hisSet.get(name);
    // First sighting of this name.
    if (ehis == null) {
      ehis = new EnemyHistory3B(500);
      hisSet.put(name, ehis);
    }
    ehis.put(x, y, distance, velocity, heading, bearing, t);
  }

  EnemyHistory3B getEnemyHistory(String eneName) {
    return (EnemyHistory3B)hisSet.get(eneName);
  }

}

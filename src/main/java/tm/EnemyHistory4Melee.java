/*
 * Keeps one EnemyHistory4 of capacity 500 per enemy name, created lazily on first put. put
 * forwards every sample argument, and getEnemyHistory returns null for a name that was never put.
 */
package tm;

import java.util.HashMap;

public class EnemyHistory4Melee {

  HashMap hisSet = new HashMap();

  public void put(double x, double y, double distance, double velocity, double heading, double bearing, long t, String name) {
    // 敵ごとの履歴に値をいれる
    EnemyHistory4 ehis = (EnemyHistory4)hisSet.get(name);
    // No history yet for this name.
    if (ehis == null) {
      ehis = new EnemyHistory4(500);
      hisSet.put(name, ehis);
    }
    ehis.put(x, y, distance, velocity, heading, bearing, t);
  }

  EnemyHistory4 getEnemyHistory(String eneName) {
    return (EnemyHistory4)hisSet.get(eneName);
  }

}

/*
 * Ring buffer of one enemy's positions, distances and tick times, with startIndex at the oldest
 * entry and endIndex at the newest. put appends a sample; when ticks were skipped it first adds
 * linearly interpolated entries so consecutive slots stay one tick apart. Once full, new entries
 * overwrite the oldest. velocity, heading and bearing are accepted but not stored.
 */
package tm;

public class EnemyHistory3B {

  Point[] po;
  double[] distance;
  long[] time;
  /**
   * Both indices stay -1 until the first put.
   */
  int startIndex = -1;
  int endIndex = -1;
  double maxAngle, minAngle;
  int maxIndex, minIndex;
  int size;
  /**
   * Filled slots, capped at size.
   */
  int dataSize = 0;

  public EnemyHistory3B(int n) {
    po = new Point[n];
    distance = new double[n];
    time = new long[n];
    size = n;
  }

  void put(double x, double y, double distance, double velocity, double heading, double bearing, long t) {

    int lastIndex = endIndex;
    if (dataSize < size) dataSize++;

    if (startIndex == -1 && endIndex == -1) {
      endIndex = 0;
      startIndex = 0;
    } else {
      // 値の補充処理
      // 内容 : skipするデータを線形補完する.
      if (t - time[endIndex] != 1) {
        double dt = t - time[endIndex];
        double dx = (x - po[endIndex].x) / dt;
        double dy = (y - po[endIndex].y) / dt;
        double dd = (distance - this.distance[endIndex]) / dt;
        for(int i = 0; i < dt -1 ; i++) {
          endIndex = (endIndex+1) % size;
          // When the ring is full, advancing endIndex onto startIndex discards the oldest entry.
          if (endIndex == startIndex) startIndex = (startIndex + 1) % size; // 上書きを許す
          time[endIndex] = time[lastIndex] + 1;
          po[endIndex] = new Point(po[lastIndex].x + dx, po[lastIndex].y + dy);
          this.distance[endIndex]= this.distance[lastIndex] + dd;
          lastIndex = (lastIndex + 1) % size;
          if (dataSize < size) dataSize++;
        }
      }
      endIndex = (endIndex+1) % size;
      if (endIndex == startIndex) startIndex = (startIndex + 1) % size; // 上書きを許す
    }
    
    po[endIndex] = new Point(x, y);
    this.distance[endIndex]= distance;
    time[endIndex] = t;
  }
}

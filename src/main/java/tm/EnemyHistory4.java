/*
 * Keeps a ring buffer of one enemy's velocity and heading change per turn, from startIndex to
 * endIndex, with dataSize counting the filled slots up to size. Each put appends one scan. When
 * scans skip turns, put first fills each missing turn, raising velocity linearly and splitting the
 * heading change evenly. Once the buffer is full, the oldest entry is overwritten.
 */
package tm;

public class EnemyHistory4 {

  double[] velocity;
  double[] diffHeading;
  long[] time;
  /**
   * Both at -1 marks an empty buffer. The first put sets both to 0 and stores a heading change of
   * 0.
   */
  int startIndex = -1;
  int endIndex = -1;
  int size;
  int dataSize = 0;
  double lastHeading;

  public EnemyHistory4(int n) {
    velocity = new double[n];
    diffHeading = new double[n];
    time = new long[n];
    size = n;
  }

  void put(double x, double y, double distance, double velocity, double heading, double bearing, long t) {

    int lastIndex = endIndex;
    double dh = 0.0; // 前の記録からの向きの変化
    if (dataSize < size) dataSize++;

    if (startIndex == -1 && endIndex == -1) {
      endIndex = 0;
      startIndex = 0;
    } else {
      dh = M.angleUnder180(heading - lastHeading);
      // 値の補充処理
      // 内容 : skipしたターンを補完する. 速度は線形に, 向きの変化は均等に分ける.
      if (t - time[endIndex] > 1) {
        double dt = t - time[endIndex];
        double dv = (velocity - this.velocity[endIndex]) / dt;
        dh = dh / dt;
        // A gap of dt turns fills dt-1 slots: scans at 10 and 13 fill 11 and 12. lastIndex trails
        // endIndex by one, so each fill adds dv to the slot before it.
        for(int i = 0; i < dt -1 ; i++) {
          endIndex = (endIndex+1) % size;
          if (endIndex == startIndex) startIndex = (startIndex + 1) % size; // 上書きを許す
          time[endIndex] = time[lastIndex] + 1;
          this.velocity[endIndex] = this.velocity[lastIndex] + dv;
          diffHeading[endIndex] = dh;
          lastIndex = (lastIndex + 1) % size;
          if (dataSize < size) dataSize++;
        }
      }
      endIndex = (endIndex+1) % size;
      if (endIndex == startIndex) startIndex = (startIndex + 1) % size; // 上書きを許す
    }

    this.velocity[endIndex] = velocity;
    diffHeading[endIndex] = dh;
    time[endIndex] = t;
    lastHeading = heading;
  }
}

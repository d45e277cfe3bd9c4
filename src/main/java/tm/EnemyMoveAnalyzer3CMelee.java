/*
 * Melee version of the pattern predictor: it looks up the named enemy's EnemyHistory3B and returns
 * null if none exists. It matches the newest 7 positions against older windows with similar
 * distance and unbroken data, scoring each with matching after rotating it into line. It rotates
 * the best window's following displacement, then refines the flight time four times against the
 * clamped predicted point. matching returns its rotation through rotationRad, which the scan must
 * read straight after each call.
 */
package tm;

public class EnemyMoveAnalyzer3CMelee {

  EnemyHistory3BMelee ehism;
  /**
   * Rotation left by the most recent matching call.
   */
  double rotationRad;
  /**
   * Field size used to clamp the predicted point 20 inside each wall.
   */
  double fW, fH;

  /**
   * Window length; matching treats index 6 as the window end, so it must equal 7.
   */
  final int TIME_W = 7;

  public EnemyMoveAnalyzer3CMelee(EnemyHistory3BMelee ehism, MyRobot my) {
    this.ehism = ehism;
    fW = my.fW;
    fH = my.fH;
  }

  Point getPredictedEnemyPoint3(int bulletTime, double eneGoHeading, long currTime, double bulletVelocity, double eneX, double eneY, double myX, double myY, String eneName) {

    // 直近TIME_W step分のデータを過去の履歴とマッチングする。
 
    EnemyHistory3B ehis = ehism.getEnemyHistory(eneName);
    // Enemies not yet put into the melee history give no prediction.
    if (ehis == null) return null; // 履歴のない敵は予測しない


    Point[] poHis = new Point[TIME_W];

    // TIME_W step前のデータの位置
    int idx = (ehis.size + ehis.endIndex - TIME_W + 1) % ehis.size;

    // 戻るべき部分のデータが足りない場合は何もしない。
    if (ehis.startIndex == 0 && ehis.endIndex - ehis.startIndex < TIME_W + bulletTime + 10) {
      // Applies only while the ring has not wrapped; for example, bulletTime 15 needs endIndex of
      // at least 32.
      return null;
    }

    // 現在の距離と直近TIME_W分の位置を取得
    double distance = ehis.distance[ehis.endIndex];

    // Copies the newest 7 positions in time order, ending at endIndex.
    for(int i = 0; i < TIME_W; i++) {
      poHis[i] = new Point();
      poHis[i].x = ehis.po[idx].x;
      poHis[i].y = ehis.po[idx].y;
      idx = (idx+1) % ehis.size;
    }

    // 現在地からLookBack domain分過去の地点でbulletTime + TIME_W 分の
    // historyが存在する場所をscanする。
    Point[] poHis2 = new Point[TIME_W];
    // Large initial best score so the first scored window replaces it.
    double minR = 90000000000.0;
    double rotRad = 0.0;
    boolean matchDone = false;
    int afterTWidx = 0;

    // マッチングを試みる
    for(int i = 0; i < ehis.dataSize - bulletTime - TIME_W - 10; i++) {
      // For example, with dataSize 300 and bulletTime 10, starts run to i 272. Windows whose last
      // distance lies outside current ±20% are skipped, as are windows whose slot bulletTime+17
      // ahead has an earlier time because it wrapped past the newest entry.
      idx = (ehis.startIndex + i) % ehis.size;
      // 現在の距離と20%以上違う場合は比較しない。
      if (ehis.distance[(idx + TIME_W - 1) % ehis.size] > distance + distance * 0.2 ||
          ehis.distance[(idx + TIME_W - 1) % ehis.size] < distance - distance * 0.2) continue;
      // TIME_W分のデータとBulletTime+10分後のデータが欠けていないか判定
      if (ehis.time[idx] > ehis.time[(idx + TIME_W + bulletTime + 10)% ehis.size]) continue;

      // patternhistoryを獲得
      for(int j = 0; j < TIME_W; j++) {
        // After this copy idx is one past the window, hence the minus one when recording the
        // window end.
        poHis2[j] = new Point();
        poHis2[j].x = ehis.po[idx].x;
        poHis2[j].y = ehis.po[idx].y;
        idx = (idx+1) % ehis.size;
      }
      // matchingを試みる
      double rdiff = matching(poHis, poHis2);
      // True once any window is scored, even a poor one.
      matchDone = true;
      // 今までのより適合性が高ければmatchingの情報を記録。
      if (minR > rdiff && rdiff != -1) {
        // Records the best window end and the rotation that matching just stored.
        minR = rdiff;
        afterTWidx = (ehis.size + idx - 1) % ehis.size;
        rotRad = rotationRad;
      }
    }

    // Every window was filtered out.
    if (!matchDone) return null;

    // マッチしたTIME_W分の直後のデータからBulletTime分のdx, dyを引っ張ってくる
    int afterBTidx = (afterTWidx + bulletTime) % ehis.size;
    // Movement from the matched window's end over bulletTime ticks.
    double predX = ehis.po[afterBTidx].x - ehis.po[afterTWidx].x;
    double predY = ehis.po[afterBTidx].y - ehis.po[afterTWidx].y;

    // X,Y, 回転させる
    double predX2 = Math.cos(rotRad) * predX - Math.sin(rotRad) * predY;
    // Rotates that past movement into the enemy's present heading frame.
    double predY2 = Math.sin(rotRad) * predX + Math.cos(rotRad) * predY;

    // 予測位置からbulletTimeを繰り返し補正する
    for(int i = 0; i < 4; i++) {
      // Four refinement passes: offset plus enemy position, clamped, gives a new distance and a
      // truncated flight time; for example, 330 at velocity 14 gives 23 ticks.
      double epX = eneX + predX2;
      double epY = eneY + predY2;
      // wallをはみ出す場合は壁の20内側に変更
      if (epX < 20) {
        epX = 20;
      } else if (epX > fW - 20) {
        epX = fW - 20;
      }
      if (epY < 20) {
        epY = 20;
      } else if (epY > fH - 20) {
        epY = fH - 20;
      }

      // myRobotと敵の距離をもう一回測定
      double dx = myX - epX;
      double dy = myY - epY;
      distance = Math.sqrt(dx*dx + dy*dy);
      // もう一回bulletTimeを補正
      bulletTime = (int)(distance/bulletVelocity);
      afterBTidx = (afterTWidx + bulletTime) % ehis.size;

      // 補正したbulletTimeが範囲内か、だめなら何もしない
      if (ehis.time[afterBTidx] < ehis.time[afterTWidx]) {
        // The refined flight time lands on an older or unwritten slot, so the prediction is
        // abandoned.
        return null;
      }

      predX = ehis.po[afterBTidx].x - ehis.po[afterTWidx].x;
      predY = ehis.po[afterBTidx].y - ehis.po[afterTWidx].y;

      // X,Y, 回転させる
      predX2 = Math.cos(rotRad) * predX - Math.sin(rotRad) * predY;
      predY2 = Math.sin(rotRad) * predX + Math.cos(rotRad) * predY;
    }

    // An offset relative to eneX, eneY; the returned values are not clamped.
    return new Point(predX2, predY2);
  }

  // 2つの軌跡の類似度を各点の距離の平均で測る。
  double matching(Point[] po1, Point[] po2) {
    // 類似度を測る前に先に0番目を合わせる角回転のずれを補正する
    double dx1 = po1[6].x - po1[0].x;
    // Rotation is po1's start-to-end angle minus po2's; for example, east versus south gives π/2.
    double dy1 = po1[6].y - po1[0].y;
    double dx2 = po2[6].x - po2[0].x;
    double dy2 = po2[6].y - po2[0].y;
    double theta1 = Math.atan2(dy1,dx1);
    double theta2 = Math.atan2(dy2,dx2);
    double rad = theta1 - theta2;

    // Passed back through the field, since the return value is the score.
    rotationRad = rad;

    // 2点間の距離を合計する
    double diff = 0.0;
    for(int i = 0; i < TIME_W; i++) {
      // Both windows are translated to start at the origin, and po2 is rotated. The result is the
      // average of the 7 point distances, 0 for identical shapes.
      double xx1 = po1[i].x - po1[0].x;  // 0番目との相対距離
      double yy1 = po1[i].y - po1[0].y;
      double txx2 = po2[i].x - po2[0].x;
      double tyy2 = po2[i].y - po2[0].y;
      // X,Y, 回転させる
      double xx2 = Math.cos(rad) * txx2 - Math.sin(rad) * tyy2;
      double yy2 = Math.sin(rad) * txx2 + Math.cos(rad) * tyy2;
      double dx = xx1 - xx2;
      double dy = yy1 - yy2;
      diff += Math.sqrt(dx*dx + dy*dy);
    }
    return diff / TIME_W;   // 平均を返す。

  }
}

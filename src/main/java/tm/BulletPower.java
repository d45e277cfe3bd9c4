package tm;

interface BulletPower {
  
  /**
   * 手持ちのエネルギー量とか、敵エネルギとか、距離からBulletPowerを決める
   * @param myEne 自分のエネルギー
   * @param eneEne 敵のエネルギー
   * @param distance 発射時の距離
   * @param hitRate 命中率
   * @return 弾のパワー
   */
  public double getBulletPower(double myEne, double eneEne, double distance, double hitRate);
}

package tm;

/**
 * Chooses a bullet power as the smallest of a distance cap, an own-energy cap and an enemy-energy
 * cap; hitRate is ignored. Arguments are first stored in fields, which both helper methods read,
 * and count persists across calls to space low-energy shots. Very close range with more than 5
 * energy short-circuits to 3.0.
 */
public class BulletPower1on1SB6b implements BulletPower{
  
  int count = 0;
  double myEne, eneEne, distance;
  
  public double getBulletPower(double myEne, double eneEne, double distance, double hitRate) {
    
    // 変数を保存
    this.myEne = myEne;
    this.eneEne = eneEne;
    this.distance = distance;
    
    if (myEne <= 0.2) return 0;  // エネルギーがほぼ無いときは打たない

    // エネルギーが低いときは0.1打ち
    if (myEne <= 1.8) {
      // 16 calls return 0 while count rises to 16, then the next returns 0.1 and resets it.
      if (count > 15) {
        count = 0;
        return 0.1;
      } else {
        count++;
        return 0;
      }
    }
      
    //距離での上限打ちを決定
    double distancePow;
    // The cap falls from 3 at 300 to 2 at 600 and 1 at 900, then more slowly to 0 at 1300.
    if (distance < 300) {
      distancePow = 3;
    } else if (distance < 900){
      distancePow = 4 - distance/300;
    } else {
      distancePow = 3.25 - distance/400;
    }

    //距離が近い場合 且つ 自分のエネルギが5より多い場合は 3.0 打ち
    if (distancePow >= 3.0 && myEne > 5 && distance < 140)
        return 3.0;
    
    //自分のエネルギが低い場合の上限打ち
    double myEnePow = calcPowerForMyEnergy(distancePow);
    
    //敵エネルギによる上限打ち
    double eneEnePow = calcPowerForEneEnergy();
    
    //敵のエネルギが少ない場合は敵エネルギに合わせた打ち
    if (myEne > 16 && eneEne < 16) 
      return eneEnePow;
    // For example, enemy 6 and self 13 returns (6+2)/6+0.1, about 1.43.
    if (eneEne < 16 && myEne > eneEne*2) 
      return eneEnePow;
      
    //距離、自エネルギ、敵エネルギによる上限打ちのうち最も小さいものを使用する
    double bp = Math.min(Math.min(distancePow, myEnePow), eneEnePow);
    if (bp < 0.1) bp = 0.1;
    
    return bp;
  }
  
  double calcPowerForMyEnergy(double dPow) {
    // 自分のエネルギーが低い場合は弾のパワーを下げる
    if (myEne < 20) {
      // For example, energy 10 gives 1.5; since energy here already exceeds 1.8, this is at least
      // 0.27.
      return 3 * myEne / 20;
    } else {
      return 3;
    }
  }
  
  double calcPowerForEneEnergy() {
    // 4 gives 1.1 and 15.4 gives 3.0 in both adjacent bands.
    if (eneEne <= 4.0) {
      return eneEne/4.0 + 0.1;
    } else if (eneEne <= 15.4) {
      return (eneEne + 2)/6 + 0.1;
    } else {     //(eneEne > 15.4)
      return 3.0;
    }
  }
}

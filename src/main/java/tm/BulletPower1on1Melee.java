/*
 * Picks a bullet power from own energy, enemy energy and distance; hitRate is ignored. The
 * arguments are copied into fields first because calcPowerForEneEnergy reads eneEne from there,
 * and count carries over between calls to space out low-energy shots.
 */
package tm;

public class BulletPower1on1Melee implements BulletPower{
  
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
      // Above 0.2 and up to 1.8 energy, 16 calls return 0 while count climbs to 16, then the 17th
      // call returns 0.1 and resets count.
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
    if (distance < 200) {
      distancePow = 3;
    } else {
      // For example, 450 gives 2.0, and 950 or more gives 0 or less, which the final floor lifts
      // to 0.1.
      distancePow = 3.8 - distance/250;
    }
    
    //距離が近い場合 且つ 自分のエネルギが5より多い場合は 3.0 打ち
    if (distancePow >= 3.0 && myEne > 5 && distance < 140)
        return 3.0;
    
    //自分のエネルギが低い場合は距離での上限打ちを引き下げる
    if (myEne < 10) {
      // For example, own energy 5 halves the distance cap.
      distancePow *= (myEne / 10);
    }
    
    //エネルギーでの打ち
    double eneEnePow = calcPowerForEneEnergy();
    
    //敵のエネルギが少ない場合は敵エネルギに合わせた打ち
    if (myEne > 16 && eneEne < 16) 
      return eneEnePow;
    if (eneEne < 16 && myEne > eneEne*2) 
      return eneEnePow;
      
    //距離による上限打ちと敵エネルギによる上限打ちの小さいほうを使用する
    double bp = Math.min(distancePow, eneEnePow);
    if (bp < 0.1) bp = 0.1;
    
    return bp;
  }
  
  double calcPowerForEneEnergy() {
    // The pieces join up: 4 gives 1.1 in both branches, and 15.4 gives 3.0.
    if (eneEne <= 4.0) {
      return eneEne/4.0 + 0.1;
    } else if (eneEne <= 15.4) {
      return (eneEne + 2)/6 + 0.1;
    } else {     //(eneEne > 15.4)
      return 3.0;
    }
  }
}

/*
 * Aims and fires the gun at the nearest enemy in one-on-one play, with scans kept in a static
 * EnemyHistory3B that every instance shares and bullet power chosen by BulletPower1on1SB6b. fire()
 * runs each turn: it derives a smoothed hit rate, picks a power, asks getTurnAngle for a gun turn,
 * and fires only when the gun is cool and aimed within the target's angular half size.
 * getTurnAngle picks by distance between direct aim, gun3's linear lead and the analyzer, using
 * gun7's jittered aim when the analyzer has no point. bulletTrackComplete and bulletHit update the
 * counts that later hit rates are computed from.
 */
package tm;

import java.util.Random;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.Robot;

class Gun1on1_102Ci implements Gun1on1 {
    MyRobot my;
    FieldMap map;
    /**
     * Static, so every instance shares whichever history the most recent constructor assigned from
     * my.ehis3B.
     */
    static EnemyHistory3B ehis;
    EnemyMoveAnalyzer3C analyzer;

    double lastEnemyEnergy = 100.0;
    double lastBulletPower = 1;
    double fW;
    double fH;

    /**
     * Clock-seeded; used only for gun7's random aim offset.
     */
    Random rand = new Random(System.currentTimeMillis());

    BulletPower bp = new BulletPower1on1SB6b();

    public Gun1on1_102Ci(MyRobot my) {
        this.my = my;
        this.map = my.map;
        this.ehis = my.ehis3B;
        // The analyzer reads the same history object that put writes to.
        this.analyzer = new EnemyMoveAnalyzer3C(ehis, my);

        fW = my.fW;
        fH = my.fH;
    }

    public void put(double x, double y, double distance, double velocity, double heading, double bearing, long t) {
        ehis.put(x, y, distance, velocity, heading, bearing, t);
    }

    /**
     * The name is dropped; all enemies share the one history.
     */
    public void put(double x, double y, double distance, double velocity, double heading, double bearing, long t, String name) {
        ehis.put(x, y, distance, velocity, heading, bearing, t);
    }

    public void fire() {
        Enemy ene = map.getNearestEnemy(my.getTime());
        if (ene == null) {
            return;
        }

        double angle;
        // Above 0.2 heat the gun just follows the current bearing, leaving power selection and
        // prediction until the gun is nearly cool.
        if (my.getGunHeat() > 0.2) {
            double absBearing = ene.getBearing() + my.getHeading();
            angle = M.angleUnder180(absBearing - my.getGunHeading());
            my.setTurnGunRight(angle);
            return;
        }

        double dx = ene.getX() - my.getX();
        double dy = ene.getY() - my.getY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        // 命中率を求める
        // 0 <= 命中率 <= 1
        double hitRate = ((Result.totalHitAnyCount+0.5) / (Result.totalFireCount+1) + (my.result.hitAnyCount+0.5) / (my.result.fireCount+1)) / 2;

        // hitRate averages the all-rounds and this-round hit-to-shot ratios, each smoothed with
        // +0.5 and +1; after 9 shots and 4 hits in both, each is 4.5/10 = 0.45. Zero or less power
        // holds fire; positive powers below 0.1 are raised to 0.1.
        double bulletPower = bp.getBulletPower(my.getEnergy(), ene.getEnergy(), distance, hitRate);
        if (bulletPower <= 0) {
            return;
        }
        if (bulletPower < 0.1) {
            bulletPower = 0.1;
        }

        angle = getTurnAngle(my, ene, bulletPower);
        my.setTurnGunRight(angle);
        // The turn is only queued, so firing waits for gun heat of exactly zero.
        if (my.getGunHeat() != 0) {
            return;
        }
        // Fire only when the remaining turn is under the angle half the robot size spans at the
        // enemy's distance, about 5.7 degrees at ten times that half size.
        double canFireAngle = Math.toDegrees(Math.atan2(my.robotSize/2.0, ene.getDistance()));
        if (Math.abs(angle) >= canFireAngle) return;

        Bullet bullet = my.setFireBullet(bulletPower);
        if (bullet == null) return;

        // Flight ticks plus a margin: at distance 200 and power 1 the velocity is 17, so
        // round(11.8) = 12, plus round(12*8/17) = 6, for 18.
        long timeToImpact = (long)(distance / bullet.getVelocity() + 0.5);
        timeToImpact += (long)(timeToImpact*8.0/bullet.getVelocity() + 0.5);
        new BulletTracker(my, bullet, ene, timeToImpact, 0);
        my.result.fire();
        // Records the shot in the result and in selecter, which bulletHit credits by power when a
        // bullet hits.
        my.selecter.fire(bulletPower);
    }

    double getTurnAngle(MyRobot my, Enemy ene, double bulletPower) {
        double epX = 0.0;
        double epY = 0.0;
        double bulletVelocity = 20 - 3 * bulletPower;
        // Speed from Robocode's 20 - 3 * power; flight time from the current distance alone.
        double bulletTime = ene.getDistance() / bulletVelocity;

        // Under 90 units aim straight, from 90 to under 140 use gun3, beyond that the analyzer.
        if (ene.getDistance() < 90) {
            double absBearing = ene.getBearing() + my.getHeading();
            return M.angleUnder180(absBearing - my.getGunHeading());
        }
        if (ene.getDistance() < 140) {
            return gun3(my, ene, bulletPower);
        }
        // The analyzer gets whole ticks, and its point is an offset added to the enemy's current
        // position.
        Point po = analyzer.getPredictedEnemyPoint3((int) bulletTime, ene.getHeading(), my.getTime(),
                                                    bulletVelocity, ene.getX(), ene.getY(), my.getX(), my.getY());
        if (po == null) {
            return gun7(my, ene, bulletPower);
        }

        epX = ene.getX() + po.x;
        epY = ene.getY() + po.y;

        // 90 minus point2degree's angle gives a compass heading, reversing gun3's 90 - heading,
        // then made gun-relative and wrapped by angleUnder180.
        double angle = M.point2degree(my.getX(), my.getY(), epX, epY);
        // 回転量を求める
        angle = 90 - angle;
        angle -= my.getGunHeading();
        angle = M.angleUnder180(angle);

        return angle;
    }
    double gun3(Robot my, Enemy ene, double bulletPower) {
        // 条件1)ロボットは壁に沿って動いたり、すばやく方向を変えることはない
        // 条件2)次に移動する方向を予測するのではなく、移動する位置を座標で予測してみる、位置で管理すれば、方向変換するときでもしっかりと計算に含まれるはず
        // 右壁とかそこら辺は地味に無視されるけど（壁と平行に動いているときを除けば）

        // 線形予測

        double moveAngleRad = Math.toRadians(90-ene.getHeading());
        // dtime brings the last scan, taken at getMtime, up to now; a heading of 180 gives
        // moveAngleRad -pi/2 and motion along -y.
        double dtime= my.getTime() - ene.getMtime();
        double eX = ene.getX() + Math.cos(moveAngleRad) * ene.getVelocity() * dtime;
        double eY = ene.getY() + Math.sin(moveAngleRad) * ene.getVelocity() * dtime;
        if (eX < 20.0) {
            eX = 20.0;
        } else if (eX > fW-20.0) {
            eX = fW-20.0;
        }
        if (eY < 20.0) {
            eY = 20.0;
        } else if (eY > fH-20.0) {
            eY = fH-20.0;
        }

        double myX = my.getX();
        double myY = my.getY();

        double bulletVelocity = 20 - 3 * bulletPower;
        double bulletTime = ene.getDistance() / bulletVelocity;
        double diffTime = 9999999.0;

        // Iterates flight time: predict at the guess, distance less 20, back to ticks, stopping at
        // a change of 0.01 or less or after 15 rounds.
        for (int i = 0; i < 15 && diffTime > 0.01; i++) {
            double tmpEX = eX + Math.cos(moveAngleRad) * ene.getVelocity() * bulletTime;
            double tmpEY = eY + Math.sin(moveAngleRad) * ene.getVelocity() * bulletTime;
            if (tmpEX < 20.0) {
                tmpEX = 20.0;
            } else if (tmpEX > fW-20.0) {
                tmpEX = fW-20.0;
            }
            if (tmpEY < 20.0) {
                tmpEY = 20.0;
            } else if (tmpEY > fH-20.0) {
                tmpEY = fH-20.0;
            }

            double dx = myX-tmpEX;
            double dy = myY-tmpEY;
            double distance = Math.abs(Math.sqrt(dx * dx + dy * dy) - 20);

            double bt = distance / bulletVelocity;
            diffTime = Math.abs(bt - bulletTime);
            bulletTime = bt;
        }

        // 後半は誤差修正用

        eX += Math.cos(moveAngleRad) * ene.getVelocity() * bulletTime;
        eY += Math.sin(moveAngleRad) * ene.getVelocity() * bulletTime;
        // Final point at the converged time; only off-field points are pulled back to 20 from that
        // edge.
        if (eX < 0) {
            eX = 20;
        } else if (eX > my.getBattleFieldWidth()) {
            eX = my.getBattleFieldWidth() - 20;
        }
        if (eY < 0) {
            eY = 20;
        } else if (eY > my.getBattleFieldHeight()) {
            eY = my.getBattleFieldHeight() - 20;
        }

        double angle = M.point2degree(my.getX(), my.getY(), eX, eY);
        // 回転量を求める
        angle = 90 - angle;
        angle -= my.getGunHeading();
        angle = M.angleUnder180(angle);

        return angle;
    }

    /**
     * Current bearing plus a random whole offset from -20 to 19 degrees.
     */
    double gun7(MyRobot my, Enemy ene, double bulletPower) {
        double bearing = ene.getBearing();

        double absoluteBearing = M.angleUnder180(bearing + my.getHeading());
        // 最終的に回転すべき角度を求める
        double gunAngle = absoluteBearing - my.getGunHeading();

        return M.angleUnder180(gunAngle + (rand.nextInt(40)-20));
    }

    //外部からの呼び出しメソッド
    public void bulletTrackComplete(BulletTracker bt) {
        // Counts a tracked shot that hit its intended target.
        if (bt.hitTarget()) {
            my.result.hit(); //ロボットの命中率にも記録
        }
    }

    public void bulletHit(BulletHitEvent e) {
        // Runs when one of our bullets hits any robot; credits the result and gives selecter that
        // bullet's power.
        my.result.hitAnyone();
        my.selecter.hit(e.getBullet().getPower());
    }

}

/*
 * Aims and fires at the nearest enemy in melee, storing each scan under the enemy's name in a
 * static EnemyHistory3BMelee that the analyzer reads back by name. fire() picks a power with a hit
 * rate of 0, turns the gun by the angle from getTurnAngle, and fires once the gun is cool and
 * within twice the angle the target's half size spans. getTurnAngle chooses by distance between
 * direct aim, gun3's linear lead and the analyzer's prediction, using gun7's jittered aim when the
 * analyzer returns nothing. bulletTrackComplete and bulletHit only update the result counts.
 */
package tm;

import java.util.Random;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.Robot;

class Gun1on1_102C22iMelee implements Gun {
    MyRobot my;
    FieldMap map;
    /**
     * Static, so every instance uses whichever history the most recent constructor assigned from
     * my.ehism3B.
     */
    static EnemyHistory3BMelee ehism;
    EnemyMoveAnalyzer3CMelee analyzer;

    double fW;
    double fH;
    /**
     * Seeded from the clock; only gun7 draws from it.
     */
    Random rand = new Random(System.currentTimeMillis());

    BulletPower bp = new BulletPower1on1Melee();

    public Gun1on1_102C22iMelee(MyRobot my) {
        this.my = my;
        map = my.map;
        ehism = my.ehism3B;
        analyzer = new EnemyMoveAnalyzer3CMelee(ehism, my);
        fW = my.fW;
        fH = my.fH;
    }

    public void put(double x, double y, double distance, double velocity, double heading, double bearing, long t, String eneName) {
        // The name keys the scan, which lets the analyzer look up one enemy's own history.
        ehism.put(x, y, distance, velocity, heading, bearing, t, eneName);
    }

    public void fire() {
        Enemy ene = map.getNearestEnemy(my.getTime());
        if (ene == null) return;

        double dx = ene.getX() - my.getX();
        double dy = ene.getY() - my.getY();
        double distance = Math.sqrt(dx * dx + dy * dy);

        // Hit rate is passed as 0; a power of zero or less means hold fire, and any smaller
        // positive power is raised to 0.1.
        double bulletPower = bp.getBulletPower(my.getEnergy(), ene.getEnergy(), distance, 0);
        if (bulletPower <= 0) return;
        if (bulletPower < 0.1) bulletPower = 0.1;

        double angle = getTurnAngle(my, ene, bulletPower);
        my.setTurnGunRight(angle);
        // The gun turn is queued each call, but the shot waits until gun heat is exactly zero.
        if (my.getGunHeat() != 0) return;

        double canFireAngle = Math.toDegrees(Math.atan2(my.robotSize/2.0, ene.getDistance()));
        // The tolerance is twice the angle spanned by half the robot size; at ten times the half
        // size that is 2 * atan(0.1), about 11.4 degrees.
        if (Math.abs(angle) >= canFireAngle*2) return;

        Bullet bullet = my.setFireBullet(bulletPower);
        if (bullet == null) return;

        // Flight ticks plus a margin: at distance 300 and power 3 the velocity is 11, so
        // round(27.3) = 27, plus round(27*8/11) = 20, for 47.
        long timeToImpact = (long)(distance / bullet.getVelocity() + 0.5);
        timeToImpact += (long)(timeToImpact*8.0/bullet.getVelocity() + 0.5);
        new BulletTracker(my, bullet,  ene, timeToImpact, 0);
        my.result.fire();
        my.selecter.fire(bulletPower);
    }

    double getTurnAngle(MyRobot my, Enemy ene, double bulletPower) {
        double epX = 0.0;
        double epY = 0.0;
        double bulletVelocity = 20 - 3.0 * bulletPower;
        // Uses Robocode's 20 - 3 * power bullet speed and the current distance only.
        double bulletTime = ene.getDistance() / bulletVelocity;

        // Under 90 units aim straight at the current bearing, from 90 to under 140 lead linearly
        // with gun3, and beyond that ask the analyzer.
        if (ene.getDistance() < 90) {
            double absBearing = ene.getBearing() + my.getHeading();
            return M.angleUnder180(absBearing - my.getGunHeading());
        }
        if (ene.getDistance() < 140) {
            return gun3(my, ene, bulletPower);
        }
        // The analyzer gets whole ticks and the enemy's name; its point is an offset added to the
        // enemy's position.
        Point po = analyzer.getPredictedEnemyPoint3((int) bulletTime, ene.getHeading(), my.getTime(),
                                                    bulletVelocity, ene.getX(), ene.getY(), my.getX(), my.getY(), ene.getName());
        if (po == null) {
            return gun7(my, ene, bulletPower);
        }

        epX = ene.getX() + po.x;
        epY = ene.getY() + po.y;
        // 90 minus point2degree's angle is the compass heading, made relative to the gun and
        // wrapped by angleUnder180.
        double angle = M.point2degree(my.getX(), my.getY(), epX, epY);
        // 回転量を求める
        angle = 90 - angle;
        angle -= my.getGunHeading();
        angle = M.angleUnder180(angle);

        return angle;
    }

    double gun3(Robot my, Enemy ene, double bulletPower) {
        double moveAngleRad = Math.toRadians(90-ene.getHeading());
        // dtime moves the last scan forward to now along the enemy's heading; a heading of 0 gives
        // moveAngleRad pi/2 and motion along +y.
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

        double bulletVelocity = 20.0 - 3 * bulletPower;
        double bulletTime = ene.getDistance() / bulletVelocity;
        double diffTime = 9999999.0;
        // Repeats predict, distance less 20, flight ticks until the estimate moves 0.01 or less or
        // 15 rounds pass.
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
        // The final point uses the converged time; only points off the field are pulled back to 20
        // from that edge.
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
        // Runs when one of our bullets hits any robot; only the result is updated.
        my.result.hitAnyone();
    }

}

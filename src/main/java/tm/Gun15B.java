/*
 * Fires at the nearest enemy with a bullet power chosen from its own energy and the distance. At
 * mid and long range it aims by pattern matching on this gun's melee history. Up close, or when
 * matching fails, it uses linear prediction with an iterated flight time. Scans reach it through
 * put, and bullet outcomes are tallied in the robot's result counters.
 */
package tm;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.Robot;

class Gun15B implements Gun {

    MyRobot my;
    FieldMap map;
    double fW, fH;
    Radar360B radar;
    EnemyHistory4Melee ehism;
    EnemyMoveAnalyzer4Melee analyzer;

    public Gun15B(MyRobot my){
	this.my = my;
	this.map = my.map;
	this.fW = my.fW;
	this.fH = my.fH;
	this.radar = (Radar360B)my.radar;
	ehism = MyRobot.ehism4;
	analyzer = new EnemyMoveAnalyzer4Melee(ehism, my);
	
    }

    public void put(double x, double y, double distance, double velocity, double heading, double bearing, long t,
	String n) {
	ehism.put(x, y, distance, velocity, heading, bearing, t, n);
    }

    public void fire() {
        Enemy ene = map.getNearestEnemy(my.getTime());
        if(ene == null) { 
            return;
        }
        // The gun starts turning once heat is 0.2 or less, but the shot below still waits for zero
        // heat.
        if(my.getGunHeat() > 0.2){  // hot
            return;
        }
        double dx = ene.getX() - my.getX();
        double dy = ene.getY() - my.getY();
        double distance = Math.sqrt(dx*dx + dy*dy);
        double bulletPower;
		double myEne = my.getEnergy();
        // Power falls with distance: energy 90 at 600 gives 4 - 2 = 2.0, energy 50 at 450 gives
        // 3.8 - 1.8 = 2.0, and energy 30 at 550 gives 3.0 - 2.0 = 1.0.
        if(myEne > 80){
		    if(distance < 300){
	            bulletPower = 3.0;
	        }else if(distance < 900){
	            bulletPower = (4.0 - distance/300);
	        }else{
	            bulletPower = (3.25 - distance/400);
	        }
		} else if(myEne > 40) {
	        if(distance < 200){
	            bulletPower = 3.0;
	        }else{
	            bulletPower = (3.8 - distance/250);
	        }
		}else{
			if (distance < 150) {
				bulletPower = 3.0;		
			}else{
				bulletPower = (3.0 - (distance - 150)/200);
			}
		}
// less power if energy < 16
        	if(myEne < 16.0){
	            	// Below 16 energy, power scales down linearly, so at 8 energy a 3.0 shot
	            	// becomes 1.5.
	            	bulletPower = bulletPower * myEne/16.0;
        	}
        	// The 0.1 floor catches far targets: at high energy a target 1300 away gives 0. There
        	// is no shot if firing would leave 0.2 energy or less.
        	if(bulletPower < 0.1) bulletPower = 0.1;
		if (myEne - bulletPower <= 0.2) return;
        	double angle = getTurnAngle(my, ene, bulletPower);
        	my.setTurnGunRight(angle);

		if (my.getGunHeat() != 0) return;

        	// Fires only when the gun is within twice the angle that half the robot size subtends;
        	// with robotSize 36 at distance 400 that is about 2 × 2.58 = 5.15 degrees.
        	double canFireAngle = Math.toDegrees(Math.atan2(my.robotSize/2.0, ene.getDistance()));    
        	if ((Math.abs(angle) >= (canFireAngle * 2))) return;

		my.result.fire();

        Bullet bullet =my.setFireBullet(bulletPower);
        if(bullet == null){
			return;
		}

        // Rounded ticks to impact, padded by ticks × 8 / velocity: power 2 at 400 gives velocity
        // 14 and 29 ticks, plus 17, for 46.
        long timeToImpact = (long)(distance / bullet.getVelocity() + 0.5);
		timeToImpact = timeToImpact + (long)((double)timeToImpact * 8/ bullet.getVelocity() + 0.5);

        new BulletTracker(my, bullet, ene, timeToImpact, 0);
		if (radar == null) radar = (Radar360B)my.radar;
		radar.turn360();
    }

    /**
     * Picks the aim by range. Below 60 it aims straight at the enemy's bearing and below 100 it
     * uses gun3. Beyond that it uses the pattern-matched offset, falling back to gun3 on null. The
     * angle returned is relative to the gun heading.
     */
    double getTurnAngle(Robot my, Enemy ene, double bulletPower){
	double epX=0, epY=0;
	double bulletVelocity = (20.0 - 3.0 * bulletPower);
	double bulletTime = ene.getDistance()/bulletVelocity;
	
	if (ene.getDistance() < 60.0) {
		double absBearing=ene.getBearing()+my.getHeading();
        return M.angleUnder180(absBearing-my.getGunHeading());
	}
	
	if (ene.getDistance() < 100.0) {
		return gun3(my, ene, bulletPower);	
	}

	Point po = analyzer.getPredictedEnemyPoint4((int)bulletTime, 
						    ene.getHeading(), 
						    my.getTime(), 
						    bulletVelocity,
						    ene.getX(), ene.getY(),
            				                    my.getX(), my.getY(),
						    ene.getName()
						    );
	if (po == null) {
		return gun3(my, ene, bulletPower);
    	}
	epX = ene.getX() + po.x;
	epY = ene.getY() + po.y;
	if (epX < 20) epX = 20;
	else if (epX > fW - 20) epX = fW - 20;
	if (epY < 20) epY = 20;
	else if (epY > fH - 20) epY = fH - 20;

	double angle;
	angle = M.point2degree(my.getX(), my.getY(), epX, epY);
	angle = 90.0 - angle;
   	angle = angle - my.getGunHeading();
   	angle = M.angleUnder180(angle);
	return angle;
	
    }

    /**
     * Linear aim: moves the enemy along its heading for the ticks since its scan, then refines
     * flight time up to 15 times until it changes by 0.01 or less. The bullet is taken to land 20
     * units short, so power 3 (velocity 11) at 220 starts from 200/11 ≈ 18.2 ticks.
     */
    double gun3(Robot my, Enemy ene, double bulletPower){
  	double moveAngleRad = Math.toRadians(90 - ene.getHeading());
	double dtime = my.getTime() - ene.getMtime();
	double eX = ene.getX()+Math.cos(moveAngleRad)*ene.getVelocity()*dtime;
	double eY = ene.getY()+Math.sin(moveAngleRad)*ene.getVelocity()*dtime;

	if (eX < 20) eX = 20;
	else if (eX > fW - 20) eX = fW - 20;
	if (eY < 20) eY = 20;
	else if (eY > fH - 20) eY = fH - 20;
		
	double bulletVelocity = (20.0 - 3.0 * bulletPower);    
	double bulletTime = (ene.getDistance() - 20.0)/bulletVelocity;	// never hit if in 20
	double diffTime = 9999999;

	for (int i=0; i<15 && diffTime > 0.01; i++) {
	    	double tmpEX, tmpEY;
	    	tmpEX = eX+Math.cos(moveAngleRad)*ene.getVelocity()*bulletTime;
	    	tmpEY = eY+Math.sin(moveAngleRad)*ene.getVelocity()*bulletTime;	

	    	if (tmpEX < 20) tmpEX = 20;
	    	else if (tmpEX > fW - 20) tmpEX = fW - 20;
	    	if (tmpEY < 20) tmpEY = 20;
	    	else if (tmpEY > fH - 20) tmpEY = fH - 20;
	    	
	    	double dx = my.getX() - tmpEX;
	    	double dy = my.getY() - tmpEY;
	    	double distance = Math.abs(Math.sqrt(dx*dx + dy*dy) - 20);
	    	double newBulletTime = distance/bulletVelocity;
	    	diffTime = Math.abs(newBulletTime - bulletTime);
	    	bulletTime = newBulletTime ;
	}
	eX = eX + Math.cos(moveAngleRad)*ene.getVelocity()*bulletTime;
	eY = eY + Math.sin(moveAngleRad)*ene.getVelocity()*bulletTime;
	// Here the final point is pulled in only when it lies outside the field.
	if (eX < 0) eX = 20.0;
	else if (eX > my.getBattleFieldWidth()) eX = my.getBattleFieldWidth() -20.0;
	if (eY < 0) eY = 20.0;
	else if (eY > my.getBattleFieldHeight()) eY = my.getBattleFieldHeight() -20.0;

	double angle = M.point2degree(my.getX(), my.getY(), eX, eY);
	angle = 90.0 - angle;
   	angle = angle - my.getGunHeading();
   	angle = M.angleUnder180(angle);
	return angle;

    }

    public void bulletTrackComplete(BulletTracker bt){
	if(bt.hitTarget()){
	    my.result.hit();
	}
    }

    public void bulletHit(BulletHitEvent e){
	my.result.hitAnyone();
    }
}

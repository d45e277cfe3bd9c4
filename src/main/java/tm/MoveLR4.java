/*
 * Chooses short movement targets around the nearest known enemy and passes them to the robot's
 * setGoPos on every call. A new target is computed only once the robot is inside its arrival
 * radius of the old one; until then the stored target is sent again. The computation finds the
 * nearest wall and corner, picks a side from the enemy's absolute bearing relative to that wall
 * (with random 1-in-5 flips), and steps 70 units at 90 or 110 degrees off that bearing, plus small
 * offsets toward the wall and corner. correctDestination then pulls the target back inside the
 * field and reverses the side.
 */
package tm;

import java.util.Random;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

class MoveLR4 implements Move {
	MyRobot my;
	double fW,fH;
	double dstX, dstY;
	Random rand = new Random(System.currentTimeMillis());
	FieldMap map;

	/**
	 * Side actually used: +1 or -1 multiplies the 90 or 110 degree offset from the enemy bearing.
	 */
	int dir = 1;
	/**
	 * Side suggested by the wall check; it is copied into dir only while the robot is at least 150
	 * units from every edge.
	 */
	int dir2 = 1;
	boolean isNearCorner = false;
	int nearWall;
	int nearCorner;
	final int NORTH=1;
	final int SOUTH=4;
	final int WEST=8;
	final int EAST=2;
	final int NE=1;
	final int SE=2;
	final int NW=0;
	final int SW=3;

	public MoveLR4(MyRobot my) {
		this.my = my;
		fW = my.fW;
		fH = my.fH;
		map = my.map;
		init();
	}
	/**
	 * Setting the target to the current position makes the first setNextPoint call count as
	 * arrived; EPSILON 50 is the arrival radius isArrived uses.
	 */
	public void init() {
		dstX = my.getX();
		dstY = my.getY();
		my.EPSILON = 50.0;
		my.setMaxVelocity(8.0);
	}
	public double getDstX() {
		return dstX;
	}
	public double getDstY() {
		return dstY;
	}

	public void setNextPoint() {
		Enemy ene = map.getNearestEnemy(my.getTime());
		if( ene == null ){
			return;
		}

		double bearing = ene.getBearing();
		double distance = ene.getDistance();
		double absoluteBearing = M.angleUnder180(bearing + my.getHeading());
		double dx=0,dy=0;

		// Only on arrival is a new target planned, so a target is held until the robot gets within
		// 50 units of it.
		if(my.isArrived(dstX, dstY)){

			setNearWall();
			setNearCorner();

			double ab = absoluteBearing;
			switch(nearWall){
				case NORTH:
					dy=20;
					// Example: near the north wall with the enemy at absolute bearing 30, dir2
					// becomes -1; bearings outside both ranges keep dir2 except for a 1 in 5
					// chance of flipping.
					if((0<ab)&&(ab<=45)){dir2=-1;}
					else if((-45<ab)&&(ab<=0)){dir2=1;}
					else{
						if(rand.nextInt(5)==0){dir2*=-1;}
					}
					break;

				case EAST:
					dx=20;
					if((90<ab)&&(ab<=180)){dir2=-1;}
					else if((0<ab)&&(ab<=90)){dir2=1;}
					else{
						if(rand.nextInt(5)==0){dir2*=-1;}
					}
					break;

				case SOUTH:
					dy=-20;
					if((-180<ab)&&(ab<=-90)){dir2=-1;}
					else if((90<ab)&&(ab<=180)){dir2=1;}
					else{
						if(rand.nextInt(5)==0){dir2*=-1;}
					}
					break;

				case WEST:
					dx=-20;
					if((-180<ab)&&(ab<=-90)){dir2=1;}
					else if((-90<ab)&&(ab<=0)){dir2=-1;}
					else{
						if(rand.nextInt(5)==0){dir2*=-1;}
					}
					break;
				default:
					if(rand.nextInt(5)==0){dir2*=-1;}
					break;
			}

			double MWall = 150;
			if(	(my.getX()<MWall) ||
				(my.getX()>fW-MWall) ||
				(my.getY()<MWall) ||
				(my.getY()>fH-MWall) )
			{
				// Within 150 units of an edge, dir ignores dir2 and flips with 1 in 5 chance, and
				// the wall offset is dropped while the corner offset below still applies.
				if(rand.nextInt(5)==0){dir*=-1;}
				dy=0;
				dx=0;
			}else{
				dir = dir2;
			}  			

			switch(nearCorner){
				case NW:	
					dx+=-10;
					dy+=10;
					break;
				case NE:
					dx+=10;
					dy+=10;
					break;
				case SE:
					dx+=10;
					dy+=-10;
					break;
				case SW:
					dx+=-10;
					dy+=-10;
					break;
				default:
			}

			double goAngle;
			if(distance<250){
				// Under 250 units the offset is 110 degrees, so the step also leans away from the
				// enemy.
				goAngle = absoluteBearing+dir*110;
			}else{
				goAngle = absoluteBearing + dir*90;
				// rr is an integer from -70 to 69; rr=60 gives 3600/90 = 40 degrees before the
				// M.sign factor, so the jitter stays under about 55 degrees and favours small
				// values.
				double rr=rand.nextInt(140)-70;
				int sign = M.sign(rr);
				goAngle+=(rr*rr/90)*sign;

			}

			Point po = M.degree2point(goAngle,70);

			dstX = my.getX() + po.x + dx;
			dstY = my.getY() + po.y + dy;

			correctDestination();
		}

		my.setGoPos(dstX, dstY);
	}
	/**
	 * Starts from WEST and switches to north, east, then south only when strictly closer, so ties
	 * keep the earlier wall; it also resets the target to the current position.
	 */
	void setNearWall(){
		double min;
		double myX=my.getX();
		double myY =my.getY();

		min=my.getX();
		nearWall=WEST;

		dstX = myX;
		dstY = myY;

		if(min > (fH - myY)){
			min = fH - myY;
			nearWall=NORTH;
		}
		if(min > (fW - myX)){
			min = fW - myX;
			nearWall=EAST;
		}
		if(min > myY){
			min = myY;
			nearWall=SOUTH;
		}
	}

	/**
	 * Picks the end of the nearest wall that is closer along it; on the exact midline the choice
	 * falls to NE, NE, SE or NW for north, east, south and west.
	 */
	void setNearCorner(){
		double myX=my.getX();
		double myY =my.getY();

		if(nearWall==NORTH){
			if(myX<fW-myX){
				nearCorner=NW;
			}else{
				nearCorner=NE;
			}
		}else if(nearWall==EAST){
			if(myY<fH-myY){
				nearCorner=SE;
			}else{
				nearCorner=NE;
			}
		}else if(nearWall==SOUTH){
			if(myX<fW-myX){
				nearCorner=SW;
			}else{
				nearCorner=SE;
			}
		}else if(nearWall==WEST){
			if(myY<fH-myY){
				nearCorner=SW;
			}else{
				nearCorner=NW;
			}
		}
	}


	public void setMove() {
	}
	public void wallNear() {
	}
	public void hitByBullet(HitByBulletEvent e) {
		my.result.damage();
	}

	//private*************************************
	
	//dstXdstYを再計算
	private void correctDestination() {

		// A west overrun jumps to x=250 and an east one to fW-250, while north and south ones stop
		// exactly 50 from the edge; each clamp flips dir, and clamping both axes sets
		// isNearCorner.
		final double MARGIN = 50; // 壁との余裕50
		int wall = 0;

		if(dstX<MARGIN) {
			dstX=250;
			dir *= -1;
			wall++;
		}else if(fW-dstX<MARGIN) {
			dstX=fW-MARGIN-200; // 距離250
			dir *= -1;
			wall++;
		}

		if(dstY<MARGIN){
			dstY=MARGIN;
			dir *= -1;
			wall++;
		}else if(fH-dstY<MARGIN) {
			dstY=fH-MARGIN;
			dir *= -1;
			wall++;
		}
		if(wall == 2){
			isNearCorner = true;
		}
	}

	public void scannedRobot(ScannedRobotEvent e) {

		//map の設定
		my.map.put(e, my.getHeading(),my.getTime(),my.getX(),my.getY());
	}
}

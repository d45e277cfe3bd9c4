/*
 * Same lock as Radar1on1Sweep with a 22-degree overshoot; after queuing the turn it also calls the
 * map's update with the current time. turn360 queues a 380-degree spin, 20 beyond a full circle.
 */
package tm;

class Radar360B  implements Radar {
	MyRobot my;
	FieldMap map;

	int radarDirection=1;

	public Radar360B(MyRobot my){
		this.my = my;
		map = my.map;
	}
	public void radarTurnComplete(){
		Enemy ene = map.getNearestEnemy(my.getTime());
		if( ene == null ){
			my.setTurnRadarRight( 360.0 );
			return;
		}

		double bearing = ene.getBearing();
		double absoluteBearing = bearing + my.getHeading();
		double angle = absoluteBearing - my.getRadarHeading();
		angle = M.angleUnder180( angle );

		angle += M.sign( angle ) * 22 ;

		if ( my.getTime() - ene.getMtime() > 3 ) {
			angle = 45; // 見失ったら45度ずつ探す
 		}

 		my.setTurnRadarRight(angle);
		my.map.update(my.getTime());
	}

	public void turn360(){
		my.setTurnRadarRight(380.0);
	}
}

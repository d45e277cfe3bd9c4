/*
 * Keeps the radar on the nearest enemy by turning past its bearing with 20 extra degrees, spins
 * 360 when no enemy is known, and steps 45 degrees once getMtime lags the current time by more
 * than 3.
 */
package tm;

public class Radar1on1Sweep implements Radar {
	MyRobot my;
	FieldMap map;

	int radarDirection = 1;

	public Radar1on1Sweep(MyRobot my){
		this.my = my;
		map = my.map;
	}

	@Override
	public void radarTurnComplete() {
		Enemy ene = map.getNearestEnemy(my.getTime());
		if( ene == null ){
			my.setTurnRadarRight( 360.0 );
			return;
		}

		double bearing = ene.getBearing();
		double absoluteBearing = bearing + my.getHeading();
		double angle = absoluteBearing - my.getRadarHeading();
		angle = M.angleUnder180( angle );

		angle += M.sign( angle ) * 20 ; // *20ずつふり符号つき正負で

		if ( my.getTime() - ene.getMtime() > 3 ) {
			angle = 45; // 見失ったら45度ずつ探す
 		}

 		my.setTurnRadarRight(angle);
	}
}

/*
 * Registers three movement strategies and two guns with the shared selecter, starts with the
 * second move and first gun, and switches to the selecter's chosen pair whenever a scanned name is
 * not yet in the map. The per-opponent file is loaded only in round one and saved after the final
 * round, whether it ends in a win or a death.
 */
package tm;

import robocode.ScannedRobotEvent;

public class RobotKKZ_YK04 extends MyRobot1on1 {

	MoveAndGun mg;
	String filename=null;

	public RobotKKZ_YK04(MyRobot my) {

		this.my = my;

		Move m1 = new Move1on1Crazy(my);
		Move m2 = new Move1on1LRrand4YK03(my);
		Move m3 = new Move1on1LRrand4away5(my);

		Gun1on1 g1 = new Gun1on1_102C22i(my);
		Gun1on1 g2 = new Gun1on1_102Ci(my);

		my.selecter.addMoveAndGun(m1, m2, m3,g1, g2);
		my.selecter.addEnd();

		move = m2;

		gun = g1;
		radar = new Radar1on1Sweep(my);

		move.init();

	}


	@Override
	void run() {
		move.setNextPoint();
		gun.fire();

		my.execute();
	}

	@Override
	void death() {
		addTimeRound();
		save();
	}
	@Override
	void win() {
		addTimeRound();
		my.selecter.win();
		save();
	}
	void addTimeRound() {
		my.selecter.addTime( my.getTime() );
		my.selecter.addRound();
	}

	void save() {

		if(MyRobot.rounds==my.getNumRounds()){
			my.selecter.savefile(filename);
		}
	}

	@Override
	public void scannedRobot(ScannedRobotEvent e) {

		//change robot
		String eName = e.getName();
		if( ! my.map.data.containsKey(eName) ) {

			// Spaces become underscores, so a name "a b" gives a_b.txt.
			filename = eName.replace(' ', '_') + ".txt";

			if(MyRobot.rounds<=1) {
				my.selecter.loadfile(filename);
			}

			mg = my.selecter.selectYK2();

			move = mg.move;
			gun = mg.gun;

		}


		move.scannedRobot(e);
	}
}

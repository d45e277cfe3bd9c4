/*
 * Drives a Robocode robot that swaps its movement, gun and radar components according to how many
 * opponents remain. run picks the mode once. With more than one opponent it loops forever, setting
 * the next move point, firing, executing and reselecting movement through selectStrategy. With
 * exactly one it hands gun, radar and movement to robotKKZ and repeatedly calls its run. The event
 * handlers forward scans, hits and custom conditions to whichever move, gun and radar fields are
 * current, so reassigning those fields changes behaviour at once.
 */
package tm;

import java.awt.Color;

import robocode.BulletHitEvent;
import robocode.Condition;
import robocode.CustomEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.RadarTurnCompleteCondition;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

public class Yuugao extends MyRobot {
	
	RadarTurnCompleteCondition radarCond = new RadarTurnCompleteCondition(this);
	/**
	 * Registered only while MoveCornerY is active, so that its wallNear callback fires; every
	 * switch to another movement removes it.
	 */
	WallNearCondition wallNearCond = new WallNearCondition(this);
	Move moveCorner;
	Move moveLR4;
	Move moveGravity2;
	Move moveCornerSq;
	Move move1on1Melee;

	Gun gun15B;
	Gun gun16BFew;
	Gun gun1on1Melee;
	Radar radar360B;

	/**
	 * True only when the round starts against a single opponent; it stops scans from being fed to
	 * gun.put and enables robotKKZ's death and win callbacks.
	 */
	boolean oneOnOne = false;
	
	public void run() {
		M.print("Hi! I am Yuugao.");
		M.print("Yuugao means a moonflower.");
		init();
		setColors(Color.orange, Color.orange, new Color(150,255,150));
		addCustomEvent(radarCond);
		
		
		ehis = new EnemyHistory3(100);
		
		// 1 on 1 components
		robotKKZ = new RobotKKZ_YK04(this);
		
		moveCorner = new MoveCornerY(this);
		moveLR4 = new MoveLR4(this);
		moveGravity2 = new MoveGravity2(this);
		moveCornerSq = new MoveCornerSquare(this);
		move1on1Melee = new Move1on1LRrand4away5Melee(this);
		radar360B = new Radar360B(this);

		gun15B = new Gun15B(this);
		gun16BFew = new Gun16BFew(this);
		
		
		gun1on1Melee = new Gun1on1_102C22iMelee(this);

		// The melee loop never exits, so the one-on-one code below runs only when the round starts
		// with exactly one opponent.
		if (getOthers() != 1) {
			
			M.print("Melee mode");
			selecter.setMelee();
			// For example, 5 opponents select gun15B, while 2 or 3 select gun16BFew.
			if (getOthers() > 3) {
				gun = gun15B;
			} else {
				gun = gun16BFew;
			}
			radar = radar360B;

			move = moveGravity2;
			
			// One full sweep fills the enemy data before the loop starts, since selectStrategy
			// returns until an enemy is known.
			setTurnRadarRight(360);
			execute();
			
			while (true) {
				move.setNextPoint();
				gun.fire();
				execute();
				selectStrategy();
			}
		} 

		////////////////////////////////////////////
		// 1 on 1 mode
		M.print("1 on 1 mode");
		selecter.init();
		
		oneOnOne = true;
		
		gun = robotKKZ;
		radar = robotKKZ;
		move = robotKKZ;

		
		setTurnRadarRight(360);
		execute();

		
		while (true) {

			robotKKZ.run();
			
		}
	}

	
	void selectStrategy() {
		
		double CMARGIN = 250;

		Enemy ene = map.getNearestEnemy(getTime());
		if (ene == null) {
			return;
		}

		
		if (getOthers() == 1) {
			return;
		}

		// keep the initial movement early in the round
		if (getTime() < 80) {
			return;
		}
		
		double xx = Math.min(getX(), fW - getX());
		double yy = Math.min(getY(), fH - getY());

		// Between 200 and 250 the close-range movement is kept, which gives hysteresis and avoids
		// flipping on every turn.
		if (move instanceof MoveLR4 && ene.getDistance() >= 250) {
			removeCustomEvent(wallNearCond);
			move = moveGravity2;
			move.init();
		}
		
		// for close range
		if (ene.getDistance() < 200) {
			if (move instanceof MoveLR4) {
				return;
			} else {
				removeCustomEvent(wallNearCond);
				move = moveLR4;
				move.init();
				return;
			}
		}
		
		// for corner
		if (xx < CMARGIN && yy < CMARGIN) {
			if (getOthers() > 4) {
				if (move instanceof MoveCornerY) {
					return;
				} 
				addCustomEvent(wallNearCond);
				move = moveCorner;
				move.init();
				return;
			} else {		// few
				if (move instanceof MoveCornerSquare) {
					return;
				}
				removeCustomEvent(wallNearCond);
				move = moveCornerSq;
				move.init();
				return;
			}
		}
	}

	
	boolean isNearCorner() {
		double xx = Math.min(getX(), fW - getX());
		double yy = Math.min(getY(), fH - getY());

		if (xx < 250 && yy < 250) {
			return true;
		} else {
			return false;
		}
	}

	
	public void onScannedRobot(ScannedRobotEvent e) {
		
		move.scannedRobot(e);

		if (!oneOnOne) {
			
			// Turns the scan into absolute compass degrees, for example bearing -30 with heading
			// 350 gives 320; "90 - angle" converts the compass angle so that x grows with its sine
			// and y with its cosine.
			double absoluteBearing = (360 + e.getBearing() + getHeading()) % 360;
			double x = getX() + Math.cos(Math.toRadians(90 - absoluteBearing)) * e.getDistance();
			double y = getY() + Math.sin(Math.toRadians(90 - absoluteBearing)) * e.getDistance();
			gun.put(x, y,
					e.getDistance(), e.getVelocity(), e.getHeading(), absoluteBearing, getTime(), e.getName());
			
		}

	
	}
	
	
	public void onDeath(DeathEvent e) {
		
		print("I shall return.");

		if (oneOnOne) {
			robotKKZ.death();
		}

	}
	
	
	public void onWin(WinEvent e) {

		print("I won!");
		
		if (oneOnOne) {
			robotKKZ.win();
		}
		
		removeCustomEvent(radarCond);
		map.clear();
		winDance();		

	}
	
	public void onRobotDeath(RobotDeathEvent e) {
		
		// getOthers already excludes the dead robot; case 1 here switches to the one-on-one melee
		// components while oneOnOne stays false, so gun.put keeps being fed.
		switch (getOthers()) {
		case 1:
			{
				removeCustomEvent(wallNearCond);
				move = move1on1Melee;
				move.init();

				radar = robotKKZ;
				gun = gun1on1Melee;
				map.clear();
			}
			break;
		case 3:
			gun = gun16BFew;
			break;
			
		case 5:
			{
				if (move instanceof MoveCornerY) {
					return;
				}
			
				addCustomEvent(wallNearCond);
				move = moveCorner;
				move.init();
			}
			break;
		}
	}
	
	
	public void onHitByBullet(HitByBulletEvent e) {
		
		move.hitByBullet(e);
	}
	
	
	public void onBulletHit(BulletHitEvent e) {

		gun.bulletHit(e);
		
	}
	
	
	public void onCustomEvent(CustomEvent e) {
		
		Condition condition = e.getCondition();
		
		// Each condition type goes to the component that owns it, so only the current gun receives
		// BulletTracker completions.
		if (condition instanceof RadarTurnCompleteCondition) {
			
			radar.radarTurnComplete();

		} else if (condition instanceof BulletTracker) {
		
			gun.bulletTrackComplete((BulletTracker) condition);
		
		} else if (condition instanceof WallNearCondition) {
			
			move.wallNear();
			
		}


	}
	
}

/*
 * Contract for a movement strategy: setNextPoint picks and sets the next destination, getDstX and
 * getDstY expose it, init resets it, and the robot forwards scan and bullet-hit events to it.
 */
package tm;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

//ロボットが移動をしたいときメソッドを呼ぶと行軍先を計算し、設定してくれるクラス
interface Move {

	/*************
	 * 機能 : 行軍先設定
	 **************/
	void setNextPoint();

	/************
	 * 機能 : 壁に近づいたらそれなりに動く
	 *************/
	void wallNear();

	/*******************
	 * 機能 : 被弾時の処理
	 ********************/
	void hitByBullet(HitByBulletEvent e);

	/*******************
	 * 機能 : 敵をスキャンした時の処理
	 ********************/
	void scannedRobot(ScannedRobotEvent e);

	double getDstX();

	double getDstY();

	void init();

	/*******************
	 * 機能 : クライアントサイドで動き続けるときの処理
	 ********************/
	void setMove();

}

package tm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

import robocode.RobocodeFileOutputStream;
import robocode.Rules;

/**
 * Chooses the one-on-one move and gun pair from the record of each pair against this enemy. The
 * records last over all rounds of the battle and are kept in a data file named after the enemy.
 */
public class SelecterYK {

	/**
	 * One pair's record: rounds played, rounds won, turns survived, bullet power fired, damage
	 * dealt and damage taken.
	 */
	static class Record {
		int rounds;
		int wins;
		long time;
		double fire;
		double hit;
		double damage;

		double winRate() {
			return (double)wins / rounds;
		}

		double gainPerRound() {
			return (hit - damage) / rounds;
		}
	}

	/**
	 * Static, as MyRobot keeps its histories: a new SelecterYK is made each round.
	 */
	static Record[] records;

	MyRobot my;
	ArrayList list = new ArrayList(); // MoveAndGun の候補
	Record current = null; // このラウンドの組. null の間は記録しない

	public SelecterYK(MyRobot my) {
		this.my = my;
	}

	/**
	 * The six pairings of the three moves with the two guns, moves first.
	 */
	void addMoveAndGun(Move m1, Move m2, Move m3, Gun1on1 g1, Gun1on1 g2) {
		Move[] moves = {m1, m2, m3};
		Gun1on1[] guns = {g1, g2};
		for (int i = 0; i < moves.length; i++) {
			for (int j = 0; j < guns.length; j++) {
				MoveAndGun mg = new MoveAndGun();
				mg.move = moves[i];
				mg.gun = guns[j];
				list.add(mg);
			}
		}
	}

	/**
	 * Closes the list; the records are made in the first round only.
	 */
	void addEnd() {
		if (records == null) {
			records = newRecords(list.size());
		}
	}

	static Record[] newRecords(int n) {
		Record[] r = new Record[n];
		for (int i = 0; i < n; i++) {
			r[i] = new Record();
		}
		return r;
	}

	void init() {
		current = null;
	}

	void setMelee() {
		current = null;
	}

	/**
	 * A pair not yet played comes first, in list order. Then the highest share of rounds won, ties
	 * going to the higher damage dealt less damage taken per round.
	 */
	MoveAndGun selectYK2() {
		int best = 0;
		for (int i = 0; i < records.length; i++) {
			Record r = records[i];
			if (r.rounds == 0) {
				best = i;
				break;
			}
			Record b = records[best];
			if (r.winRate() > b.winRate()
					|| (r.winRate() == b.winRate() && r.gainPerRound() > b.gainPerRound())) {
				best = i;
			}
		}
		current = records[best];
		return (MoveAndGun)list.get(best);
	}

	void fire(double power) {
		if (current != null) current.fire += power;
	}

	void hit(double power) {
		if (current != null) current.hit += Rules.getBulletDamage(power);
	}

	void damage(double power) {
		if (current != null) current.damage += Rules.getBulletDamage(power);
	}

	void addTime(long time) {
		if (current != null) current.time += time;
	}

	void addRound() {
		if (current != null) current.rounds++;
	}

	void win() {
		if (current != null) current.wins++;
	}

	/**
	 * Writes a line per pair, in list order: rounds wins time fire hit damage.
	 */
	void savefile(String filename) {
		if (filename == null) return; // 敵をスキャンしていない
		PrintStream out = null;
		try {
			out = new PrintStream(new RobocodeFileOutputStream(my.getDataFile(filename)));
			for (int i = 0; i < records.length; i++) {
				Record r = records[i];
				out.println(r.rounds + " " + r.wins + " " + r.time + " " + r.fire + " " + r.hit + " " + r.damage);
			}
		} catch (IOException e) {
			M.print("cannot save " + filename + ": " + e);
		} finally {
			if (out != null) out.close();
		}
	}

	/**
	 * Reads what savefile wrote. A missing or empty file leaves the records empty, and so does a
	 * damaged one.
	 */
	void loadfile(String filename) {
		File file = my.getDataFile(filename);
		// getDataFile makes an empty file where there was none
		if (file.length() == 0) return; // 初めての敵
		Record[] loaded = newRecords(records.length);
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			try {
				for (int i = 0; i < loaded.length; i++) {
					String line = in.readLine();
					if (line == null) throw new IOException("too few lines");
					String[] v = line.trim().split(" +");
					if (v.length != 6) throw new IOException("line " + (i + 1));
					Record r = loaded[i];
					r.rounds = Integer.parseInt(v[0]);
					r.wins = Integer.parseInt(v[1]);
					r.time = Long.parseLong(v[2]);
					r.fire = Double.parseDouble(v[3]);
					r.hit = Double.parseDouble(v[4]);
					r.damage = Double.parseDouble(v[5]);
				}
			} finally {
				in.close();
			}
		} catch (IOException | NumberFormatException e) {
			M.print("damaged data file " + filename + ", starting afresh: " + e.getMessage());
			return;
		}
		records = loaded;
	}
}

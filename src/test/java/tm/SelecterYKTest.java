/*
 * Tests SelecterYK in two ways: through whole battles against sample.SittingDuck, reading the
 * record file the robot saves, and directly on the static records. Each battle test deletes or
 * writes the file first, so its outcome depends only on the state it sets.
 */
package tm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class SelecterYKTest {
	static final File FILE = new File(Battle.DATA, "sample.SittingDuck.txt");

	/** rounds and wins of each pair in the saved record */
	static int[][] saved() throws Exception {
		List<String> lines = Files.readAllLines(FILE.toPath());
		// Row 0 holds each line's rounds and row 1 its wins.
		int[][] r = new int[2][lines.size()];
		for (int i = 0; i < lines.size(); i++) {
			String[] v = lines.get(i).split(" ");
			assertEquals(6, v.length, lines.get(i));
			r[0][i] = Integer.parseInt(v[0]);
			r[1][i] = Integer.parseInt(v[1]);
		}
		return r;
	}

	@Test
	void learnsEachPairsRecordAcrossBattles() throws Exception {
		FILE.delete();
		// An unplayed pair is always chosen first, so seven rounds play all six pairs, with one of
		// them twice.
		assertFalse(Battle.run(7, "sample.SittingDuck").console.toString().contains("damaged"));
		int[] rounds = saved()[0];
		assertEquals(6, rounds.length);
		assertEquals(7, java.util.Arrays.stream(rounds).sum());
		for (int n : rounds) assertFalse(n == 0, "a pair never played");

		// Only pair 3 has wins, a share of 1 against 0, so it takes all three rounds. That gives 5
		// rounds and 2 plus this battle's firsts as wins.
		Files.writeString(FILE.toPath(), "2 0 500 10 5 30\n2 0 500 10 5 30\n2 0 500 10 5 30\n"
				+ "2 2 900 20 40 5\n2 0 500 10 5 30\n2 0 500 10 5 30\n");
		Battle b = Battle.run(3, "sample.SittingDuck");
		int[][] r = saved();
		assertArrayEquals(new int[] {2, 2, 2, 5, 2, 2}, r[0]);
		assertArrayEquals(new int[] {0, 0, 0, 2 + b.result.getFirsts(), 0, 0}, r[1]);
	}

	@Test
	void damagedRecordIsReportedOnceAndReplacedBySoundOne() throws Exception {
		Battle.DATA.mkdirs();
		// Too few fields, so loadfile reports damage and keeps empty records.
		Files.writeString(FILE.toPath(), "1 1 x\n");
		Battle b = Battle.run(3, "sample.SittingDuck");
		// split with -1 keeps trailing empty pieces, so pieces minus one counts every occurrence.
		// A single report means the file saved after a round reads back cleanly.
		assertEquals(1, b.console.toString().split("damaged data file", -1).length - 1, b.console.toString());
		assertEquals(3, java.util.Arrays.stream(saved()[0]).sum());
	}

	@Test
	void choosesUnplayedPairFirstThenWinShareThenGainPerRound() {
		SelecterYK s = new SelecterYK(null);
		s.addMoveAndGun(null, null, null, null, null);
		SelecterYK.records = SelecterYK.newRecords(6);
		for (SelecterYK.Record r : SelecterYK.records) {
			r.rounds = 2;
			r.wins = 1;
		}
		// Pair 0 has share 0 and the rest 0.5. Unplayed pair 5 wins first. Once it is played, pair
		// 2's hit of 50 gives a gain of 25 per round and breaks the tie.
		SelecterYK.records[0].wins = 0;
		SelecterYK.records[2].hit = 50;
		SelecterYK.records[5].rounds = 0;
		assertSame(s.list.get(5), s.selectYK2());
		SelecterYK.records[5].rounds = 2;
		assertSame(s.list.get(2), s.selectYK2());
		// selectYK2 made pair 2 current, so fire adds to its record.
		s.fire(3);
		assertEquals(3, SelecterYK.records[2].fire);
	}
}

/*
 * Plays one battle on an 800 by 600 field between the tm.Yuugao robots and the named opponents.
 * Every Yuugao robot's console is collected turn by turn, and its result when the battle ends. The
 * engine is built once and kept static for later runs. Its home under target/ is copied from the
 * system install and pointed at target/classes.
 */
package tm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * Runs tm.Yuugao* in Robocode's engine, in a home under target/, and gathers what the robot
 * printed and its results.
 */
class Battle extends BattleAdaptor {
	/**
	 * Tests delete or write the per-enemy record files in this folder before a battle.
	 */
	static final File DATA = new File("target/classes/tm/Yuugao.data");
	static RobocodeEngine engine;

	final StringBuilder console = new StringBuilder();
	BattleResults result;

	static Battle run(int rounds, String opponents) throws Exception {
		if (engine == null) {
			File home = new File("target/robocode-test");
			home.mkdirs();
			// waitFor keeps the engine from starting before the copied robots and config exist.
			new ProcessBuilder("cp", "-r", "/usr/share/games/robocode/robots", "/usr/share/games/robocode/config",
					home.getPath()).inheritIO().start().waitFor();
			java.nio.file.Files.writeString(new File(home, "config/robocode.properties").toPath(),
					"robocode.options.development.path=" + new File("target/classes").getAbsolutePath() + "\n");
			engine = new RobocodeEngine(home);
		}
		Battle b = new Battle();
		engine.addBattleListener(b);
		// true makes runBattle block until the battle ends, so result is set before the listener
		// is removed.
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository("tm.Yuugao*," + opponents)), true);
		// Removing the listener keeps this Battle from collecting output of later runs on the
		// shared engine.
		engine.removeBattleListener(b);
		return b;
	}

	@Override
	public void onTurnEnded(TurnEndedEvent e) {
		for (IRobotSnapshot r : e.getTurnSnapshot().getRobots()) {
			if (r.getName().startsWith("tm.Yuugao")) console.append(r.getOutputStreamSnapshot());
		}
	}

	@Override
	public void onBattleCompleted(BattleCompletedEvent e) {
		for (BattleResults r : e.getIndexedResults()) {
			if (r.getTeamLeaderName().startsWith("tm.Yuugao")) result = r;
		}
	}

	/** The console holds each text and no exception. */
	void assertConsole(String... texts) {
		for (String t : texts) assertTrue(console.indexOf(t) >= 0, t + " missing in:\n" + console);
		// (?s) lets .* span lines, so Exception or Error anywhere in the output fails the test.
		assertFalse(console.toString().matches("(?s).*(Exception|Error)\\b.*"), console.toString());
	}
}

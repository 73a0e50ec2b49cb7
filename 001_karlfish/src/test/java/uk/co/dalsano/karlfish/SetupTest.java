/*
 * Builds arena 1 while it is still disabled, drives each setter, and checks the replies and what
 * config.yml holds afterwards. The other tests cover refused values, AUTO start mode, the
 * selection of lobby sign rows, and reports of missing plug-ins or permissions. They also cover
 * enable's checks, which must come in a fixed order and, once passed, lock the setters until
 * disable.
 */
package uk.co.dalsano.karlfish;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Setting up an arena while it is disabled, enable's checks, and disable. */
class SetupTest {
	@TempDir
	File dir;

	@Test
	void settersWriteTheArenaToConfig() throws Exception {
		Server s = new Server(dir, "WorldEdit", "Vault");
		String out = s.run(Server.ARENA);
		// The setters take comma lists of names or numbers. Replies quote numeric ids rather than
		// the names typed, and entries such as nope and bad do not appear in them.
		out += s.run("Alex /spleef addfloorblocks 1 stone,1,dirt,nope,diamond", "Alex /spleef setpoweritems 1 snow_ball,stone",
				"Alex /spleef addpoweritems 1 332,blaze_rod", "Alex /spleef setrewardprize 1 diamond:0:3,266:1:2,bad",
				"Alex /spleef setreadyblock 1 gold_block", "Alex /spleef minplayers 1 3", "Alex /spleef maxplayers 1 4",
				"Alex /spleef falldistance 1 5", "Alex /spleef poweritemwidth 1 2", "Alex /spleef disablebreakeffect 1",
				"Alex /spleef enablepoweritems 1");
		assertTrue(out.contains("floor blocks for arena 1 to [80, 1, 3]."), out);
		assertTrue(out.contains("power items for arena 1 to [332, 369]."), out);
		// In each prize entry, only the item name turns into a number; the two parts after it stay
		// as typed.
		assertTrue(out.contains("rewards prize list for arena 1 to [264:0:3, 266:1:2]."), out);
		assertTrue(out.contains("ready block for arena 1 to [41]."), out);
		String config = s.config();
		// Points are saved as whole blocks, so the join point set at 15.5 70 30.5 is stored as 15,
		// 70, 30; the gamePoint key checks only x and z.
		for (String key : new String[] { "point1:\n      x: 10\n      y: 64\n      z: 10", "point2:\n      x: 20\n      y: 64\n      z: 20",
				"joinPoint:\n      x: 15\n      y: 70\n      z: 30", "gamePoint:\n      x: 15\n      z: 15", "winPoint:\n      x: 0\n      y: 65\n      z: 40",
				"losePoint:\n      x: 0\n      y: 65\n      z: 50", "minPlayers: 3", "maxPlayers: 4", "fallDistance: 5", "powerItemWidth: 2",
				"breakEffect: false", "powerItems: true", "readyBlock: 41" })
			assertTrue(config.contains(key), key + "\n" + config);
	}

	@Test
	void settersRefuseBadValues() throws Exception {
		Server s = new Server(dir, "WorldEdit", "Vault");
		s.run(Server.ARENA);
		// Each value breaks one rule: the minimum must be over 1, the maximum over the minimum,
		// the fall distance over 0, and the width and cash must be numbers. timeuntilstart is
		// refused outright in the default ready mode.
		String out = s.run("Alex /spleef minplayers 1 1", "Alex /spleef maxplayers 1 1", "Alex /spleef falldistance 1 0",
				"Alex /spleef poweritemwidth 1 x", "Alex /spleef setrewardcash 1 lots", "Alex /spleef timeuntilstart 1 30s");
		for (String m : new String[] { "minimum players value must be bigger than 1.", "maximum players value must be bigger than the minimum value.",
				"fall distance value must be bigger than 0.", "The width must be a Number.", "Value lots is not a valid Cash Prize.",
				"set to use the 'Ready Up' block rather than the AutoStart timer." })
			assertTrue(out.contains(m), m + "\n" + out);
	}

	@Test
	void autostartModeTakesATimeAndRefusesAReadyBlock() throws Exception {
		Server s = new Server(dir, "WorldEdit");
		s.plugin.getConfig().set("startMode", "AUTO");
		s.run(Server.ARENA);
		// 1m5s is 60 + 5 = 65 seconds; 5 is refused as too short, 5q as no time value, and a ready
		// block as wrong for this mode. settimer and timer answer with the same checks as
		// timeuntilstart.
		String out = s.run("Alex /spleef timeuntilstart 1 1m5s", "Alex /spleef settimer 1 5", "Alex /spleef timer 1 5q",
				"Alex /spleef setreadyblock 1 stone", "Alex /spleef help 3");
		assertTrue(out.contains("autostart time for arena 1 to 65 seconds."), out);
		assertTrue(out.contains("must be bigger than 10 seconds.") && out.contains("must be a time value (eg. 30s, 1m)."), out);
		assertTrue(out.contains("set to use the AutoStart timer rather than the 'ready up' blocks."), out);
		// In this mode, the help page lists the timer command and leaves out SetReadyBlock.
		assertTrue(out.contains("/spl SetTimeUntilStart <ID> <Time>") && !out.contains("SetReadyBlock"), out);
		assertTrue(s.config().contains("autoStartTime: 65"), s.config());
	}

	@Test
	void signRowsNeedAStraightSelectedRowOfWallSigns() throws Exception {
		Server s = new Server(dir, "WorldEdit");
		s.run(Server.ARENA);
		// The first setsigns finds no signs. After two wall signs are placed at x 31 and 32, it
		// succeeds, and a repeat is refused. Raising pos2 a block breaks the single-Y-level rule,
		// and shifting it one block in z breaks the straight-line rule. setsign is taken as the
		// same command.
		String out = s.run("Alex pos1 30 70 5", "Alex pos2 33 70 5", "Alex /spleef setsigns 1", "fill 31 70 5 32 70 5 WALL_SIGN:3",
				"Alex /spleef setsigns 1", "Alex /spleef setsigns 1", "Alex pos2 33 71 5", "Alex /spleef setsigns 1", "Alex pos2 33 70 6",
				"Alex /spleef setsign 1");
		assertTrue(out.contains("No signs were selected.") && out.contains("Successfully set signs for arena 1.")
				&& out.contains("These signs are already set.") && out.contains("must be on the same Y-Axis.")
				&& out.contains("must be in a straight line."), out);
		// The saved row holds the arena id, the world, the shared y 70, and both corners' x and z:
		// 30 5 and 33 5.
		assertTrue(s.config().contains("signs:\n- 1:world:70:30:5:33:5"), s.config());
	}

	@Test
	void harmlessMistakesAreReported() throws Exception {
		Server s = new Server(dir);
		// Without WorldEdit or Vault, setfloor and setrewardcash report the missing plug-in. Bad
		// ids, an unknown sub-command and Bob's missing permissions each get a message.
		String out = s.run("join Alex op", "Alex /spleef create", "Alex /spleef setfloor 1", "Alex /spleef setsigns 1",
				"Alex /spleef setrewardcash 1 5", "Alex /spleef setspawn 4", "Alex /spleef join x", "Alex /spleef frobnicate",
				"join Bob", "Bob /spleef setwinspawn 1", "Bob /spleef start", "Bob /spleef leave");
		for (String m : new String[] { "The plugin \"WorldEdit\" is required in order to select the floor.",
				"The plugin \"Vault\" is required in order to use economy features.", "Spleef arena 4 is not a valid arena ID.",
				"Spleef arena x is not a valid arena ID.", "Unknown command. Type \"/spleef help\" for help.",
				"[Bob] You don't have the required permissions to set the arena winpoint.",
				"[Bob] You don't have the required permissions to start a Spleef arena.", "[Bob] You are not in an arena." })
			assertTrue(out.contains(m), m + "\n" + out);
		s.run("Alex pos1 1 1 1");
		// A second server over the same folder reads arena 1 from the saved config, so setfloor
		// reaches the selection check. Alex has selected nothing on that server, so it asks for a
		// WorldEdit selection.
		assertTrue(new Server(dir, "WorldEdit").run("join Alex op", "Alex /spleef setfloor 1").contains("Please select the floor of the arena using WorldEdit."));
	}

	@Test
	void enableChecksInOrderAndLocksTheSetters() throws Exception {
		Server s = new Server(dir, "WorldEdit");
		// Each enable stops at the first gap: a minimum of 40, above the maximum, then floor, game
		// spawn, win spawn, lose spawn, join spawn, floor blocks, and power items with none set.
		// After success, a second enable is refused, and a setter asks for the arena to be
		// disabled first.
		String out = s.run("join Alex op", "fill 10 64 10 20 64 20 SNOW_BLOCK", "Alex /spleef create", "Alex /spleef minplayers 1 40",
				"Alex /spleef enable 1", "Alex /spleef minplayers 1 2", "Alex /spleef enable 1",
				"Alex pos1 10 64 10", "Alex pos2 20 64 20", "Alex /spleef setfloor 1", "Alex /spleef enable 1",
				"Alex move 15.5 65 15.5", "Alex /spleef setgamespawn 1", "Alex /spleef enable 1",
				"Alex move 0.5 65 40.5", "Alex /spleef setwinspawn 1", "Alex /spleef enable 1",
				"Alex move 0.5 65 50.5", "Alex /spleef setlosespawn 1", "Alex /spleef enable 1",
				"Alex move 15.5 70 30.5", "Alex /spleef setspawn 1", "Alex /spleef enable 1",
				"Alex /spleef setfloorblocks 1 snow_block", "Alex /spleef enablepoweritems 1", "Alex /spleef enable 1",
				"Alex /spleef disablepoweritems 1", "Alex /spleef enable 1", "Alex /spleef enable 1", "Alex /spleef setfall 1 4");
		String[] order = { "Maximum players must not be smaller than the minimum players.", "No valid floor is set for this arena.",
				"No game spawn is set for this arena.", "No win spawn is set for this arena.", "No lose spawn is set for this arena.",
				"No spawn is set for this arena.", "There are no breakable blocks set for this arena.",
				"Power items are enabled and no items are set.", "Successfully enabled arena 1.", "This arena is already enabled.",
				"You must disable the arena to modify its properties." };
		int at = 0;
		for (String m : order) {
			// Each message must be found after the start of the previous one, so the list also
			// fixes the order of enable's checks.
			assertTrue(out.indexOf(m, at) > at, m + "\n" + out);
			at = out.indexOf(m, at);
		}
		// Once the arena is disabled, the setter works again, and the saved arena shows enabled:
		// false.
		assertTrue(s.run("Alex /spleef disable 1", "Alex /spleef setfall 1 4").contains("Successfully set the fall distance to 4 blocks"));
		assertTrue(s.config().contains("enabled: false"));
	}
}

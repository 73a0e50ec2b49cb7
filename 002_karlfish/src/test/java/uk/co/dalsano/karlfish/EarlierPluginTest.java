/*
 * Drives the plug-in jar through the Server helper: console lines join players, mark points, run
 * /spleef commands and advance ticks. Assertions check the printed lines and the config.yml the
 * plug-in writes. Each test starts from an empty temp folder. Server.ARENA builds arena 1 without
 * enabling it, and Server.PLAY enables it and starts a game for Bob and Cara.
 */
package uk.co.dalsano.karlfish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The earlier rendition of the plug-in, as its own jar. */
class EarlierPluginTest {
	@TempDir
	File dir;

	@Test
	void createMakesArenaOneAndAnswersWithItsId() throws Exception {
		Server s = new Server(dir);
		String out = s.run("join Alex op", "Alex /spleef create");
		assertTrue(out.contains("[Alex] Spleef arena successfully created under the ID of 1."), out);
		// On an empty config the first arena gets ID 1, is added to arenaList and gets a
		// maxPlayers of 35.
		assertTrue(s.config().contains("arenaList:\n- 1\n") && s.config().contains("maxPlayers: 35"), s.config());
	}

	@Test
	void bannerHelpAndDebug() throws Exception {
		Server s = new Server(dir);
		String out = s.run("join Alex op", "join Bob", "Bob /dspleef", "Bob /spleef fly", "Alex /spl what is this", "Bob /debug", "Alex /debug");
		Server.has(out, "[Bob] DolphinSpleef created by ExampleAuthor", "[Bob] /spleef join <ID> - Joins a game.",
				"[Alex] /spleef create - Creates a spleef arena.", "[Alex] /spleef reload - Reloads the config and variables.",
				"[broadcast] 1@ null", "[broadcast] 6@ null");
		// Bob is not an op, so his help omits the create line that Alex's help shows.
		assertFalse(out.contains("[Bob] /spleef create"), out);
		// Splitting on the marker gives one piece more than the number of broadcasts, so 8 pieces
		// means exactly 7 broadcast lines.
		assertEquals(7, out.split("\\[broadcast\\]").length - 1, out);
	}

	@Test
	void setupWritesConfigAndEnableChecksInOrder() throws Exception {
		Server s = new Server(dir, "WorldEdit");
		String out = s.run("join Alex op", "fill 10 64 10 20 64 20 SNOW_BLOCK", "Alex /spleef create", "Alex /spleef minplayers 1 40",
				"Alex /spleef enable 1", "Alex /spleef minplayers 1 2", "Alex /spleef enable 1", "Alex pos1 10 64 10", "Alex pos2 20 64 20", "Alex /spleef setfloor 1",
				"Alex /spleef enable 1", "Alex move 15.5 65 15.5", "Alex /spleef setgamespawn 1", "Alex /spleef enable 1",
				"Alex move 0.5 65 40.5", "Alex /spleef setwinspawn 1", "Alex /spleef enable 1", "Alex move 0.5 65 50.5",
				"Alex /spleef setlosespawn 1", "Alex /spleef enable 1", "Alex move 15.5 70 30.5", "Alex /spleef setspawn 1", "Alex /spleef enable 1",
				"Alex /spleef setfloorblocks 1 snow_block,stone", "Alex /spleef addfloorblocks 1 1,dirt", "Alex /spleef setpoweritems 1 diamond",
				"Alex /spleef addpoweritems 1 stone,snow_ball", "Alex /spleef enablepoweritems 1", "Alex /spleef poweritemwidth 1 3",
				"Alex /spleef disablebreakeffect 1", "Alex /spleef maxplayers 1 8", "Alex /spleef falldistance 1 4", "Alex /spleef enable 1",
				"Alex /spleef setfall 1 2", "Alex /spleef enable 1");
		// Each enable reports only the first missing requirement. With minPlayers 40 against the
		// default maxPlayers 35, the first enable fails on the player counts. Once min is 2, the
		// next enable fails on the floor, then the game spawn, and so on down the list. Once all
		// are set, setfall on the enabled arena is refused, and the last enable reports the arena
		// as already enabled.
		String[] order = { "Maximum players must not be smaller than the minimum players.", "No valid floor is set for this arena.",
				"No game spawn is set for this arena.", "No win spawn is set for this arena.", "No lose spawn is set for this arena.",
				"No spawn is set for this arena.", "There are no breakable blocks set for this arena.", "Successfully enabled arena 1.",
				"You must disable the arena to modify its properties.", "This arena is already enabled." };
		int at = 0;
		for (String m : order) {
			// Each search starts where the previous message was found and must land past it, so
			// the messages must appear in this order.
			assertTrue(out.indexOf(m, at) > at, m + "\n" + out);
			at = out.indexOf(m, at);
		}
		// Adding "1,dirt" to [80, 1] appends only dirt's 3, because 1 is already in the list.
		// Stone from the power-item add does not appear in the list.
		Server.has(out, "floor blocks for arena 1 to [80, 1, 3].", "power items for arena 1 to [264, 332].");
		// The join point was set at 15.5 70 30.5, yet it is stored as x 15 and y 70.
		for (String key : new String[] { "point2:\n      x: 20\n      y: 64", "joinPoint:\n      x: 15\n      y: 70", "maxPlayers: 8", "fallDistance: 4",
				"powerItemWidth: 3", "breakEffect: false", "powerItems: true", "enabled: true" })
			assertTrue(s.config().contains(key), key + "\n" + s.config());
	}

	@Test
	void harmlessMistakesAreReported() throws Exception {
		Server s = new Server(dir);
		// Server(dir) loads no WorldEdit, so setfloor is refused. "x" and the unknown ID 3 are
		// rejected as arena IDs. A maximum of 1 is refused as not bigger than the minimum.
		String out = s.run("join Alex op", "Alex /spleef create", "Alex /spleef setfloor 1", "Alex /spleef delete 3", "Alex /spleef join x",
				"Alex /spleef maxplayers 1 1", "join Bob", "Bob /spleef create", "Bob /spleef enable 1", "Bob /spleef start", "Bob /spleef leave",
				"Bob /spleef start 1");
		Server.has(out, "The WorldEdit plugin is required in order to select a floor.", "Spleef arena 3 is not a valid arena ID.",
				"Spleef arena x is not a valid arena ID.", "The maximum players value must be bigger than the minimum value.",
				"[Bob] You dont have the required permissions to Create a Spleef arena.", "[Bob] You dont have the required permissions to enable an arena.",
				"[Bob] You dont have the required permissions to start a Spleef arena.", "[Bob] You are not in a spleef arena.",
				"[Bob] You dont have the required permissions to remotely start a Spleef arena.");
	}

	@Test
	void joinListLeaveAndTheRefusals() throws Exception {
		Server s = new Server(dir, "WorldEdit");
		s.run(Server.ARENA);
		// ARENA never enabled arena 1, so it is disabled, its max set to 2 and then enabled. The
		// new arena 2 stays disabled, so the first join is refused.
		String out = s.run("Alex /spleef create", "join Bob", "join Cara", "join Dan", "Bob /spleef join 2", "Alex /spleef list",
				"Alex /spleef disable 1", "Alex /spleef maxplayers 1 2", "Alex /spleef enable 1", "Bob /spleef join 1", "Bob /spleef join 1",
				"Cara /spleef join 1", "Dan /spleef join 1", "Bob /spleef list", "Alex /spleef list 1", "Alex /spleef list 2", "Bob /spleef leave",
				"Bob /spleef join 1", "perm Bob dolphinspleef.startArena", "Bob /spleef start", "Dan /spleef join 1", "Alex /spleef start 1");
		// Players appear 0.5 higher than the point that was set, such as 70 becoming 70.5. A
		// player who leaves goes to the lose spawn, and starting sends everyone to the game spawn.
		Server.has(out, "[Bob] Spleef arena 2 is currently Disabled.", "[Alex] Current arenas: 1, 2.", "* Bob teleported to world 15.5 70.5 30.5",
				"[Bob] You joined arena 1.", "[Bob] You are already in a game.", "[Dan] There can only be 2 players in this arena.",
				"[Bob] Current players in-game: Bob, Cara.", "[Alex] Current players in arena 1: Bob, Cara.", "[Alex] Current players in arena 2: None.",
				"[Cara] Bob left the game of spleef.", "* Bob teleported to world 0.5 65.5 50.5", "* Cara teleported to world 15.5 65.5 15.5",
				"[Dan] This arena is already in-game!", "[Alex] This arena is already ingame.");
	}

	@Test
	void countdownThenBreakingFallingAndTheWin() throws Exception {
		Server s = new Server(dir, "WorldEdit");
		s.run(Server.ARENA);
		// Power items are limited to snowballs with a width of 1, and they must be enabled before
		// PLAY enables the arena.
		s.run("Alex /spleef setpoweritems 1 snow_ball", "Alex /spleef poweritemwidth 1 1", "Alex /spleef enablepoweritems 1");
		String out = s.run(Server.PLAY);
		Server.has(out, "* Bob teleported to world 15.5 65.5 15.5", "[Bob] Game starts in 10 seconds.", "[Cara] Game starts in 1 seconds.",
				"[Bob] The game has started!", "[Cara] Let the spleefing begin!");
		out = s.run("Bob left 12 64 30", "Bob left 12 64 12", "Bob hold SNOW_BALL", "Bob right 15 64 15", "look 12 64 12", "look 16 64 15",
				"look 16 64 16", "show Bob", "Cara move 12.5 58 12.5", "look 12 64 12", "look 16 64 15");
		// The left click at 12 64 12 breaks that block. The snowball clears 16 64 15 but not the
		// diagonal 16 64 16, and it is used up. Once Cara falls below the floor's y of 64, Bob is
		// the last player and wins, and the broken blocks are restored.
		Server.has(out, "* effect STEP_SOUND at world 12.0 64.0 12.0", "* world 12 64 12: AIR:0", "* world 16 64 15: AIR:0",
				"* world 16 64 16: SNOW_BLOCK:0", "inventory []", "[Bob] Cara fell through the floor.", "[broadcast] Bob won the spleef game on Arena 1",
				"* Bob teleported to world 0.5 65.5 40.5", "* Cara teleported to world 0.5 65.5 50.5", "* world 12 64 12: SNOW_BLOCK:0",
				"* world 16 64 15: SNOW_BLOCK:0");
		// Power items can only be turned off while the arena is disabled. With them off, the right
		// click changes nothing and the snowball is kept.
		s.run("Alex /spleef disable 1", "Alex /spleef disablepoweritems 1");
		s.run(Server.PLAY);
		Server.has(s.run("Bob hold SNOW_BALL", "Bob right 15 64 15", "look 16 64 15", "show Bob"), "* world 16 64 15: SNOW_BLOCK:0", "inventory [SNOW_BALL x1]");
	}

	@Test
	void teleportAndQuitLoseAndAGameAllowsOnlySpleefCommands() throws Exception {
		Server s = new Server(dir, "WorldEdit");
		s.run(Server.ARENA);
		// Dan joins first, so he is listed first among the players.
		s.run("Alex /spleef enable 1", "join Dan", "Dan /spleef join 1");
		s.run(Server.PLAY);
		// Commands other than /spleef, along with breaking, placing, damage and hunger, are
		// cancelled for players in a game. Teleporting out of the arena or quitting makes a player
		// lose, and Bob wins as the last one left.
		String out = s.run("Bob /home", "Bob /list", "Bob break 12 64 12", "Bob place 12 65 12 STONE", "Bob damage", "Bob hunger",
				"Dan tp 0 80 0", "Cara quit");
		Server.has(out, "[Bob] You may only use spleef commands.", "* cancelled: /home", "* cancelled: /list", "[Bob] Current players in-game: Dan, Bob, Cara.",
				"* cancelled: Bob break 12 64 12", "* cancelled: Bob place 12 65 12 STONE", "* cancelled: Bob damage", "* cancelled: Bob hunger",
				"[Bob] Dan lost the game because they teleported out of the arena.", "* Dan teleported to world 0.0 80.0 0.0",
				"[Bob] Cara lost the game due to disconnecting.", "[broadcast] Bob won the spleef game on Arena 1");
	}

	@Test
	void reloadAndDeleteResetTheArena() throws Exception {
		Server s = new Server(dir, "WorldEdit");
		s.run(Server.ARENA);
		s.run(Server.PLAY);
		// Another plug-in's task outlives the reload.
		int[] runs = { 0 };
		s.server.getScheduler().scheduleSyncRepeatingTask(s.server.getPluginManager().getPlugin("WorldEdit"), () -> runs[0]++, 1, 1);
		String out = s.run("Bob left 12 64 12", "Alex /spleef reload", "look 12 64 12", "tick 1", "Alex /spleef start 1", "Alex /spleef delete 1", "Alex /spleef list");
		assertEquals(1, runs[0]);
		// The reload sends Bob to the lose spawn and restores the broken block, and it leaves the
		// arena with too few players to start. Deleting the arena then removes it from the list
		// and from the config.
		Server.has(out, "* Bob teleported to world 0.5 65.5 50.5", "[Alex] Successfully reloaded DolphinSpleef", "* world 12 64 12: SNOW_BLOCK:0",
				"[Alex] There are not enough players to start the game.", "[Alex] Spleef arena 1 successfully removed.", "[Alex] Current arenas: None.");
		assertFalse(s.config().contains("arenas:\n  '1'"), s.config());
	}
}

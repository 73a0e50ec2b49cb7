/*
 * Plays arena 1 through joining, readying, the countdown and the game, and checks chat, boss bar
 * lines, teleports, block states and the player snapshots printed by "show". Spawns are stored as
 * whole blocks. A spawn set while standing at 15.5 65 15.5 later teleports players to 15.5 65.5
 * 15.5. Ticks run at 20 per second, and the shared PLAY script waits 260 ticks, more than the 240
 * the countdown test needs from start to game.
 */
package uk.co.dalsano.karlfish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Joining, readying, starting, the timer, spectating and the game itself. */
class GameTest {
	@TempDir
	File dir;

	/**
	 * Checks each part on its own, so a failure names the missing part and shows the whole output.
	 */
	static void has(String out, String... parts) {
		for (String part : parts) assertTrue(out.contains(part), part + "\n" + out);
	}

	@Test
	void joinSavesStateAndLeaveRestoresIt() throws Exception {
		Server s = Server.arena(dir);
		// Bob holds two emeralds when he joins. The snapshot after joining shows an empty
		// inventory at the join point. Leaving must give the emeralds back and return him to 0.5
		// 65.0 0.5.
		String out = s.run("join Bob", "join Cara", "Bob hold EMERALD 2", "Cara /spleef join 1", "Bob /spleef join 1", "show Bob");
		has(out, "* Bob teleported to world 15.5 70.5 30.5", "[Bob] You joined arena 1.", "[Cara] Bob joined the game of spleef.",
				"* Bob at world 15.5 70.5 30.5, SURVIVAL, health 20.0, food 20, flight false flying false speed 0.1, hidden from [], inventory []");
		out = s.run("Bob /spleef leave", "show Bob");
		has(out, "[Cara] Bob left the game of spleef.", "[Bob] You left the spleef game.", "* Bob teleported to world 0.5 65.0 0.5",
				"inventory [EMERALD x2]");
	}

	@Test
	void joinRefusesDisabledRunningFullAndPlayersInAGame() throws Exception {
		Server s = Server.arena(dir);
		// Arena 2 is created but never enabled, so joining it is refused. Bob's second join 1 hits
		// the already-in-a-game rule. With maxPlayers 2, Dan is the third and is refused. After
		// start, Dan's last join meets the in-game refusal.
		String out = s.run("Alex /spleef create", "join Bob", "join Cara", "join Dan", "Bob /spleef join 2", "Bob /spleef join 1",
				"Bob /spleef join 1", "Alex /spleef disable 1", "Alex /spleef maxplayers 1 2", "Alex /spleef enable 1", "Bob /spleef join 1",
				"Cara /spleef join 1", "Dan /spleef join 1", "Alex /spleef start 1", "Alex /spleef maxplayers 1 3", "Dan /spleef join 1");
		has(out, "[Bob] Spleef arena 2 is currently Disabled.", "[Bob] You are already in a game.", "[Dan] There can only be 2 players in this arena.",
				"[Alex] Started arena 1.", "[Dan] This arena is already in-game!");
	}

	@Test
	void readyByCommandAndBlockStartsTheGame() throws Exception {
		Server s = Server.arena(dir);
		// Bob's first ready comes before he joins. The bar value is 200 times the ready share: 0
		// of 2 gives 0.0, 1 of 2 gives 100.0 and 2 of 2 gives 200.0. Cara readies by
		// right-clicking the iron block at 16 70 31, which completes the set and sends Bob to the
		// game spawn.
		String out = s.run("fill 16 70 31 16 70 31 IRON_BLOCK", "join Bob", "join Cara", "Bob /spleef ready", "Bob /spleef join 1",
				"Cara /spleef join 1", "Bob /spleef ready", "Bob /spleef ready", "Cara right 16 70 31");
		has(out, "[Bob] You are not in a spleef arena.", "* Bob bar: DolphinSpleef |  0 out of 2 players are ready. (0.0)",
				"* Cara bar: DolphinSpleef |  1 out of 2 players are ready. (100.0)", "[Bob] You are already ready.",
				"* Cara bar: DolphinSpleef |  2 out of 2 players are ready. (200.0)", "* Bob teleported to world 15.5 65.5 15.5",
				"[Cara] You tagged yourself as ready.");
		has(s.run("Bob /spleef ready"), "[Bob] This arena is already ingame.");
	}

	@Test
	void countdownWithNotesThenTheGameStarts() throws Exception {
		Server s = Server.arena(dir);
		s.run("join Bob", "join Cara", "Bob /spleef join 1", "Cara /spleef join 1", "Alex /spleef start 1");
		// Forty ticks are two seconds in, and the text still says 10 seconds. The bar holds 20 per
		// second left, so 10 seconds gives 200.0, and no note has played yet.
		String out = s.run("tick 40");
		has(out, "[Bob] Game starts in 10 seconds.", "* Bob bar: DolphinSpleef |  Game starting in 10 Seconds. (200.0)");
		assertFalse(out.contains("hears"), out);
		// 180 more ticks reach the last second, with the bar at 20.0; three pitch-1.0 piano notes
		// sound in this span, and the game has not started.
		out = s.run("tick 180");
		has(out, "[Cara] Game starts in 1 seconds.", "* Cara bar: DolphinSpleef |  Game starting in 1 Second. (20.0)");
		assertEquals(3, out.split("Cara hears NOTE_PIANO pitch 1.0").length - 1, out);
		assertFalse(out.contains("has started"), out);
		// The final 20 ticks start the game with a pitch-2.0 note and remove the bar.
		out = s.run("tick 20");
		has(out, "[Bob] The game has started!", "[Bob] Let the spleefing begin!", "* Bob hears NOTE_PIANO pitch 2.0", "* Bob bar removed");
	}

	@Test
	void startOwnArenaNeedsStartArenaAndEnoughPlayers() throws Exception {
		Server s = Server.arena(dir);
		// Bob's own start is refused until he has dolphinspleef.startArena, then refused while he
		// is alone, and so is Alex's remote start. Once Cara joins, Bob's start works and sends
		// Cara to the game spawn. A second start finds the arena in game, and Cara's remote start
		// needs a separate permission.
		String out = s.run("join Bob", "join Cara", "Bob /spleef join 1", "Bob /spleef start", "perm Bob dolphinspleef.startArena",
				"Bob /spleef start", "Alex /spleef start 1", "Cara /spleef join 1", "Bob /spleef start", "Bob /spleef start", "Cara /spleef start 1");
		has(out, "[Bob] You don't have the required permissions to start a Spleef arena.", "[Bob] There are not enough players to start the game.",
				"[Alex] There are not enough players to start the game.", "* Cara teleported to world 15.5 65.5 15.5",
				"[Bob] This arena is already ingame.", "[Cara] You don't have the required permissions to remotely start a Spleef arena.");
	}

	@Test
	void autostartStartsEveryEnabledArenaOnItsTimer() throws Exception {
		Server s = new Server(dir, "WorldEdit");
		// The mode is changed in memory before either arena is made, so both are set up under
		// AUTO.
		s.plugin.getConfig().set("startMode", "AUTO");
		s.run(Server.ARENA);
		// Replays the setup for a second arena, skipping the join and fill lines. The pattern
		// rewrites only a 1 that stands alone, so "setfloorblocks 1 snow_block" becomes
		// "setfloorblocks 2 snow_block", while "pos1 10 64 10" is untouched.
		for (String line : Server.ARENA) if (!line.startsWith("join") && !line.startsWith("fill")) s.run(line.replaceAll(" 1( |$)", " 2$1"));
		s.run("Alex /spleef enable 1", "Alex /spleef timeuntilstart 2 10", "Alex /spleef enable 2", "join Bob", "join Cara", "Bob /spleef join 2");
		// 240 ticks are 12 seconds, longer than arena 2's 10-second timer, and Bob is alone. His
		// bar counts down (9 seconds shows 180.0), but no game may begin and no scheduled task may
		// fail; the 5- and 1-second lines need not be his.
		String out = s.run("tick 240");
		has(out, "* Bob bar: DolphinSpleef |  Arena will autostart in 9 Seconds. (180.0)", "Arena will autostart in 1 Second. (20.0)",
				"Arena will autostart in 5 Seconds. (100.0)");
		assertFalse(out.contains("Game starts in") || out.contains("! error in a task"), out);
		// With Cara in, 160 ticks (8 seconds) are enough for the countdown to begin and send her
		// to the game spawn.
		out = s.run("Cara /spleef join 2", "tick 160");
		has(out, "[Bob] Game starts in 10 seconds.", "* Cara teleported to world 15.5 65.5 15.5");
	}

	@Test
	void spectatorsAreHiddenKeptInsideAndRestored() throws Exception {
		Server s = Server.arena(dir);
		// The join point moves to another world. When Dan leaves, he must return to 0.5 65.0 0.5,
		// where he stood, and not to the join point.
		s.run("world lobby");
		s.plugin.getConfig().set("arenas.1.joinPoint.world", "lobby");
		String out = s.run("join Dan", "Dan /spleef spectate 1");
		has(out, "[Dan] This arena isn't currently in-game!");
		s.run(Server.PLAY);
		// Dan may move to 15.5 70 15.5, over the floor, but x 40.5 is outside it, so he is sent
		// back to 15.5 70.0 15.5. His left click on the floor is cancelled, and the block stays
		// snow.
		out = s.run("Dan /spleef spectate 1", "show Dan", "Dan move 15.5 70 15.5", "Dan move 40.5 70 15.5", "Dan left 12 64 12", "look 12 64 12");
		has(out, "[Dan] You are now spectating arena 1.", "* Dan teleported to world 15.5 65.5 15.5",
				"* Dan bar: DolphinSpleef |  You are currently spectating Arena 1. (200.0)", "flight true flying true speed 0.1, hidden from [Bob, Cara]",
				"effects [INVISIBILITY 9999999t]", "[Dan] You may not leave the arena.", "* Dan teleported to world 15.5 70.0 15.5",
				"* cancelled: Dan left 12 64 12 (damage)", "SNOW_BLOCK");
		out = s.run("Dan /spleef leave", "show Dan");
		has(out, "[Dan] You are no longer spectating.", "* Dan bar removed", "* Dan teleported to world 0.5 65.0 0.5",
				"flight false flying false speed 0.1, hidden from [], inventory [], armour [null, null, null, null], cursor null, effects []");
	}

	@Test
	void leftClickBreaksListedFloorBlocksOnceStarted() throws Exception {
		Server s = Server.arena(dir);
		s.run("fill 11 64 11 11 64 11 STONE", "join Bob", "join Cara", "Bob /spleef join 1", "Cara /spleef join 1", "Bob /spleef ready",
				"Cara /spleef ready", "Bob left 12 64 12", "tick 260");
		// Both still stand where the start put them, on 15 64 15.
		String out = s.run("Bob left 11 64 11", "Bob left 12 64 30", "Bob left 15 64 15", "look 11 64 11", "look 15 64 16", "look 15 64 15");
		// Only the snow block under the players breaks: stone is not a listed floor block, and 12
		// 64 30 lies outside the floor. The single STEP_SOUND shows the other two clicks had no
		// effect.
		has(out, "* world 11 64 11: STONE:0", "* world 15 64 16: SNOW_BLOCK:0", "* effect STEP_SOUND at world 15.0 64.0 15.0", "* world 15 64 15: AIR:0");
		assertEquals(1, out.split("STEP_SOUND").length - 1, out);
		// Cara, still on 15 64 15, now stands over air, and her fall is credited to Bob, who broke
		// that block.
		has(s.run("Cara move 15.5 60 15.5"), "[Bob] Cara fell through the floor thanks to Bob.");
	}

	@Test
	void powerItemClearsADiscOfFloor() throws Exception {
		Server s = new Server(dir, "WorldEdit");
		s.run(Server.ARENA);
		s.run("Alex /spleef setpoweritems 1 snow_ball", "Alex /spleef poweritemwidth 1 2", "Alex /spleef enablepoweritems 1",
				"Alex /spleef disablebreakeffect 1", "Alex /spleef enable 1");
		s.run(Server.PLAY);
		// With width 2, clicking 15 64 15 clears blocks within distance 2. So 17 64 15 (2 away)
		// and 16 64 16 (about 1.41) go, while 17 64 16 (about 2.24) and 15 64 18 (3) stay. Cara
		// stands inside the disc, so her fall is credited to the power item. One of Bob's two
		// snowballs is used up.
		String out = s.run("Cara move 14.5 65 14.5", "Bob hold SNOW_BALL 2", "Bob right 15 64 15", "look 17 64 15", "look 16 64 16", "look 17 64 16", "look 15 64 18",
				"show Bob", "Cara move 15.5 60 15.5");
		has(out, "* lightning effect at world 15.0 64.0 15.0", "* world 17 64 15: AIR:0", "* world 16 64 16: AIR:0", "* world 17 64 16: SNOW_BLOCK:0",
				"* world 15 64 18: SNOW_BLOCK:0", "inventory [SNOW_BALL x1]", "[Bob] Cara fell through the floor thanks to Bob's PowerItem.");
		assertFalse(out.contains("STEP_SOUND"), out);
		// Once power items are turned off, the same click breaks nothing and Bob keeps both
		// snowballs.
		s.run("Alex /spleef disable 1", "Alex /spleef disablepoweritems 1", "Alex /spleef enable 1");
		s.run(Server.PLAY);
		has(s.run("Bob hold SNOW_BALL 2", "Bob right 15 64 15", "look 16 64 15", "show Bob"), "* world 16 64 15: SNOW_BLOCK:0", "inventory [SNOW_BALL x2]");
	}

	@Test
	void lastPlayerWinsWithRewardsAndTheFloorIsRebuilt() throws Exception {
		Server s = new Server(dir, "WorldEdit", "Vault");
		s.run(Server.ARENA);
		// Bob has already joined and holds an emerald, so the replay skips PLAY's first line,
		// which is his join.
		s.run("Alex /spleef setrewardcash 1 25", "Alex /spleef setrewardprize 1 diamond:0:3", "Alex /spleef enable 1", "join Bob", "Bob hold EMERALD");
		s.run(Arrays.copyOfRange(Server.PLAY, 1, Server.PLAY.length));
		// Cara breaks the blocks around her and falls, so the credit goes to herself. Bob's win
		// pays him $25.00, sends both players to the win and lose spawns, gives back his emerald
		// beside the three diamonds, and rebuilds both broken blocks.
		String out = s.run("Cara left 15 64 15", "Cara left 12 64 13", "Cara move 12.5 58 12.5", "show Bob", "look 15 64 15", "look 12 64 13");
		has(out, "[Cara] Cara fell through the floor thanks to themself.", "[broadcast] Bob won the spleef game on Arena 1",
				"* Bob teleported to world 0.5 65.5 40.5", "* deposit $25.00 to Bob, balance $25.00", "[Bob] $25.00 has been added to your balance.",
				"* Cara teleported to world 0.5 65.5 50.5", "inventory [EMERALD x1, DIAMOND x3]", "* world 15 64 15: SNOW_BLOCK:0",
				"* world 12 64 13: SNOW_BLOCK:0");
		assertTrue(out.indexOf("fell through") < out.indexOf("won the spleef game"), out);
		// Joining again works, so the arena has gone back to its lobby state.
		out = s.run("Bob /spleef join 1", "Cara /spleef join 1");
		has(out, "[Bob] You joined arena 1.", "[Cara] You joined arena 1.");
	}

	@Test
	void worldBroadcastTellsOnlyTheWinnersWorld() throws Exception {
		Server s = Server.arena(dir);
		// In WORLD mode, the win line goes to each player in the winner's world, here Alex and
		// Cara, rather than as a server broadcast.
		s.plugin.getConfig().set("winBroadcastMode", "WORLD");
		s.run(Server.PLAY);
		String out = s.run("Cara move 12.5 58 12.5");
		has(out, "[Cara] Cara fell through the floor.", "[Alex] Bob won the spleef game on Arena 1", "[Cara] Bob won the spleef game on Arena 1");
		assertFalse(out.contains("[broadcast]"), out);
	}

	@Test
	void playersLoseByTeleportQuitAndLeave() throws Exception {
		Server s = Server.arena(dir);
		s.run("join Bob", "join Cara", "join Dan", "join Eve", "Bob /spleef join 1", "Cara /spleef join 1", "Dan /spleef join 1",
				"Eve /spleef join 1", "Alex /spleef start 1", "tick 260");
		// Each of the three exits counts as a loss with its own message; after Eve goes, Cara is
		// the last player left and wins.
		String out = s.run("Bob tp 0 80 0", "Dan quit", "Eve /spleef leave");
		has(out, "[Cara] Bob lost the game because they teleported out of the arena.", "* Bob teleported to world 0.0 80.0 0.0",
				"[Cara] Dan lost the game due to disconnecting.", "[Cara] Eve lost the game because they left.", "[Eve] You left the spleef game.",
				"* Eve teleported to world 0.5 65.5 50.5", "[broadcast] Cara won the spleef game on Arena 1");
		// Two pieces from the split mean a single broadcast line.
		assertEquals(2, out.split("\\[broadcast\\]").length, out);
	}

	@Test
	void aGameAllowsOnlySpleefCommandsAndNoHarm() throws Exception {
		Server s = Server.arena(dir);
		s.run(Server.PLAY);
		// In the game, Bob may use only spleef commands and cannot break, place, take damage, lose
		// food, use the potion or be splashed. Alex, outside the game, drops to 19.0 health and
		// keeps the poison, so the guard covers only players in a game.
		String out = s.run("Bob /home", "Bob /list", "Bob /msg Cara hi", "Bob break 12 64 12", "Bob place 12 65 12 STONE", "Bob damage",
				"Bob hunger", "Bob hold POTION", "Bob right 12 64 12", "Bob splash", "show Bob", "look 12 64 12", "Alex damage", "Alex splash",
				"show Alex");
		has(out, "[Bob] You may only use spleef commands.", "* cancelled: /home", "* cancelled: /list", "[Bob] Current players in-game: Bob, Cara.",
				"[Bob] Unknown command.", "* cancelled: Bob break 12 64 12", "* cancelled: Bob place 12 65 12 STONE", "* cancelled: Bob damage",
				"* cancelled: Bob hunger", "* cancelled: Bob right 12 64 12", "* cancelled: Bob splash", "health 20.0, food 20", "effects []",
				"* world 12 64 12: SNOW_BLOCK:0", "Alex at world 0.5 65.0 50.5, SURVIVAL, health 19.0", "effects [POISON 100t]");
	}
}

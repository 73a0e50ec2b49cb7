/*
 * Checks two kinds of signs. Placed signs with a spleef header are rewritten into join or view
 * signs. Rows of wall signs chosen with setsigns show the arena's state and its players. Sign text
 * is written with | between the four lines.
 */
package uk.co.dalsano.karlfish;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** [Spleef] signs and the lobby sign rows. */
class SignsTest {
	@TempDir
	File dir;

	@Test
	void spleefSignsAreRewrittenAndClickedToJoinOrSpectate() throws Exception {
		Server s = Server.arena(dir);
		// Both the [Spleef] and [spl] headers are accepted and rewritten. The join sign lets Bob
		// and Cara in, and after start the view sign makes Dan a spectator.
		String out = s.run("Alex sign 5 65 5 [Spleef]|join|1|", "Alex sign 6 65 5 [spl]|watch|1|x", "look 5 65 5", "look 6 65 5",
				"join Bob", "join Cara", "join Dan", "Bob right 5 65 5", "Cara right 5 65 5", "Alex /spleef start 1", "Dan right 6 65 5");
		GameTest.has(out, "* world 5 65 5: SIGN_POST:0 [Spleef]|Arena 1|Click to Join|", "* world 6 65 5: SIGN_POST:0 [Spleef]|Arena 1|Click to View|",
				"[Bob] You joined arena 1.", "[Cara] You joined arena 1.", "[Dan] You are now spectating arena 1.");
		// A sign placed by Bob without permission, or one with an unknown action or an unknown
		// arena, is removed to air; a sign without the header stays as written.
		out = s.run("Bob sign 7 65 5 [Spleef]|join|1|", "Alex sign 8 65 5 [DolphinSpleef]|fly|1|", "Alex sign 9 65 5 [Spleef]|join|9|",
				"Alex sign 4 65 5 hello|there||", "look 7 65 5", "look 8 65 5", "look 9 65 5", "look 4 65 5");
		GameTest.has(out, "[Bob] You don't have the required permissions to make arena signs.", "[Alex] Invalid sign argument \"fly\".",
				"[Alex] \"9\" is not a valid arena ID.", "* world 7 65 5: AIR:0", "* world 8 65 5: AIR:0", "* world 9 65 5: AIR:0",
				"* world 4 65 5: SIGN_POST:0 hello|there||");
	}

	@Test
	void lobbyRowsShowStatusThenLivingThenDeadPlayers() throws Exception {
		Server s = Server.arena(dir);
		// Wall signs run from x 30 to 32: the first shows the arena number, the player count and
		// the state, and the others list players.
		s.run("fill 30 70 5 32 70 5 WALL_SIGN:3", "Alex pos1 30 70 5", "Alex pos2 32 70 5", "Alex /spleef disable 1", "Alex /spleef setsigns 1",
				"Alex /spleef maxplayers 1 5");
		// The ticks let the row redraw before each look, and Bob joins by right-clicking a player
		// sign.
		String out = s.run("tick 40", "look 30 70 5", "Alex /spleef enable 1", "join Bob", "Bob right 31 70 5", "tick 20", "look 30 70 5", "look 31 70 5");
		GameTest.has(out, "* world 30 70 5: WALL_SIGN:3 Spleef #1|[0/5]|Disabled|", "[Bob] You joined arena 1.",
				"* world 30 70 5: WALL_SIGN:3 Spleef #1|[1/5]|Lobby|Click To Join", "* world 31 70 5: WALL_SIGN:3 Bob|||");
		for (String name : new String[] { "Cara", "Dan", "Eve", "Fay" }) s.run("join " + name, name + " /spleef join 1");
		// With five of five in, the state reads Full. After Cara falls, it reads 4/5 In-Game; the
		// middle sign lists the four still playing, and the last lists Cara. Gus clicking a sign
		// now makes him a spectator.
		out = s.run("tick 20", "look 30 70 5", "Alex /spleef start 1", "tick 260", "Cara move 15.5 65 15.5", "Cara move 15.5 50 15.5", "join Gus",
				"Gus right 32 70 5", "tick 20", "look 30 70 5", "look 31 70 5", "look 32 70 5");
		GameTest.has(out, "* world 30 70 5: WALL_SIGN:3 Spleef #1|[5/5]|Full|", "[Gus] You are now spectating arena 1.",
				"* world 30 70 5: WALL_SIGN:3 Spleef #1|[4/5]|In-Game|Click to Watch", "* world 31 70 5: WALL_SIGN:3 Bob|Dan|Eve|Fay",
				"* world 32 70 5: WALL_SIGN:3 Cara|||");
		// Deleting the arena must also drop its sign row from the config.
		assertTrue(s.run("Alex /spleef delete 1", "tick 20").length() > 0 && !s.config().contains("signs:\n-"), s.config());
	}
}

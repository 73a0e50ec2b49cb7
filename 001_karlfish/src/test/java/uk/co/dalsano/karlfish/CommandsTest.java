/*
 * Drives the plug-in through scripted chat sessions and checks the replies and the saved
 * config.yml. Each test gets a new server in its own temporary folder. Each script line is either
 * a server action such as "join Alex op" or a player name followed by what that player types.
 * Server.run returns only what was printed during that call, so each assertion sees just its own
 * lines.
 */
package uk.co.dalsano.karlfish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start, the banner and help, create, delete, reload and list. */
class CommandsTest {
	@TempDir
	File dir;

	@Test
	void createMakesArenaOneAndAnswersWithItsId() throws Exception {
		Server s = new Server(dir);
		String out = s.run("join Alex op", "Alex /spleef create");
		assertTrue(out.contains("[Alex] Spleef arena successfully created under the ID of 1."), out);
		// The config is read back from disk, so these checks pass only once create has saved it;
		// the new arena carries default values such as a minimum of two players.
		assertTrue(s.config().contains("arenaList:\n- 1\n"), s.config());
		assertTrue(s.config().contains("minPlayers: 2") && s.config().contains("readyBlock: 42"), s.config());
	}

	@Test
	void startWritesTheDefaultConfigAndFindsTheEconomy() throws Exception {
		Server s = new Server(dir, "Vault");
		assertTrue(s.config().contains("startMode: READY") && s.config().contains("winBroadcastMode: GLOBAL"), s.config());
		// Loading Vault before the plug-in is what fills the static economy field; the cash reply
		// below shows 2.5 formatted as $2.50.
		assertTrue(plugin_DolphinSpleef.economy != null);
		s.run(Server.ARENA);
		String out = s.run("Alex /spleef setrewardcash 1 2.5");
		assertTrue(out.contains("reward cash for arena 1 to $2.50."), out);
	}

	@Test
	void disableResetsEveryArena() throws Exception {
		Server s = Server.arena(dir);
		s.run("join Bob", "Bob /spleef join 1");
		// Disabling the whole server while Bob waits in arena 1 must send him back to where he
		// stood before joining, 0.5 65.0 0.5.
		s.server.disableAll();
		assertTrue(s.run("show Bob").contains("Bob at world 0.5 65.0 0.5"));
	}

	@Test
	void bannerAndHelpPagesByPermission() throws Exception {
		Server s = new Server(dir);
		String out = s.run("join Alex op", "join Bob", "Bob /spl", "Bob /spleef help");
		assertTrue(out.contains("[Bob] DolphinSpleef created by sampleauthor"), out);
		assertTrue(out.contains("[Bob]   /spleef Join <ID> - Joins a game.") && out.contains("[Bob]   /spleef List (ID)"), out);
		// Bob is not an op, so he gets the Join and List lines but no Start line.
		assertFalse(out.contains("/spleef Start"), out);
		out = s.run("Alex /spleef help 2");
		// An op sees four pages, and every page but the last ends with a pointer to the next one.
		assertTrue(out.contains("Help Menu        Page 2/4") && out.contains("Type /Spleef Help 3 to see the next page."), out);
		out = s.run("Alex /spleef help 4", "Alex /spleef help 5", "Alex /spleef help x");
		assertTrue(out.contains("/spl PowerItemWidth"), out);
		// The -1 limit keeps a trailing empty piece, so the number of pieces minus one counts the
		// message even when it ends the output: once for page 5 and once for "x".
		assertEquals(2, out.split("Invalid page number.", -1).length - 1, out);
		assertFalse(out.contains("Help 5 to see"), out);
	}

	@Test
	void createTakesTheLowestFreeIdAndDeleteRemovesIt() throws Exception {
		Server s = new Server(dir);
		s.run("join Alex op", "Alex /spleef create", "Alex /spleef create", "Alex /spleef create");
		// Ids 1, 2 and 3 exist; after 2 is deleted and the unknown id 9 is refused, the next
		// create fills the gap with 2 rather than taking 4.
		String out = s.run("Alex /spleef delete 2", "Alex /spleef remove 9", "Alex /spleef delete x", "Alex /spleef create");
		assertTrue(out.contains("Spleef arena 2 successfully removed.") && out.contains("Spleef arena 9 is not a valid arena ID."), out);
		assertTrue(out.contains("under the ID of 2."), out);
		// Bob is not an op, so create, delete and reload each name the permission he lacks.
		out = s.run("join Bob", "Bob /spleef create", "Bob /spleef delete 1", "Bob /spleef reload");
		assertTrue(out.contains("You don't have the required permissions to Create") && out.contains("to Delete") && out.contains("to Reload"), out);
	}

	@Test
	void reloadReadsTheConfigAndKeepsOneTimer() throws Exception {
		Server s = Server.arena(dir);
		// The edited file goes straight to disk; if the text "enabled: true" were absent, replace
		// would change nothing and the Disabled check below would fail.
		Files.write(new File(dir, "plugins/DolphinSpleef/config.yml").toPath(), s.config().replace("enabled: true", "enabled: false").getBytes(StandardCharsets.UTF_8));
		String out = s.run("Alex /spleef reload", "join Bob", "Bob /spleef join 1", "Alex /spleef enable 1");
		assertTrue(out.contains("Successfully reloaded DolphinSpleef") && out.contains("[Bob] Spleef arena 1 is currently Disabled."), out);
		out = s.run("join Cara", "Bob /spleef join 1", "Cara /spleef join 1", "Alex /spleef start 1", "tick 60");
		// Exactly two countdown lines must reach Bob in 60 ticks, the count expected when a single
		// timer drives the arena after the reload.
		assertEquals(2, out.split("\\[Bob\\] Game starts in").length - 1, out);
	}

	@Test
	void listShowsOwnGameOrAllArenas() throws Exception {
		Server s = Server.arena(dir);
		// Alex, outside any game, gets all ids; Cara, in a game, gets her own game's players; with
		// an id, list shows that arena, says None for an empty one and refuses an unknown id.
		String out = s.run("Alex /spleef create", "Alex /spleef list", "join Bob", "join Cara", "Bob /spleef join 1", "Cara /spleef join 1",
				"Bob /spleef ready", "Cara /spleef list", "Alex /spleef list 1", "Alex /spleef list 2", "Alex /spleef list 7");
		assertTrue(out.contains("[Alex] Current arenas: 1, 2."), out);
		assertTrue(out.contains("[Cara] Current players in-game: Bob, Cara."), out);
		assertTrue(out.contains("[Alex] Current players in arena 1: Bob, Cara."), out);
		assertTrue(out.contains("[Alex] Current players in arena 2: None."), out);
		assertTrue(out.contains("[Alex] Spleef arena 7 is not a valid arena ID."), out);
	}
}

/*
 * Registers a listener that records each start and quit event as one string, plays a game, and
 * compares the whole sequence. The arena's player list in each quit event shows who is still
 * counted when it fires: a loser or leaver is still in it, and the winner's event lists only the
 * winner.
 */
package uk.co.dalsano.karlfish;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Other plug-ins hear of a game through SpleefArenaStartEvent and SpleefPlayerQuitEvent. */
class EventsTest {
	@TempDir
	File dir;

	public static class Heard implements Listener {
		final List<String> events = new ArrayList<String>();

		/**
		 * Turns the players into a list of names, so its toString prints as [Bob, Cara].
		 */
		static String names(List<Player> players) {
			List<String> names = new ArrayList<String>();
			for (Player p : players) names.add(p.getName());
			return names.toString();
		}

		@EventHandler
		public void start(SpleefArenaStartEvent e) { events.add("start " + e.getArena().getID() + " " + names(e.getPlayers())); }

		@EventHandler
		public void quit(SpleefPlayerQuitEvent e) {
			events.add(e.getCause() + " " + e.getPlayer().getName() + " " + e.isWinner() + " " + names(e.getArena().getPlayers()));
		}
	}

	@Test
	void aGameTellsOfItsStartItsLoserAndItsWinner() throws Exception {
		Server s = Server.arena(dir);
		Heard heard = new Heard();
		s.server.getPluginManager().registerEvents(heard, s.plugin);
		s.run(Server.PLAY);
		// Dropping to y 50, below the floor at y 64, makes Cara lose and leaves Bob as the winner.
		s.run("Cara move 12.5 50 12.5");
		assertEquals("[start 1 [Bob, Cara], PLAYER_LOSE Cara false [Bob, Cara], PLAYER_WIN Bob true [Bob]]", heard.events.toString());
	}

	@Test
	void leavingAndQuittingARunningGameAreTold() throws Exception {
		Server s = Server.arena(dir);
		Heard heard = new Heard();
		s.server.getPluginManager().registerEvents(heard, s.plugin);
		// With three players, Dan's leave does not end the game; Cara's disconnect then leaves Bob
		// alone, and that ends it.
		s.run("join Bob", "join Cara", "join Dan", "Bob /spleef join 1", "Cara /spleef join 1", "Dan /spleef join 1", "Alex /spleef start 1",
				"Dan /spleef leave", "Cara quit");
		assertEquals("[start 1 [Bob, Cara, Dan], PLAYER_LEAVE Dan false [Bob, Cara, Dan], PLAYER_DISCONNECT Cara false [Bob, Cara], PLAYER_WIN Bob true [Bob]]",
				heard.events.toString());
	}
}

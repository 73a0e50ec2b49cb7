package uk.co.dalsano.karlfish;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.java.JavaPlugin;

public class plugin_DolphinSpleef extends JavaPlugin implements Listener {

	public Updater updater = new Updater();

	// Game information

	public HashMap<Integer, List<String>> playersInArena = new HashMap<Integer, List<String>>();
	public HashMap<Integer, Integer> numOfPlayersInArena = new HashMap<Integer, Integer>();
	public HashMap<Integer, Boolean> isArenaRunning = new HashMap<Integer, Boolean>();

	/**
	 * The presence of a key marks a player as in a game; the handlers check it for null.
	 */
	public HashMap<String, Integer> getGamePlayerIsIn = new HashMap<String, Integer>();

	/**
	 * Ready count per arena; isPlayerReady holds the per-player flag.
	 */
	public HashMap<Integer, Integer> playersReady = new HashMap<Integer, Integer>();
	public HashMap<String, Boolean> isPlayerReady = new HashMap<String, Boolean>();

	// Player information

	public HashMap<String, Boolean> isPlayerSpectating = new HashMap<String, Boolean>();
	/**
	 * The presence of a key marks a spectator and gives the arena they are confined to.
	 */
	public HashMap<String, Integer> getGamePlayerIsSpectating = new HashMap<String, Integer>();
	/**
	 * Last in-bounds position, used to pull a spectator back when they stray.
	 */
	public HashMap<String, Location> spectatorLastLocation = new HashMap<String, Location>();

	// Per player: who last caused their fall and whether a PowerItem did it.
	// Reset by the fall detector once the player stands on a block again.
	public HashMap<String, String> lastFallVictim = new HashMap<String, String>();
	public HashMap<String, Double> lastFallVictimDistance = new HashMap<String, Double>();
	public HashMap<String, Boolean> lastFallPoweritem = new HashMap<String, Boolean>();

	// Ready check

	public void readyPlayer(String player) {

		if (getConfig().getString("startMode", "READY").equalsIgnoreCase("READY")) {

			// The player must already be in an arena that has a playersReady entry; a missing key
			// unboxes null and throws a NullPointerException.
			int arena = getGamePlayerIsIn.get(player);

			playersReady.put(arena, playersReady.get(arena) + 1);
			isPlayerReady.put(player, true);

			showReadyDisplayBar(arena);

			// Starting needs both the configured minimum and every joined player ready; with
			// minPlayers 2 and 3 joined, all 3 must be ready.
			if ((playersReady.get(arena) >= getConfig().getInt("arenas." + arena + ".minPlayers")) && (playersReady.get(arena) >= numOfPlayersInArena.get(arena)))
				startArena(arena);
		}
	}

	public void showReadyDisplayBar(int arena) {

		if (!getConfig().getString("startMode", "READY").equalsIgnoreCase("READY"))
			return;

		// The target is never below the number of joined players. The bar uses integer math: with
		// a target of 3 and two ready, (200 / 3) * 2 = 66 * 2 = 132, short of the full 200 shown
		// once the target is met.
		int minPlayersDisplay = Math.max(getConfig().getInt("arenas." + arena + ".minPlayers"), playersInArena.get(arena).size());

		for (String p : playersInArena.get(arena))
			if (playersReady.get(arena) >= minPlayersDisplay)
				displayTextBar(Bukkit.getPlayerExact(p), "§7§lDolphin§b§lSpleef §8§l|  §6" + playersReady.get(arena) + " §eout of §6" + minPlayersDisplay + " §eplayers are ready.", 200);
			else
				displayTextBar(Bukkit.getPlayerExact(p), "§7§lDolphin§b§lSpleef §8§l|  §2" + playersReady.get(arena) + " §aout of §2" + minPlayersDisplay + " §aplayers are ready.", (200 / minPlayersDisplay) * playersReady.get(arena));
	}

	// Language support

	public String getLanguageString(String lang, String langText) {

		// Loaded on every call. Keys are lowercased, and a key missing from the downloaded pack
		// falls back to the bundled default file.
		FileConfiguration defaultLangConfig = YamlConfiguration.loadConfiguration(getResource("language_default.yml"));

		if (isLanguageDownloaded(lang)) {

			FileConfiguration langConfig = YamlConfiguration.loadConfiguration(new File("plugins\\DolphinSpleef\\language\\" + lang.toLowerCase() + ".lang"));

			if (langConfig.getString(langText.toLowerCase()) != null)
				return langConfig.getString(langText.toLowerCase());
			else
				return defaultLangConfig.getString(langText.toLowerCase());

		} else
			return defaultLangConfig.getString(langText.toLowerCase());
	}

	public boolean isLanguageDownloaded(String language) {

		try {
			if (getLanguageFile(language).exists())
				return true;
			else
				return false;
		} catch (IOException e) {
			// A rejected language name counts as not downloaded, which sends getLanguageString to
			// the bundled defaults.
			return false;
		}
	}

	private File getLanguageFile(String language) throws IOException {

		String folder = "plugins\\DolphinSpleef\\language\\";
		File file = new File(folder + language.toLowerCase() + ".lang");
		File reference = new File(folder + "default.lang");

		// Both paths must resolve to the same canonical folder, so a name with separators or ".."
		// that leads out of the language folder is rejected with an IOException instead of being
		// opened.
		if (!file.getCanonicalFile().getParentFile().equals(reference.getCanonicalFile().getParentFile()))
			throw new IOException("Invalid language name: " + language);

		return file;
	}

	public boolean downloadLanguage(String language) {

		if (!new File("plugins\\DolphinSpleef\\language").exists())
			new File("plugins\\DolphinSpleef\\language").mkdir();

		try {
			// Resolved before the URL is built, so a rejected name never reaches the network and
			// the method returns false.
			File languageFile = getLanguageFile(language);
			URL url = new URL("http://langpacks.example/DolphinSpleef/LanguagePacks/" + language + ".txt");
			URLConnection conn = url.openConnection();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(languageFile);
			byte[] b = new byte[1024];
			int count;
			// read returns -1 only at end of stream, so a zero-length read keeps the copy going.
			while ((count = in.read(b)) >= 0) {
				out.write(b, 0, count);
			}
			out.flush();
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	// Event Handlers

	@EventHandler
	public void teleport(PlayerTeleportEvent event) {

		// Teleports with cause PLUGIN or UNKNOWN are let through, so teleports made by plugins
		// leave the player in the game.
		if ((event.getCause() != TeleportCause.PLUGIN) && (event.getCause() != TeleportCause.UNKNOWN) && (getGamePlayerIsIn.get(event.getPlayer().getName()) != null)) {

			if (isArenaRunning.get(getGamePlayerIsIn.get(event.getPlayer().getName())))
				messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " lost the game because they teleported out of the arena.");
			removePlayerFromArena(event.getPlayer().getName());

		}
	}

	/**
	 * HIGHEST priority makes this decision run after lower-priority listeners have handled the
	 * command.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void noCommand(PlayerCommandPreprocessEvent event) {

		if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
			// Only the first word is checked, case-insensitively, so arguments never affect
			// whether a command is allowed.
			String[] arr = event.getMessage().split(" ", 2);
			String command = arr[0];

			if (!command.equalsIgnoreCase("/spleef") && !command.equalsIgnoreCase("/spl") && !command.equalsIgnoreCase("/dspleef") && !command.equalsIgnoreCase("/dolphinspleef") && !command.equalsIgnoreCase("/list") && !command.equalsIgnoreCase("/msg") && !command.equalsIgnoreCase("/r") && !command.equalsIgnoreCase("/t") && !command.equalsIgnoreCase("/w") && !command.equalsIgnoreCase("/ban") && !command.equalsIgnoreCase("/kick") && !command.equalsIgnoreCase("/mute")) {
				event.setCancelled(true);
				event.getPlayer().sendMessage(ChatColor.RED + "You may only use spleef commands.");
			} else if (command.equalsIgnoreCase("/list")) {
				event.setCancelled(true);
				// /list is cancelled and replaced with the plugin's own list command, run as the
				// player.
				Bukkit.dispatchCommand(event.getPlayer(), "spleef list");
			} else if (command.equalsIgnoreCase("f")) {
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void quitLeave(PlayerQuitEvent event) {

		// Spectating and playing are checked separately, so a name in both maps is cleaned up from
		// both.
		if (getGamePlayerIsSpectating.get(event.getPlayer().getName()) != null)
			unspectateGame(event.getPlayer().getName());

		if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {

			if (isArenaRunning.get(getGamePlayerIsIn.get(event.getPlayer().getName())))
				messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " lost the game due to disconnecting.");

			int arena = getGamePlayerIsIn.get(event.getPlayer().getName());

			List<Player> players = new ArrayList<Player>();

			for (String p : playersInArena.get(arena))
				players.add(Bukkit.getPlayerExact(p));

			removePlayerFromArena(event.getPlayer().getName());
		}
	}

	@EventHandler
	public void noBreakBlock(BlockBreakEvent event) {

		// Only the presence of a key counts; an entry mapped to false still blocks the action.
		if ((getGamePlayerIsIn.get(event.getPlayer().getName()) != null) || (isPlayerSpectating.get(event.getPlayer().getName()) != null))
			event.setCancelled(true);
	}

	@EventHandler
	public void noPlaceBlock(BlockPlaceEvent event) {

		if ((getGamePlayerIsIn.get(event.getPlayer().getName()) != null) || (isPlayerSpectating.get(event.getPlayer().getName()) != null))
			event.setCancelled(true);
	}

	@EventHandler
	public void noDamageIngame(EntityDamageEvent event) {

		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();

			if ((getGamePlayerIsIn.get(player.getName()) != null) || (isPlayerSpectating.get(player.getName()) != null))
				event.setCancelled(true);
		}
	}

	@EventHandler
	public void noFoodbarIngame(FoodLevelChangeEvent event) {
		if ((getGamePlayerIsIn.get(event.getEntity().getName()) != null) || (isPlayerSpectating.get(event.getEntity().getName()) != null))
			event.setCancelled(true);
	}

	@EventHandler
	public void updateLoginAdmin(PlayerJoinEvent event) {

		if (event.getPlayer().hasPermission("dolphinspleef.manageArenas")) {

			// The update check fetches over the network and sleeps, so it runs off the server
			// thread; any exception means no message is sent.
			new Thread(new Runnable() {

				public void run() {

					// A missing checkForUpdates key counts as enabled.
					try {
						// Grab latest version info
						Updater.getLatestUpdates();

						// Wait before comparing versions
						Thread.sleep(1500);

						// Check if an update is needed...

						if (((getConfig().getString("checkForUpdates") == null) ||
								(getConfig().getBoolean("checkForUpdates") == true)) &&
								(updater.needsUpdate())) {

							event.getPlayer().sendMessage(ChatColor.RED + "           A new update is available for " + ChatColor.GRAY + ChatColor.BOLD + "Dolphin" + ChatColor.AQUA + ChatColor.BOLD + "Spleef");
							event.getPlayer().sendMessage(ChatColor.GREEN + "Current Version: " + ChatColor.DARK_GREEN + ChatColor.BOLD + Updater.currentVersion + ChatColor.BLUE + ChatColor.BOLD + "         :         " + ChatColor.GREEN + "Latest Version: " + ChatColor.DARK_GREEN + ChatColor.BOLD + Updater.latestVersion);
							event.getPlayer().sendMessage(ChatColor.BLUE + "             " + ChatColor.ITALIC + "http://bit.ly/" + ChatColor.AQUA + ChatColor.ITALIC + "DolphinSpleef");

						}
					} catch (Exception e) {
					}

				}

			}).start();
		}
	}

	@EventHandler
	public void fallDetector(PlayerMoveEvent event) {

		if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
			if (isArenaRunning.get(getGamePlayerIsIn.get(event.getPlayer().getName()))) {

				int gameNumber = getGamePlayerIsIn.get(event.getPlayer().getName());

				int y = event.getPlayer().getLocation().getBlockY();
				int lowesty = getConfig().getInt("arenas." + gameNumber + ".point1.y");
				int fall = getConfig().getInt("arenas." + gameNumber + ".fallDistance");

				// Use the lower of the two corner y values.
				if (getConfig().getInt("arenas." + gameNumber + ".point2.y") < lowesty)
					lowesty = getConfig().getInt("arenas." + gameNumber + ".point2.y");

				// Uses the lower corner minus fallDistance: with corners at y 60 and 64 and
				// fallDistance 5, the player is removed once their block y is 54 or less.
				if (y < lowesty - fall) {

					List<Player> players = new ArrayList<Player>();

					for (String p : playersInArena.get(gameNumber))
						players.add(Bukkit.getPlayerExact(p));

					// A stored name equal to the player's own means they caused their own fall.
					if (lastFallVictim.get(event.getPlayer().getName()) != null) {

						if (lastFallPoweritem.get(event.getPlayer().getName())) {

							if (lastFallVictim.get(event.getPlayer().getName()).equals(event.getPlayer().getName()))
								messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " fell through the floor thanks to their own PowerItem.");
							else
								messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " fell through the floor thanks to " + ChatColor.DARK_RED + lastFallVictim.get(event.getPlayer().getName()) + ChatColor.RED + "'s PowerItem.");

						} else {
							if (lastFallVictim.get(event.getPlayer().getName()).equals(event.getPlayer().getName()))
								messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " fell through the floor thanks to themself.");
							else
								messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " fell through the floor thanks to " + ChatColor.DARK_RED + lastFallVictim.get(event.getPlayer().getName()) + ChatColor.RED + ".");
						}
					} else
						messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " fell through the floor.");

					removePlayerFromArena(event.getPlayer().getName());
				}

				// The block under the feet decides whether the player has landed; landing clears
				// who caused the fall, so a later drop is not blamed on them.
				Block currentBlock = event.getPlayer().getLocation().clone().add(0, -1, 0).getBlock();

				if ((currentBlock.getType() != null) && (currentBlock.getType() != Material.AIR)) {

					lastFallVictim.put(event.getPlayer().getName(), null);
					lastFallPoweritem.put(event.getPlayer().getName(), null);
					lastFallVictimDistance.put(event.getPlayer().getName(), 10.0);
				}
			}

		} else if (getGamePlayerIsSpectating.get(event.getPlayer().getName()) != null) {

			int gameNumber = getGamePlayerIsSpectating.get(event.getPlayer().getName());

			Boolean isInBoundaries = false;

			Location currentLoc = event.getPlayer().getLocation().clone();

			Block point1 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + gameNumber + ".world")), getConfig().getInt("arenas." + gameNumber + ".point1.x"), getConfig().getInt("arenas." + gameNumber + ".point1.y"), getConfig().getInt("arenas." + gameNumber + ".point1.z")).getBlock();
			Block point2 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + gameNumber + ".world")), getConfig().getInt("arenas." + gameNumber + ".point2.x"), getConfig().getInt("arenas." + gameNumber + ".point2.y"), getConfig().getInt("arenas." + gameNumber + ".point2.z")).getBlock();

			// Controls Y
			if ((currentLoc.getBlockY() >= getConfig().getInt("arenas." + gameNumber + ".point1.y")) && (currentLoc.getBlockY() <= getConfig().getInt("arenas." + gameNumber + ".point2.y") + 16)) {

				if ((currentLoc.getBlockX() >= point1.getX()) && (currentLoc.getBlockZ() >= point1.getZ())) {

					if ((currentLoc.getBlockX() <= point2.getX()) && (currentLoc.getBlockZ() <= point2.getZ()))
						isInBoundaries = true;
				}
			}

			if (isInBoundaries)
				spectatorLastLocation.put(event.getPlayer().getName(), currentLoc.clone());
			else {
				event.getPlayer().sendMessage(ChatColor.RED + "You may not leave the arena.");
				event.getPlayer().setFlying(true);
				// Until an in-bounds position has been recorded, the player goes back to the join
				// point, centred on its block by the 0.5 offsets.
				if (spectatorLastLocation.get(event.getPlayer().getName()) != null)
					event.getPlayer().teleport(spectatorLastLocation.get(event.getPlayer().getName()));
				else
					event.getPlayer().teleport(new Location(Bukkit.getWorld(getConfig().getString("arenas." + gameNumber + ".joinPoint.world")), getConfig().getInt("arenas." + gameNumber + ".joinPoint.x") + 0.5, getConfig().getInt("arenas." + gameNumber + ".joinPoint.y") + 0.5, getConfig().getInt("arenas." + gameNumber + ".joinPoint.z") + 0.5, getConfig().getInt("arenas." + gameNumber + ".joinPoint.yaw"), getConfig().getInt("arenas." + gameNumber + ".joinPoint.pitch")));
			}
		}
	}

}

/*
 * Runs spleef minigames, with one plugin class serving as the command handler, the event listener
 * and the holder of game state. Arena settings live in config.yml under arenas.<id>: floor box,
 * breakable block ids, join, game, win and lose points, player limits, fall distance and power
 * items. Live state sits in seven in-memory maps keyed by arena id or player name. A game goes
 * join, then start, then a countdown driven by a once-a-second repeating task, then play: players
 * clear floor blocks by left-click or with power items. Anyone who falls below the floor, leaves,
 * quits or teleports by command is removed; when at most one player is left, that player wins and
 * resetArena puts every recorded block back. Map entries for an arena are filled in onEnable,
 * create or enable, and the other paths read them directly.
 */
package uk.co.dalsano.karlfish;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class plugin_DolphinSpleef extends JavaPlugin implements Listener {

	/**
	 * Server logger under the name Minecraft; here it only writes the disable notice.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Assigned at the start of onEnable, so it holds null until the plugin has been enabled once.
	 */
	public static plugin_DolphinSpleef instance; //THIS IS THE INSTANCE WHICH WILL ALLOW US TO ACCESS IT WITHOUT THE NEED FOR CONSTRUCTORS

	//HASHMAP<GAMENUMBER, PLAYERS>
	public HashMap<Integer, List<String>> playersInArena = new HashMap<Integer, List<String>>();
	/**
	 * Headcount kept beside the name lists. joinGame adds one, a leave while the arena is not
	 * running subtracts one, and resetArena sets it to 0; removals during a running game leave it
	 * as it is. The join and start commands compare it with maxPlayers and minPlayers.
	 */
	public HashMap<Integer, Integer> numOfPlayersInArena = new HashMap<Integer, Integer>();
	/**
	 * True from startArena (countdown included) until resetArena. While true, joins and starts are
	 * refused and removePlayerFromArena treats a departure as an elimination.
	 */
	public HashMap<Integer, Boolean> isArenaRunning = new HashMap<Integer, Boolean>();
	/**
	 * Seconds left in the pre-game countdown. startArena sets it to 10 and the repeating task
	 * lowers it by one each run while it is above 0.
	 */
	public HashMap<Integer, Integer> timeTillStart = new HashMap<Integer, Integer>();
	/**
	 * Becomes true on the first timer run after the countdown reaches 0. Floor breaking and power
	 * items check it, so nobody can dig while the countdown is running.
	 */
	public HashMap<Integer, Boolean> hasStarted = new HashMap<Integer, Boolean>();
	/**
	 * Maps a player name to the arena that player is in. Leaving stores null instead of removing
	 * the key, and every check in this class treats null as "not in a game".
	 */
	public HashMap<String, Integer> getGamePlayerIsIn = new HashMap<String, Integer>();
	/**
	 * Per arena, the blocks turned to air during a game, each stored as "x,y,z,typeId,data" so
	 * resetArena can rebuild them. The entry is null after a reset, and writers start a fresh list
	 * in that case.
	 */
	public HashMap<Integer, List<String>> destroyedBlocks = new HashMap<Integer, List<String>>();

	//ON DISABLE
	public void onDisable() {

		// Reads the plugin name from the plugin's description for the log line.
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " is now disabled!");

		// Resetting every configured arena on disable restores broken floors and sends everyone
		// still inside to the lose point. A shutdown or the reload command therefore leaves no
		// holes and no players stranded mid-game.
		List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
		for (Integer arena : arenas) {
			resetArena(arena);
		}

	}

	//ON ENABLE
	public void onEnable() {

		// This plugin's scheduled tasks are cleared before the repeating timer is registered again.
		// Without this, a disable and enable cycle such as /spleef reload could leave two countdown
		// timers running, and each second would decrement twice.
		this.getServer().getScheduler().cancelTasks(this);

		// Published first so that anything reached during the rest of enable can already use the
		// static reference.
		instance = this;
		PluginManager pm = Bukkit.getPluginManager();
		// Registers this object for all of its @EventHandler methods. The plugin is passed twice
		// because it is both the listener and the owning plugin.
		pm.registerEvents(this, this);
		// The default config is written only when no config.yml exists yet, so arenas saved by
		// earlier runs are kept.
		if (!(new File(this.getDataFolder(),"config.yml"))
				.exists()) {
			this.saveDefaultConfig();
		}

		// Gives every configured arena an idle state: empty lists, zero players, not running, not
		// started, no countdown. The timer and the handlers read these entries without null
		// checks.
		List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
		for (Integer arena : arenas) {
			// The same empty list object goes into both playersInArena and destroyedBlocks. This
			// holds together only because every writer copies into a new ArrayList before adding,
			// so the shared list is never appended to.
			List<String> blank = new ArrayList<String>();
			playersInArena.put(arena, blank);
			destroyedBlocks.put(arena, blank);
			numOfPlayersInArena.put(arena, 0);
			isArenaRunning.put(arena, false);
			hasStarted.put(arena, false);
			timeTillStart.put(arena, 0);
		}

		//SETUP GRAPHS
		try {
			// Metrics is constructed and started here. An IOException from it is swallowed so that
			// a failure there never stops the rest of enable, including the countdown timer below.
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
		}

		//TIMER TASK
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			// Scheduled on the main thread with a 40-tick first delay and a 20-tick period, so it
			// runs about once a second at the normal 20 ticks per second. Running in sync lets it
			// touch players and the plain HashMaps without locking.
			@Override
			public void run() { //EVERY SECOND, CHECK TO SEE IF A NEW ROUND NEEDS TO START
				// The arena list is read again from config on each run. Arenas created or deleted
				// since enable are picked up, as long as their map entries exist.
				List<Integer> arenas = getConfig().getIntegerList("arenaList");
				for (Integer arena : arenas) {
					// Countdown branch. The value is announced before it is lowered. After
					// startArena sets 10, the runs show 10, 9, ... 1 and leave 0 behind; the
					// following run takes the start branch, about eleven seconds after the start
					// command.
					if (timeTillStart.get(arena) > 0) {
						messageArena(arena, ChatColor.BLUE + "Game starts in " + ChatColor.AQUA + timeTillStart.get(arena) + ChatColor.BLUE + " seconds.");
						timeTillStart.put(arena, timeTillStart.get(arena) - 1);
						// Checks the value after the decrement, so the low piano note plays on the
						// runs that announced 3, 2 and 1.
						if (timeTillStart.get(arena) == 2 || timeTillStart.get(arena) == 1 || timeTillStart.get(arena) == 0) {
							for (String p : playersInArena.get(arena)) {
								Player player = Bukkit.getPlayerExact(p);
								player.playSound(player.getLocation(), Sound.NOTE_PIANO, 40, 1);
							}
						}
					} else if (!hasStarted.get(arena) && isArenaRunning.get(arena)) {
						// Setting hasStarted first makes this branch fire once per game: the next
						// runs see it true and do nothing until resetArena clears both flags. The
						// isArenaRunning test keeps idle arenas, whose countdown is also 0, from
						// starting.
						hasStarted.put(arena, true);
						messageArena(arena, ChatColor.AQUA + "" + ChatColor.BOLD + "The game has started!");
						messageArena(arena, ChatColor.AQUA + "" + ChatColor.BOLD + "Let the spleefing begin!");
						for (String p : playersInArena.get(arena)) {
							Player player = Bukkit.getPlayerExact(p);
							// Pitch 2 against the countdown's pitch 1 gives a higher note for the
							// actual start.
							player.playSound(player.getLocation(), Sound.NOTE_PIANO, 40, 2);
						}	
					}
				}
			}
		}, 40L, 20L);

	}

	//METHOD TO CHECK IF STRING IS INT
	public static boolean isInteger(String s) {
		// Validation is done by parsing. Signed text such as "-4" passes, while "3.5" or numbers
		// beyond the int range throw NumberFormatException and give false. Callers still parse the
		// string again themselves.
		try {
			Integer.parseInt(s);
		} catch(NumberFormatException e) {
			return false;
		}
		return true;
	}

	//JOIN GAME
	public void joinGame(String player, int arenaNumber) {
		//TELEPORT PLAYER TO SPAWN POINT
		Bukkit.getPlayerExact(player).teleport(new Location(Bukkit.getWorld(this.getConfig().getString("arenas." + arenaNumber + ".joinPoint.world")), this.getConfig().getInt("arenas." + arenaNumber + ".joinPoint.x") + 0.5, this.getConfig().getInt("arenas." + arenaNumber + ".joinPoint.y") + 0.5, this.getConfig().getInt("arenas." + arenaNumber + ".joinPoint.z") + 0.5, this.getConfig().getInt("arenas." + arenaNumber + ".joinPoint.yaw"), this.getConfig().getInt("arenas." + arenaNumber + ".joinPoint.pitch")));

		// joinGame puts the player at the arena's join point. The stored block coordinates get
		// +0.5 on each axis to land in the middle of the block, and yaw and pitch are read with
		// getInt. The arrival is announced before the name is added, so the joiner is not among
		// the recipients; the join command sends them their own message.
		messageArena(arenaNumber, ChatColor.DARK_GREEN + player + ChatColor.GREEN + " joined the game of spleef.");

		//ADD THIS TO THE PLAYERS CONTAINER IN OUR HASHMAP
		List<String> currentPlayersInArena = new ArrayList<String>();
		// Copy-on-write: a new list is built from the old one and swapped in. Anyone still looping
		// over the previous list, as resetArena does, is never disturbed by the change.
		if (playersInArena.get(arenaNumber) != null) {
			currentPlayersInArena.addAll(playersInArena.get(arenaNumber));
		}
		currentPlayersInArena.add(player);
		playersInArena.put(arenaNumber, currentPlayersInArena);

		// This mapping is what every listener checks to decide whether a player is in a game. The
		// arena number comes from the join command, which has already validated it.
		getGamePlayerIsIn.put(player, arenaNumber);

		// Unboxes the counter directly, so the arena must have been set up by onEnable, create or
		// enable first.
		numOfPlayersInArena.put(arenaNumber, numOfPlayersInArena.get(arenaNumber) + 1);

	}

	//QUIT GAME
	public void removePlayerFromArena(String player) {
		// Removes a named player from whatever arena they are in and does nothing for names that
		// are not mapped. A running arena treats the removal as an elimination and may end the
		// game; an arena in its lobby only sends the player to the lose point and lowers the
		// headcount.
		if (getGamePlayerIsIn.get(player) != null) { //CHECKS IF PLAYER IS IN A GAME
			int arena = getGamePlayerIsIn.get(player); //GET THE GAME NUMBER THEYRE IN
			//REMOVE THIS PLAYER FROM THE ARENA PLAYER CONTAINER
			List<String> currentPlayersInArena = new ArrayList<String>();
			// Same copy-on-write pattern as joinGame. The leaver is dropped from a fresh list, so
			// the list resetArena may be iterating stays untouched.
			if (playersInArena.get(arena) != null) {
				currentPlayersInArena.addAll(playersInArena.get(arena));
			}
			currentPlayersInArena.remove(player);
			playersInArena.put(arena, currentPlayersInArena);
			// Elimination path. It applies both during the countdown and during play, because
			// isArenaRunning is already true from startArena.
			if (isArenaRunning.get(arena)) { //IF THE ROUND HAS STARTED
				// The hurt sound reaches only the players left, because the leaver was removed
				// from the list above.
				for (String p : playersInArena.get(arena)) {
					Bukkit.getPlayerExact(p).playSound(Bukkit.getPlayerExact(p).getLocation(), Sound.HURT, 40, 1);
				}
				// With at most one name left, the game is over. The winner's arena is looked up
				// through their own mapping, which at this point is the same arena.
				if (currentPlayersInArena.size() <= 1) {
					//ANNOUNCE GLOBAL MESSAGE
					setWinner(currentPlayersInArena.get(0), getGamePlayerIsIn.get(currentPlayersInArena.get(0)));  
					// The winner is taken off the list before resetArena runs. Otherwise
					// resetArena would process them again and send them from the win point to the
					// lose point; setWinner has already cleared their mapping.
					currentPlayersInArena.remove(currentPlayersInArena.get(0));
					playersInArena.put(arena, currentPlayersInArena);
					// The eliminated player goes to the lose point. Fall distance and fire ticks
					// are cleared so the landing or leftover burning does no harm once the damage
					// guard no longer covers them.
					Bukkit.getPlayerExact(player).teleport(new Location(Bukkit.getWorld(this.getConfig().getString("arenas." + arena + ".losePoint.world")), this.getConfig().getInt("arenas." + arena + ".losePoint.x") + 0.5, this.getConfig().getInt("arenas." + arena + ".losePoint.y") + 0.5, this.getConfig().getInt("arenas." + arena + ".losePoint.z") + 0.5, this.getConfig().getInt("arenas." + arena + ".losePoint.yaw"), this.getConfig().getInt("arenas." + arena + ".losePoint.pitch")));
					Bukkit.getPlayerExact(player).setFallDistance(0);
					Bukkit.getPlayerExact(player).setFireTicks(0);
					// The mapping is cleared before resetArena so this player is no longer counted
					// as in a game when the arena is reset.
					getGamePlayerIsIn.put(player, null);
					// Restores the floor and resets the flags and headcount; the list is empty
					// here, so its removal loop finds nobody.
					resetArena(arena);
				} else {
					// More than one player still remains: only the leaver is sent out. The
					// headcount is not lowered on this path; resetArena zeroes it when the game
					// ends.
					Bukkit.getPlayerExact(player).teleport(new Location(Bukkit.getWorld(this.getConfig().getString("arenas." + arena + ".losePoint.world")), this.getConfig().getInt("arenas." + arena + ".losePoint.x") + 0.5, this.getConfig().getInt("arenas." + arena + ".losePoint.y") + 0.5, this.getConfig().getInt("arenas." + arena + ".losePoint.z") + 0.5, this.getConfig().getInt("arenas." + arena + ".losePoint.yaw"), this.getConfig().getInt("arenas." + arena + ".losePoint.pitch")));
					Bukkit.getPlayerExact(player).setFallDistance(0);
					Bukkit.getPlayerExact(player).setFireTicks(0);
					getGamePlayerIsIn.put(player, null);
				}
			} else {
				//TELEPORT PLAYER TO THE LOSE POINT
				Bukkit.getPlayerExact(player).teleport(new Location(Bukkit.getWorld(this.getConfig().getString("arenas." + arena + ".losePoint.world")), this.getConfig().getInt("arenas." + arena + ".losePoint.x") + 0.5, this.getConfig().getInt("arenas." + arena + ".losePoint.y") + 0.5, this.getConfig().getInt("arenas." + arena + ".losePoint.z") + 0.5, this.getConfig().getInt("arenas." + arena + ".losePoint.yaw"), this.getConfig().getInt("arenas." + arena + ".losePoint.pitch")));
				// Lobby leave: same lose-point teleport and fall and fire clearing as an
				// elimination.
				Bukkit.getPlayerExact(player).setFallDistance(0);
				Bukkit.getPlayerExact(player).setFireTicks(0);
				// The headcount goes down only on this path. That frees a slot for the join
				// command's maxPlayers check.
				numOfPlayersInArena.put(arena, numOfPlayersInArena.get(arena) - 1);
				getGamePlayerIsIn.put(player, null);

				// Sent after removal, so the remaining lobby players see it but the leaver does
				// not.
				messageArena(arena, ChatColor.DARK_RED + player + ChatColor.RED + " left the game of spleef.");
			}
		}
	}

	//MESSAGE ARENA
	public void messageArena(int arenaNumber, String message) {
		// Sends the text to each name in the arena's list. The arena must have a list entry, and
		// each name must belong to an online player because getPlayerExact is used directly.
		for (String player : playersInArena.get(arenaNumber)) {
			Bukkit.getPlayerExact(player).sendMessage(message);
		}
	}

	//DECLARE WINNER
	public void setWinner(String player, int gameNumber) {
		// Broadcast to the whole server, not just the arena. The mapping is cleared first so the
		// winner stops being treated as in-game by the damage, command and move guards before the
		// teleport.
		Bukkit.broadcastMessage(ChatColor.GOLD + player + ChatColor.AQUA + " won the spleef game on Arena " + gameNumber);
		getGamePlayerIsIn.put(player, null);
		//TELEPORT PLAYER TO WINNERS AREA
		Bukkit.getPlayerExact(player).teleport(new Location(Bukkit.getWorld(this.getConfig().getString("arenas." + gameNumber + ".winPoint.world")), this.getConfig().getInt("arenas." + gameNumber + ".winPoint.x") + 0.5, this.getConfig().getInt("arenas." + gameNumber + ".winPoint.y") + 0.5, this.getConfig().getInt("arenas." + gameNumber + ".winPoint.z") + 0.5, this.getConfig().getInt("arenas." + gameNumber + ".winPoint.yaw"), this.getConfig().getInt("arenas." + gameNumber + ".winPoint.pitch")));
		Bukkit.getPlayerExact(player).setFallDistance(0);
		Bukkit.getPlayerExact(player).setFireTicks(0);
	}

	//HELP
	public void sendHelp(Player player) {
		// Players with the manage permission see the full setup command list. Everyone else sees
		// only join, leave, start and list.
		if (player.hasPermission("dolphinspleef.manageArenas")) {
			player.sendMessage(ChatColor.BLUE + "/spleef create" + ChatColor.AQUA + " - " + ChatColor.RED + "Creates a spleef arena.");
			player.sendMessage(ChatColor.BLUE + "/spleef delete <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Deletes a spleef arena.");
			player.sendMessage(ChatColor.BLUE + "/spleef enablebreakeffect <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Enables the break effect.");
			player.sendMessage(ChatColor.BLUE + "/spleef disablebreakeffect <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Disables the break effect.");
			player.sendMessage(ChatColor.BLUE + "/spleef setpoweritems <ID> <Item ID(s)>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets the power items.");
			player.sendMessage(ChatColor.BLUE + "/spleef addpoweritems <ID> <Item ID(s)>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets the power items.");
			player.sendMessage(ChatColor.BLUE + "/spleef enablepoweritems <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Enables power items.");
			player.sendMessage(ChatColor.BLUE + "/spleef disablepoweritems <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Disables power items.");
			player.sendMessage(ChatColor.BLUE + "/spleef poweritemwidth <ID> <Width>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets the power item width.");
			player.sendMessage(ChatColor.BLUE + "/spleef setfloor <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets the floor of a spleef arena.");
			player.sendMessage(ChatColor.BLUE + "/spleef setfloorblocks <ID> <Block ID(s)>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets the breakable blocks.");
			player.sendMessage(ChatColor.BLUE + "/spleef addfloorblocks <ID> <Block ID(s)>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets the breakable blocks.");
			player.sendMessage(ChatColor.BLUE + "/spleef setfall <ID> <Distance>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets how long you can fall.");
			player.sendMessage(ChatColor.BLUE + "/spleef setspawn <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets the spleef lobby.");
			player.sendMessage(ChatColor.BLUE + "/spleef setgamespawn <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets where the arena is.");
			player.sendMessage(ChatColor.BLUE + "/spleef setlosespawn <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets the \"losers\" lobby.");
			player.sendMessage(ChatColor.BLUE + "/spleef setwinspawn <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets the winner lobby.");
			player.sendMessage(ChatColor.BLUE + "/spleef minplayers <ID> <Min>" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets the min players required.");
			player.sendMessage(ChatColor.BLUE + "/spleef maxplayers" + ChatColor.AQUA + " - " + ChatColor.RED + "Sets the max players in arena.");
			player.sendMessage(ChatColor.BLUE + "/spleef enable <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Enables the arena.");
			player.sendMessage(ChatColor.BLUE + "/spleef disable <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Disables the arena.");
			player.sendMessage(ChatColor.BLUE + "/spleef join <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Joins an arena.");
			player.sendMessage(ChatColor.BLUE + "/spleef leave" + ChatColor.AQUA + " - " + ChatColor.RED + "Leaves the current game.");
			player.sendMessage(ChatColor.BLUE + "/spleef start (ID)" + ChatColor.AQUA + " - " + ChatColor.RED + "Starts a game.");
			player.sendMessage(ChatColor.BLUE + "/spleef list (ID)" + ChatColor.AQUA + " - " + ChatColor.RED + "List players in the arena.");
			player.sendMessage(ChatColor.BLUE + "/spleef reload" + ChatColor.AQUA + " - " + ChatColor.RED + "Reloads the config and variables.");
		} else {
			player.sendMessage(ChatColor.BLUE + "/spleef join <ID>" + ChatColor.AQUA + " - " + ChatColor.RED + "Joins a game.");
			player.sendMessage(ChatColor.BLUE + "/spleef leave" + ChatColor.AQUA + " - " + ChatColor.RED + "Leaves the current game.");
			player.sendMessage(ChatColor.BLUE + "/spleef start" + ChatColor.AQUA + " - " + ChatColor.RED + "Starts the current game.");
			player.sendMessage(ChatColor.BLUE + "/spleef list (ID)" + ChatColor.AQUA + " - " + ChatColor.RED + "List players in the arena.");
		}
	}

	//START ARENA
	public void startArena(int arenaNumber) {
		// Marks the arena as running and starts a 10-second countdown for the repeating task.
		// While running, new joins are refused, and the timer will later set hasStarted.
		isArenaRunning.put(arenaNumber, true);
		timeTillStart.put(arenaNumber, 10);
		//TELEPORT PLAYERS TO THE GAME RUN AREA
		for (String player : playersInArena.get(arenaNumber)) {
			// The game point has no world key of its own, so the floor world stored by setfloor
			// (arenas.<id>.world) is used. The +0.5 centres each player on the block.
			Bukkit.getPlayerExact(player).teleport(new Location(Bukkit.getWorld(this.getConfig().getString("arenas." + arenaNumber + ".world")), this.getConfig().getInt("arenas." + arenaNumber + ".gamePoint.x") + 0.5, this.getConfig().getInt("arenas." + arenaNumber + ".gamePoint.y") + 0.5, this.getConfig().getInt("arenas." + arenaNumber + ".gamePoint.z") + 0.5, this.getConfig().getInt("arenas." + arenaNumber + ".gamePoint.yaw"), this.getConfig().getInt("arenas." + arenaNumber + ".gamePoint.pitch")));
		}
	}

	//RESET ARENA
	public void resetArena(int arenaNumber) {
		// The flags are cleared before the players are removed. removePlayerFromArena then takes
		// its lobby path for each one (lose point, headcount down, leave message) instead of the
		// elimination path, which could call resetArena again.
		isArenaRunning.put(arenaNumber, false);
		hasStarted.put(arenaNumber, false);

		// Loops over the list as fetched here. Each removal swaps a new list into the map, so this
		// loop is not affected by the removals it triggers.
		if (playersInArena.get(arenaNumber) != null) {
			for (String player : playersInArena.get(arenaNumber)) {
				removePlayerFromArena(player);
			}
		}

		//RESPAWN BLOCKS
		if (destroyedBlocks.get(arenaNumber) != null) {
			// Blocks are rebuilt in the floor world from config, which is the world the game point
			// and the floor box use.
			World world = Bukkit.getWorld(this.getConfig().getString("arenas." + arenaNumber + ".world"));
			for (String stringBlock : destroyedBlocks.get(arenaNumber)) {
				// Each entry splits on commas into x, y, z, type id and data. For example
				// "12,64,-7,35,4" makes the block at 12,64,-7 type 35 with data 4 again.
				String[] splitStringBlock = stringBlock.split(",");
				Block blockToChange = world.getBlockAt(Integer.parseInt(splitStringBlock[0]), Integer.parseInt(splitStringBlock[1]), Integer.parseInt(splitStringBlock[2]));
				blockToChange.setTypeId(Integer.parseInt(splitStringBlock[3]));
				blockToChange.setData(Byte.parseByte(splitStringBlock[4]));
			}
		}
		// null marks "nothing broken". The next break or power item starts a new list, so no list
		// is shared between games.
		destroyedBlocks.put(arenaNumber, null);

		// Zeroed here because removals during a running game did not lower it.
		numOfPlayersInArena.put(arenaNumber, 0);

	}

	//TELEPORT EVENT
	@EventHandler
	public void teleport(PlayerTeleportEvent event) {
		// Only teleports caused by a command count. The plugin's own teleport calls use the PLUGIN
		// cause, so moving players to game, win or lose points never triggers this handler.
		if (event.getCause() == TeleportCause.COMMAND && getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
			if (isArenaRunning.get(getGamePlayerIsIn.get(event.getPlayer().getName()))) {
				messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " lost the game because they teleported out of the arena.");
			}
			removePlayerFromArena(event.getPlayer().getName());
		}
	}

	//COMMAND EVENT
	@EventHandler
	public void noCommand(PlayerCommandPreprocessEvent event) {
		// Limits the commands an in-game player may run. Players who are not mapped to an arena
		// pass through untouched.
		if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
			// Splitting with a limit of 2 keeps just the first word (the command itself with its
			// slash) apart from the arguments.
			String[] arr = event.getMessage().split(" ",2);
			String command = arr[0];

			// Allowed: the four spleef aliases, /list, /ban, /kick and /mute. Every other command
			// is cancelled with a notice.
			if (command.equalsIgnoreCase("/spleef") || command.equalsIgnoreCase("/spl") || command.equalsIgnoreCase("/dspleef") || command.equalsIgnoreCase("/dolphinspleef") || command.equalsIgnoreCase("/list") || command.equalsIgnoreCase("/ban") || command.equalsIgnoreCase("/kick") || command.equalsIgnoreCase("/mute")) {
				// /list is cancelled and sent again as /spleef list through chat. That command
				// passes this same filter and shows only the player's own arena.
				if (command.equalsIgnoreCase("/list")) {
					event.setCancelled(true);
					event.getPlayer().chat("/spleef list");
				}
			} else {
				event.setCancelled(true);
				event.getPlayer().sendMessage(ChatColor.RED + "You may only use spleef commands.");
			}
		}
	}

	//DISCONNECT EVENT
	@EventHandler
	public void quitLeave(PlayerQuitEvent event) {
		// A quit counts as a loss during a running game. removePlayerFromArena still runs while
		// the player is online in this event, so the teleport and list update go through.
		if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
			if (isArenaRunning.get(getGamePlayerIsIn.get(event.getPlayer().getName()))) {
				messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " lost the game due to disconnecting.");
			}
			removePlayerFromArena(event.getPlayer().getName());
		}
	}

	//BREAK BLOCK EVENT
	@EventHandler
	public void noBreakBlock(BlockBreakEvent event) {
		// In-game players can never break blocks the normal way. The floor is cleared by
		// breakBlock setting blocks to air on left-click, so every change is recorded for
		// restoration.
		if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
			event.setCancelled(true);
		}
	}

	//PLACE BLOCK EVENT
	@EventHandler
	public void noPlaceBlock(BlockPlaceEvent event) {
		// Stops in-game players from placing blocks, which would add blocks that resetArena does
		// not know about.
		if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
			event.setCancelled(true);
		}
	}

	//NO DAMAGE EVENT
	@EventHandler
	public void noDamageIngame(EntityDamageEvent event) {
		// Cancels all damage to in-game players, fall damage included. Someone dropping through
		// the floor stays alive until fallDetector removes them.
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			if (getGamePlayerIsIn.get(player.getName()) != null) {
				event.setCancelled(true);
			}
		}
	}

	//NO FOODBAR EVENT
	@EventHandler
	public void noFoodbarIngame(FoodLevelChangeEvent event) {
		// Keeps hunger from changing while a player is in an arena.
		if (getGamePlayerIsIn.get(event.getEntity().getName()) != null) {
			event.setCancelled(true);
		}
	}

	//MOVE EVENT
	@EventHandler
	public void fallDetector(PlayerMoveEvent event) {
		// Works only while the arena is running. The threshold is the lower of the two floor
		// corner heights minus fallDistance; a block Y strictly below it eliminates the player.
		if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null && isArenaRunning.get(getGamePlayerIsIn.get(event.getPlayer().getName()))) {
			int gameNumber = getGamePlayerIsIn.get(event.getPlayer().getName());

			int y = event.getPlayer().getLocation().getBlockY();
			// For example, point1.y 60, point2.y 64 and fallDistance 3 give lowesty 60 and a
			// threshold of 57: block Y 56 is eliminated, 57 is not.
			int lowesty = this.getConfig().getInt("arenas." + gameNumber + ".point1.y");
			int fall = this.getConfig().getInt("arenas." + gameNumber + ".fallDistance");
			if (this.getConfig().getInt("arenas." + gameNumber + ".point2.y") < lowesty) {
				lowesty = this.getConfig().getInt("arenas." + gameNumber + ".point2.y");
			}
			if (y < (lowesty - fall)) {
				messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " fell through the floor.");
				removePlayerFromArena(event.getPlayer().getName());
				removePlayerFromArena(event.getPlayer().getName());
			}
		}
	}

	//BREAK BLOCK EVENT
	@EventHandler
	public void breakBlock(PlayerInteractEvent event) {
		// Left-clicking a floor block clears it at once, but only after the countdown has ended
		// (hasStarted).
		if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {

				int arena = getGamePlayerIsIn.get(event.getPlayer().getName());
				if (hasStarted.get(arena)) {
					// The two floor corners are rebuilt from config on each click, so floor
					// changes in config apply without a reload.
					Block point1 = new Location(Bukkit.getWorld(this.getConfig().getString("arenas." + arena + ".world")), this.getConfig().getInt("arenas." + arena + ".point1.x"), this.getConfig().getInt("arenas." + arena + ".point1.y"), this.getConfig().getInt("arenas." + arena + ".point1.z")).getBlock();
					Block point2 = new Location(Bukkit.getWorld(this.getConfig().getString("arenas." + arena + ".world")), this.getConfig().getInt("arenas." + arena + ".point2.x"), this.getConfig().getInt("arenas." + arena + ".point2.y"), this.getConfig().getInt("arenas." + arena + ".point2.z")).getBlock();
					Block block = event.getClickedBlock();

					// Inclusive box test that expects point1 to hold the minimum and point2 the
					// maximum on each axis. setfloor stores the WorldEdit selection that way.
					if (block.getX() >= point1.getX() && (block.getY() >= point1.getY() && block.getZ() >= point1.getZ()) && block.getX() <= point2.getX() && (block.getY() <= point2.getY() && block.getZ() <= point2.getZ())) {
						List<Integer> blocksList = this.getConfig().getIntegerList("arenas." + arena + ".blocks");
						// Only block ids listed for this arena can be broken. Other blocks inside
						// the box stay as they are.
						if (blocksList.contains(event.getClickedBlock().getType().getId())) {

							List<String> currentDestroyedBlocks = new ArrayList<String>();
							if (destroyedBlocks.get(arena) != null) {
								currentDestroyedBlocks.addAll(destroyedBlocks.get(arena));
							}
							// Type id and data are recorded before the block becomes air; read
							// afterwards, they would describe air and resetArena could not rebuild
							// it.
							currentDestroyedBlocks.add(event.getClickedBlock().getX() + "," + event.getClickedBlock().getY() + "," + event.getClickedBlock().getZ() + "," + event.getClickedBlock().getType().getId() + "," + event.getClickedBlock().getData());
							destroyedBlocks.put(arena, currentDestroyedBlocks);

							// The STEP_SOUND effect takes the block's type id to play that block's
							// breaking sound and particles.
							if (this.getConfig().getBoolean("arenas." + arena + ".breakEffect")) {
								event.getClickedBlock().getWorld().playEffect(event.getClickedBlock().getLocation(), Effect.STEP_SOUND, event.getClickedBlock().getTypeId());
							}
							event.getClickedBlock().setType(Material.AIR);

						}
					}
				}
			}
		}
	}

	//INTERACT EVENT-POWER EVENT
	@EventHandler
	public void powerItems(PlayerInteractEvent event) {
		// Right-clicking a floor block while holding a listed power item uses up one item and
		// clears a disc of floor blocks around the click. It needs a started game and powerItems
		// enabled.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null && event.getItem() != null) {
				int arena = getGamePlayerIsIn.get(event.getPlayer().getName());

				if (hasStarted.get(arena) && this.getConfig().getBoolean("arenas." + arena + ".powerItems")) {
					List<Integer> itemsList = this.getConfig().getIntegerList("arenas." + arena + ".powerItemsList");
					List<Integer> blocksList = this.getConfig().getIntegerList("arenas." + arena + ".blocks");
					// Both the held item's id and the clicked block's id must be in the arena's
					// lists. Clicking a non-floor block does nothing and uses up nothing.
					if (itemsList.contains(event.getItem().getType().getId()) && blocksList.contains(event.getClickedBlock().getTypeId())) {

						//TAKE THAT POWERITEM!!
						if (event.getPlayer().getItemInHand().getAmount() == 1) {
							// A stack of one is emptied by setting the hand to null. Larger stacks
							// are lowered by one and put back.
							event.getPlayer().setItemInHand(null);
						} else {
							ItemStack item = event.getPlayer().getItemInHand();
							item.setAmount(event.getPlayer().getItemInHand().getAmount() - 1);
							event.getPlayer().setItemInHand(item);
						}

						// Each player in the arena hears the wither spawn sound and sees four
						// ender signal effects one block above the clicked block.
						for (String p : playersInArena.get(arena)) {
							Player player = Bukkit.getPlayerExact(p);
							player.playSound(player.getLocation(), Sound.WITHER_SPAWN, 40, 1);
							player.playEffect(event.getClickedBlock().getLocation().clone().add(0.0, 1.0, 0.0), Effect.ENDER_SIGNAL, 0);
							player.playEffect(event.getClickedBlock().getLocation().clone().add(0.0, 1.0, 0.0), Effect.ENDER_SIGNAL, 0);
							player.playEffect(event.getClickedBlock().getLocation().clone().add(0.0, 1.0, 0.0), Effect.ENDER_SIGNAL, 0);
							player.playEffect(event.getClickedBlock().getLocation().clone().add(0.0, 1.0, 0.0), Effect.ENDER_SIGNAL, 0);
						}
						//PLAYS LIGHTNING EFFECT WITHOUT LIGHTNING STRIKING
						event.getClickedBlock().getWorld().strikeLightningEffect(event.getClickedBlock().getLocation());

						// The break-effect setting is read once before the loop rather than for
						// every block.
						Boolean isBreakOn = this.getConfig().getBoolean("arenas." + arena + ".breakEffect");
						Block point1 = new Location(Bukkit.getWorld(this.getConfig().getString("arenas." + arena + ".world")), this.getConfig().getInt("arenas." + arena + ".point1.x"), this.getConfig().getInt("arenas." + arena + ".point1.y"), this.getConfig().getInt("arenas." + arena + ".point1.z")).getBlock();
						Block point2 = new Location(Bukkit.getWorld(this.getConfig().getString("arenas." + arena + ".world")), this.getConfig().getInt("arenas." + arena + ".point2.x"), this.getConfig().getInt("arenas." + arena + ".point2.y"), this.getConfig().getInt("arenas." + arena + ".point2.z")).getBlock();
						// Walks the whole floor box from the lower to the higher corner on each
						// axis. Min and max are used here, so corner order does not matter for
						// this loop.
						for (int z = Math.min(point1.getZ(), point2.getZ()); z <= Math.max(point1.getZ(), point2.getZ()); z++) {
							for (int y = Math.min(point1.getY(), point2.getY()); y <= Math.max(point1.getY(), point2.getY()); y++) {
								for (int x = Math.min(point1.getX(), point2.getX()); x <= Math.max(point1.getX(), point2.getX()); x++) {
									Block blockLoc = new Location(Bukkit.getWorld(this.getConfig().getString("arenas." + arena + ".world")), x, y, z).getBlock();
									// A block is cleared when it is on the clicked block's layer,
									// within powerItemWidth by straight-line distance, and of a
									// floor type. With width 6 and a click at 0,64,0, block 4,64,4
									// (about 5.66 away) goes, block 5,64,4 (about 6.40) stays.
									if (blockLoc.getLocation().clone().getY() == event.getClickedBlock().getY() && blockLoc.getLocation().clone().distance(event.getClickedBlock().getLocation().clone()) <= this.getConfig().getInt("arenas." + arena + ".powerItemWidth") && blocksList.contains(blockLoc.getTypeId())) {

										// Same copy-then-append as breakBlock. Each cleared block
										// is recorded before it turns to air.
										List<String> currentDestroyedBlocks = new ArrayList<String>();
										if (destroyedBlocks.get(arena) != null) {
											currentDestroyedBlocks.addAll(destroyedBlocks.get(arena));
										}
										currentDestroyedBlocks.add(blockLoc.getX() + "," + blockLoc.getY() + "," + blockLoc.getZ() + "," + blockLoc.getType().getId() + "," + blockLoc.getData());
										destroyedBlocks.put(arena, currentDestroyedBlocks);

										if (isBreakOn) {
											blockLoc.getWorld().playEffect(blockLoc.getLocation(), Effect.STEP_SOUND, blockLoc.getTypeId());
										}
										blockLoc.setType(Material.AIR);

									}
								}
							}
						}

					}
				}

			}
		}
	}

	/**
	 * Handles the spleef aliases, and the debug label below. Commands are dispatched by argument
	 * count (0, 1, 2 or 3), then by the first argument, and unmatched forms get the help text.
	 * Every spleef command needs a Player sender, and setup commands also need the arena to be
	 * disabled.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		// Any of the four labels reaches the same handler.
		if (commandLabel.equalsIgnoreCase("spleef") || commandLabel.equalsIgnoreCase("spl") || commandLabel.equalsIgnoreCase("dspleef") || commandLabel.equalsIgnoreCase("dolphinspleef")) {
			// Only players are handled; other senders get no reply, and true is still returned.
			if (sender instanceof Player) {
				Player player = (Player) sender;
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "Dolphin" + ChatColor.AQUA + ChatColor.BOLD + "Spleef" + ChatColor.RED + " created by " + ChatColor.DARK_RED + "" + ChatColor.BOLD + "ExampleAuthor");
					player.sendMessage(ChatColor.GREEN + "Type /spleef help for help.");
				} else if (args.length == 1) {
					// Creates an arena under the lowest free positive id, writes its defaults to
					// config, saves, and sets up its runtime state.
					if (args[0].equalsIgnoreCase("create")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {

							int idToCreateUnder = 0;
							if (this.getConfig().getList("arenaList") != null) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								int thisTurn = 1;
								// Searches upward from 1 for the first id not in use. With
								// arenaList [1, 2, 4], ids 1 and 2 are taken and 3 is chosen.
								while (idToCreateUnder == 0) {
									if (!arenas.contains(thisTurn)) {
										idToCreateUnder = thisTurn;
									}
									thisTurn++;
								}

							} else {
								// No arenaList key at all means no arenas exist yet, so the first
								// id is 1.
								idToCreateUnder = 1;
							}

							if (idToCreateUnder == 0) {

								player.sendMessage(ChatColor.RED + "An error occured getting some information from the config.");
								player.sendMessage(ChatColor.RED + "To fix this problem, you may need to delete the config.yml.");

							} else {

								List<Integer> list;

								//ADD THIS ARENA NUMBER TO THE ARENA LIST
								list = this.getConfig().getIntegerList("arenaList");
								// The new id is appended to arenaList, the list that onEnable,
								// onDisable and the timer walk.
								list.add(idToCreateUnder);
								this.getConfig().set("arenaList", list);

								//SET DEFAULT VALUES
								this.getConfig().set("arenas." + idToCreateUnder + ".enabled", false);
								// The arena starts disabled with limits 2 to 35, fall distance 3,
								// the break effect on, power items off with width 6, and all
								// points at 0. The enable command treats 0,0,0 as "not set yet".
								this.getConfig().set("arenas." + idToCreateUnder + ".minPlayers", 2);
								this.getConfig().set("arenas." + idToCreateUnder + ".maxPlayers", 35);
								this.getConfig().set("arenas." + idToCreateUnder + ".fallDistance", 3);
								this.getConfig().set("arenas." + idToCreateUnder + ".breakEffect", true);
								this.getConfig().set("arenas." + idToCreateUnder + ".powerItems", false);
								this.getConfig().set("arenas." + idToCreateUnder + ".powerItemWidth", 6);
								this.getConfig().set("arenas." + idToCreateUnder + ".world", "world");
								this.getConfig().set("arenas." + idToCreateUnder + ".point1.x", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".point1.y", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".point1.z", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".point2.x", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".point2.y", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".point2.z", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".joinPoint.x", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".joinPoint.y", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".joinPoint.z", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".joinPoint.yaw", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".joinPoint.pitch", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".joinPoint.world", "world");
								this.getConfig().set("arenas." + idToCreateUnder + ".gamePoint.x", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".gamePoint.z", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".gamePoint.yaw", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".gamePoint.pitch", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".winPoint.x", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".winPoint.y", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".winPoint.z", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".winPoint.yaw", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".winPoint.pitch", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".winPoint.world", "world");
								this.getConfig().set("arenas." + idToCreateUnder + ".losePoint.x", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".losePoint.y", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".losePoint.z", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".losePoint.yaw", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".losePoint.pitch", 0);
								this.getConfig().set("arenas." + idToCreateUnder + ".losePoint.world", "world");

								List<Integer> blanklist = new ArrayList<Integer>();
								// Empty block and item lists; enable refuses the arena until floor
								// blocks are added.
								this.getConfig().set("arenas." +  idToCreateUnder + ".blocks", blanklist);
								this.getConfig().set("arenas." +  idToCreateUnder + ".powerItemsList", blanklist);

								//SAVE
								this.saveConfig();

								// Sets up the same idle runtime state that onEnable gives
								// configured arenas, so the new arena works without a reload.
								List<String> blank = new ArrayList<String>();
								playersInArena.put(idToCreateUnder, blank);
								destroyedBlocks.put(idToCreateUnder, blank);
								numOfPlayersInArena.put(idToCreateUnder, 0);
								isArenaRunning.put(idToCreateUnder, false);
								hasStarted.put(idToCreateUnder, false);
								timeTillStart.put(idToCreateUnder, 0);

								//SEND MESSAGE
								player.sendMessage(ChatColor.GREEN + "Spleef arena successfully created under the ID of " + ChatColor.DARK_GREEN + idToCreateUnder + ChatColor.GREEN + ".");
								player.sendMessage(ChatColor.GRAY + "You must now setup this arena.");
								player.sendMessage(ChatColor.GRAY + "Type \"/spleef help\" for help.");

							}

						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to Create a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("reload")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {

							// Reload disables the plugin (onDisable resets every arena), reloads
							// config.yml from disk, then enables it again. onEnable clears old
							// tasks and rebuilds all maps from the fresh config.
							Plugin dolphinspleef = Bukkit.getPluginManager().getPlugin("DolphinSpleef");
							Bukkit.getPluginManager().disablePlugin(dolphinspleef);
							this.reloadConfig();
							Bukkit.getPluginManager().enablePlugin(dolphinspleef);
							player.sendMessage(ChatColor.GREEN + "Successfully reloaded DolphinSpleef");

						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to Reload DolphinSpleef.");
						}
					} else if (args[0].equalsIgnoreCase("list")) {
						// Inside a game, lists the online players mapped to the same arena;
						// otherwise lists every arena id, with enabled ones in dark green and
						// disabled ones in dark red.
						if (getGamePlayerIsIn.get(player.getName()) != null) {
							int arena = getGamePlayerIsIn.get(player.getName());
							String playerList = "";
							for (Player p : Bukkit.getOnlinePlayers()) {
								if (getGamePlayerIsIn.get(p.getName()) != null) {
									// The Integer from the map is compared with the int arena, so
									// it is unboxed and compared by value.
									if (getGamePlayerIsIn.get(p.getName()) == arena) {
										playerList = playerList + ChatColor.DARK_GREEN + p.getName() + ChatColor.GREEN + ", ";
									}
								}
							}
							if (playerList.equals("")) {
								player.sendMessage(ChatColor.GREEN + "Current players in-game: " + ChatColor.RED + "None" + ChatColor.GREEN + ".");
							} else {
								// Drops the trailing ", " added after the last name. "A, B, "
								// becomes "A, B", with the colour code before the comma kept.
								playerList = playerList.substring(0, playerList.length() - 2);
								player.sendMessage(ChatColor.GREEN + "Current players in-game: " + ChatColor.DARK_GREEN + playerList + ChatColor.GREEN + ".");
							}
						} else {
							// Built from config, so arenas show even when no one is in them.
							String arenaList = "";
							List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
							for (Integer i : arenas) {
								if (this.getConfig().getBoolean("arenas." + i + ".enabled")) {
									arenaList = arenaList + ChatColor.DARK_GREEN + i + ChatColor.GREEN + ", ";
								} else {
									arenaList = arenaList + ChatColor.DARK_RED + i + ChatColor.GREEN + ", ";
								}
							}
							if (arenaList.equals("")) {
								player.sendMessage(ChatColor.GREEN + "Current arenas: " + ChatColor.RED + "None" + ChatColor.GREEN + ".");
							} else {
								arenaList = arenaList.substring(0, arenaList.length() - 2);
								player.sendMessage(ChatColor.GREEN + "Current arenas: " + ChatColor.DARK_GREEN + arenaList + ChatColor.GREEN + ".");
							}
						}
					} else if (args[0].equalsIgnoreCase("leave")) {
						// Any mapped player may leave. During a running game the arena is first
						// told it was a loss, then removePlayerFromArena may declare a winner and
						// reset the arena.
						if (player.hasPermission("dolphinspleef.joinArena")) {
							if (getGamePlayerIsIn.get(player.getName()) != null) {
								if (isArenaRunning.get(getGamePlayerIsIn.get(player.getName()))) {
									messageArena(getGamePlayerIsIn.get(player.getName()), ChatColor.DARK_RED + player.getName() + ChatColor.RED + " lost the game because they left.");
								}
								removePlayerFromArena(player.getName());
								player.sendMessage(ChatColor.GREEN + "You left the spleef game.");
							} else {
								player.sendMessage(ChatColor.RED + "You are not in a spleef arena.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to leave a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("start")) {
						// Starts the caller's own arena. They must be in it, it must not be
						// running, and the headcount must be at least minPlayers.
						if (player.hasPermission("dolphinspleef.startArena")) {
							if (getGamePlayerIsIn.get(player.getName()) != null) {
								int gameNumber = getGamePlayerIsIn.get(player.getName());
								if (!isArenaRunning.get(gameNumber)) {
									// Uses the stored headcount, not the size of the name list.
									if (numOfPlayersInArena.get(gameNumber) >= this.getConfig().getInt("arenas." + gameNumber + ".minPlayers")) {
										startArena(gameNumber);
									} else {
										player.sendMessage(ChatColor.RED + "There are not enough players to start the game.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "This arena is already ingame.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "You are not in a spleef arena.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to start a Spleef arena.");
						}
					} else {
						sendHelp(player);
					}
				} else if (args.length == 2) {
					// Deleting resets the arena first, sending its players out and restoring its
					// floor, then removes its section and its id from config and saves.
					if (args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("remove")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									resetArena(Integer.parseInt(args[1]));

									// Setting the section to null removes every key under
									// arenas.<id>.
									this.getConfig().set("arenas." + Integer.parseInt(args[1]), null);

									List<Integer> list;
									list = this.getConfig().getIntegerList("arenaList");
									// The id is boxed so that List.remove(Object) removes by
									// value. Called with a plain int, remove would treat it as an
									// index: deleting 5 from [3, 5] would look for position 5
									// instead of the value.
									list.remove(new Integer(Integer.parseInt(args[1])));
									this.getConfig().set("arenaList", list);

									this.saveConfig();

									player.sendMessage(ChatColor.GREEN + "Spleef arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " successfully removed.");

								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to Delete a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("setfloor")) {
						// Saves the player's WorldEdit selection as the floor box, with point1 as
						// the minimum corner and point2 as the maximum, plus its world. It needs a
						// disabled arena, WorldEdit loaded and a selection made.
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									// Setup commands refuse enabled arenas, so settings cannot
									// change in the middle of a game.
									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										if (Bukkit.getServer().getPluginManager().getPlugin("WorldEdit") != null) {
											WorldEditPlugin worldEditPlugin = (WorldEditPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
											Selection selection = worldEditPlugin.getSelection(player);
											if (selection != null) {

												// Storing min in point1 and max in point2 is what
												// breakBlock's inclusive box test relies on.
												// fallDetector uses the lower of the two y values.
												this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point1.x", selection.getMinimumPoint().getBlockX());
												this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point1.y", selection.getMinimumPoint().getBlockY());
												this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point1.z", selection.getMinimumPoint().getBlockZ());
												this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point2.x", selection.getMaximumPoint().getBlockX());
												this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point2.y", selection.getMaximumPoint().getBlockY());
												this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point2.z", selection.getMaximumPoint().getBlockZ());
												this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".world", selection.getWorld().getName());
												this.saveConfig();

												player.sendMessage(ChatColor.GREEN + "Floor successfully set for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

											} else {
												player.sendMessage(ChatColor.RED + "Please select the floor of the arena using WorldEdit.");
											}
										} else {
											player.sendMessage(ChatColor.RED + "The WorldEdit plugin is required in order to select a floor.");
										}
									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the floor of a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("setspawn")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										// Block coordinates of the player are stored, and joinGame
										// adds 0.5 back. Yaw and pitch are stored as read from the
										// player's location, and the world is stored separately.
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.x", player.getLocation().getBlockX());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.y", player.getLocation().getBlockY());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.z", player.getLocation().getBlockZ());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.yaw", player.getLocation().getYaw());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.pitch", player.getLocation().getPitch());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.world", player.getLocation().getWorld().getName());
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "Successfully set the spawn for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the arena spawn.");
						}
					} else if (args[0].equalsIgnoreCase("setwinpoint") || args[0].equalsIgnoreCase("setwinspawn")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										// Same pattern as setspawn, for the winPoint keys
										// setWinner reads.
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.x", player.getLocation().getBlockX());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.y", player.getLocation().getBlockY());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.z", player.getLocation().getBlockZ());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.yaw", player.getLocation().getYaw());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.pitch", player.getLocation().getPitch());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.world", player.getLocation().getWorld().getName());
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "Successfully set the winpoint for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the arena winpoint.");
						}
					} else if (args[0].equalsIgnoreCase("setlosepoint") || args[0].equalsIgnoreCase("setlosespawn")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										// Same pattern for the losePoint keys used by every
										// removal.
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.x", player.getLocation().getBlockX());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.y", player.getLocation().getBlockY());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.z", player.getLocation().getBlockZ());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.yaw", player.getLocation().getYaw());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.pitch", player.getLocation().getPitch());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.world", player.getLocation().getWorld().getName());
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "Successfully set the losepoint for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the arena winpoint.");
						}
					} else if (args[0].equalsIgnoreCase("setgamepoint") || args[0].equalsIgnoreCase("setgamespawn") || args[0].equalsIgnoreCase("setplaypoint") || args[0].equalsIgnoreCase("setplayspawn")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										// The game point gets no world key; startArena teleports
										// into the floor world from setfloor.
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".gamePoint.x", player.getLocation().getBlockX());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".gamePoint.y", player.getLocation().getBlockY());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".gamePoint.z", player.getLocation().getBlockZ());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".gamePoint.yaw", player.getLocation().getYaw());
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".gamePoint.pitch", player.getLocation().getPitch());
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "Successfully set the gamepoint for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the arena winpoint.");
						}
					} else if (args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("enablearena")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										// Enabling checks, in order: min at most max, then floor,
										// game, win, lose and join points each not all zero, then
										// a non-empty floor block list, then power item width and
										// item list when power items are on. The first failure is
										// reported.
										if (this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".minPlayers") <= this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".maxPlayers")) {

											// A point at exactly 0,0,0 counts as unset, matching
											// the defaults written by create.
											if (this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".point1.x") != 0 || this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".point1.y") != 0 || this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".point1.z") != 0) {

												if (this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".gamePoint.x") != 0 || this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".gamePoint.y") != 0 || this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".gamePoint.z") != 0) {

													if (this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".winPoint.x") != 0 || this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".winPoint.y") != 0 || this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".winPoint.z") != 0) {

														if (this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".losePoint.x") != 0 || this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".losePoint.y") != 0 || this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".losePoint.z") != 0) {

															if (this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".joinPoint.x") != 0 || this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".joinPoint.y") != 0 || this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".joinPoint.z") != 0) {

																// Without floor block ids nothing could be broken,
																// so the arena cannot be enabled.
																if (this.getConfig().getIntegerList("arenas." + Integer.parseInt(args[1]) + ".blocks").size() != 0) {

																	// Power item settings are checked only when power
																	// items are turned on.
																	if (this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".powerItems") && this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".powerItemWidth") == 0) {

																		player.sendMessage(ChatColor.RED + "Power items are enabled and no width is set.");

																	} else if (this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".powerItems") && this.getConfig().getList("arenas." + Integer.parseInt(args[1]) + ".powerItemsList").size() == 0) {

																		player.sendMessage(ChatColor.RED + "Power items are enabled and no items are set.");

																	} else {

																		// Saved straight away, so the enabled flag outlives
																		// a restart.
																		this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".enabled", true);
																		this.saveConfig();

																		// Runtime state is reset here too. An arena created
																		// before this session, or once disabled, starts
																		// clean with zero players and no recorded blocks.
																		List<String> blank = new ArrayList<String>();
																		playersInArena.put(Integer.parseInt(args[1]), blank);
																		destroyedBlocks.put(Integer.parseInt(args[1]), blank);
																		numOfPlayersInArena.put(Integer.parseInt(args[1]), 0);
																		isArenaRunning.put(Integer.parseInt(args[1]), false);
																		hasStarted.put(Integer.parseInt(args[1]), false);
																		timeTillStart.put(Integer.parseInt(args[1]), 0);

																		player.sendMessage(ChatColor.GREEN + "Successfully enabled arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

																	}
																} else {
																	player.sendMessage(ChatColor.RED + "There are no breakable blocks set for this arena.");
																}
															} else {
																player.sendMessage(ChatColor.RED + "No spawn is set for this arena.");
															}
														} else {
															player.sendMessage(ChatColor.RED + "No lose spawn is set for this arena.");
														}
													} else {
														player.sendMessage(ChatColor.RED + "No win spawn is set for this arena.");
													}
												} else {
													player.sendMessage(ChatColor.RED + "No game spawn is set for this arena.");
												}
											} else {
												player.sendMessage(ChatColor.RED + "No valid floor is set for this arena.");
											}
										} else {
											player.sendMessage(ChatColor.RED + "Maximum players must not be smaller than the minimum players.");
										}
									} else {
										player.sendMessage(ChatColor.RED + "This arena is already enabled.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to enable an arena.");
						}
					} else if (args[0].equalsIgnoreCase("disable") || args[0].equalsIgnoreCase("disablearena")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									// Disabling needs no enabled check. Resetting the arena sends
									// players to the lose point and restores the floor; the flag
									// and the save follow.
									this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".enabled", false);

									resetArena(Integer.parseInt(args[1]));

									this.saveConfig();

									player.sendMessage(ChatColor.GREEN + "Successfully disabled arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to disable an arena.");
						}
					} else if (args[0].equalsIgnoreCase("list")) {
						// Lists players mapped to the given arena among online players, the same
						// way as the one-argument list.
						if (isInteger(args[1])) {

							List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
							if (arenas.contains(Integer.parseInt(args[1]))) {

								int arena = Integer.parseInt(args[1]);
								String playerList = "";
								for (Player p : Bukkit.getOnlinePlayers()) {
									if (getGamePlayerIsIn.get(p.getName()) != null) {
										if (getGamePlayerIsIn.get(p.getName()) == arena) {
											playerList = playerList + ChatColor.DARK_GREEN + p.getName() + ChatColor.GREEN + ", ";
										}
									}
								}
								if (playerList.equals("")) {
									player.sendMessage(ChatColor.GREEN + "Current players in arena " + ChatColor.DARK_GREEN + arena + ChatColor.GREEN + ": " + ChatColor.RED + "None" + ChatColor.GREEN + ".");
								} else {
									playerList = playerList.substring(0, playerList.length() - 2);
									player.sendMessage(ChatColor.GREEN + "Current players in arena " + ChatColor.DARK_GREEN + arena + ChatColor.GREEN + ": " + ChatColor.DARK_GREEN + playerList + ChatColor.GREEN + ".");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
						}
					} else if (args[0].equalsIgnoreCase("join") || args[0].equalsIgnoreCase("joingame") || args[0].equalsIgnoreCase("joinarena")) {
						if (player.hasPermission("dolphinspleef.joinArena")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									// Join needs: not already in a game, the arena enabled, not
									// running (no joining during countdown or play), and the
									// headcount below maxPlayers.
									if (getGamePlayerIsIn.get(player.getName()) == null) {

										if (this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

											if (!isArenaRunning.get(Integer.parseInt(args[1]))) {

												// The check happens before the count goes up. With
												// maxPlayers 35, the 35th joiner sees 34 and gets
												// in; the 36th sees 35 and is refused.
												if (numOfPlayersInArena.get(Integer.parseInt(args[1])) < this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".maxPlayers")) {

													joinGame(player.getName(), Integer.parseInt(args[1]));

													player.sendMessage(ChatColor.GREEN + "You joined arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

												} else {
													player.sendMessage(ChatColor.RED + "There can only be " + this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".maxPlayers") + " players in this arena.");
												}
											} else {
												player.sendMessage(ChatColor.RED + "This arena is already in-game!");
											}
										} else {
											player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is currently Disabled.");
										}
									} else {
										player.sendMessage(ChatColor.RED + "You are already in a game.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to join a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("start")) {
						// Remote start of any arena by id needs the manage permission and the same
						// running and minPlayers checks as starting your own arena.
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!isArenaRunning.get(Integer.parseInt(args[1]))) {
										if (numOfPlayersInArena.get(Integer.parseInt(args[1])) >= this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".minPlayers")) {

											startArena(Integer.parseInt(args[1]));

											player.sendMessage(ChatColor.GREEN + "Started arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

										} else {
											player.sendMessage(ChatColor.RED + "There are not enough players to start the game.");
										}
									} else {
										player.sendMessage(ChatColor.RED + "This arena is already ingame.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to remotely start a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("enablebreak") || args[0].equalsIgnoreCase("enablebreakeffect") || args[0].equalsIgnoreCase("enableblock") || args[0].equalsIgnoreCase("enableblockeffect") || args[0].equalsIgnoreCase("enableblockbreak") || args[0].equalsIgnoreCase("enableblockbreakeffect")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										// The break effect can be changed only while the arena is
										// disabled; it applies to both left-click and power-item
										// clearing.
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".breakEffect", true);
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "Successfully enabled break effect for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to toggle the break effect.");
						}
					} else if (args[0].equalsIgnoreCase("disablebreak") || args[0].equalsIgnoreCase("disablebreakeffect") || args[0].equalsIgnoreCase("disableblock") || args[0].equalsIgnoreCase("disableblockeffect") || args[0].equalsIgnoreCase("disableblockbreak") || args[0].equalsIgnoreCase("disableblockbreakeffect")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".breakEffect", false);
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "Successfully disabled break effect for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to toggle the break effect.");
						}
					} else if (args[0].equalsIgnoreCase("enablepower") || args[0].equalsIgnoreCase("enablepoweritems") || args[0].equalsIgnoreCase("enableitems")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										// Turns power items on. The enable command then demands a
										// non-zero width and at least one item.
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItems", true);
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "Successfully enabled power items for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to toggle power items.");
						}
					} else if (args[0].equalsIgnoreCase("disablepower") || args[0].equalsIgnoreCase("disablepoweritems") || args[0].equalsIgnoreCase("disableitems")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItems", false);
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "Successfully disabled power items for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to toggle power items.");
						}
					} else {
						sendHelp(player);
					}
				} else if (args.length == 3) {
					if (args[0].equalsIgnoreCase("setfloorblock") || args[0].equalsIgnoreCase("setfloorblocks")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										// Replaces the floor block list with a comma list parsed
										// from args[2]. Each entry may be a numeric id or a
										// material name (upper-cased); it must be a block
										// material, non-zero and not already listed, and anything
										// else is dropped silently. The kept list is echoed back.
										List<Integer> blocksList = new ArrayList<Integer>();
										String[] split = args[2].split(",");
										for (int i = 0; i < split.length; i++) {
											if (isInteger(split[i])) {
												// The numeric path looks up the material by id and
												// rejects ids with no material, non-block materials,
												// duplicates and 0.
												if (Material.getMaterial(Integer.parseInt(split[i])) != null && Material.getMaterial(Integer.parseInt(split[i])).isBlock() && !blocksList.contains(Integer.parseInt(split[i])) && Integer.parseInt(split[i]) != 0) {
													blocksList.add(Integer.parseInt(split[i]));
												}
											} else if (Material.getMaterial(split[i].toUpperCase()) != null && Material.getMaterial(split[i].toUpperCase()).isBlock()) {
												// The name path accepts names in any case, such as
												// "stone", because they are upper-cased before
												// lookup, and applies the same duplicate and zero
												// checks.
												int id = Material.getMaterial(split[i].toUpperCase()).getId();
												if (!blocksList.contains(id) && id != 0) {
													blocksList.add(id);
												}
											}
										}
										// The list is stored even if every entry was rejected;
										// enable then refuses the arena until blocks are set.
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".blocks", blocksList);
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "You successfully set the floor blocks for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " + ChatColor.DARK_GREEN + blocksList.toString() + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the floor blocks of a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("addfloorblock") || args[0].equalsIgnoreCase("addfloorblocks")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										// Starts from the current list instead of an empty one, so
										// new ids are added to it; the duplicate check stops
										// repeats.
										List<Integer> blocksList = this.getConfig().getIntegerList("arenas." + Integer.parseInt(args[1]) + ".blocks");
										String[] split = args[2].split(",");
										for (int i = 0; i < split.length; i++) {
											if (isInteger(split[i])) {
												if (Material.getMaterial(Integer.parseInt(split[i])) != null && Material.getMaterial(Integer.parseInt(split[i])).isBlock() && !blocksList.contains(Integer.parseInt(split[i])) && Integer.parseInt(split[i]) != 0) {
													blocksList.add(Integer.parseInt(split[i]));
												}
											} else if (Material.getMaterial(split[i].toUpperCase()) != null && Material.getMaterial(split[i].toUpperCase()).isBlock()) {
												int id = Material.getMaterial(split[i].toUpperCase()).getId();
												if (!blocksList.contains(id) && id != 0) {
													blocksList.add(id);
												}
											}
										}
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".blocks", blocksList);
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "You successfully set the floor blocks for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " + ChatColor.DARK_GREEN + blocksList.toString() + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the floor blocks of a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("minplayers") || args[0].equalsIgnoreCase("setminplayers")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										if (isInteger(args[2])) {
											// minPlayers must be at least 2. Whether it stays
											// within maxPlayers is checked later, by enable.
											if (Integer.parseInt(args[2]) > 1) {

												this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".minPlayers", Integer.parseInt(args[2]));
												this.saveConfig();

												player.sendMessage(ChatColor.GREEN + "Successfully set the minimum ammount of players to " + ChatColor.DARK_GREEN + Integer.parseInt(args[2]) + ChatColor.GREEN + " for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

											} else {
												player.sendMessage(ChatColor.RED + "The minimum players value must be bigger than 1.");
											}
										} else {
											player.sendMessage(ChatColor.RED + "The minimum players value must be a Number.");
										}
									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the floor blocks of a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("maxplayers") || args[0].equalsIgnoreCase("setmaxplayers")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										if (isInteger(args[2])) {
											// maxPlayers must be at least 2 and not below the
											// current minPlayers.
											if (Integer.parseInt(args[2]) > 1 && Integer.parseInt(args[2]) >= this.getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".minPlayers")) {

												this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".maxPlayers", Integer.parseInt(args[2]));
												this.saveConfig();

												player.sendMessage(ChatColor.GREEN + "Successfully set the maximum ammount of players to " + ChatColor.DARK_GREEN + Integer.parseInt(args[2]) + ChatColor.GREEN + " for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

											} else {
												player.sendMessage(ChatColor.RED + "The maximum players value must be bigger than the minimum value.");
											}
										} else {
											player.sendMessage(ChatColor.RED + "The maximum players value must be a Number.");
										}
									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the floor blocks of a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("falldistance") || args[0].equalsIgnoreCase("setfalldistance") || args[0].equalsIgnoreCase("fall") || args[0].equalsIgnoreCase("setfall")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										if (isInteger(args[2])) {
											// Must be at least 1. fallDetector subtracts it from
											// the floor's lowest y to get the elimination height.
											if (Integer.parseInt(args[2]) > 0) {

												this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".fallDistance", Integer.parseInt(args[2]));
												this.saveConfig();

												player.sendMessage(ChatColor.GREEN + "Successfully set the fall distance to " + ChatColor.DARK_GREEN + Integer.parseInt(args[2]) + " blocks" + ChatColor.GREEN + " for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

											} else {
												player.sendMessage(ChatColor.RED + "The fall distance value must be bigger than 0.");
											}
										} else {
											player.sendMessage(ChatColor.RED + "The fall distance value must be a Number.");
										}
									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the floor blocks of a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("poweritemwidth") || args[0].equalsIgnoreCase("itemwidth") || args[0].equalsIgnoreCase("poweritemdistance")  || args[0].equalsIgnoreCase("itemdistance")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										if (isInteger(args[2])) {
											// Must be at least 1. It is the radius, in blocks, of
											// the disc a power item clears.
											if (Integer.parseInt(args[2]) > 0) {

												this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItemWidth", Integer.parseInt(args[2]));
												this.saveConfig();

												player.sendMessage(ChatColor.GREEN + "Successfully set the power item width to " + ChatColor.DARK_GREEN + Integer.parseInt(args[2]) + " blocks" + ChatColor.GREEN + " for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");

											} else {
												player.sendMessage(ChatColor.RED + "The power item width must be bigger than 0.");
											}
										} else {
											player.sendMessage(ChatColor.RED + "The width must be a Number.");
										}
									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the power item width of a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("setpoweritem") || args[0].equalsIgnoreCase("setpoweritems")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										List<Integer> itemsList = new ArrayList<Integer>();
										String[] split = args[2].split(",");
										for (int i = 0; i < split.length; i++) {
											if (isInteger(split[i])) {
												// Power items must be non-block materials, the
												// reverse of the floor block rule, so a power item
												// can never itself be a floor block type.
												if (Material.getMaterial(Integer.parseInt(split[i])) != null && !Material.getMaterial(Integer.parseInt(split[i])).isBlock() && !itemsList.contains(Integer.parseInt(split[i])) && Integer.parseInt(split[i]) != 0) {
													itemsList.add(Integer.parseInt(split[i]));
												}
											} else if (Material.getMaterial(split[i].toUpperCase()) != null && !Material.getMaterial(split[i].toUpperCase()).isBlock()) {
												int id = Material.getMaterial(split[i].toUpperCase()).getId();
												if (!itemsList.contains(id) && id != 0) {
													itemsList.add(id);
												}
											}
										}
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItemsList", itemsList);
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "You successfully set the power items for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " + ChatColor.DARK_GREEN + itemsList.toString() + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the power items of a Spleef arena.");
						}
					} else if (args[0].equalsIgnoreCase("addpoweritem") || args[0].equalsIgnoreCase("addpoweritems")) {
						if (player.hasPermission("dolphinspleef.manageArenas")) {
							if (isInteger(args[1])) {

								List<Integer> arenas = this.getConfig().getIntegerList("arenaList");
								if (arenas.contains(Integer.parseInt(args[1]))) {

									if (!this.getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {

										// Adds to the stored power item list, with the same
										// parsing and de-duplication as setpoweritems.
										List<Integer> itemsList = this.getConfig().getIntegerList("arenas." +  Integer.parseInt(args[1]) + ".powerItemsList");
										String[] split = args[2].split(",");
										for (int i = 0; i < split.length; i++) {
											if (isInteger(split[i])) {
												if (Material.getMaterial(Integer.parseInt(split[i])) != null && !Material.getMaterial(Integer.parseInt(split[i])).isBlock() && !itemsList.contains(Integer.parseInt(split[i])) && Integer.parseInt(split[i]) != 0) {
													itemsList.add(Integer.parseInt(split[i]));
												}
											} else if (Material.getMaterial(split[i].toUpperCase()) != null && !Material.getMaterial(split[i].toUpperCase()).isBlock()) {
												int id = Material.getMaterial(split[i].toUpperCase()).getId();
												if (!itemsList.contains(id) && id != 0) {
													itemsList.add(id);
												}
											}
										}
										this.getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItemsList", itemsList);
										this.saveConfig();

										player.sendMessage(ChatColor.GREEN + "You successfully set the power items for arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " + ChatColor.DARK_GREEN + itemsList.toString() + ChatColor.GREEN + ".");

									} else {
										player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
								}
							} else {
								player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You dont have the required permissions to set the power items of a Spleef arena.");
						}
					} else {
						sendHelp(player);
					}
				} else {
					sendHelp(player);
				}
			}
		} else if (commandLabel.equalsIgnoreCase("debug")) {
			// Operators only: broadcasts arena 1's runtime state and one fixed player's mapping to
			// the whole server.
			if (sender.isOp()) {
				Bukkit.broadcastMessage("1@ " + playersInArena.get(1));
				Bukkit.broadcastMessage("2@ " + numOfPlayersInArena.get(1));
				Bukkit.broadcastMessage("3@ " + isArenaRunning.get(1));
				Bukkit.broadcastMessage("4@ " + timeTillStart.get(1));
				Bukkit.broadcastMessage("5@ " + hasStarted.get(1));
				Bukkit.broadcastMessage("6@ " + getGamePlayerIsIn.get("ExampleAuthor"));
				Bukkit.broadcastMessage("7@ " + destroyedBlocks.get(1));
			}
		}
		// Returning true for every label means Bukkit never prints the command's usage text, even
		// for unhandled input.
		return true;
	}
}

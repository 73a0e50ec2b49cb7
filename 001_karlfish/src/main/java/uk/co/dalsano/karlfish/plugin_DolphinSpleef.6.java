package uk.co.dalsano.karlfish;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * This is the plugin's main class and command handler. Persistent arena settings live in the
 * config under "arenas.<id>", and the IDs in use live in "arenaList". Per-game runtime state lives
 * in the public maps below, keyed by arena ID or player name.
 */
public class plugin_DolphinSpleef extends JavaPlugin implements Listener {
	// <ArenaID, Players' names>
	public HashMap<Integer, List<String>> playersInArena = new HashMap<Integer, List<String>>();
	
	// <ArenaID, Players' names>
	public HashMap<Integer, List<String>> deadsInArena = new HashMap<Integer, List<String>>();
	
	// <ArenaID, Number of Players>
	public HashMap<Integer, Integer> numOfPlayersInArena = new HashMap<Integer, Integer>();
	
	// <ArenaID, Whether the arena has started>
	public HashMap<Integer, Boolean> isArenaRunning = new HashMap<Integer, Boolean>();
	
	// <ArenaID, Time till game starts>
	public HashMap<Integer, Integer> timeTillStart = new HashMap<Integer, Integer>();
	
	/**
	 * This map is keyed by arena ID. Create and enable both reset the entry to false.
	 */
	public HashMap<Integer, Boolean> hasStarted = new HashMap<Integer, Boolean>();
	
	// <PlayerName, ArenaID the player is in>
	public HashMap<String, Integer> getGamePlayerIsIn = new HashMap<String, Integer>();
	
	// <ArenaID, Number of players ready>
	public HashMap<Integer, Integer> playersReady = new HashMap<Integer, Integer>();
	
	// <PlayerName, Is player ready?>
	public HashMap<String, Boolean> isPlayerReady = new HashMap<String, Boolean>();
	
	// <ArenaID, Destroyed blocks>
	public HashMap<Integer, List<String>> destroyedBlocks = new HashMap<Integer, List<String>>();
	
	// <PlayerName, Is player spectating?>
	public HashMap<String, Boolean> isPlayerSpectating = new HashMap<String, Boolean>();
	
	// <PlayerName, ArenaID the player is spectating>
	public HashMap<String, Integer> getGamePlayerIsSpectating = new HashMap<String, Integer>();
	
	/**
	 * The reward-cash command formats the entered amount through this shared economy handle.
	 */
	public static Economy economy = null;
	
	// Handles the /spleef command and its aliases.
	public boolean onCommand(final CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only the spleef label and its three aliases are handled here. Any other label returns
		// false so it is not treated as this plugin's command.
		if (!(commandLabel.equalsIgnoreCase("spleef") || commandLabel.equalsIgnoreCase("spl")
				|| commandLabel.equalsIgnoreCase("dspleef") || commandLabel.equalsIgnoreCase("dolphinspleef")))
			return false;
		
		// Every branch below uses the sender's name, permissions or location, so only players are
		// accepted.
		if (!(sender instanceof Player))
			return false;
		
		Player player = (Player) sender;
		// Dispatch is by argument count. No arguments shows the banner, and "help" takes an
		// optional page. Single-, two- and three-argument commands follow, and any other count is
		// reported as an unknown command.
		if (args.length==0) {
			player.sendMessage(ChatColor.GRAY.toString() + ChatColor.BOLD + "Dolphin" + ChatColor.AQUA + ChatColor.BOLD
					+ "Spleef" + ChatColor.RED + " created by " + ChatColor.DARK_RED + ChatColor.BOLD + "sampleauthor");
			player.sendMessage(ChatColor.GREEN + "Type \"/spleef help\" for help.");
		} else if ((args.length==1 || args.length==2) && args[0].equalsIgnoreCase("help")) {
			List<String> messages = new ArrayList<String>();
			// Anyone with manageArenas sees the full admin list regardless of their other
			// permissions. Everyone else sees only the entries their permissions allow, plus List.
			if (player.hasPermission("dolphinspleef.manageArenas")) {			// ADMIN HELP MESSAGES.
				messages.add(ChatColor.AQUA + "/spl Join <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Joins an arena.");
				messages.add(ChatColor.AQUA + "/spl Spectate <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Spectates a arena.");
				messages.add(ChatColor.AQUA + "/spl Leave" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Leaves the current game.");
				messages.add(ChatColor.AQUA + "/spl Start (ID)" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Starts a game.");
				messages.add(ChatColor.AQUA + "/spl Ready" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Tags you as ready to play.");
				messages.add(ChatColor.AQUA + "/spl List (ID)" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "List players in the arena.");
				messages.add(ChatColor.AQUA + "/spl Reload" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Reloads the config and variables.");
				
				messages.add(ChatColor.AQUA + "/spl SetSigns <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets lobby signs for an arena.");
				
				messages.add(ChatColor.AQUA + "/spl Create" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Creates a spleef arena.");
				messages.add(ChatColor.AQUA + "/spl Delete <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Deletes a spleef arena.");
				messages.add(ChatColor.AQUA + "/spl Enable <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Enables the arena.");
				messages.add(ChatColor.AQUA + "/spl Disable <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Disables the arena.");
				messages.add(ChatColor.AQUA + "/spl MinPlayers <ID> <Min>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the min players required.");
				messages.add(ChatColor.AQUA + "/spl MaxPlayers" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the max players in arena.");
				messages.add(ChatColor.AQUA + "/spl SetSpawn <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the spleef lobby.");
				messages.add(ChatColor.AQUA + "/spl SetGameSpawn <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets where the arena is.");
				messages.add(ChatColor.AQUA + "/spl SetLoseSpawn <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the losers' lobby.");
				messages.add(ChatColor.AQUA + "/spl SetWinSpawn <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the winner lobby.");
				messages.add(ChatColor.AQUA + "/spl SetFloor <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the floor of a spleef arena.");
				messages.add(ChatColor.AQUA + "/spl SetFloorBlocks <ID> <Block ID(s)>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the breakable blocks.");
				messages.add(ChatColor.AQUA + "/spl SetFall <ID> <Distance>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets how long you can fall.");
				
				// startMode defaults to READY when absent. Help lists only the command for the
				// active mode, matching the mode checks in setreadyblock and settimeuntilstart.
				if (getConfig().getString("startMode", "READY").equalsIgnoreCase("READY")) {
					messages.add(ChatColor.AQUA + "/spl SetReadyBlock <ID> <Block ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the 'ready up' block.");
				} else {
					messages.add(ChatColor.AQUA + "/spl SetTimeUntilStart <ID> <Time>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets how long until the game autostarts.");
				}
								
				messages.add(ChatColor.AQUA + "/spl EnableBreakEffect <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Enables the break effect.");
				messages.add(ChatColor.AQUA + "/spl DisableBreakEffect <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Disables the break effect.");

				messages.add(ChatColor.AQUA + "/spl SetRewardCash <ID> <Money>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the currency given to the winner.");
				messages.add(ChatColor.AQUA + "/spl SetRewardPrize <ID> <Item ID(s)>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the prizes given to the winner.");
				messages.add(ChatColor.AQUA + "/spl SetPowerItems <ID> <Item ID(s)>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the power items.");
				messages.add(ChatColor.AQUA + "/spl EnablePowerItems <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Enables power items.");
				messages.add(ChatColor.AQUA + "/spl DisablePowerItems <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Disables power items.");
				messages.add(ChatColor.AQUA + "/spl PowerItemWidth <ID> <Width>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Sets the power item width.");
				
			} else {																// NON-ADMIN HELP MESSAGES.
				if (player.hasPermission("dolphinspleef.joinArena")) {
					messages.add(ChatColor.AQUA + "/spleef Join <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Joins a game.");
					messages.add(ChatColor.AQUA + "/spleef Leave" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Leaves the current game.");
					messages.add(ChatColor.AQUA + "/spleef Ready" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Tags you as ready to play.");
				}
				if (player.hasPermission("dolphinspleef.spectateArena"))
					messages.add(ChatColor.AQUA + "/spleef Spectate <ID>" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Spectates a arena.");
				if (player.hasPermission("dolphinspleef.startArena"))
					messages.add(ChatColor.AQUA + "/spleef Start" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "Starts the current game.");
				messages.add(ChatColor.AQUA + "/spleef List (ID)" + ChatColor.DARK_AQUA + " - " + ChatColor.BLUE + "List players in the arena.");
			}
			// Without a page argument the first page is shown.
			if (args.length==1) sendPageMessage(player, messages, "Help Menu", "/Spleef Help", 1);
			else {
				// The page argument is checked with isInteger before Integer.parseInt, so text
				// input gets a chat error instead of a parse exception.
				if (isInteger(args[1])) { 
					int pageNumber = Integer.parseInt(args[1]);
					sendPageMessage(player, messages, "Help Menu", "/Spleef Help", pageNumber);
				} else {
					player.sendMessage("§cInvalid page number.");
					return false;
				}
			}
		} else if (args.length==1) {			//		|_+_SINGLE_ARGUMENT_COMMANDS_+_|
			if (args[0].equalsIgnoreCase("create")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					/* Generate new arena ID */
					int idToCreateUnder = 0, thisTurn = 1;
					// getList returns null when arenaList has never been written, as in a fresh
					// config. The first arena then takes ID 1.
					if (getConfig().getList("arenaList")!=null) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						while (idToCreateUnder==0) {
							// The list is finite, so some value of thisTurn is always absent and
							// the loop always ends with a non-zero ID.
							if (!(arenas.contains(thisTurn))) idToCreateUnder = thisTurn;
							thisTurn++;
						}
					} else idToCreateUnder = 1;
					/* If no ID could be generated, display an error. */
					if (idToCreateUnder==0) {
						player.sendMessage(ChatColor.RED + "An error occured getting some information from the config.");
						player.sendMessage(ChatColor.RED + "To fix this problem, you may need to delete the config.yml.");
						return false;
					}
					
					/* Add the arena ID to the list so it is now used */
					List<Integer> list = getConfig().getIntegerList("arenaList");
					list.add(idToCreateUnder);
					getConfig().set("arenaList", list);
					
					/* Create new arena with basic data */
					getConfig().set("arenas." + idToCreateUnder + ".enabled", false);
					// These are the starting values for a new arena: minimum 2 and maximum 35
					// players, fall distance 3, break effect on, power items off with width 6. The
					// arena starts disabled and must be set up before enabling.
					getConfig().set("arenas." + idToCreateUnder + ".minPlayers", 2);
					getConfig().set("arenas." + idToCreateUnder + ".maxPlayers", 35);
					getConfig().set("arenas." + idToCreateUnder + ".fallDistance", 3);
					getConfig().set("arenas." + idToCreateUnder + ".breakEffect", true);
					getConfig().set("arenas." + idToCreateUnder + ".powerItems", false);
					getConfig().set("arenas." + idToCreateUnder + ".powerItemWidth", 6);
					
					// "world" is only a starting world name. Setfloor later replaces it with the
					// selection's world.
					getConfig().set("arenas." + idToCreateUnder + ".world", "world");
					// All-zero coordinates mark a point as not yet set. Enable refuses the arena
					// until each point has a non-zero coordinate.
					getConfig().set("arenas." + idToCreateUnder + ".point1.x", 0);
					getConfig().set("arenas." + idToCreateUnder + ".point1.y", 0);
					getConfig().set("arenas." + idToCreateUnder + ".point1.z", 0);
					getConfig().set("arenas." + idToCreateUnder + ".point2.x", 0);
					getConfig().set("arenas." + idToCreateUnder + ".point2.y", 0);
					getConfig().set("arenas." + idToCreateUnder + ".point2.z", 0);
					
					getConfig().set("arenas." + idToCreateUnder + ".joinPoint.x", 0);
					getConfig().set("arenas." + idToCreateUnder + ".joinPoint.y", 0);
					getConfig().set("arenas." + idToCreateUnder + ".joinPoint.z", 0);
					getConfig().set("arenas." + idToCreateUnder + ".joinPoint.yaw", 0);
					getConfig().set("arenas." + idToCreateUnder + ".joinPoint.pitch", 0);
					getConfig().set("arenas." + idToCreateUnder + ".joinPoint.world", "world");
					getConfig().set("arenas." + idToCreateUnder + ".gamePoint.x", 0);
					getConfig().set("arenas." + idToCreateUnder + ".gamePoint.z", 0);
					getConfig().set("arenas." + idToCreateUnder + ".gamePoint.yaw", 0);
					getConfig().set("arenas." + idToCreateUnder + ".gamePoint.pitch", 0);
					getConfig().set("arenas." + idToCreateUnder + ".winPoint.x", 0);
					getConfig().set("arenas." + idToCreateUnder + ".winPoint.y", 0);
					getConfig().set("arenas." + idToCreateUnder + ".winPoint.z", 0);
					getConfig().set("arenas." + idToCreateUnder + ".winPoint.yaw", 0);
					getConfig().set("arenas." + idToCreateUnder + ".winPoint.pitch", 0);
					getConfig().set("arenas." + idToCreateUnder + ".winPoint.world", "world");
					getConfig().set("arenas." + idToCreateUnder + ".losePoint.x", 0);
					getConfig().set("arenas." + idToCreateUnder + ".losePoint.y", 0);
					getConfig().set("arenas." + idToCreateUnder + ".losePoint.z", 0);
					getConfig().set("arenas." + idToCreateUnder + ".losePoint.yaw", 0);
					getConfig().set("arenas." + idToCreateUnder + ".losePoint.pitch", 0);
					getConfig().set("arenas." + idToCreateUnder + ".losePoint.world", "world");
					List<Integer> blanklist = new ArrayList<Integer>();
					// These are the default ready block and the default autostart time of 30
					// seconds. The lists start empty, and enable refuses the arena while the
					// blocks list is empty.
					getConfig().set("arenas." + idToCreateUnder + ".readyBlock", 42);
					getConfig().set("arenas." + idToCreateUnder + ".autoStartTime", 30);
					getConfig().set("arenas." + idToCreateUnder + ".rewardCash", 0);
					getConfig().set("arenas." + idToCreateUnder + ".blocks", blanklist);
					getConfig().set("arenas." + idToCreateUnder + ".powerItemsList", blanklist);
					getConfig().set("arenas." + idToCreateUnder + ".rewardItemsList", blanklist);
					
					// The new arena is saved to disk before its runtime state is created.
					saveConfig();
					
					/* Create all necessary run data */
					List<String> blank = new ArrayList<String>();
					// Runtime state starts as an empty, stopped arena with no players, no dead
					// players, no destroyed blocks and nobody ready.
					playersInArena.put(idToCreateUnder, blank);
					deadsInArena.put(idToCreateUnder, blank);
					destroyedBlocks.put(idToCreateUnder, blank);
					numOfPlayersInArena.put(idToCreateUnder, 0);
					isArenaRunning.put(idToCreateUnder, false);
					hasStarted.put(idToCreateUnder, false);
					timeTillStart.put(idToCreateUnder, 0);
					playersReady.put(idToCreateUnder, 0);
					
					player.sendMessage(ChatColor.GREEN + "Spleef arena successfully created under the ID of " +
										ChatColor.DARK_GREEN + idToCreateUnder + ChatColor.GREEN + ".");
					player.sendMessage(ChatColor.GRAY + "You must now setup this arena.");
					player.sendMessage(ChatColor.GREEN + "Type \"/spleef help\" for help.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to Create a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("reload")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					// The plugin is looked up by its registered name and then disabled before it
					// is enabled again, so the reload passes through a full disable and enable.
					Plugin dolphinspleef = Bukkit.getServer().getPluginManager().getPlugin("DolphinSpleef");
					Bukkit.getServer().getPluginManager().disablePlugin(dolphinspleef);
					Bukkit.getServer().getPluginManager().enablePlugin(dolphinspleef);
					player.sendMessage(ChatColor.GREEN + "Successfully reloaded DolphinSpleef");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to Reload DolphinSpleef.");				
			} else if (args[0].equalsIgnoreCase("list")) {
				// With no ID given, List shows the players of the sender's own game. If the sender
				// is in no game, it lists every arena instead.
				if (getGamePlayerIsIn.get(player.getName())!=null) { 				//	PLAYER IS IN A GAME. GET THAT GAME's PLAYERS.
					int arena = getGamePlayerIsIn.get(player.getName());
					
					String playerList = "";
					for (Player p : Bukkit.getOnlinePlayers()) {
						if (getGamePlayerIsIn.get(p.getName())!=null) {
							// The map value is an Integer and arena is an int, so == unboxes and
							// compares values, not references. The outer null check is what keeps
							// that unboxing from throwing for players not in any game.
							if (getGamePlayerIsIn.get(p.getName())==arena) {
								// While a game runs, every player shows in dark green. Before it
								// starts, dark green means the player has an isPlayerReady entry
								// and dark red means they do not.
								if (isArenaRunning.get(arena)) {
									playerList += ChatColor.DARK_GREEN + p.getName() + ChatColor.GREEN + ", ";
								} else {
									if (isPlayerReady.get(p.getName())==null) {
										playerList += ChatColor.DARK_RED + p.getName() + ChatColor.GREEN + ", ";
									} else {
										playerList += ChatColor.DARK_GREEN + p.getName() + ChatColor.GREEN + ", ";
									}
								}
							}
						}
					}
					// With nobody in the arena, "None" is sent and the handler returns straight
					// away.
					if (playerList.equals("")) {
						player.sendMessage(ChatColor.GREEN + "Current players in-game: " + ChatColor.RED + "None" + ChatColor.GREEN + ".");
						return false;
					}
					// Every entry ends with a green ", ", so cutting the last two characters drops
					// only the trailing separator. For example, "A, B, " becomes "A, B".
					playerList = playerList.substring(0, playerList.length() - 2);
					player.sendMessage(ChatColor.GREEN + "Current players in-game: " +
										ChatColor.DARK_GREEN + playerList + ChatColor.GREEN + ".");
				} else {								//	PLAYER IS NOT IN A GAME. LIST ALL GAMES & IF THEY ARE ENABLED.
					String arenaList = "";
					for (Integer i : getConfig().getIntegerList("arenaList")) {
						// Enabled arenas show in dark green and disabled ones in dark red.
						if (getConfig().getBoolean("arenas." + i + ".enabled")) {
							arenaList += ChatColor.DARK_GREEN + "" + i + ChatColor.GREEN + ", ";
						} else {
							arenaList += ChatColor.DARK_RED + "" + i + ChatColor.GREEN + ", ";
						}
					}
					if (arenaList.equals("")) {
						player.sendMessage(ChatColor.GREEN + "Current arenas: " + ChatColor.RED + "None" + ChatColor.GREEN + ".");
						return false;
					}
					// This removes the trailing ", " added after the last arena ID. An empty list
					// never reaches here because of the early return above.
					arenaList = arenaList.substring(0, arenaList.length() - 2);
					player.sendMessage(ChatColor.GREEN + "Current arenas: " +
										ChatColor.DARK_GREEN + arenaList + ChatColor.GREEN + ".");
				}
			} else if (args[0].equalsIgnoreCase("leave")) {
				// Either the join or the spectate permission allows leaving, because this command
				// covers both cases.
				if (player.hasPermission("dolphinspleef.joinArena") || player.hasPermission("dolphinspleef.spectateArena")) {
					if (getGamePlayerIsIn.get(player.getName())!=null) { // LEAVE GAME
						// A loss is announced only while the game is running. Leaving a lobby
						// before the start is silent to the others.
						if (isArenaRunning.get(getGamePlayerIsIn.get(player.getName()))) {
							messageArena(getGamePlayerIsIn.get(player.getName()), ChatColor.DARK_RED + player.getName() +
																	ChatColor.RED + " lost the game because they left.");
						}
						int arena = getGamePlayerIsIn.get(player.getName());
						List<Player> players = new ArrayList<Player>();
						for (String p : playersInArena.get(arena)) players.add(Bukkit.getPlayerExact(p));

						// Removing the player by name is the last step, after the running-game
						// announcement.
						removePlayerFromArena(player.getName());
						player.sendMessage(ChatColor.GREEN + "You left the spleef game.");
					} else if (getGamePlayerIsSpectating.get(player.getName()) != null) { // STOP SPECTATING
						unspectateGame(player.getName());
						player.sendMessage(ChatColor.GREEN + "You are no longer spectating.");
					} else {
						player.sendMessage(ChatColor.RED + "You are not in an arena.");
					}
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions.");
			} else if (args[0].equalsIgnoreCase("ready")) {
				// Readying up is only possible in the lobby phase. A null isPlayerReady entry
				// means not yet ready, and readying twice is refused.
				if (getGamePlayerIsIn.get(player.getName())!=null) {
					int gameNumber = getGamePlayerIsIn.get(player.getName());
					if (!(isArenaRunning.get(gameNumber))) {
						if (isPlayerReady.get(player.getName())==null) {
							readyPlayer(player.getName());
							player.sendMessage(ChatColor.GREEN + "You tagged yourself as ready.");
						} else player.sendMessage(ChatColor.RED + "You are already ready.");
					} else player.sendMessage(ChatColor.RED + "This arena is already ingame.");
				} else player.sendMessage(ChatColor.RED + "You are not in a spleef arena.");
			} else if(args[0].equalsIgnoreCase("start")) {
				// This starts the sender's own arena, and only when the player count has reached
				// the arena's minPlayers.
				if(player.hasPermission("dolphinspleef.startArena")) {
					if (getGamePlayerIsIn.get(player.getName())!=null) {
						int gameNumber = getGamePlayerIsIn.get(player.getName());
						if (!(isArenaRunning.get(gameNumber))) {
							// The unboxed player count is compared against minPlayers read from
							// the config at the moment of the command.
							if (numOfPlayersInArena.get(gameNumber) >= getConfig().getInt("arenas." + gameNumber + 
																		".minPlayers")) startArena(gameNumber);
							else player.sendMessage(ChatColor.RED + "There are not enough players to start the game.");
						} else player.sendMessage(ChatColor.RED + "This arena is already ingame.");
					} else player.sendMessage(ChatColor.RED + "You are not in a spleef arena.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to start a Spleef arena.");
			} else player.sendMessage("§cUnknown command. Type \"§a/spleef help§c\" for help.");
		} else if (args.length==2) {		//		|_+_MULTI_ARGUMENT_COMMANDS_+_|
			// Delete works on any listed arena, enabled or not. Runtime state is reset first, then
			// the config section is cleared by setting it to null, and finally the ID is dropped
			// from arenaList.
			if (args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("remove")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							resetArena(Integer.parseInt(args[1]));
							getConfig().set("arenas." + Integer.parseInt(args[1]), null);
							List<Integer> list = getConfig().getIntegerList("arenaList");
							// The boxed Integer makes List.remove drop the matching arena ID by
							// value. A bare int would pick the remove(int index) overload instead.
							// For example, with arenaList [5, 7], removing arena 7 by index would
							// throw rather than remove the 7.
							list.remove(new Integer(Integer.parseInt(args[1])));
							getConfig().set("arenaList", list);
							saveConfig();
							player.sendMessage(ChatColor.GREEN + "Spleef arena " + ChatColor.DARK_GREEN +
												Integer.parseInt(args[1]) + ChatColor.GREEN + " successfully removed.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to Delete a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("setfloor")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							// Arena properties can only change while the arena is disabled. The
							// same check guards every setter below.
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								// WorldEdit is looked up by name before the cast, so a server
								// without it gets a chat message instead of a failed cast.
								if (Bukkit.getServer().getPluginManager().getPlugin("WorldEdit") != null) {
									WorldEditPlugin worldEditPlugin = (WorldEditPlugin)Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
									Selection selection = worldEditPlugin.getSelection(player);
									if (selection != null) {
										// The minimum and maximum corners are stored, not the two
										// points in the order they were clicked. This keeps point1
										// at or below point2 on every axis. The world comes from
										// the selection, not from where the player is standing.
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point1.x", selection.getMinimumPoint().getBlockX());
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point1.y", selection.getMinimumPoint().getBlockY());
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point1.z", selection.getMinimumPoint().getBlockZ());
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point2.x", selection.getMaximumPoint().getBlockX());
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point2.y", selection.getMaximumPoint().getBlockY());
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".point2.z", selection.getMaximumPoint().getBlockZ());
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".world", selection.getWorld().getName());
										saveConfig();
										player.sendMessage(ChatColor.GREEN + "Floor successfully set for arena " +
												ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
									} else {
										player.sendMessage(ChatColor.RED + "Please select the floor of the arena using WorldEdit.");
									}
								} else {
									player.sendMessage(ChatColor.RED + "The plugin \"WorldEdit\" is required in order to select the floor.");
								}
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the floor of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("setspawn")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								// Block coordinates are whole-block integers, while yaw and pitch
								// keep the player's exact facing.
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.x", player.getLocation().getBlockX());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.y", player.getLocation().getBlockY());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.z", player.getLocation().getBlockZ());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.yaw", player.getLocation().getYaw());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.pitch", player.getLocation().getPitch());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".joinPoint.world", player.getLocation().getWorld().getName());
								saveConfig();
								player.sendMessage(ChatColor.GREEN + "Successfully set the spawn for arena " + ChatColor.DARK_GREEN +
										Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the arena spawn.");
			} else if (args[0].equalsIgnoreCase("setsigns") || args[0].equalsIgnoreCase("setsign")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							// Casting a null lookup result is allowed, so the null check right
							// after it covers a missing WorldEdit.
							WorldEditPlugin worldEditPlugin = (WorldEditPlugin)Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
							if (worldEditPlugin == null) {
								player.sendMessage(ChatColor.RED + "The plugin \"WorldEdit\" is required in order to select the floor.");
								return false;
							}
							Selection selection = worldEditPlugin.getSelection(player);
							if (selection!=null) {
								Block loc1 = selection.getMinimumPoint().getBlock();
								Block loc2 = selection.getMaximumPoint().getBlock();
								if (Bukkit.getServer().getPluginManager().getPlugin("WorldEdit") != null) {
									// A sign selection must be a single straight row. Both corners
									// must share the same Y, and they must share either X or Z, so
									// the row runs along one horizontal axis.
									if (loc1.getY() == loc2.getY()) {
										if ((loc1.getX() == loc2.getX()) || (loc1.getZ() == loc2.getZ())) {
											// Both corners must be in the same world.
											if (loc1.getWorld().getName().equals(loc2.getWorld().getName())) {
												
												if (isSign(loc1.getLocation(), loc2.getLocation())) {
													List<String> signslist = new ArrayList<String>();
													// Existing sign rows are copied into a new list so
													// the new row is appended to them, not written in
													// their place.
													if (getConfig().getStringList("signs")!=null) {
														signslist.addAll(getConfig().getStringList("signs"));
													}
													// Each sign row is stored as one string,
													// "arenaID:world:y:x1:z1:x2:z2", using the minimum
													// and then the maximum selection corner. For
													// example, arena 2 in world "world" at y 64 from
													// (10, 5) to (14, 5) becomes "2:world:64:10:5:14:5".
													// Duplicates are caught only by exact string
													// equality.
													String setName = Integer.parseInt(args[1]) + ":" +
																	loc1.getWorld().getName() + ":" + loc1.getY() + ":" +
																	loc1.getX() + ":" + loc1.getZ()	+ ":" +
																	loc2.getX() + ":" + loc2.getZ();
													
													// Re-selecting the same row for the same arena is
													// rejected instead of being stored twice.
													if (!signslist.contains(setName)) {
														signslist.add(setName);
														getConfig().set("signs", signslist);
														saveConfig();
														
														player.sendMessage(ChatColor.GREEN + "Successfully set signs for arena " +
																ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
													} else {
														player.sendMessage(ChatColor.RED + "These signs are already set.");
													}
												} else player.sendMessage(ChatColor.RED + "No signs were selected.");
											} else player.sendMessage(ChatColor.RED + "Must be the same world, you derp!");
										} else player.sendMessage(ChatColor.RED + "The signs must be in a straight line.");
									} else player.sendMessage(ChatColor.RED + "The signs must be on the same Y-Axis.");
								} else {
									player.sendMessage(ChatColor.RED + "The plugin \"WorldEdit\" is required in order to select the floor.");
								}
							} else player.sendMessage(ChatColor.RED + "Please select the signs using WorldEdit.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set arena signs.");
			} else if (args[0].equalsIgnoreCase("setwinpoint") || args[0].equalsIgnoreCase("setwinspawn")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								// Only the block position and facing are stored, together with the
								// player's current world name.
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.x", player.getLocation().getBlockX());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.y", player.getLocation().getBlockY());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.z", player.getLocation().getBlockZ());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.yaw", player.getLocation().getYaw());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.pitch", player.getLocation().getPitch());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".winPoint.world", player.getLocation().getWorld().getName());
								saveConfig();
								player.sendMessage(ChatColor.GREEN + "Successfully set the winpoint for arena " + ChatColor.DARK_GREEN +
										Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the arena winpoint.");
			} else if (args[0].equalsIgnoreCase("setlosepoint") || args[0].equalsIgnoreCase("setlosespawn")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.x", player.getLocation().getBlockX());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.y", player.getLocation().getBlockY());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.z", player.getLocation().getBlockZ());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.yaw", player.getLocation().getYaw());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.pitch", player.getLocation().getPitch());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".losePoint.world", player.getLocation().getWorld().getName());
								saveConfig();
								player.sendMessage(ChatColor.GREEN + "Successfully set the losepoint for arena " + ChatColor.DARK_GREEN +
										Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the arena winpoint.");
			} else if (args[0].equalsIgnoreCase("setgamepoint") || args[0].equalsIgnoreCase("setgamespawn") || args[0].equalsIgnoreCase("setplaypoint") || args[0].equalsIgnoreCase("setplayspawn")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								// The game point stores position and facing only. No world name is
								// written for it.
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".gamePoint.x", player.getLocation().getBlockX());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".gamePoint.y", player.getLocation().getBlockY());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".gamePoint.z", player.getLocation().getBlockZ());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".gamePoint.yaw", player.getLocation().getYaw());
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".gamePoint.pitch", player.getLocation().getPitch());
								saveConfig();
								player.sendMessage(ChatColor.GREEN + "Successfully set the gamepoint for arena " + ChatColor.DARK_GREEN +
										Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the arena winpoint.");
			} else if (args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("enablearena")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								// An arena is enabled only after it passes every check in this
								// order: min not above max, floor, game point, win point, lose
								// point, join point, at least one breakable block, and then the
								// power-item settings. The first check that fails decides the
								// error shown.
								if (getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".minPlayers") <=
										getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".maxPlayers")) {
									// A point counts as set when any of its x, y or z is non-zero.
									// That is why create writes 0 for every coordinate: a point
									// placed exactly at 0, 0, 0 is treated as unset and blocks
									// enabling.
									if ((getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".point1.x")!=0) ||
											(getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".point1.y")!=0) ||
											(getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".point1.z")!=0)) {
										if ((getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".gamePoint.x")!=0) ||
												(getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".gamePoint.y")!=0) ||
												(getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".gamePoint.z")!=0)) {
											if ((getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".winPoint.x")!=0) ||
													(getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".winPoint.y")!=0) ||
													(getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".winPoint.z")!=0)) {
												if ((getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".losePoint.x")!=0) ||
														(getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".losePoint.y")!=0) ||
														(getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".losePoint.z")!=0)) {
													if ((getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".joinPoint.x")!=0) ||
															(getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".joinPoint.y")!=0) ||
															(getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".joinPoint.z")!=0)) {
														if (!(getConfig().getIntegerList("arenas." + Integer.parseInt(args[1]) + ".blocks").size()==0)) {
															// When power items are on, the arena also needs a
															// non-zero width and a non-empty powerItemsList
															// before it may be enabled.
															if ((getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".powerItems") && (getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".powerItemWidth")==0))) {
																player.sendMessage(ChatColor.RED + "Power items are enabled and no width is set.");
															} else if (getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".powerItems") && (getConfig().getList("arenas." + Integer.parseInt(args[1]) + ".powerItemsList").size()==0)) {
																player.sendMessage(ChatColor.RED + "Power items are enabled and no items are set.");
															} else {
																/* ENABLE THE ARENA */
																getConfig().set("arenas." + Integer.parseInt(args[1]) + ".enabled", true);
																saveConfig();
																
																/* Create all necessary run data */
																List<String> blank = new ArrayList<String>();
																// Enabling starts the arena stopped and empty, with
																// no destroyed blocks and no countdown.
																playersInArena.put(Integer.parseInt(args[1]), blank);
																destroyedBlocks.put(Integer.parseInt(args[1]), blank);
																numOfPlayersInArena.put(Integer.parseInt(args[1]), 0);
																isArenaRunning.put(Integer.parseInt(args[1]), false);
																hasStarted.put(Integer.parseInt(args[1]), false);
																timeTillStart.put(Integer.parseInt(args[1]), 0);
																
																player.sendMessage(ChatColor.GREEN + "Successfully enabled arena " + ChatColor.DARK_GREEN +
																		Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
															}
														} else player.sendMessage(ChatColor.RED + "There are no breakable blocks set for this arena.");
													} else player.sendMessage(ChatColor.RED + "No spawn is set for this arena.");
												} else player.sendMessage(ChatColor.RED + "No lose spawn is set for this arena.");
											} else player.sendMessage(ChatColor.RED + "No win spawn is set for this arena.");
										} else player.sendMessage(ChatColor.RED + "No game spawn is set for this arena.");
									} else player.sendMessage(ChatColor.RED + "No valid floor is set for this arena.");
								} else player.sendMessage(ChatColor.RED + "Maximum players must not be smaller than the minimum players.");
							} else player.sendMessage(ChatColor.RED + "This arena is already enabled.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to enable an arena.");
			} else if (args[0].equalsIgnoreCase("disable") || args[0].equalsIgnoreCase("disablearena")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							// Disabling has no "already disabled" check. The flag is cleared and
							// the runtime state reset before saving.
							getConfig().set("arenas." + Integer.parseInt(args[1]) + ".enabled", false);
							resetArena(Integer.parseInt(args[1]));
							saveConfig();
							
							player.sendMessage(ChatColor.GREEN + "Successfully disabled arena " +
									ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to disable an arena.");
			} else if (args[0].equalsIgnoreCase("list")) {
				// With an ID given, List shows that arena's players whether or not the sender is
				// in a game.
				if (isInteger(args[1])) {
					List<Integer> arenas = getConfig().getIntegerList("arenaList");
					if (arenas.contains(Integer.parseInt(args[1]))) {
						int arena = Integer.parseInt(args[1]);
						
						String playerList = "";
						for (Player p : Bukkit.getOnlinePlayers()) {
							if (getGamePlayerIsIn.get(p.getName())!=null) {
								// The map value unboxes against the int arena ID, so this is a
								// value comparison. The enclosing null check guards the unboxing.
								if (getGamePlayerIsIn.get(p.getName())==arena) {
									if (isArenaRunning.get(arena)) {
										playerList += ChatColor.DARK_GREEN + p.getName() + ChatColor.GREEN + ", ";
									} else {
										if (isPlayerReady.get(p.getName())==null) {
											playerList += ChatColor.DARK_RED + p.getName() + ChatColor.GREEN + ", ";
										} else {
											playerList += ChatColor.DARK_GREEN + p.getName() + ChatColor.GREEN + ", ";
										}
									}
								}
							}
						}
						if (playerList.equals("")) {
							player.sendMessage(ChatColor.GREEN + "Current players in arena " + ChatColor.DARK_GREEN + arena + ChatColor.GREEN + ": " +
									ChatColor.RED + "None" + ChatColor.GREEN + ".");
							return false;
						}
						// This strips the two-character ", " left after the final name.
						playerList = playerList.substring(0, playerList.length() - 2);
						player.sendMessage(ChatColor.GREEN + "Current players in arena " + ChatColor.DARK_GREEN + arena + ChatColor.GREEN + ": " +
											ChatColor.DARK_GREEN + playerList + ChatColor.GREEN + ".");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
			} else if (args[0].equalsIgnoreCase("join") || args[0].equalsIgnoreCase("j") || args[0].equalsIgnoreCase("joingame") || args[0].equalsIgnoreCase("joinarena")) {
				// Joining needs all of the following: a listed arena, the player not already in a
				// game, the arena enabled and not running, and fewer than maxPlayers already in
				// it. For example, with maxPlayers 35 the 36th join is refused.
				if (player.hasPermission("dolphinspleef.joinArena")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (getGamePlayerIsIn.get(player.getName())==null) {
								if (getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
									// The running flag is unboxed here, so enabled arenas rely on
									// having a runtime entry, which create and enable put in
									// place.
									if (!isArenaRunning.get(Integer.parseInt(args[1]))) {
										if (numOfPlayersInArena.get(Integer.parseInt(args[1])) <
												getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".maxPlayers")) {
											
											joinGame(player.getName(), Integer.parseInt(args[1]));
											player.sendMessage(ChatColor.GREEN + "You joined arena " + ChatColor.DARK_GREEN +
														Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
										} else player.sendMessage(ChatColor.RED +
												"There can only be " + getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".maxPlayers") + " players in this arena.");
									} else player.sendMessage(ChatColor.RED + "This arena is already in-game!");
								} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is currently Disabled.");
							} else player.sendMessage(ChatColor.RED + "You are already in a game.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to join a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("spectate") || args[0].equalsIgnoreCase("s") || args[0].equalsIgnoreCase("spectategame") || args[0].equalsIgnoreCase("spectatearena") || args[0].equalsIgnoreCase("spec")) {
				// Spectating is allowed only for an enabled arena that is running, and only when
				// the sender is neither playing nor already spectating.
				if (player.hasPermission("dolphinspleef.spectateArena")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (getGamePlayerIsIn.get(player.getName())==null) {
								if (getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
									if (isArenaRunning.get(Integer.parseInt(args[1]))) {
										if (isPlayerSpectating.get(player.getName())==null) {
											spectateGame(player.getName(), Integer.parseInt(args[1]));
											player.sendMessage(ChatColor.GREEN + "You are now spectating arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
											player.sendMessage(ChatColor.GREEN + "To stop spectating, type \"" + ChatColor.DARK_GREEN + "/spleef leave" + ChatColor.GREEN + "\".");
										} else {
											player.sendMessage(ChatColor.RED + "You are currently in a game.");
										}
									} else player.sendMessage(ChatColor.RED + "This arena isn't currently in-game!");
								} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is currently Disabled.");
							} else player.sendMessage(ChatColor.RED + "You are currently in a game.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to spectate a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("enablebreak") || args[0].equalsIgnoreCase("enablebreakeffect") || args[0].equalsIgnoreCase("enableblock")
					|| args[0].equalsIgnoreCase("enableblockeffect") || args[0].equalsIgnoreCase("enableblockbreak") || args[0].equalsIgnoreCase("enableblockbreakeffect")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".breakEffect", true);
								saveConfig();
								
								player.sendMessage(ChatColor.GREEN + "Successfully enabled break effect for arena " +
										ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to toggle the break effect.");
			} else if (args[0].equalsIgnoreCase("disablebreak") || args[0].equalsIgnoreCase("disablebreakeffect") || args[0].equalsIgnoreCase("disableblock")
					|| args[0].equalsIgnoreCase("disableblockeffect") || args[0].equalsIgnoreCase("disableblockbreak") || args[0].equalsIgnoreCase("disableblockbreakeffect")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".breakEffect", false);
								saveConfig();
								
								player.sendMessage(ChatColor.GREEN + "Successfully disabled break effect for arena " +
										ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to toggle the break effect.");
			} else if (args[0].equalsIgnoreCase("enablepower") || args[0].equalsIgnoreCase("enablepoweritems") || args[0].equalsIgnoreCase("enableitems")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItems", true);
								saveConfig();
								
								player.sendMessage(ChatColor.GREEN + "Successfully enabled power items for arena " +
										ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to toggle power items.");
			} else if (args[0].equalsIgnoreCase("disablepower") || args[0].equalsIgnoreCase("disablepoweritems") || args[0].equalsIgnoreCase("disableitems")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItems", false);
								saveConfig();
								
								player.sendMessage(ChatColor.GREEN + "Successfully disabled power items for arena " +
										ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to toggle power items.");
			} else if (args[0].equalsIgnoreCase("start")) {
				// Starting by ID needs manageArenas rather than startArena, and it does not
				// require being inside the arena. The player count must still reach minPlayers.
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							
							if (!(isArenaRunning.get(Integer.parseInt(args[1])))) {
								if (numOfPlayersInArena.get(Integer.parseInt(args[1])) >= getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".minPlayers")) {
									startArena(Integer.parseInt(args[1]));
									player.sendMessage(ChatColor.GREEN + "Started arena " + ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
								} else player.sendMessage(ChatColor.RED + "There are not enough players to start the game.");
							} else player.sendMessage(ChatColor.RED + "This arena is already ingame.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to remotely start a Spleef arena.");
			} else player.sendMessage("§cUnknown command. Type \"§a/spleef help§c\" for help.");
		} else if (args.length==3) { 		//			|_+_TRI_ARGUMENT_COMMANDS_+_|
			
			// Each comma-separated entry is either a numeric ID or a material name, matched
			// case-insensitively. It is kept only if it is a block, non-zero and not already
			// present. Other entries are dropped silently, and the result replaces the old list.
			// For example, "stone,STONE,nope" stores stone's ID once. An empty result is saved as
			// well, and enable then refuses the arena.
			if (args[0].equalsIgnoreCase("setfloorblock") || args[0].equalsIgnoreCase("setfloorblocks")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								List<Integer> blocksList = new ArrayList<Integer>();
								String[] split = args[2].split(",");
								for (int i = 0; i < split.length; i++) {
									if (isInteger(split[i])) {
										if ((Material.getMaterial(Integer.parseInt(split[i]))!=null) && (Material.getMaterial(Integer.parseInt(split[i])).isBlock()) && !(blocksList.contains(Integer.parseInt(split[i]))) && (Integer.parseInt(split[i])!=0))
											blocksList.add(Integer.parseInt(split[i]));
									} else {
										if ((Material.getMaterial(split[i].toUpperCase())!=null) && (Material.getMaterial(split[i].toUpperCase()).isBlock())) {
											int id = Material.getMaterial(split[i].toUpperCase()).getId();
											if (!(blocksList.contains(id)) && (id!=0)) blocksList.add(id);
										}
									}
								}
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".blocks", blocksList);
								saveConfig();
								
								player.sendMessage(ChatColor.GREEN + "You successfully set the floor blocks for arena " +
										ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " +
										ChatColor.DARK_GREEN + blocksList.toString() + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the floor blocks of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("addfloorblock") || args[0].equalsIgnoreCase("addfloorblocks")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								// Unlike setfloorblocks, this starts from the saved list and only
								// appends new, valid, non-duplicate block IDs.
								List<Integer> blocksList = getConfig().getIntegerList("arenas." + Integer.parseInt(args[1]) + ".blocks");
								String[] split = args[2].split(",");
								for (int i = 0; i < split.length; i++) {
									if (isInteger(split[i])) {
										if ((Material.getMaterial(Integer.parseInt(split[i]))!=null) && (Material.getMaterial(Integer.parseInt(split[i])).isBlock()) && !(blocksList.contains(Integer.parseInt(split[i]))) && (Integer.parseInt(split[i])!=0))
											blocksList.add(Integer.parseInt(split[i]));
									} else {
										if ((Material.getMaterial(split[i].toUpperCase())!=null) && (Material.getMaterial(split[i].toUpperCase()).isBlock())) {
											int id = Material.getMaterial(split[i].toUpperCase()).getId();
											if (!(blocksList.contains(id)) && (id!=0)) blocksList.add(id);
										}
									}
								}
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".blocks", blocksList);
								saveConfig();
								
								player.sendMessage(ChatColor.GREEN + "You successfully set the floor blocks for arena " +
										ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " +
										ChatColor.DARK_GREEN + blocksList.toString() + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the floor blocks of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("setpoweritem") || args[0].equalsIgnoreCase("setpoweritems")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								// Power items accept the opposite of floor blocks. An entry is
								// kept only if its material is not a block, with the same non-zero
								// and duplicate rules. The new list replaces the old one.
								List<Integer> blocksList = new ArrayList<Integer>();
								String[] split = args[2].split(",");
								for (int i = 0; i < split.length; i++) {
									if (isInteger(split[i])) {
										if ((Material.getMaterial(Integer.parseInt(split[i]))!=null) && !(Material.getMaterial(Integer.parseInt(split[i])).isBlock()) && !(blocksList.contains(Integer.parseInt(split[i]))) && (Integer.parseInt(split[i])!=0))
											blocksList.add(Integer.parseInt(split[i]));
									} else {
										if ((Material.getMaterial(split[i].toUpperCase())!=null) && !(Material.getMaterial(split[i].toUpperCase()).isBlock())) {
											int id = Material.getMaterial(split[i].toUpperCase()).getId();
											if (!(blocksList.contains(id)) && (id!=0)) blocksList.add(id);
										}
									}
								}
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItemsList", blocksList);
								saveConfig();
								
								player.sendMessage(ChatColor.GREEN + "You successfully set the power items for arena " +
										ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " +
										ChatColor.DARK_GREEN + blocksList.toString() + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the power items of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("addpoweritem") || args[0].equalsIgnoreCase("addpoweritems")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								// This appends to the saved power item list instead of replacing
								// it.
								List<Integer> blocksList = getConfig().getIntegerList("arenas." + Integer.parseInt(args[1]) + ".powerItemsList");
								String[] split = args[2].split(",");
								for (int i = 0; i < split.length; i++) {
									if (isInteger(split[i])) {
										if ((Material.getMaterial(Integer.parseInt(split[i]))!=null) && !(Material.getMaterial(Integer.parseInt(split[i])).isBlock()) && !(blocksList.contains(Integer.parseInt(split[i]))) && (Integer.parseInt(split[i])!=0))
											blocksList.add(Integer.parseInt(split[i]));
									} else {
										if ((Material.getMaterial(split[i].toUpperCase())!=null) && !(Material.getMaterial(split[i].toUpperCase()).isBlock())) {
											int id = Material.getMaterial(split[i].toUpperCase()).getId();
											if (!(blocksList.contains(id)) && (id!=0)) blocksList.add(id);
										}
									}
								}
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItemsList", blocksList);
								saveConfig();
								
								player.sendMessage(ChatColor.GREEN + "You successfully set the power items for arena " +
										ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " +
										ChatColor.DARK_GREEN + blocksList.toString() + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the power items of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("setrewardprize") || args[0].equalsIgnoreCase("setrewardprizes")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								List<String> rewardsList = new ArrayList<String>();
								
								String[] split = args[2].split(",");
								for (int i = 0; i < split.length; i++) {
									// Each reward entry must have exactly three colon-separated
									// parts. The first is an item ID or material name, and the
									// other two must be integers. Entries with a different number
									// of parts are skipped.
									String[] splitArea = split[i].split(":");
									if (splitArea.length==3) {
										if (isInteger(splitArea[0])) {
											if ((Material.getMaterial(Integer.parseInt(splitArea[0]))!=null) &&
													!(rewardsList.contains(Integer.parseInt(splitArea[0]))) &&
													(Integer.parseInt(splitArea[0])!=0) && isInteger(splitArea[1]) &&
													isInteger(splitArea[2]))
												rewardsList.add(Integer.parseInt(splitArea[0]) + ":" +
																Integer.parseInt(splitArea[1]) + ":" +
																Integer.parseInt(splitArea[2]));
										} else {
											if ((Material.getMaterial(splitArea[0].toUpperCase())!=null)) {
												int id = Material.getMaterial(splitArea[0].toUpperCase()).getId();
												if (!(rewardsList.contains(id)) && (id!=0) && isInteger(splitArea[1]) && isInteger(splitArea[2]))
													rewardsList.add(id + ":" + Integer.parseInt(splitArea[1]) + ":" + Integer.parseInt(splitArea[2]));
											}
										}
									}
								}
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".rewardItemsList", rewardsList);
								saveConfig();
								
								player.sendMessage(ChatColor.GREEN + "You successfully set the rewards prize list for arena " +
										ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " +
										ChatColor.DARK_GREEN + rewardsList.toString() + ChatColor.GREEN + ".");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the reward items of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("setrewardcash") || args[0].equalsIgnoreCase("setrewardmoney")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							// The cash value goes through isNumeric rather than isInteger, so
							// fractional amounts are accepted and saved as a double.
							if (isNumeric(args[2])) {
								if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
									// Vault must be loaded before a cash reward can be stored.
									if (Bukkit.getServer().getPluginManager().getPlugin("Vault") != null) {
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".rewardCash", Double.parseDouble(args[2]));
										saveConfig();
										
										player.sendMessage(ChatColor.GREEN + "You successfully set the reward cash for arena " +
												ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " +
												ChatColor.DARK_GREEN + economy.format(Double.parseDouble(args[2])) + ChatColor.GREEN + ".");
									} else {
										player.sendMessage(ChatColor.RED + "The plugin \"Vault\" is required in order to use economy features.");
									}
								} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
							} else player.sendMessage(ChatColor.RED + "Value " + args[2] + " is not a valid Cash Prize.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the reward money of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("setreadyblock") || args[0].equalsIgnoreCase("setreadyblocks")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					// The ready block can only be set in READY start mode.
					if (getConfig().getString("startMode", "READY").equalsIgnoreCase("READY")) {
						if (isInteger(args[1])) {
							List<Integer> arenas = getConfig().getIntegerList("arenaList");
							if (arenas.contains(Integer.parseInt(args[1]))) {
								if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
									// If the argument matches no non-zero block, 0 is saved as the
									// ready block.
									int block = 0;
									if (isInteger(args[2])) {
										if ((Material.getMaterial(Integer.parseInt(args[2]))!=null) && (Material.getMaterial(Integer.parseInt(args[2])).isBlock()) && Integer.parseInt(args[2])!=0) {
											block = Integer.parseInt(args[2]);
										}
									} else {
										if ((Material.getMaterial(args[2].toUpperCase())!=null) && (Material.getMaterial(args[2].toUpperCase()).isBlock())) {
											int id = Material.getMaterial(args[2].toUpperCase()).getId();
											block = id;
										}
									}
									getConfig().set("arenas." + Integer.parseInt(args[1]) + ".readyBlock", block);
									saveConfig();
									
									player.sendMessage(ChatColor.GREEN + "You successfully set the ready block for arena " +
											ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " +
											ChatColor.DARK_GREEN + "[" + block + "]" + ChatColor.GREEN + ".");
								} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
							} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else {
						player.sendMessage(ChatColor.RED + "This server is set to use the AutoStart timer rather than the 'ready up' blocks.");
						player.sendMessage(ChatColor.RED + "Please modify 'startMode' in the config to change this.");
					}
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to set the ready block of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("minplayers") || args[0].equalsIgnoreCase("setminplayers")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								if (isInteger(args[2])) {
									// The minimum must be at least 2.
									if (Integer.parseInt(args[2])>1) {
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".minPlayers", Integer.parseInt(args[2]));
										saveConfig();
										
										player.sendMessage(ChatColor.GREEN + "Successfully set the minimum ammount of players to "
												+ ChatColor.DARK_GREEN + Integer.parseInt(args[2]) + ChatColor.GREEN + " for arena " +
												ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
									} else player.sendMessage(ChatColor.RED + "The minimum players value must be bigger than 1.");
								} else player.sendMessage(ChatColor.RED + "The minimum players value must be a Number.");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED +
						"You don't have the required permissions to set the minimum players of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("maxplayers") || args[0].equalsIgnoreCase("setmaxplayers")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								if (isInteger(args[2])) {
									// The maximum must be at least 2 and no lower than the arena's
									// current minimum.
									if (Integer.parseInt(args[2])>1 && Integer.parseInt(args[2])>=getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".minPlayers")) {
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".maxPlayers", Integer.parseInt(args[2]));
										saveConfig();
										
										player.sendMessage(ChatColor.GREEN + "Successfully set the maximum ammount of players to "
												+ ChatColor.DARK_GREEN + Integer.parseInt(args[2]) + ChatColor.GREEN + " for arena " +
												ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
									} else player.sendMessage(ChatColor.RED +
											"The maximum players value must be bigger than the minimum value.");
								} else player.sendMessage(ChatColor.RED + "The maximum players value must be a Number.");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED +
						"You don't have the required permissions to set the maximum players of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("falldistance") || args[0].equalsIgnoreCase("setfalldistance") || args[0].equalsIgnoreCase("fall") || args[0].equalsIgnoreCase("setfall")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								if (isInteger(args[2])) {
									// The fall distance must be at least 1 block.
									if (Integer.parseInt(args[2])>0) {
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".fallDistance", Integer.parseInt(args[2]));
										saveConfig();
										
										player.sendMessage(ChatColor.GREEN + "Successfully set the fall distance to "
												+ ChatColor.DARK_GREEN + Integer.parseInt(args[2]) + " blocks" + ChatColor.GREEN + " for arena " +
												ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
									} else player.sendMessage(ChatColor.RED + "The fall distance value must be bigger than 0.");
								} else player.sendMessage(ChatColor.RED + "The fall distance value must be a Number.");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED +
						"You don't have the required permissions to set the floor blocks of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("timeuntilstart") || args[0].equalsIgnoreCase("settimeuntilstart") || args[0].equalsIgnoreCase("autostart") || args[0].equalsIgnoreCase("timer") || args[0].equalsIgnoreCase("settimer")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					// The autostart timer only applies when startMode is not READY, so this
					// returns early in READY mode.
					if (getConfig().getString("startMode", "READY").equalsIgnoreCase("READY")) {
						player.sendMessage(ChatColor.RED + "This server is set to use the 'Ready Up' block rather than the AutoStart timer.");
						player.sendMessage(ChatColor.RED + "Please modify 'startMode' in the config to change this.");
						return false;
					}
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								// stringToTime returns -1 for input it cannot parse. The result is
								// treated as seconds and must be at least 10.
								long time = stringToTime(args[2]);
								if (time!=-1) {
									if (time>=10) {
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".autoStartTime", time);
										saveConfig();
										
										player.sendMessage(ChatColor.GREEN + "You successfully set the autostart time for arena " +
												ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " +
												ChatColor.DARK_GREEN + time + " seconds" + ChatColor.GREEN + ".");
									} else player.sendMessage(ChatColor.RED + "The autostart time value must be bigger than 10 seconds.");
								} else player.sendMessage(ChatColor.RED + "The autostart time value must be a time value (eg. 30s, 1m).");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED +
						"You don't have the required permissions to set the ready block of a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("poweritemwidth") || args[0].equalsIgnoreCase("itemwidth") || args[0].equalsIgnoreCase("poweritemdistance") || args[0].equalsIgnoreCase("itemdistance")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								if (isInteger(args[2])) {
									// The power item width must be at least 1.
									if (Integer.parseInt(args[2])>0) {
										getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItemWidth", Integer.parseInt(args[2]));
										saveConfig();
										
										player.sendMessage(ChatColor.GREEN + "Successfully set the power item width to "
												+ ChatColor.DARK_GREEN + Integer.parseInt(args[2]) + " blocks" + ChatColor.GREEN + " for arena " +
												ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
									} else player.sendMessage(ChatColor.RED + "The power item width must be bigger than 0.");
								} else player.sendMessage(ChatColor.RED + "The width must be a Number.");
							} else player.sendMessage(ChatColor.RED + "You must disable the arena to modify its properties.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED +
						"You don't have the required permissions to set the power item width of a Spleef arena.");
			} else player.sendMessage("§cUnknown command. Type \"§a/spleef help§c\" for help.");
		} else player.sendMessage("§cUnknown command. Type \"§a/spleef help§c\" for help.");
		return false;
	}
}

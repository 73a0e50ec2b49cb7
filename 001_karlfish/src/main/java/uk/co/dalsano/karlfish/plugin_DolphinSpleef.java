/*
 * Runs spleef games on a Bukkit server. Arenas defined in the plugin config are joined through
 * commands or signs, players break the arena's floor blocks, and anyone who drops below the floor
 * is out until one player is left to win rewards. A scheduled task started in onEnable runs once a
 * second to drive countdowns, the optional auto-start timer and sign refreshes, while commands and
 * event handlers change the same public maps of per-arena and per-player state. Joining or
 * spectating saves the player's gamemode, inventory, location, potions, health and hunger, and
 * removePlayerFromArena, setWinner or unspectateGame restore them. Each broken floor block is
 * recorded as text so resetArena can rebuild the floor, and an arena ID needs entries in the state
 * maps before the timer or the handlers unbox them.
 */
package uk.co.dalsano.karlfish;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Arena state lives in maps keyed by arena number; player state is keyed by player name.
 *
 * This is the plugin's main class and command handler. Persistent arena settings live in the
 * config under "arenas.<id>", and the IDs in use live in "arenaList". Per-game runtime state lives
 * in the public maps below, keyed by arena ID or player name.
 */
public class plugin_DolphinSpleef extends JavaPlugin implements Listener {
	
	/**
	 * Uses the server's shared "Minecraft" logger, so the disable message appears in the normal
	 * server log.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Holds the update checker whose needsUpdate result decides whether updateLoginAdmin tells
	 * admins about a newer release; the version strings shown there come from static Updater
	 * fields.
	 */
	public Updater updater = new Updater();
	public String defaultLanguage = "default";

	// Game information

	//Defines game controller hash maps
	// <ArenaID, Players' names>
	public HashMap<Integer, List<String>> playersInArena = new HashMap<Integer, List<String>>();
	// <ArenaID, Players' names>
	public HashMap<Integer, List<String>> deadsInArena = new HashMap<Integer, List<String>>();
	/**
	 * Filled by spectateGame and shrunk by unspectateGame. An arena that has never been spectated
	 * has no entry, which is why the readers of this map check for null before iterating.
	 */
	public HashMap<Integer, List<String>> spectatorsInArena = new HashMap<Integer, List<String>>(); // Spectators
	// <ArenaID, Number of Players>
	public HashMap<Integer, Integer> numOfPlayersInArena = new HashMap<Integer, Integer>(); // How many players are in each arena
	// <ArenaID, Whether the arena has started>
	public HashMap<Integer, Boolean> isArenaRunning = new HashMap<Integer, Boolean>(); // True if the arena has been started
	// <ArenaID, Time till game starts>
	public HashMap<Integer, Integer> timeTillStart = new HashMap<Integer, Integer>(); // Time until the game starts
	/**
	 * Counts seconds while an idle, enabled arena waits in a non-READY start mode. The timer task
	 * adds one per run and starts the game once the count reaches the arena's autoStartTime with
	 * enough players.
	 */
	public HashMap<Integer, Integer> autoStartTimer = new HashMap<Integer, Integer>(); // Auto start timer
	/**
	 * Stays false during the ten-second countdown after startArena and turns true when the timer
	 * task sees timeTillStart reach 0. Left-click breaking and power items check it, so nothing
	 * can be broken while players are still landing.
	 */
	public HashMap<Integer, Boolean> hasStarted = new HashMap<Integer, Boolean>(); // Has the game started?
	/**
	 * Player name to arena number; a null value means the player is in no game.
	 * The presence of a key marks a player as in a game; the handlers check it for null.
	 */
	// <PlayerName, ArenaID the player is in>
	public HashMap<String, Integer> getGamePlayerIsIn = new HashMap<String, Integer>();
	/**
	 * Ready count per arena; isPlayerReady holds the per-player flag.
	 */
	// <ArenaID, Number of players ready>
	public HashMap<Integer, Integer> playersReady = new HashMap<Integer, Integer>();
	// <PlayerName, Is player ready?>
	public HashMap<String, Boolean> isPlayerReady = new HashMap<String, Boolean>();
	// <ArenaID, Destroyed blocks>
	public HashMap<Integer, List<String>> destroyedBlocks = new HashMap<Integer, List<String>>();

	// Player information

	// <PlayerName, Is player spectating?>
	public HashMap<String, Boolean> isPlayerSpectating = new HashMap<String, Boolean>();
	/**
	 * The presence of a key marks a spectator and gives the arena they are confined to.
	 */
	// <PlayerName, ArenaID the player is spectating>
	public HashMap<String, Integer> getGamePlayerIsSpectating = new HashMap<String, Integer>();
	/**
	 * Last position at which a spectator was inside the allowed box; fallDetector teleports them
	 * back here when they fly out.
	 */
	public HashMap<String, Location> spectatorLastLocation = new HashMap<String, Location>();

	// Per player: who last caused their fall and whether a PowerItem did it.
	// Reset by the fall detector once the player stands on a block again.
	public HashMap<String, String> lastFallVictim = new HashMap<String, String>();
	/**
	 * Distance from the player to the block whose break is currently blamed. A later break only
	 * takes over the blame when it is at the same or a smaller distance, and landing on a block
	 * resets this to 10.0.
	 */
	public HashMap<String, Double> lastFallVictimDistance = new HashMap<String, Double>();
	/**
	 * Selects whether the fall message blames a PowerItem or a plain block break; it is read only
	 * when lastFallVictim holds a name.
	 */
	public HashMap<String, Boolean> lastFallPoweritem = new HashMap<String, Boolean>();

	//Defines player storage hash maps
	public HashMap<String, Integer> playerOldHunger = new HashMap<String, Integer>();
	/**
	 * Restored entries are set to null rather than removed, so a null value means nothing is
	 * saved; removePlayerFromArena falls back to the arena's lose point when this is null.
	 */
	public HashMap<String, Location> playerOldLocation = new HashMap<String, Location>();
	public HashMap<String, Double> playerOldHealth = new HashMap<String, Double>();
	public HashMap<String, Collection<PotionEffect>> playerOldPotions = new HashMap<String, Collection<PotionEffect>>();
	public HashMap<String, GameMode> playerOldGamemode = new HashMap<String, GameMode>();
	public HashMap<String, Float> playerOldFlySpeed = new HashMap<String, Float>();
	/**
	 * Snapshot taken before the inventory is cleared on join or spectate; equipTo puts it back on
	 * the player when they leave, win or stop spectating.
	 */
	public HashMap<String, PlayerInventoryStorage> playerOldInventory = new HashMap<String, PlayerInventoryStorage>();

	//Defines invisible players list
	public List<Player> hiddenPlayers = new ArrayList<Player>();
	
	/**
	 * Resets every configured arena. This sends each player back through removePlayerFromArena
	 * with their saved state and rebuilds all broken floor blocks, so a shutdown in mid-game
	 * leaves no holes and no players stuck with arena inventories.
	 */
	public void onDisable() {
		PluginDescriptionFile pdfFile=this.getDescription();
		this.logger.info(pdfFile.getName() + " is now disabled!");
		for(Integer t : this.getConfig().getIntegerList("arenaList")){
			resetArena(t);                                      
		}
	}
	
	/**
	 * Static handle, set again on each enable, that gives code outside the plugin instance access
	 * to this object.
	 */
	public static plugin_DolphinSpleef instance;
	public void onEnable() {
		// Drops any task this plugin already scheduled, so a disable-then-enable through the
		// reload command ends up with only the one repeating timer created below.
		getServer().getScheduler().cancelTasks(this);
		instance = this;
		Bukkit.getPluginManager().registerEvents(this, this);
		// The boolean result is ignored. Without Vault or an economy provider, the static economy
		// field stays null and cash rewards depend on the Vault checks in setWinner.
		setupEconomy();
		File configFile = new File(getDataFolder(), "config.yml");
		// The bundled default config is written only when none exists, so an admin's edited
		// config.yml is not replaced on start.
		if (!configFile.exists()) {
			this.saveDefaultConfig();
		}
		// Seeds runtime state for every arena ID in arenaList. The timer task and handlers unbox
		// these values directly, so an arena without entries would throw on first use.
		for(Integer t : this.getConfig().getIntegerList("arenaList")){
			// The same empty list goes into three maps. This stays harmless because every writer
			// below builds a fresh list and puts it back instead of adding in place, which keeps
			// the three apart.
			List<String> blank = new ArrayList<String>();
			playersInArena.put(t, blank);
			deadsInArena.put(t, blank);
			destroyedBlocks.put(t, blank);
			numOfPlayersInArena.put(t, 0);
			isArenaRunning.put(t, false);
			hasStarted.put(t, false);
			timeTillStart.put(t, 0);
			autoStartTimer.put(t, 0);
			playersReady.put(t, 0);
		}
		try {
			    // Metrics reporting is optional; an IOException while starting it is swallowed and
			    // the plugin carries on.
			    Metrics metrics = new Metrics(this);
			    metrics.start();
		} catch (IOException e) {
			    // ignored
		}
		// With a delay of 40 and a period of 20 ticks, at 20 ticks per second, the task first runs
		// about two seconds after enable and then once a second. That is why every counter it
		// touches is in seconds.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			
			@Override
			public void run() {
		
				// Refreshing each second keeps lobby sign rows in step with player counts and
				// arena status without hooking every state change.
				refreshSigns();
				
				for(int arena : getConfig().getIntegerList("arenaList")){

					// startArena sets this to 10, so the countdown branch announces 10, then 9,
					// down to 1. Once the value has reached 0, the next run falls through to the
					// start branch below.
					if(timeTillStart.get(arena) > 0){
						messageArena(arena, ChatColor.BLUE + "Game starts in " + ChatColor.AQUA + timeTillStart.get(arena) + ChatColor.BLUE + " seconds.");
						for(String s : playersInArena.get(arena)){
							Player p = Bukkit.getPlayerExact(s);
							// Bar health is twenty times the seconds left: with 10 left it is 200,
							// a full bar, and with 5 left it is 100, so the bar shrinks as the
							// start nears.
							displayTextBar(p, "§7§lDolphin§b§lSpleef §8§l|  §aGame starting in §2" + timeToString(timeTillStart.get(arena)) + "§a.",20*timeTillStart.get(arena));
						}
						timeTillStart.put(arena, timeTillStart.get(arena) - 1);
						// The decrement comes before this test, so the piano note sounds on the
						// runs that announced 3, 2 and 1 seconds.
						if(timeTillStart.get(arena) == 2 || timeTillStart.get(arena) == 1 || timeTillStart.get(arena) == 0){
							if(playersInArena.get(arena) != null){
								for(String s : playersInArena.get(arena)){
									Player p = Bukkit.getPlayerExact(s);
									p.playSound(p.getLocation(), Sound.NOTE_PIANO, 40, 1);
								}
							}
							if(spectatorsInArena.get(arena) != null){
								for(String s : spectatorsInArena.get(arena)){
									Player p = Bukkit.getPlayerExact(s);
									p.playSound(p.getLocation(), Sound.NOTE_PIANO, 40, 1);
								}
							}
						}
					}else if(hasStarted.get(arena) == false && isArenaRunning.get(arena) == true){
						// Runs once per game, when the countdown is over, the arena is running and
						// hasStarted is still false; setting it true unlocks block breaking and
						// PowerItems.
						hasStarted.put(arena, true);
						messageArena(arena, ChatColor.AQUA + "" + ChatColor.BOLD + "The game has started!");
						messageArena(arena, ChatColor.AQUA + "" + ChatColor.BOLD + "Let the spleefing begin!");
						if(playersInArena.get(arena) != null){
							for(String s : playersInArena.get(arena)){
								Player p = Bukkit.getPlayerExact(s);
								p.playSound(p.getLocation(), Sound.NOTE_PIANO, 40, 2);
								// A null text sends the destroy packet, which removes the
								// countdown bar from each player.
								displayTextBar(p, null, 0);
							}
						}
						if(spectatorsInArena.get(arena) != null){
							for(String s : spectatorsInArena.get(arena)){
								Player p = Bukkit.getPlayerExact(s);
								p.playSound(p.getLocation(), Sound.NOTE_PIANO, 40, 2);
							}
						}
					}
								
					// Auto-start only applies when startMode is anything but READY (READY is the
					// default when the key is missing), the arena is idle and it is enabled.
					if(!getConfig().getString("startMode", "READY").equalsIgnoreCase("READY") && isArenaRunning.get(arena) == false && getConfig().getBoolean("arenas." + arena + ".enabled")){
						// Worked example with autoStartTime 30 and minPlayers 2: the timer climbs
						// to 30. With two players, startArena runs and continue skips the bar,
						// since startArena already reset the timer. With one player, the timer
						// drops back to 15, so the next attempt comes 15 seconds later.
						if(autoStartTimer.get(arena) >= getConfig().getInt("arenas." + arena + ".autoStartTime")){
							if(numOfPlayersInArena.get(arena) >= getConfig().getInt("arenas." + arena + ".minPlayers")){
								startArena(arena);
								continue;
							} else {
								autoStartTimer.put(arena, getConfig().getInt("arenas." + arena + ".autoStartTime")/2);
							}
						}else{
							// One step per run, which means one step per second.
							autoStartTimer.put(arena, autoStartTimer.get(arena) + 1);
						}
						// No bar on the run that reaches autoStartTime: timeToString needs at least 1.
						if(autoStartTimer.get(arena) < getConfig().getInt("arenas." + arena + ".autoStartTime"))
						for(String s : playersInArena.get(arena)){
							Player p = Bukkit.getPlayerExact(s);
							// The bar shows autoStartTime minus the timer and uses integer
							// division: with autoStartTime 30 and the timer at 10, it shows 20
							// seconds and health 200 - (200/30)*10 = 200 - 6*10 = 140.
							displayTextBar(p, "§7§lDolphin§b§lSpleef §8§l|  §aArena will autostart in §2" + timeToString(getConfig().getInt("arenas." + arena + ".autoStartTime") - autoStartTimer.get(arena)) + "§a.",200 - (200/getConfig().getInt("arenas." + arena + ".autoStartTime"))*autoStartTimer.get(arena));
						}
					}
				}
			}
		}, 40, 20);
	}

	//Methods
	public void refreshSigns() {
		// Each "signs" entry reads arenaId:world:y:x1:z1:x2:z2, as the setsigns command writes it.
		// Entries whose world is not loaded, whose arena section is gone, or whose box no longer
		// holds a wall sign are dropped and the config is saved.
		if(this.getConfig().getStringList("signs") != null){
			
			// Removals go to this list, which is written back with set and saveConfig, while the
			// loop walks a separate getStringList result.
			List<String> signs = this.getConfig().getStringList("signs");

			
			for(String s : this.getConfig().getStringList("signs")){
				
				// Indexes: 0 arena, 1 world, 2 y, 3 x1, 4 z1, 5 x2, 6 z2.
				String[] split = s.split(":");
				
				if(Bukkit.getWorld(split[1]) == null){
					signs.remove(s);
					this.getConfig().set("signs", signs);
					this.saveConfig();
					continue;
				}else if(this.getConfig().getString("arenas." + Integer.parseInt(split[0]) + ".enabled") == null){
					// The delete command sets an arena's whole section to null, so a missing
					// enabled key marks an entry for a deleted arena.
					signs.remove(s);
					this.getConfig().set("signs", signs);
					this.saveConfig();
					continue;
				}

				 	int arenaNumber = Integer.parseInt(split[0]);
					// Location takes x, y, z, so x comes from index 3 and y from index 2. Corner
					// one is the minimum corner and corner two the maximum, as setsigns stores
					// them.
					Block one = new Location(Bukkit.getWorld(split[1]), Double.parseDouble(split[3]), Double.parseDouble(split[2]), Double.parseDouble(split[4])).getBlock();
					Block two = new Location(Bukkit.getWorld(split[1]), Double.parseDouble(split[5]), Double.parseDouble(split[2]), Double.parseDouble(split[6])).getBlock();
					
					if(this.isSign(one.getLocation(), two.getLocation())){
						
						// The data value of the block at corner one picks the axis and direction
						// of the walk, so sign number 1 lands at a fixed end of the row for that
						// orientation. Any other data value leaves the row untouched on this run.
						if(one.getData() == 4){
							
							// Non-sign blocks in the row are skipped without taking a number, so
							// numbering stays contiguous across gaps.
							for(int z=one.getZ(),signNumber=1;z<=two.getZ();z++){
								Block b = one.getWorld().getBlockAt(one.getX(), one.getY(), z);
								
								if(b.getType() == Material.WALL_SIGN){
									Sign sign = (Sign) b.getState();
									this.setSign(signNumber,sign,arenaNumber);
									signNumber++;
								}
							}
						}
						
						else if(one.getData() == 5){
							
							// Same walk along z but starting from the maximum end, so numbering
							// runs the other way for this orientation.
							for(int z=two.getZ(),signNumber=1;z>=one.getZ();z--){
								Block b = one.getWorld().getBlockAt(one.getX(), one.getY(), z);
								
								if(b.getType() == Material.WALL_SIGN){
									Sign sign = (Sign) b.getState();
									this.setSign(signNumber,sign,arenaNumber);
									signNumber++;
								}
							}
						}
						
						
						
						else if(one.getData() == 3){
							// For this orientation the row lies along x, and numbering starts at
							// the minimum x.
							for(int x=one.getX(),signNumber=1;x<=two.getX();x++){
								Block b = one.getWorld().getBlockAt(x, one.getY(), one.getZ());
								
								if(b.getType() == Material.WALL_SIGN){
									Sign sign = (Sign) b.getState();
									this.setSign(signNumber,sign,arenaNumber);
									signNumber++;
								}
							}
						}
						
						else if(one.getData() == 2){
							// Walks x from the maximum end down.
							for(int x=two.getX(),signNumber=1;x>=one.getX();x--){
								Block b = one.getWorld().getBlockAt(x, one.getY(), one.getZ());
								
								if(b.getType() == Material.WALL_SIGN){
									Sign sign = (Sign) b.getState();
									this.setSign(signNumber,sign,arenaNumber);
									signNumber++;
								}
							}
						}
						
						
						
					}else{
						// No wall sign is left anywhere in the stored box, so the entry is
						// forgotten.
						signs.remove(s);
						this.getConfig().set("signs", signs);
						this.saveConfig();
					}
				}
			
		}
	}

	/**
	 * Sign 1 is the header with the arena state. Each later sign lists four names, living players
	 * first and then dead ones, so a row of signs reads as one continuous list.
	 */
	@SuppressWarnings("deprecation")
	public void setSign(int signNumber, Sign sign, int arenaNumber) {
		
		
		
		if(signNumber != 1){
			// Sign n covers list positions min to min+3, counted from 1, so sign 2 covers 1 to 4
			// and sign 3 covers 5 to 8.
			int min = (4*(signNumber-1)) - 3;
			int max = (4*(signNumber-1));
			// players already shown on earlier signs, so dead players follow all living ones
			int done = Math.min(playersInArena.get(arenaNumber).size(), min - 1);
			for(int x=0;x<=3;x++){
				if(playersInArena.get(arenaNumber).size() >= min + x){
	
					String currentName = playersInArena.get(arenaNumber).get((min + x) - 1);

						// One hard-coded name is shown in green while alive and in dark green once
						// dead; all other names show plain or gray.
						if(currentName.equalsIgnoreCase("example_owner")){
							sign.setLine(x, ChatColor.GREEN + currentName);
						} else {
							sign.setLine(x, currentName);
						}
					done++;
				}else if(deadsInArena.get(arenaNumber).size() >= (min + x) - done)
				
				{
					String currentName = deadsInArena.get(arenaNumber).get((min + x - 1) - done);
					
					if(currentName.equalsIgnoreCase("example_owner")){
						sign.setLine(x, ChatColor.DARK_GREEN + currentName);
					} else {
						sign.setLine(x, ChatColor.GRAY + currentName);
					}
					
				}else{
					sign.setLine(x, "");
				}
			}
			
		}else{
			// States are checked in order: disabled, then running, then lobby or full.
			sign.setLine(0, ChatColor.AQUA + "" + ChatColor.BOLD + "Spleef #" + arenaNumber);
			
			if(!getConfig().getBoolean("arenas." + arenaNumber + ".enabled")){
				sign.setLine(1, ChatColor.DARK_GRAY + "[" + playersInArena.get(arenaNumber).size() + "/" + getConfig().getInt("arenas." + arenaNumber + ".maxPlayers") + "]");
				sign.setLine(2, ChatColor.RED + "Disabled");
				sign.setLine(3, "");
			}

			else if(isArenaRunning.get(arenaNumber) == true){
				sign.setLine(1, ChatColor.DARK_GRAY + "[" + playersInArena.get(arenaNumber).size() + "/" + getConfig().getInt("arenas." + arenaNumber + ".maxPlayers") + "]");
				sign.setLine(2, ChatColor.RED + "In-Game");
				sign.setLine(3, "Click to Watch");
			} else {
				// The count shown and compared is the size of the player list, not
				// numOfPlayersInArena.
				if(playersInArena.get(arenaNumber).size() < getConfig().getInt("arenas." + arenaNumber + ".maxPlayers")){
					sign.setLine(1, ChatColor.WHITE + "[" + playersInArena.get(arenaNumber).size() + "/" + getConfig().getInt("arenas." + arenaNumber + ".maxPlayers") + "]");
					sign.setLine(2, ChatColor.GREEN + "Lobby");
					sign.setLine(3, "Click To Join");
				}else{
					sign.setLine(1, ChatColor.DARK_GRAY + "[" + playersInArena.get(arenaNumber).size() + "/" + getConfig().getInt("arenas." + arenaNumber + ".maxPlayers") + "]");
					sign.setLine(2, ChatColor.RED + "Full");
					sign.setLine(3, "");
				}
			}
		}
		// setLine only changes the block state snapshot returned by getState; update writes it
		// back so players see the new text.
		sign.update(); 	
	}

	/**
	 * Returns true if at least one wall sign lies anywhere in the box spanned by the two
	 * locations. The corners may be given in either order, and blocks are looked up in loc1's
	 * world.
	 */
	public static boolean isSign(Location loc1, Location loc2) {
		
        boolean isSign = false;
        int minx = Math.min(loc1.getBlockX(), loc2.getBlockX());
        int miny = Math.min(loc1.getBlockY(), loc2.getBlockY());
        int minz = Math.min(loc1.getBlockZ(), loc2.getBlockZ());
        int maxx = Math.max(loc1.getBlockX(), loc2.getBlockX());
        int maxy = Math.max(loc1.getBlockY(), loc2.getBlockY());
        int maxz = Math.max(loc1.getBlockZ(), loc2.getBlockZ());
        
        for (int x = minx; x <= maxx; x++) {
               for (int y = miny; y <= maxy; y++) {
                       for (int z = minz; z <= maxz; z++) {
                    	   Block b = loc1.getWorld().getBlockAt(x, y, z);
                    	   if(b.getType() == Material.WALL_SIGN){
                    		   isSign = true;
                    	   }
                       }
               }
        }
        
        return isSign;
	}

	/**
	 * Changes the given stack's display name in place and returns that same stack so calls can be
	 * chained.
	 */
	public static ItemStack getItemWithName(ItemStack item, String name){
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Appends one lore line after any existing lore on the given stack and returns that stack.
	 */
	public static ItemStack getItemWithAddedLore(ItemStack item, String lore){
		ItemMeta meta = item.getItemMeta();
		ArrayList<String> l = new ArrayList<String>();
		
		if(!meta.hasLore()){
			l.add(lore);
		}else{
			l.addAll(meta.getLore());
			l.add(lore);
		}
		
		meta.setLore(l);
		item.setItemMeta(meta);
		return item;
	}
	
	//Defines economy instance
	public static Economy economy = null;
	
	/**
	 * Looks up the Economy service only when a plugin named Vault is loaded. Returns true when a
	 * provider was found and stored in the static economy field.
	 */
	private boolean setupEconomy()
	{
		if (Bukkit.getServer().getPluginManager().getPlugin("Vault")!=null) {

			RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
			if (economyProvider != null) {
				economy = economyProvider.getProvider();
			}
		}
		return (economy != null);
	}

	// Method to convert a formatted string to time value in seconds
	public static long stringToTime(String time)
	{
		// Sums number-and-unit pairs in seconds. For "1m30s", the 1 is buffered, m adds 60, then
		// 30 is buffered and s adds 30, giving 90. A bare trailing number counts as seconds, so
		// "45" gives 45, and an empty string gives 0.
		long rtnTime = 0;
		// Despite its name, this flag is true right after a unit letter has been consumed.
		boolean wasNum = false;
		String timeBuffNum = "";
		try
		{
			// For each char in time string
			for(Character letter : time.toCharArray())
			{
				// If number is a digit
				if(Character.isDigit(letter))	
				{	
					// If number follows letter char
					if(wasNum == true)
					{
						// After a unit letter the buffer has already been reset to empty, so this
						// branch and the next both just append the digit.
						timeBuffNum = Long.parseLong(letter.toString()) + "";
						wasNum = false;
					}
					// If number follows a number char
					else
					{
						timeBuffNum = timeBuffNum + Long.parseLong(letter.toString());
						wasNum = false;
					}
				}
				// If char is not a digit
				else
				{
					// If char follows a letter
					if(wasNum == true)
						return -1;
					// If char is a S
					if(Character.toLowerCase(letter) == 's')
						rtnTime = rtnTime + (Long.parseLong(timeBuffNum));
					// If char is a M
					else if(Character.toLowerCase(letter) == 'm')
						rtnTime = rtnTime + ((Long.parseLong(timeBuffNum))*60);
					// If char is a H
					else if(Character.toLowerCase(letter) == 'h')
						rtnTime = rtnTime + ((Long.parseLong(timeBuffNum))*60*60);
					// If char is a D
					else if(Character.toLowerCase(letter) == 'd')
						rtnTime = rtnTime + ((Long.parseLong(timeBuffNum))*60*60*24);
					// If char is a W
					else if(Character.toLowerCase(letter) == 'w')
						rtnTime = rtnTime + ((Long.parseLong(timeBuffNum))*60*60*24*7);
					// If char does not represent a valid time quantifier
					else
						return -1;
					// Clearing the buffer and setting the flag makes a unit letter directly after
					// another, as in "1mm", return -1 above. A leading letter, as in "m5", fails
					// to parse the empty number and returns -1 through the catch.
					timeBuffNum = "";
					wasNum = true;
				}	
			}
			// Trailing number without a quantifier is counted as seconds
			if (wasNum == false && timeBuffNum.equals("") == false) 
			{
				// Handles input that ends in digits, as in "2m15", which adds the final 15
				// seconds.
				rtnTime = rtnTime + Long.parseLong(timeBuffNum);
			}
		}
		catch(Exception e)
		{
			// If string was not in correct format
			return -1;
		}
		return rtnTime;
	}

	// Method to convert time value in seconds to formatted string
	public static String timeToString(long time)
	{	
		// Splits seconds into days, hours, minutes and seconds and joins the non-zero parts. For
		// 3725 this gives 0 days, 1 hour, 2 minutes and 5 seconds, printed as "1 Hour, 2 minutes &
		// 5 seconds": only the first unit is capitalised, and the last is joined with " & ".
		int timeDays = (int) TimeUnit.SECONDS.toDays(time);
		long timeHours = TimeUnit.SECONDS.toHours(time) - TimeUnit.DAYS.toHours(timeDays);
		long timeMinutes = TimeUnit.SECONDS.toMinutes(time) - 
				TimeUnit.DAYS.toMinutes(timeDays) - 
				TimeUnit.HOURS.toMinutes(timeHours);
		long timeSeconds = TimeUnit.SECONDS.toSeconds(time) - 
				TimeUnit.DAYS.toSeconds(timeDays) -
				TimeUnit.HOURS.toSeconds(timeHours) - 
				TimeUnit.MINUTES.toSeconds(timeMinutes);

		// Parallel lists: timeListString holds the unit word and timeListValue holds the number at
		// the same index.
		List<String> timeListString = new ArrayList<String>();
		List<Long> timeListValue = new ArrayList<Long>();

		// If days above 0
		if(timeDays != 0)
		{
			timeListValue.add((long) timeDays);
			// The singular unit word is used only when the value is exactly 1.
			if(timeDays == 1L)
				timeListString.add("day");
			else
				timeListString.add("days");
		}
		// If hours above 0
		if(timeHours != 0)
		{
			timeListValue.add(timeHours);
			if(timeHours == 1L)
				timeListString.add("hour");
			else
				timeListString.add("hours");
		}
		// If minutes above 0
		if(timeMinutes != 0)
		{
			timeListValue.add(timeMinutes);
			if(timeMinutes == 1L)
				timeListString.add("minute");
			else
				timeListString.add("minutes");
		}
		// If seconds above 0
		if(timeSeconds != 0)
		{
			timeListValue.add(timeSeconds);
			if(timeSeconds == 1L)
				timeListString.add("second");
			else
				timeListString.add("seconds");
		}

		// For an input of 0 no part is added, so the string stays empty and the substring(2) after
		// the loop throws; callers must pass at least 1 second.
		String rtnTime = "";

		// For each time area in string array
		int x = 0;
		// For 90 seconds the parts are [minute, seconds], built as ", 1 Minute & 30 seconds" and
		// trimmed after the loop to "1 Minute & 30 seconds".
		for(String currTime : timeListString)
		{
			x = x + 1;
			long currMetric = timeListValue.get(x - 1);
			// If this is the first time area to be appended
			if(x == 1)
			{
				// Every part, including the first, gets a leading separator, which is why two
				// leading characters are cut off after the loop.
				rtnTime = rtnTime + ", " + currMetric + " " + capitalizeFirst(currTime);
			}
			// If this is the last time area and time areas length is longer than 1
			else if(x == timeListString.size() && timeListString.size() > 1)
				rtnTime = rtnTime + " & " + currMetric + " " + currTime;
			// If this time area is not first or last
			else
				rtnTime = rtnTime + ", " + currMetric + " " + currTime;
		}
		// Remove first 2 chars
		rtnTime = rtnTime.substring(2);

		// Return formatted time string
		return rtnTime;
	}

	/**
	 * Throws on an empty string; it is only called with the non-empty unit words.
	 */
	public static String capitalizeFirst(String line)
	{
		// Return the same string with first letter capitalized
		return Character.toUpperCase(line.charAt(0)) + line.substring(1);
	}

	/**
	 * True only when the whole string parses as a Java int, so values beyond the int range and
	 * decimals are rejected.
	 */
	public static boolean isInteger(String s)
	{
		try {
			// Try parsing string into Integer
			Integer.parseInt(s);
		} catch(NumberFormatException e) { 
			// If string did not parse into Integer
			return false; 
		}
		// String was successfully parsed
		return true;
	}

	/**
	 * Accepts an optional minus sign, digits and an optional fractional part: "12" and "-3.5"
	 * pass, while ".5", "1e3" and "+2" fail.
	 */
	public static boolean isNumeric(String number)
	{
		// If number is matching regex
		if(number.matches("-?\\d+(\\.\\d+)?"))
			return true;
		return false;
	}

	// Method to display text bar to a player
	// Health value from 200 to 0
	public void displayTextBar(Player player, String text, int health)
	{
		// Sends raw packets through the Reflection helper to show a bar at the top of the screen:
		// a named ender dragon is spawned for this player alone, far below the world, and its
		// health sets how full the bar is. Any exception is swallowed, so a failure just means no
		// bar appears.
		try
		{
			// If text is null despawn dragon
			if(text == null)
			{
				// Reflect destroy entity packet
				Reflection reflection = new Reflection("PacketPlayOutEntityDestroy");
				// The destroy packet names the same fixed entity id that the spawn packet uses, so
				// it removes the bar created by an earlier call.
				int[] entityIds = new int[1];
				entityIds[0] = 59274;
				reflection.setValue("a", entityIds);
				// Send packet
				reflection.sendOutPacketToPlayer(player);
			}
			// If text is not null then set dragon name
			else
			{
				// Reflect spawn dragon packet
				Reflection reflection = new Reflection("PacketPlayOutSpawnEntityLiving");
				reflection.setValue("a", 59274); //Dragon entity ID
				reflection.setValue("b", (byte) EntityType.ENDER_DRAGON.getTypeId()); //Mob type (Dragon)
				// X and Z use the packet's fixed-point form of 32 units per block at the player's
				// block position, keeping the dragon near the player horizontally. Y is -200 * 24
				// = -4800 units, which is 150 blocks below zero.
				reflection.setValue("c", (int) Math.floor(player.getLocation().getBlockX() * 32.0D)); //X
				reflection.setValue("d", (int) Math.floor(-200D * 24D)); //Y
				reflection.setValue("e", (int) Math.floor(player.getLocation().getBlockZ() * 32.0D)); //Z
				reflection.setValue("f", (byte)0);
				reflection.setValue("g", (byte)0);
				reflection.setValue("h", (byte)0);
				reflection.setValue("i", (byte)0);
				reflection.setValue("j", (byte)0);
				reflection.setValue("k", (byte)0);
				Reflection dataWatcher = new Reflection("DataWatcher", new Object[]{null});
				// health is passed straight through; callers use 0 to 200, with 200 as a full bar.
				dataWatcher.runMethod("a", 6, (float) health );//Entity health
				dataWatcher.runMethod("a", 10, text); //Entity name
				dataWatcher.runMethod("a", 11, (byte)1); //setCustomNameVisible

				reflection.setValue("l", dataWatcher.getPacketClass().cast(dataWatcher.getPacketInstance()));
				// Send packet
				reflection.sendOutPacketToPlayer(player);
			}
		}
		catch(Exception e)
		{

		}
	}

	// Method to add an item stack to a players inventory, or drop
	// this on the floor if the inventory is full
	public void giveItemStack(Player player, ItemStack items)
	{
		// If there was not space in inventory and this item
		// was not added to inventory
		HashMap<Integer, ItemStack> returnedItems = player.getInventory().addItem(items);
		// addItem returns the stacks that did not fit, keyed by the index of each argument. Only
		// one stack is passed, so key 0 holds any overflow, and that overflow is dropped at the
		// player's feet.
		if(returnedItems.get(0) != null)
			player.getWorld().dropItem(player.getLocation(), returnedItems.get(0));
	}

	/**
	 * Expects the player to be online and the arena's runtime entries to be seeded. The join
	 * command has already checked that the player is in no game, the arena is enabled and idle,
	 * and the count is below maxPlayers.
	 */
	public void joinGame(String player, int arenaNumber)
	{
		// Get player instance
		Player p = Bukkit.getPlayerExact(player);
		// Store old player information
		playerOldGamemode.put(player, p.getGameMode());
		playerOldInventory.put(player, new PlayerInventoryStorage(p.getInventory()));
		playerOldLocation.put(player, p.getLocation());	
		playerOldPotions.put(player, p.getActivePotionEffects());	
		playerOldHealth.put(player, p.getHealth());
		playerOldHunger.put(player, p.getFoodLevel());
		// Teleport player to join location
		p.teleport(new Location(
				Bukkit.getWorld(getConfig().getString("arenas." + arenaNumber + ".joinPoint.world")),
				(getConfig().getInt("arenas." + arenaNumber + ".joinPoint.x") + 0.5), 
				(getConfig().getInt("arenas." + arenaNumber + ".joinPoint.y") + 0.5), 
				(getConfig().getInt("arenas." + arenaNumber + ".joinPoint.z") + 0.5),
				getConfig().getInt("arenas." + arenaNumber + ".joinPoint.yaw"),
				getConfig().getInt("arenas." + arenaNumber + ".joinPoint.pitch")));
		// Disables flight
		p.setAllowFlight(false);
		// Clears player inventory
		p.getInventory().clear();
		// Armor and the item on the cursor are cleared as well, so nothing from outside can be
		// carried into the arena.
		p.getInventory().setArmorContents(null);
		p.setItemOnCursor(null);
		p.updateInventory();
		// If player is in creative mode
		if(Bukkit.getPlayerExact(player).getGameMode() == GameMode.CREATIVE)
			Bukkit.getPlayerExact(player).setGameMode(GameMode.SURVIVAL);
		// Send message to arena
		messageArena(arenaNumber, ChatColor.DARK_GREEN + player + ChatColor.GREEN + " joined the game of spleef.");
		// Gets list of current arena playes
		List<String> currentPlayersInArena = new ArrayList<String>();
		// A missing list counts as empty; the copy gets the new name and replaces the map entry.
		if(playersInArena.get(arenaNumber) != null)
			currentPlayersInArena.addAll(playersInArena.get(arenaNumber));
		// Appends current player list
		currentPlayersInArena.add(player);
		// Update player list
		playersInArena.put(arenaNumber, currentPlayersInArena);
		// Add player and game instance to in game hashmap
		getGamePlayerIsIn.put(player, arenaNumber);
		// Increment number of players in arena hash map
		numOfPlayersInArena.put(arenaNumber, numOfPlayersInArena.get(arenaNumber) + 1);
		// If this is the first player to join the arena then reset auto start time
		if(numOfPlayersInArena.get(arenaNumber) <= 1)
		{
			// The timer task counts up even while the arena is empty, so this gives the first
			// player a full wait. In auto mode a full arena then jumps ahead: with autoStartTime
			// 30 and the timer at 3, 3+5 < 30, so the timer becomes 25 and the game starts about
			// five seconds later. A timer already within five seconds is left alone.
			autoStartTimer.put(arenaNumber, 0);
		}
		// Display preperation bossbar health to player
		showReadyDisplayBar(arenaNumber);
		// Update game signs
		this.refreshSigns();
		// If start mode is READY then skip auto start calculation
		if(!(getConfig().getString("startMode", "READY").equalsIgnoreCase("READY")))
			// If there is now the maximum number of players in this arena
			if(playersInArena.get(arenaNumber).size() >= getConfig().getInt("arenas." + arenaNumber + ".maxPlayers"))
				// If more than 5 seconds remain before the configured auto start time
				if((autoStartTimer.get(arenaNumber) + 5) < getConfig().getInt("arenas." + arenaNumber + ".autoStartTime"))
					// Update auto start timer to config time - 5 seconds
					autoStartTimer.put(arenaNumber, getConfig().getInt("arenas." + arenaNumber + ".autoStartTime") - 5);
	}

	/**
	 * Unlike joinGame, this also saves fly speed, and the spectator is made invisible, hidden from
	 * the arena's current players and allowed to fly. The spectate command checks before calling
	 * that the arena is running and that the player is neither in a game nor already spectating.
	 */
	public void spectateGame(String player, int arenaNumber)
	{
		// Get player instance
		Player p = Bukkit.getPlayerExact(player);

		// Store old player information
		playerOldGamemode.put(player, p.getGameMode());
		playerOldInventory.put(player, new PlayerInventoryStorage(p.getInventory()));
		playerOldPotions.put(player, p.getActivePotionEffects());	
		playerOldHealth.put(player, p.getHealth());
		playerOldHunger.put(player, p.getFoodLevel());
		playerOldFlySpeed.put(player, p.getFlySpeed());
		playerOldLocation.put(player, p.getLocation());	

		// hiddenPlayers keeps the Player object, and unspectateGame removes it by the same
		// reference.
		hiddenPlayers.add(p);
		// 9999999 ticks at 20 per second is roughly 139 hours, which outlasts a game. The true
		// argument forces the effect on even if the player already has invisibility.
		p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 9999999, 0), true);

		//Hide player from all game players
		for(String pl : playersInArena.get(arenaNumber))
		{
			// hidePlayer is applied to the players in the arena at this moment;
			// removePlayerFromArena and unspectateGame reverse it with showPlayer.
			Bukkit.getPlayerExact(pl).hidePlayer(p);
		}

		// Clears player inventory
		p.getInventory().clear();
		p.getInventory().setArmorContents(null);
		p.updateInventory();
		// Teleport player to game location
		p.teleport(new Location(
				Bukkit.getWorld(getConfig().getString("arenas." + arenaNumber + ".world")),
				(getConfig().getInt("arenas." + arenaNumber + ".gamePoint.x") + 0.5), 
				(getConfig().getInt("arenas." + arenaNumber + ".gamePoint.y") + 0.5), 
				(getConfig().getInt("arenas." + arenaNumber + ".gamePoint.z") + 0.5),
				getConfig().getInt("arenas." + arenaNumber + ".gamePoint.yaw"),
				getConfig().getInt("arenas." + arenaNumber + ".gamePoint.pitch")));
		p.setItemOnCursor(null);
		// If player is in creative mode
		if(Bukkit.getPlayerExact(player).getGameMode() == GameMode.CREATIVE)
			Bukkit.getPlayerExact(player).setGameMode(GameMode.SURVIVAL);
		// Flight is switched on after the teleport and the gamemode change; fallDetector then
		// keeps the spectator inside the floor box.
		p.setAllowFlight(true);
		p.setFlying(true);
		p.setFlySpeed(0.1F);
		// Gets list of current arena specators
		List<String> currentSpectatorsInArena = new ArrayList<String>();
		if(spectatorsInArena.get(arenaNumber) != null)
			currentSpectatorsInArena.addAll(spectatorsInArena.get(arenaNumber));
		// Appends current spectator list
		currentSpectatorsInArena.add(player);
		// Update spectator list
		spectatorsInArena.put(arenaNumber, currentSpectatorsInArena);
		// Two markers are set: getGamePlayerIsSpectating gives the arena for the movement limit,
		// and isPlayerSpectating is what the block, damage and food handlers and the spectate
		// command test.
		getGamePlayerIsSpectating.put(player, arenaNumber);
		isPlayerSpectating.put(player, true);
		// A full bar of 200 carries the spectating notice until unspectateGame removes it.
		displayTextBar(p, "§7§lDolphin§b§lSpleef §8§l| " + " §aYou are currently spectating §2Arena " + arenaNumber + "§a.", 200);
	}

	public void unspectateGame(String player)
	{
		//Get player instance
		Player p = Bukkit.getPlayerExact(player);

		// Unboxing here throws if the player is not spectating, so callers check
		// getGamePlayerIsSpectating first.
		int arenaNumber = getGamePlayerIsSpectating.get(player);

		hiddenPlayers.remove(p);
		// Every active effect, including the invisibility, is cleared before the saved effects are
		// added back further down.
		for(PotionEffect potion : p.getActivePotionEffects())
		{
			p.removePotionEffect(potion.getType());
		}

		//Show player to all game players
		for(String pl : playersInArena.get(arenaNumber))
		{
			Bukkit.getPlayerExact(pl).showPlayer(p);
		}

		// A null value, not removal, is the marker that the handlers test for "not spectating".
		getGamePlayerIsSpectating.put(player, null);

		p.setFlying(false);
		p.setAllowFlight(false);

		// Restored from the value saved by spectateGame; the entry is cleared at the end of this
		// method.
		p.setFlySpeed(playerOldFlySpeed.get(player));

		// Restore old game mode if it changed
		if(playerOldGamemode.get(player) != p.getGameMode())
			p.setGameMode(playerOldGamemode.get(player));

		p.setFoodLevel(playerOldHunger.get(player));

		// The saved values are applied before the teleport, so the player arrives with their own
		// health, food, effects and items.
		p.setHealth(playerOldHealth.get(player));

		p.addPotionEffects(playerOldPotions.get(player));

		playerOldInventory.get(player).equipTo(p);

		// Zeroing fall distance and fire ticks stops anything picked up while spectating from
		// hurting the player after the teleport.
		p.setFallDistance(0);

		p.setFireTicks(0);

		p.teleport(playerOldLocation.get(player));

		// Nulling every saved entry lets the same player spectate again later, since the spectate
		// command requires isPlayerSpectating to be null.
		playerOldFlySpeed.put(player, null);
		playerOldGamemode.put(player, null);
		playerOldInventory.put(player, null);
		playerOldPotions.put(player, null);
		playerOldHealth.put(player, null);
		playerOldHunger.put(player, null);
		isPlayerSpectating.put(player, null);

		// Gets list of current arena specators
		List<String> currentSpectatorsInArena = new ArrayList<String>();
		// If there are spectators
		if(spectatorsInArena.get(arenaNumber) != null)
			currentSpectatorsInArena.addAll(spectatorsInArena.get(arenaNumber));
		// Removes from current spectator list
		currentSpectatorsInArena.remove(player);
		// Update spectator list
		spectatorsInArena.put(arenaNumber, currentSpectatorsInArena);
		// Removes the spectating bar with the destroy packet.
		displayTextBar(p, null, 0);
	}

	/**
	 * The exit path for a player in a game, used when they leave, quit, teleport away, fall, or
	 * are removed by resetArena. Before the game runs, the player returns to where they joined
	 * from. Once it runs, they count as dead, go to the lose point, and the last player left is
	 * made the winner. A player in no game only triggers a sign refresh.
	 */
	public void removePlayerFromArena(String player)
	{
		if(getGamePlayerIsIn.get(player) != null)
		{
			int arena = getGamePlayerIsIn.get(player);
			
			// Delete the text bar.
			displayTextBar(Bukkit.getPlayerExact(player), null, 0);
			
			// Remove the player from the array list and hashmap.
			List<String> currentPlayersInArena = new ArrayList<String>();
			if(playersInArena.get(arena) != null)
			{
				currentPlayersInArena.addAll(playersInArena.get(arena));
			}
			// The name is removed from a fresh copy and the copy put back, so any list a caller is
			// iterating, such as the one in resetArena, stays unchanged.
			currentPlayersInArena.remove(player);
			playersInArena.put(arena, currentPlayersInArena);
			
			// If the player had clicked ready but the game has not started yet then take away from playersReady.
			if(isPlayerReady.get(player) != null)
			{
				// Ready counts only matter before the start, so they are lowered only while the
				// arena is idle.
				if(!isArenaRunning.get(arena))
				{
					playersReady.put(arena, playersReady.get(arena)-1);
				}
			}
			isPlayerReady.put(player, null);
			
			// Show the spectators
			if(spectatorsInArena.get(arena) != null)
			{
				for(String spec : spectatorsInArena.get(arena))
				{
					// Spectators were hidden from this player while they were in the arena;
					// showing them here undoes that for the player who is leaving.
					Bukkit.getPlayerExact(player).showPlayer(Bukkit.getPlayerExact(spec));
				}
			}
			// A non-null saved hunger marks state stored by joinGame that is still waiting to be
			// restored; setWinner uses the same test.
			if(playerOldHunger.get(player) != null)
			{
				if(playerOldGamemode.get(player) != Bukkit.getPlayerExact(player).getGameMode())
				{
					Bukkit.getPlayerExact(player).setGameMode(playerOldGamemode.get(player));
				}
				Bukkit.getPlayerExact(player).setFoodLevel(playerOldHunger.get(player));
				Bukkit.getPlayerExact(player).setHealth(playerOldHealth.get(player));
				Bukkit.getPlayerExact(player).addPotionEffects(playerOldPotions.get(player));
				playerOldInventory.get(player).equipTo(Bukkit.getPlayerExact(player));
				playerOldInventory.put(player, null);
				playerOldGamemode.put(player, null);
				playerOldPotions.put(player, null);
				playerOldHealth.put(player, null);
				playerOldHunger.put(player, null);
			}
			// In this branch numOfPlayersInArena keeps its value; resetArena zeroes it when the
			// game ends.
			if(isArenaRunning.get(arena)) // If the game in the arena has started...
			{
				// Makes the player dead.
				List<String> currentDeadsInArena = new ArrayList<String>();
				if(deadsInArena.get(arena) != null)
				{
					currentDeadsInArena.addAll(deadsInArena.get(arena));
				}
				// Dead players are appended in the order they drop out, which is the order the
				// sign rows list them in gray.
				currentDeadsInArena.add(player);
				deadsInArena.put(arena, currentDeadsInArena);
				
				// Play a sound for the players in the arena
				if(playersInArena.get(arena) != null)
				{
					for(String p : playersInArena.get(arena))
					{
						Bukkit.getPlayerExact(p).playSound(Bukkit.getPlayerExact(p).getLocation(), Sound.NOTE_BASS, 40, 2);
					}
				}
				if(spectatorsInArena.get(arena) != null)
				{
					for(String p : spectatorsInArena.get(arena))
					{
						Bukkit.getPlayerExact(p).playSound(Bukkit.getPlayerExact(p).getLocation(), Sound.NOTE_BASS, 40, 2);
					}
				}
				
				// If there was only two players left, then a winner would be deemed!.
				if(currentPlayersInArena.size() <= 1)
				{
					// Set the winner!
					setWinner(currentPlayersInArena.get(0), getGamePlayerIsIn.get(currentPlayersInArena.get(0)));
					
					// Empty the players array so the reset method does not try to remove the last player from the game a second time.
					currentPlayersInArena.clear();
					// setWinner above ran before the clear because it builds its event from
					// playersInArena and reads the arena's spectators. The size test uses a list
					// that already lacks the leaving player, so with two players left and one
					// falling, the other becomes the winner.
					playersInArena.put(arena, currentPlayersInArena);
					
					// Teleport the player out the spleef arena
					Bukkit.getPlayerExact(player).teleport(new Location(
							Bukkit.getWorld(getConfig().getString("arenas." + arena + ".losePoint.world")), 
							getConfig().getInt("arenas." + arena + ".losePoint.x") + 0.5, 
							getConfig().getInt("arenas." + arena + ".losePoint.y") + 0.5, 
							getConfig().getInt("arenas." + arena + ".losePoint.z") + 0.5, 
							getConfig().getInt("arenas." + arena + ".losePoint.yaw"), 
							getConfig().getInt("arenas." + arena + ".losePoint.pitch")));
					Bukkit.getPlayerExact(player).setFallDistance(0f);
					Bukkit.getPlayerExact(player).setFireTicks(0);
					// The loser is marked as out before resetArena, which then sees an emptied
					// player list, restores the floor from destroyedBlocks and zeroes the arena's
					// counters for the next game.
					getGamePlayerIsIn.put(player, null);
					
					// Reset the arena.
					resetArena(arena);
				}
				else
				{
					// Teleport the player out the spleef arena
					Bukkit.getPlayerExact(player).teleport(new Location(
							Bukkit.getWorld(getConfig().getString("arenas." + arena + ".losePoint.world")), 
							getConfig().getInt("arenas." + arena + ".losePoint.x") + 0.5, 
							getConfig().getInt("arenas." + arena + ".losePoint.y") + 0.5, 
							getConfig().getInt("arenas." + arena + ".losePoint.z") + 0.5, 
							getConfig().getInt("arenas." + arena + ".losePoint.yaw"), 
							getConfig().getInt("arenas." + arena + ".losePoint.pitch")));
					Bukkit.getPlayerExact(player).setFallDistance(0f);
					Bukkit.getPlayerExact(player).setFireTicks(0);
					// Other players are still standing, so the game continues without a reset.
					getGamePlayerIsIn.put(player, null);
				}
			}
			else
			{
				// Teleport the player to where they left from.
				Bukkit.getPlayerExact(player).teleport(playerOldLocation.get(player) != null ? playerOldLocation.get(player) : new Location(
					Bukkit.getWorld(getConfig().getString("arenas." + arena + ".losePoint.world")), 
					getConfig().getInt("arenas." + arena + ".losePoint.x") + 0.5, 
					getConfig().getInt("arenas." + arena + ".losePoint.y") + 0.5, 
					getConfig().getInt("arenas." + arena + ".losePoint.z") + 0.5, 
					getConfig().getInt("arenas." + arena + ".losePoint.yaw"), 
					getConfig().getInt("arenas." + arena + ".losePoint.pitch")));
				Bukkit.getPlayerExact(player).setFallDistance(0f);
				Bukkit.getPlayerExact(player).setFireTicks(0);
				// Only leaves before the start lower the count, and that count is what the join
				// limit and the start checks compare against.
				numOfPlayersInArena.put(arena, numOfPlayersInArena.get(arena)-1);
				getGamePlayerIsIn.put(player, null);
				playerOldLocation.put(player, null);
				messageArena(arena, ChatColor.DARK_RED + player + ChatColor.RED + " left the game of spleef.");
			}
		}
		
		// Tell the signs to refresh because a player has just left.
		refreshSigns();
	}
	
	/**
	 * Sends to players first, then to spectators. An arena with no list in either map is skipped,
	 * and each listed name must belong to an online player.
	 */
	public void messageArena(int arenaNumber, String message)
	{
		if(playersInArena.get(arenaNumber) != null)
		{
			for(String player : playersInArena.get(arenaNumber))
			{
				Bukkit.getPlayerExact(player).sendMessage(message);
			}
		}
		if(spectatorsInArena.get(arenaNumber) != null)
		{
			for(String player : spectatorsInArena.get(arenaNumber))
			{
				Bukkit.getPlayerExact(player).sendMessage(message);
			}
		}
	}
	
	/**
	 * Fires a PLAYER_WIN quit event, then announces the win and sends the winner to the win point.
	 * It then ends spectating for everyone watching, restores the winner's saved state and pays
	 * any configured cash and item rewards.
	 */
	public void setWinner(String player, int gameNumber)
	{
		List<Player> players = new ArrayList<Player>();
		for(String p : playersInArena.get(gameNumber))
		{
			players.add(Bukkit.getPlayerExact(p));
		}
		// The event is built from the current playersInArena, which still contains the winner at
		// this point.
		Bukkit.getPluginManager().callEvent(new SpleefPlayerQuitEvent(new SpleefArena(gameNumber, getConfig().getBoolean("arenas." + gameNumber + ".enabled"), players), Bukkit.getPlayerExact(player), SpleefQuitCause.PLAYER_WIN));
		
		// Make the player not ready
		isPlayerReady.put(player, null);
		
		// Show the spectators
		if(spectatorsInArena.get(gameNumber) != null)
		{
			for(String spec : spectatorsInArena.get(gameNumber))
			{
				Bukkit.getPlayerExact(player).showPlayer(Bukkit.getPlayerExact(spec));
			}
		}
		
		// GLOBAL is used when the key is missing, WORLD limits the message to the winner's world,
		// and any other value sends no announcement.
		String winBroadcastMode = getConfig().getString("winBroadcastMode", "GLOBAL");
		if(winBroadcastMode.equalsIgnoreCase("GLOBAL"))
		{
			// Announce the winner!
			Bukkit.broadcastMessage(ChatColor.GOLD + player + ChatColor.AQUA + " won the spleef game on Arena " + gameNumber);
		}
		else if(winBroadcastMode.equalsIgnoreCase("WORLD"))
		{
			for(Player p : Bukkit.getPlayerExact(player).getWorld().getPlayers())
			{
				p.sendMessage(ChatColor.GOLD + player + ChatColor.AQUA + " won the spleef game on Arena " + gameNumber);
			}
		}
		
		// Set the players arena to null
		getGamePlayerIsIn.put(player, null);
		
		// getGamePlayerIsIn was cleared just above, so handlers that test it no longer treat the
		// winner as a game player.
		Bukkit.getPlayerExact(player).teleport(new Location(
				Bukkit.getWorld(getConfig().getString("arenas." + gameNumber + ".winPoint.world")), 
				getConfig().getInt("arenas." + gameNumber + ".winPoint.x") + 0.5, 
				getConfig().getInt("arenas." + gameNumber + ".winPoint.y") + 0.5, 
				getConfig().getInt("arenas." + gameNumber + ".winPoint.z") + 0.5, 
				getConfig().getInt("arenas." + gameNumber + ".winPoint.yaw"), 
				getConfig().getInt("arenas." + gameNumber + ".winPoint.pitch")));
		Bukkit.getPlayerExact(player).setFallDistance(0f);
		Bukkit.getPlayerExact(player).setFireTicks(0);
		// Take the spectators out of the game.
		if(spectatorsInArena.get(gameNumber) != null)
		{
			// unspectateGame puts a fresh list into spectatorsInArena, so this loop keeps walking
			// the old list without it changing underneath.
			for(String p : spectatorsInArena.get(gameNumber))
			{
				unspectateGame(p);
			}
		}
		// Give the players items back !
		if(playerOldHunger.get(player) != null)
		{
			if(playerOldGamemode.get(player) != Bukkit.getPlayerExact(player).getGameMode())
			{
				Bukkit.getPlayerExact(player).setGameMode(playerOldGamemode.get(player));
			}
			Bukkit.getPlayerExact(player).setFoodLevel(playerOldHunger.get(player));
			Bukkit.getPlayerExact(player).setHealth(playerOldHealth.get(player));
			Bukkit.getPlayerExact(player).addPotionEffects(playerOldPotions.get(player));
			playerOldInventory.get(player).equipTo(Bukkit.getPlayerExact(player));
			playerOldInventory.put(player, null);
			playerOldGamemode.put(player, null);
			playerOldPotions.put(player, null);
			playerOldHealth.put(player, null);
			playerOldHunger.put(player, null);
		}
		
		
		// A zero reward skips payment. Otherwise the Vault plugin must be loaded, and economy is
		// the provider found by setupEconomy.
		if(getConfig().getDouble("arenas." + gameNumber + ".rewardCash") != 0)
		{
			if(Bukkit.getServer().getPluginManager().getPlugin("Vault") != null)
			{
				economy.depositPlayer(player, getConfig().getDouble("arenas." + gameNumber + ".rewardCash"));
				
				Bukkit.getPlayerExact(player).sendMessage(ChatColor.DARK_GREEN + economy.format(getConfig().getDouble("arenas." + gameNumber + ".rewardCash")) + ChatColor.GREEN + " has been added to your balance.");
			}
		}
		
		// Each entry reads itemId:durability:amount, as written by setrewardprize; "5:2:16" gives
		// 16 of item 5 with durability 2. Stacks that do not fit are dropped by giveItemStack.
		if(getConfig().getStringList("arenas." + gameNumber + ".rewardItemsList") != null)
		{
			for(String item : getConfig().getStringList("arenas." + gameNumber + ".rewardItemsList"))
			{
				String[] splitItem = item.split(":");
				// <item ID>:<durability>:<amount>
				ItemStack reward = new ItemStack(Integer.parseInt(splitItem[0]));
				reward.setDurability(Short.parseShort(splitItem[1]));
				reward.setAmount(Integer.parseInt(splitItem[2]));
				
				giveItemStack(Bukkit.getPlayerExact(player), reward);
			}
		}
	}
	
	/**
	 * Splits the items into pages of nine and shows one page. 20 items make ceil(20/9) = 3 pages
	 * holding positions 0-8, 9-17 and 18-19. An empty list, or a page outside 1 to the page count,
	 * gets the invalid-page message.
	 */
	public void sendPageMessage(Player player, List<String> items, String title, String command, int pageNumber)
	{
		if(items.size() == 0)
		{
			player.sendMessage("§cInvalid page number.");
			return;
		}
        List<List<String>> pages = new ArrayList<List<String>>();
        int currentPage = 1;
        while (currentPage <= Math.ceil(((double) items.size() / 9))) {
            int startId = ((currentPage * 9) - 9);
            int endId = ((currentPage * 9) - 1);
            if (endId > items.size() - 1)
                endId = items.size() - 1;
            List<String> pageInfo = new ArrayList<String>();
            for (int currentItem = startId; currentItem <= endId; currentItem++)
                pageInfo.add(items.get(currentItem));
            pages.add(pageInfo);
            currentPage++;
        }
        if (pageNumber >= 1 && pageNumber <= pages.size()) {
            String titleString = "§e§m      §r§6 " + title + "  §e§m    §r§6  Page §a" + pageNumber + "§2/§a" + pages.size() + " §e§m      ";
            player.sendMessage(titleString);
            List<String> currentPageInfo = pages.get(pageNumber - 1);
            for (String line : currentPageInfo) {
                player.sendMessage("  " + line);
            }
            // The last page ends with a rule line; earlier pages tell the player which command
            // shows the next one.
            if (pageNumber >= pages.size())
                player.sendMessage("§e§m                                              ");
            else {
                player.sendMessage("§eType §6" + command + " " + (pageNumber + 1) + " §eto see the next page.");
            }
        } else
            player.sendMessage("§cInvalid page number.");
    }
	
	/**
	 * Fires the start event first, then marks the arena running and hands the ten-second countdown
	 * to the timer task. Players are moved to the game point with their effects cleared and food
	 * and health set to 20; hasStarted stays false until the countdown ends.
	 */
	public void startArena(int arenaNumber)
	{
		List<Player> players = new ArrayList<Player>();
		for(String p : playersInArena.get(arenaNumber))
		{
			players.add(Bukkit.getPlayerExact(p));
		}
		Bukkit.getPluginManager().callEvent(new SpleefArenaStartEvent(new SpleefArena(arenaNumber, getConfig().getBoolean("arenas." + arenaNumber + ".enabled"), players)));
		
		// Once the arena is running, joins are refused, spectating is allowed and fallDetector
		// starts checking players.
		isArenaRunning.put(arenaNumber, true);
		timeTillStart.put(arenaNumber, 10);
		// Zeroed so that the auto-start branch starts from scratch after this game.
		autoStartTimer.put(arenaNumber, 0);
		
		// Teleport the players to the arena.
		for(String player : playersInArena.get(arenaNumber))
		{
			// The game point uses the arena's world from setfloor, not a world stored with the
			// point.
			Bukkit.getPlayerExact(player).teleport(new Location(
					Bukkit.getWorld(getConfig().getString("arenas." + arenaNumber + ".world")), 
					getConfig().getInt("arenas." + arenaNumber + ".gamePoint.x") + 0.5, 
					getConfig().getInt("arenas." + arenaNumber + ".gamePoint.y") + 0.5, 
					getConfig().getInt("arenas." + arenaNumber + ".gamePoint.z") + 0.5, 
					getConfig().getInt("arenas." + arenaNumber + ".gamePoint.yaw"), 
					getConfig().getInt("arenas." + arenaNumber + ".gamePoint.pitch")));
			for(PotionEffect potion : Bukkit.getPlayerExact(player).getActivePotionEffects())
			{
				Bukkit.getPlayerExact(player).removePotionEffect(potion.getType());
			}
			Bukkit.getPlayerExact(player).setFoodLevel(20);
			Bukkit.getPlayerExact(player).setHealth(20d);
		}
	}
	
	/**
	 * The flags are cleared first so that removePlayerFromArena takes its not-running branch for
	 * each remaining player, sending them back to their saved location. The floor is then rebuilt
	 * and the counters zeroed.
	 */
	public void resetArena(int arenaNumber)
	{
		// Set arena running to false and hasStarted to false.
		isArenaRunning.put(arenaNumber, false);
		hasStarted.put(arenaNumber, false);
		timeTillStart.put(arenaNumber, 0);
		
		// Remove each player from the arena.
		if(playersInArena.get(arenaNumber) != null)
		{
			// removePlayerFromArena replaces the map's list with a copy on each call, so this loop
			// walks the original list undisturbed.
			for(String player : playersInArena.get(arenaNumber))
			{
				removePlayerFromArena(player);
			}
		}
		
		// Regenerate destroyed blocks.
		if(destroyedBlocks.get(arenaNumber) != null)
		{
			World world = Bukkit.getWorld(getConfig().getString("arenas." + arenaNumber + ".world"));
			
			// Each entry reads x,y,z,typeId,data as recorded when the block was broken, and
			// entries are replayed in the order the blocks fell.
			for(String stringBlock : destroyedBlocks.get(arenaNumber))
			{
				String[] splitStringBlock = stringBlock.split(",");
				
				// <x>,<y>,<z>,<type>,<data>
				Block blockToChange = world.getBlockAt(Integer.parseInt(splitStringBlock[0]), Integer.parseInt(splitStringBlock[1]), Integer.parseInt(splitStringBlock[2]));
				blockToChange.setTypeId(Integer.parseInt(splitStringBlock[3]));
				blockToChange.setData(Byte.parseByte(splitStringBlock[4]));
			}
		}
		// Null rather than an empty list; the break handlers check for null before copying.
		destroyedBlocks.put(arenaNumber, null);
		
		// Reset the player count for the arena. Meaning no one is in the arena
		numOfPlayersInArena.put(arenaNumber, 0);
		
		// Remove all players that are ready from the game.
		playersReady.put(arenaNumber, 0);
		
		// Reset the deads list
		deadsInArena.put(arenaNumber, new ArrayList<String>());
		
		// Reset the auto start timer.
		autoStartTimer.put(arenaNumber, 0);
	}

	// Ready check

	public void readyPlayer(String player) {

		// Counting happens only in READY mode. The caller must be in a game, since the arena
		// number is unboxed straight from getGamePlayerIsIn, and callers check isPlayerReady so
		// that nobody is counted twice.
		if (getConfig().getString("startMode", "READY").equalsIgnoreCase("READY")) {

			int arena = getGamePlayerIsIn.get(player);

			playersReady.put(arena, playersReady.get(arena) + 1);
			isPlayerReady.put(player, true);

			showReadyDisplayBar(arena);

			// Both the minimum and every player in the arena must be ready: with minPlayers 2 and
			// three players, the third ready player starts the game.
			if ((playersReady.get(arena) >= getConfig().getInt("arenas." + arena + ".minPlayers")) && (playersReady.get(arena) >= numOfPlayersInArena.get(arena)))
				startArena(arena);
		}
	}

	/**
	 * Shows each player in the arena how many players are ready; nothing is shown outside READY
	 * mode.
	 */
	public void showReadyDisplayBar(int arena) {

		if (!getConfig().getString("startMode", "READY").equalsIgnoreCase("READY"))
			return;

		// The target is the larger of minPlayers and the current head count. With minPlayers 2,
		// five players and three ready, the text reads 3 out of 5 and the bar is (200/5)*3 = 120.
		// The loop only runs with at least one player, so the target is at least 1 and the
		// division is never by zero.
		int minPlayersDisplay = Math.max(getConfig().getInt("arenas." + arena + ".minPlayers"), playersInArena.get(arena).size());

		for (String p : playersInArena.get(arena))
			if (playersReady.get(arena) >= minPlayersDisplay)
				displayTextBar(Bukkit.getPlayerExact(p), "§7§lDolphin§b§lSpleef §8§l|  §6" + playersReady.get(arena) + " §eout of §6" + minPlayersDisplay + " §eplayers are ready.", 200);
			else
				displayTextBar(Bukkit.getPlayerExact(p), "§7§lDolphin§b§lSpleef §8§l|  §2" + playersReady.get(arena) + " §aout of §2" + minPlayersDisplay + " §aplayers are ready.", (200 / minPlayersDisplay) * playersReady.get(arena));
	}

	// Language support

	public String getLanguageString(String lang, String langText) {

		// The bundled default file is parsed on every call. The key is lower-cased and looked up
		// first in the downloaded file for lang, falling back to the default when that language is
		// missing or lacks the key.
		FileConfiguration defaultLangConfig = YamlConfiguration.loadConfiguration(getResource("language_default.yml"));

		if (isLanguageDownloaded(lang)) {

			FileConfiguration langConfig = YamlConfiguration.loadConfiguration(new File("plugins/DolphinSpleef/language/" + lang.toLowerCase() + ".lang"));

			if (langConfig.getString(langText.toLowerCase()) != null)
				return langConfig.getString(langText.toLowerCase());
			else
				return defaultLangConfig.getString(langText.toLowerCase());

		} else
			return defaultLangConfig.getString(langText.toLowerCase());
	}

	/**
	 * An invalid name makes getLanguageFile throw, which is reported here as not downloaded.
	 */
	public boolean isLanguageDownloaded(String language) {

		try {
			if (getLanguageFile(language).exists())
				return true;
			else
				return false;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Builds the path inside the language folder and throws if the file's canonical parent differs
	 * from that folder. A name such as "../config" resolves one level up and is refused.
	 */
	private File getLanguageFile(String language) throws IOException {

		String folder = "plugins/DolphinSpleef/language/";
		File file = new File(folder + language.toLowerCase() + ".lang");
		File reference = new File(folder + "default.lang");

		if (!file.getCanonicalFile().getParentFile().equals(reference.getCanonicalFile().getParentFile()))
			throw new IOException("Invalid language name: " + language);

		return file;
	}

	/**
	 * Copies the remote language text into the matching .lang file in 1 KB chunks. Returns true
	 * when the copy finished; any IOException, including one for an invalid name, gives false.
	 */
	public boolean downloadLanguage(String language) {

		if (!new File("plugins/DolphinSpleef/language").exists())
			new File("plugins/DolphinSpleef/language").mkdir();

		try {
			File languageFile = getLanguageFile(language);
			// The base address comes from languagePackUrl in the config, with a built-in default
			// when the key is missing.
			URL url = new URL(getConfig().getString("languagePackUrl", "http://langpacks.example/") + "DolphinSpleef/LanguagePacks/" + language + ".txt");
			URLConnection conn = url.openConnection();
			// try-with-resources closes both streams even when reading fails.
			try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(languageFile)) {
				byte[] b = new byte[1024];
				int count;
				while ((count = in.read(b)) >= 0) {
					out.write(b, 0, count);
				}
				out.flush();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	// Event Handlers

	@EventHandler
	public void teleport(PlayerTeleportEvent event) {

		// The plugin's own moves use Player.teleport, whose cause is PLUGIN, so they pass. Any
		// other cause, such as an ender pearl or a teleport command, counts as leaving the game.
		if ((event.getCause() != TeleportCause.PLUGIN) && (event.getCause() != TeleportCause.UNKNOWN) && (getGamePlayerIsIn.get(event.getPlayer().getName()) != null)) {

			if (isArenaRunning.get(getGamePlayerIsIn.get(event.getPlayer().getName())))
				messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " lost the game because they teleported out of the arena.");
			removePlayerFromArena(event.getPlayer().getName());

		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void noCommand(PlayerCommandPreprocessEvent event) {

		// Only players in a game are limited. The first word, slash included, is compared without
		// regard to case against an allowlist of the plugin's labels and a few other commands.
		if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
			String[] arr = event.getMessage().split(" ", 2);
			String command = arr[0];

			if (!command.equalsIgnoreCase("/spleef") && !command.equalsIgnoreCase("/spl") && !command.equalsIgnoreCase("/dspleef") && !command.equalsIgnoreCase("/dolphinspleef") && !command.equalsIgnoreCase("/list") && !command.equalsIgnoreCase("/msg") && !command.equalsIgnoreCase("/r") && !command.equalsIgnoreCase("/t") && !command.equalsIgnoreCase("/w") && !command.equalsIgnoreCase("/ban") && !command.equalsIgnoreCase("/kick") && !command.equalsIgnoreCase("/mute")) {
				event.setCancelled(true);
				event.getPlayer().sendMessage(ChatColor.RED + "You may only use spleef commands.");
			} else if (command.equalsIgnoreCase("/list")) {
				// /list is swapped for the plugin's own list subcommand, which shows the arena's
				// players.
				event.setCancelled(true);
				Bukkit.dispatchCommand(event.getPlayer(), "spleef list");
			} else if (command.equalsIgnoreCase("f")) {
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void quitLeave(PlayerQuitEvent event) {

		// Spectators are restored first; the game-player check that follows is separate.
		if (getGamePlayerIsSpectating.get(event.getPlayer().getName()) != null)
			unspectateGame(event.getPlayer().getName());

		if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {

			if (isArenaRunning.get(getGamePlayerIsIn.get(event.getPlayer().getName())))
				messageArena(getGamePlayerIsIn.get(event.getPlayer().getName()), ChatColor.DARK_RED + event.getPlayer().getName() + ChatColor.RED + " lost the game due to disconnecting.");

			int arena = getGamePlayerIsIn.get(event.getPlayer().getName());

			List<Player> players = new ArrayList<Player>();

			for (String p : playersInArena.get(arena))
				players.add(Bukkit.getPlayerExact(p));
			// The event lists the arena's players while the quitting player is still among them.
			Bukkit.getPluginManager().callEvent(new SpleefPlayerQuitEvent(new SpleefArena(arena, getConfig().getBoolean("arenas." + arena + ".enabled"), players), event.getPlayer(), SpleefQuitCause.PLAYER_DISCONNECT));

			removePlayerFromArena(event.getPlayer().getName());
		}
	}

	@EventHandler
	public void noBreakBlock(BlockBreakEvent event) {

		// Floor blocks are removed by the left-click handler setting them to air, so cancelling
		// the break event only stops normal mining and item drops.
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

			// All damage is cancelled, fall damage included, so players survive drops and losing
			// is judged by height in fallDetector.
			if ((getGamePlayerIsIn.get(player.getName()) != null) || (isPlayerSpectating.get(player.getName()) != null))
				event.setCancelled(true);
		}
	}

	@EventHandler
	public void noFoodbarIngame(FoodLevelChangeEvent event) {
		// Food level stays fixed for players and spectators; startArena has already set it to 20.
		if ((getGamePlayerIsIn.get(event.getEntity().getName()) != null) || (isPlayerSpectating.get(event.getEntity().getName()) != null))
			event.setCancelled(true);
	}

	@EventHandler
	public void updateLoginAdmin(PlayerJoinEvent event) {

		if (event.getPlayer().hasPermission("dolphinspleef.manageArenas")) {

			// Runs on a new thread so that fetching version data does not hold up the server's
			// main thread.
			new Thread(new Runnable() {

				public void run() {

					// A missing checkForUpdates key counts as enabled. Failures anywhere in the
					// check are ignored, and no message is sent.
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

		// Runs on every move of a player in a running arena, countdown included, and on every move
		// of a spectator.
		if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
			if (isArenaRunning.get(getGamePlayerIsIn.get(event.getPlayer().getName()))) {

				int gameNumber = getGamePlayerIsIn.get(event.getPlayer().getName());

				int y = event.getPlayer().getLocation().getBlockY();
				// The losing height is the lower floor corner minus fallDistance. With both
				// corners at y 64 and fallDistance 3, a player whose block y is below 61, that is
				// 60 or less, is out.
				int lowesty = getConfig().getInt("arenas." + gameNumber + ".point1.y");
				int fall = getConfig().getInt("arenas." + gameNumber + ".fallDistance");

				// Use the lower of the two corner y values.
				if (getConfig().getInt("arenas." + gameNumber + ".point2.y") < lowesty)
					lowesty = getConfig().getInt("arenas." + gameNumber + ".point2.y");

				if (y < lowesty - fall) {

					List<Player> players = new ArrayList<Player>();

					for (String p : playersInArena.get(gameNumber))
						players.add(Bukkit.getPlayerExact(p));
					// Fired before the removal, so listeners see the losing player still listed.
					Bukkit.getPluginManager().callEvent(new SpleefPlayerQuitEvent(new SpleefArena(gameNumber, getConfig().getBoolean("arenas." + gameNumber + ".enabled"), players), event.getPlayer(), SpleefQuitCause.PLAYER_LOSE));

					// The blame chosen here comes from the break handlers: who broke a block
					// within 2.1 blocks of this player since they last stood on something, and
					// whether a PowerItem did it.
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

				// Checks the block just under the player's feet. Standing on anything clears the
				// blame and sets the distance to 10.0, which is larger than the 2.1 reach, so the
				// next nearby break is blamed.
				Block currentBlock = event.getPlayer().getLocation().clone().add(0, -1, 0).getBlock();

				if ((currentBlock.getType() != null) && (currentBlock.getType() != Material.AIR)) {

					lastFallVictim.put(event.getPlayer().getName(), null);
					lastFallPoweritem.put(event.getPlayer().getName(), null);
					lastFallVictimDistance.put(event.getPlayer().getName(), 10.0);
				}
			}

		} else if (getGamePlayerIsSpectating.get(event.getPlayer().getName()) != null) {

			// Spectators must stay within the floor's x and z range and between the floor's lower
			// y and 16 blocks above its upper y; a floor at y 64 lets them fly up to y 80.
			int gameNumber = getGamePlayerIsSpectating.get(event.getPlayer().getName());

			Boolean isInBoundaries = false;

			Location currentLoc = event.getPlayer().getLocation().clone();

			Block point1 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + gameNumber + ".world")), getConfig().getInt("arenas." + gameNumber + ".point1.x"), getConfig().getInt("arenas." + gameNumber + ".point1.y"), getConfig().getInt("arenas." + gameNumber + ".point1.z")).getBlock();
			Block point2 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + gameNumber + ".world")), getConfig().getInt("arenas." + gameNumber + ".point2.x"), getConfig().getInt("arenas." + gameNumber + ".point2.y"), getConfig().getInt("arenas." + gameNumber + ".point2.z")).getBlock();

			// Controls Y
			if ((currentLoc.getBlockY() >= getConfig().getInt("arenas." + gameNumber + ".point1.y")) && (currentLoc.getBlockY() <= getConfig().getInt("arenas." + gameNumber + ".point2.y") + 16)) {

				// These checks assume point1 holds the smaller and point2 the larger coordinates,
				// which setfloor guarantees by writing WorldEdit's minimum and maximum points.
				if ((currentLoc.getBlockX() >= point1.getX()) && (currentLoc.getBlockZ() >= point1.getZ())) {

					if ((currentLoc.getBlockX() <= point2.getX()) && (currentLoc.getBlockZ() <= point2.getZ()))
						isInBoundaries = true;
				}
			}

			// Each in-bounds move updates the fallback, so an escape is undone to the last allowed
			// spot.
			if (isInBoundaries)
				spectatorLastLocation.put(event.getPlayer().getName(), currentLoc.clone());
			else {
				event.getPlayer().sendMessage(ChatColor.RED + "You may not leave the arena.");
				// Flying is forced back on before the teleport so the spectator does not drop.
				event.getPlayer().setFlying(true);
				// Until an in-bounds move has been stored, the arena's join point is used instead.
				if (spectatorLastLocation.get(event.getPlayer().getName()) != null)
					event.getPlayer().teleport(spectatorLastLocation.get(event.getPlayer().getName()));
				else
					event.getPlayer().teleport(new Location(Bukkit.getWorld(getConfig().getString("arenas." + gameNumber + ".joinPoint.world")), getConfig().getInt("arenas." + gameNumber + ".joinPoint.x") + 0.5, getConfig().getInt("arenas." + gameNumber + ".joinPoint.y") + 0.5, getConfig().getInt("arenas." + gameNumber + ".joinPoint.z") + 0.5, getConfig().getInt("arenas." + gameNumber + ".joinPoint.yaw"), getConfig().getInt("arenas." + gameNumber + ".joinPoint.pitch")));
			}
		}
	}

	@EventHandler
	public void signCreate(SignChangeEvent event) {
		if (event.getLine(0).equalsIgnoreCase("[Spleef]") || event.getLine(0).equalsIgnoreCase("[Spl]") || event.getLine(0).equalsIgnoreCase("[DolphinSpleef]")) {
			if (event.getPlayer().hasPermission("dolphinspleef.manageArenas")) {
				// parseInt only runs after the empty test and isInteger have both passed.
				if (!event.getLine(2).equals("") && isInteger(event.getLine(2)) && getConfig().getIntegerList("arenaList").contains(Integer.parseInt(event.getLine(2)))) {
					if (event.getLine(1).equalsIgnoreCase("join") || event.getLine(1).equalsIgnoreCase("play")) {
						event.setLine(0, "§8[§bSpleef§8]");
						event.setLine(1, "§aArena " + event.getLine(2));
						event.setLine(2, "§2Click to Join");
						event.setLine(3, "");
					} else if (event.getLine(1).equalsIgnoreCase("spectate") || event.getLine(1).equalsIgnoreCase("spec") || event.getLine(1).equalsIgnoreCase("watch")) {
						event.setLine(0, "§8[§bSpleef§8]");
						event.setLine(1, "§aArena " + event.getLine(2));
						event.setLine(2, "§2Click to View");
						event.setLine(3, "");
					} else {
						event.getBlock().breakNaturally();
						event.getPlayer().sendMessage(ChatColor.RED + "Invalid sign argument \"" + event.getLine(1) + "\".");
					}
				} else {
					event.getBlock().breakNaturally();
					event.getPlayer().sendMessage(ChatColor.RED + "\"" + event.getLine(2) + "\" is not a valid arena ID.");
				}
			} else {
				event.getBlock().breakNaturally();
				event.getPlayer().sendMessage(ChatColor.RED + "You don't have the required permissions to make arena signs.");
			}
		}
	}
			
	@EventHandler
	public void breaking(BlockDamageEvent event) {
		// Stops spectators from damaging blocks at all, on top of the break and place cancels.
		if (getGamePlayerIsSpectating.get(event.getPlayer().getName()) != null) {
			event.setCancelled(true);
		}
		
	}

	@EventHandler
	public void interact(PlayerInteractEvent event) {
		// Two kinds of sign are handled: single signs made through signCreate, and rows registered
		// with setsigns. Both end by running a spleef command as the clicking player, so the
		// permission and state checks in onCommand still apply.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block clicked = event.getClickedBlock();
			if (clicked.getState() instanceof Sign) {
				Sign sign = (Sign) clicked.getState();
				if (sign.getLine(0).equals("§8[§bSpleef§8]")) {
					String arenaId = sign.getLine(1).split(" ")[1];
					if (sign.getLine(2).equals("§2Click to Join")) {
						Bukkit.dispatchCommand(event.getPlayer(), "spleef join " + arenaId);
					} else if (sign.getLine(2).equals("§2Click to View")) {
						Bukkit.dispatchCommand(event.getPlayer(), "spleef spectate " + arenaId);
					}
				}
			}
			
			if (event.getClickedBlock().getType() == Material.WALL_SIGN) {
				for (String s : getConfig().getStringList("signs")) {
					String[] split = s.split(":");
					int arenaNumber = Integer.parseInt(split[0]);
					 
					Block min = new Location(Bukkit.getWorld(split[1]), Double.parseDouble(split[3]),
							Double.parseDouble(split[2]), Double.parseDouble(split[4])).getBlock();
					 
					Block max = new Location(Bukkit.getWorld(split[1]), Double.parseDouble(split[5]),
							Double.parseDouble(split[2]), Double.parseDouble(split[6])).getBlock();
								 
					// A click counts when it is on the row's y and within its x and z range. The
					// range test needs x1 <= x2 and z1 <= z2, which holds because setsigns stores
					// the selection's minimum corner first.
					if (clicked.getY() == min.getY()) {
						if (clicked.getX() >= min.getX() && clicked.getX() <= max.getX()) {
							if (clicked.getZ() >= min.getZ() && clicked.getZ() <= max.getZ()) {
								// A running arena sends the clicker to spectate; an idle one sends
								// them to join.
								if (isArenaRunning.get(arenaNumber)) {
									event.getPlayer().chat("/dolphinspleef spectate " + arenaNumber);
								} else {
									event.getPlayer().chat("/dolphinspleef join " + arenaNumber);
								}
							}
						}
					}
				}
			}
		}
			
			// Once hasStarted is true, a left click by a player in a game breaks a floor block
			// instantly. The block must lie inside the floor box and have a type from the arena's
			// block list.
			if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
					int arena = getGamePlayerIsIn.get(event.getPlayer().getName());
					
					if (hasStarted.get(arena)) {
					Block point1 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + arena + ".world")), 
							getConfig().getInt("arenas." + arena + ".point1.x"), 
							getConfig().getInt("arenas." + arena + ".point1.y"), 
							getConfig().getInt("arenas." + arena + ".point1.z")).getBlock();
					Block point2 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + arena + ".world")), 
							getConfig().getInt("arenas." + arena + ".point2.x"), 
							getConfig().getInt("arenas." + arena + ".point2.y"), 
							getConfig().getInt("arenas." + arena + ".point2.z")).getBlock();
					
					Block block = event.getClickedBlock();
					// Like the spectator bounds, this test needs point1 to be the minimum corner
					// and point2 the maximum.
					if (block.getX() >= point1.getX() && block.getY() >= point1.getY() && block.getZ() >= point1.getZ()) {
						if (block.getX() <= point2.getX() && block.getY() <= point2.getY() && block.getZ() <= point2.getZ()) {
							List<Integer> blocksList = getConfig().getIntegerList("arenas." + arena + ".blocks");
							if (blocksList.contains(event.getClickedBlock().getType().getId())) {
								List<String> currentDestroyedBlocks = new ArrayList<String>();
								if (destroyedBlocks.get(arena) != null) {
									currentDestroyedBlocks.addAll(destroyedBlocks.get(arena));
								}
								
								// Recorded before the block turns to air, since the type id and
								// data read here are what resetArena writes back.
								currentDestroyedBlocks.add(String.valueOf(event.getClickedBlock().getX()) + "," + String.valueOf(event.getClickedBlock().getY()) + "," + String.valueOf(event.getClickedBlock().getZ()) + "," + event.getClickedBlock().getType().getId() + "," + event.getClickedBlock().getData());
								
								destroyedBlocks.put(arena, currentDestroyedBlocks);
								
								if (getConfig().getBoolean("arenas." + arena + ".breakEffect")) {
	    								event.getClickedBlock().getWorld().playEffect(event.getClickedBlock().getLocation(), Effect.STEP_SOUND, event.getClickedBlock().getTypeId());
	    						}
								event.getClickedBlock().setType(Material.AIR);
								Location brokenBlock = event.getClickedBlock().getLocation();
								
								for (String p : playersInArena.get(arena)) {
									// Remember who broke a block right next to this player
									Player player = Bukkit.getPlayerExact(p);
									if (player.getWorld().getName().equals(brokenBlock.getWorld().getName())) {
										// Distance runs from the player's feet to the broken
										// block's corner. A player at 10.5, 65, 10.5 above block
										// 10, 64, 10 is sqrt(0.25 + 1 + 0.25), about 1.22, away,
										// so the breaker is recorded against them.
										Double currentDis = player.getLocation().distance(brokenBlock);
										if (currentDis <= 2.1) {
											// A player with no stored distance has not landed
											// since the start and is attributed at once. A break at
											// an equal or closer distance overwrites the attribution,
											// so on a tie the later breaker wins.
											if (lastFallVictimDistance.get(p) == null || lastFallVictimDistance.get(p) >= currentDis) {
												lastFallVictim.put(p, event.getPlayer().getName());
												lastFallPoweritem.put(p, false);
												lastFallVictimDistance.put(p, currentDis);
											}
										}
										
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void readyPlayerBlock(PlayerInteractEvent event) {
		// Either click on the arena's configured ready block marks the player ready before the
		// game starts; a player who is already ready gets a reminder instead.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
				int arena = getGamePlayerIsIn.get(event.getPlayer().getName());
				Player player = event.getPlayer();
				if (!isArenaRunning.get(arena)) {
					// getString only tests that the key exists; its value is then compared as an
					// int with the clicked block's type id.
					if (getConfig().getString("arenas." + arena + ".readyBlock") != null) {
						if (event.getClickedBlock().getTypeId() == getConfig().getInt("arenas." + arena + ".readyBlock")) {
							if (isPlayerReady.get(player.getName()) == null) {
								readyPlayer(player.getName());
								player.sendMessage(ChatColor.GREEN + "You tagged yourself as ready.");
							} else {
								player.sendMessage(ChatColor.RED + "You are already ready.");
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void powerItems(PlayerInteractEvent event) {
		// After hasStarted, a right click on a floor block with a listed power item in hand uses
		// up one item and clears a disc of floor around the clicked block. Everyone in or watching
		// the arena gets sounds and ender signal effects.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
				if (event.getItem() != null) {
					int arena = getGamePlayerIsIn.get(event.getPlayer().getName());
					if (hasStarted.get(arena) && getConfig().getBoolean("arenas." + arena + ".powerItems")) {
						List<Integer> itemsList = getConfig().getIntegerList("arenas." + arena + ".powerItemsList");
						List<Integer> blocksList = getConfig().getIntegerList("arenas." + arena + ".blocks");
						if (itemsList.contains(event.getItem().getType().getId())) {
							if (blocksList.contains(event.getClickedBlock().getTypeId()))  {
									
								// A stack of one empties the hand; a larger stack loses one item.
								if (event.getPlayer().getItemInHand().getAmount() == 1) {
									event.getPlayer().setItemInHand(null);
								} else {
									ItemStack item = event.getPlayer().getItemInHand();
								        item.setAmount(event.getPlayer().getItemInHand().getAmount() - 1);
								        event.getPlayer().setItemInHand(item);
								}
									
								if (playersInArena.get(arena) != null) {
									for (String p : playersInArena.get(arena)) {
										Player player = Bukkit.getPlayerExact(p);
										player.playSound(player.getLocation(), Sound.WITHER_SPAWN, 40.0F, 1.0F);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
									}
								}
								if (spectatorsInArena.get(arena) != null) {
									for (String p : spectatorsInArena.get(arena)) {
										Player player = Bukkit.getPlayerExact(p);
										player.playSound(player.getLocation(), Sound.WITHER_SPAWN, 40.0F, 1.0F);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
									}
								}
										
								// strikeLightningEffect shows lightning without its damage or
								// fire.
								event.getClickedBlock().getWorld().strikeLightningEffect(event.getClickedBlock().getLocation());
								
								Boolean isBreakOn = getConfig().getBoolean("arenas." + arena + ".breakEffect");
								Block point1 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + arena + ".world")), 
										getConfig().getInt("arenas." + arena + ".point1.x"), 
										getConfig().getInt("arenas." + arena + ".point1.y"), 
										getConfig().getInt("arenas." + arena + ".point1.z")).getBlock();
								Block point2 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + arena + ".world")), 
										getConfig().getInt("arenas." + arena + ".point2.x"), 
										getConfig().getInt("arenas." + arena + ".point2.y"), 
										getConfig().getInt("arenas." + arena + ".point2.z")).getBlock();
								// The loops visit every block in the floor box, but only blocks on
								// the clicked block's y layer pass the next test.
								for (int z = Math.min(point1.getZ(), point2.getZ()) ; z <= Math.max(point1.getZ(), point2.getZ()); z++) {
								        for (int y = Math.min(point1.getY(), point2.getY()) ; y <= Math.max(point1.getY(), point2.getY()); y++) {             
								                 for (int x = Math.min(point1.getX(), point2.getX()) ; x <= Math.max(point1.getX(), point2.getX()); x++) {
								                	 Block blockLoc = new Location(Bukkit.getWorld(getConfig().getString("arenas." + arena + ".world")), x, y, z).getBlock();
								                	 if (blockLoc.getLocation().clone().getY() == event.getClickedBlock().getY()) {
								                		 
						                			 // Distance is measured between block corners, so
						                			 // with powerItemWidth 6 every listed floor block up
						                			 // to 6 blocks away on that layer is removed, a round
						                			 // patch 13 blocks across.
						                			 if (blockLoc.getLocation().clone().distance(event.getClickedBlock().getLocation().clone()) <= getConfig().getInt("arenas." + arena + ".powerItemWidth")) {
						                				 
						                				 if (blocksList.contains(blockLoc.getTypeId())) {
						                					 
						                					 	List<String> currentDestroyedBlocks = new ArrayList<String>();
						                					 	if (destroyedBlocks.get(arena) != null) {
						                					 		currentDestroyedBlocks.addAll(destroyedBlocks.get(arena));
						                					 	}
						                					 		
						                					 	// Uses the same x,y,z,typeId,data record as the
						                					 	// left-click handler, so resetArena restores these
						                					 	// blocks too.
						                					 	currentDestroyedBlocks.add(String.valueOf(blockLoc.getX()) + "," + String.valueOf(blockLoc.getY()) + "," + String.valueOf(blockLoc.getZ()) + "," + blockLoc.getType().getId() + "," + blockLoc.getData());
						                					 		
						                					 	destroyedBlocks.put(arena, currentDestroyedBlocks);
						                					 		
						                					 	if (isBreakOn) {
						                					 		blockLoc.getWorld().playEffect(blockLoc.getLocation(), Effect.STEP_SOUND, blockLoc.getTypeId());
						                					 	}
						                					 		
						                					 	blockLoc.setType(Material.AIR);
						                					 		
						                					 	for (String player : playersInArena.get(arena)) {
										                					// Remember who broke a block right next to this player
										                					Player p = Bukkit.getPlayerExact(player);
										                					if (p.getWorld().getName().equals(blockLoc.getWorld().getName())) {
										                						Double currentDis = p.getLocation().distance(blockLoc.getLocation());
										                						if (currentDis <= 2.1) {
										                							if (lastFallVictimDistance.get(player) == null || lastFallVictimDistance.get(player) >= currentDis) {
										                								lastFallVictim.put(player, event.getPlayer().getName());
										                								// Same proximity blame as a plain break, but flagged
										                								// as a PowerItem so the fall message names it.
										                								lastFallPoweritem.put(player, true);
										                								lastFallVictimDistance.put(player, currentDis);
										                							}
										                						}
										                					}
										                			}
												                }
				                				 
						                			}
									                	 
								                	 }
								                }
								        }
								}
							}
					}
				}
			}
			}
		}
	}
	
	@EventHandler
	public void noPotions(PlayerInteractEvent event) {
			Player player = event.getPlayer();
			
			// Cancels the interaction for a player in a game who is holding any potion.
			if (event.getItem() != null) {
				if (getGamePlayerIsIn.get(player.getName()) != null) {
					if (event.getItem().getType() == Material.POTION) {
						event.setCancelled(true);
					}
				}
			}
	}
	@EventHandler
	public void noPotions(PotionSplashEvent event) {
		// If any affected entity is a player in a game, the whole splash is cancelled, so other
		// entities it would have reached are not affected either.
		for (Entity e : event.getAffectedEntities()) {
			if (e instanceof Player) {
				Player p = (Player)e;
				if (getGamePlayerIsIn.get(p.getName()) != null) {
					event.setCancelled(true);
				}
			}
		}
	}

	// Handles the /spleef command and its aliases.
	public boolean onCommand(final CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Handles four labels; any other label, or a sender that is not a player, returns false.
		// The argument count then picks a group: none shows the banner, help takes one or two
		// arguments, and the other subcommands are grouped by one, two or three arguments.
		if (!(commandLabel.equalsIgnoreCase("spleef") || commandLabel.equalsIgnoreCase("spl")
				|| commandLabel.equalsIgnoreCase("dspleef") || commandLabel.equalsIgnoreCase("dolphinspleef")))
			return false;
		
		if (!(sender instanceof Player))
			return false;
		
		Player player = (Player) sender;
		if (args.length==0) {
			player.sendMessage(ChatColor.GRAY.toString() + ChatColor.BOLD + "Dolphin" + ChatColor.AQUA + ChatColor.BOLD
					+ "Spleef" + ChatColor.RED + " created by " + ChatColor.DARK_RED + ChatColor.BOLD + "sampleauthor");
			player.sendMessage(ChatColor.GREEN + "Type \"/spleef help\" for help.");
		} else if ((args.length==1 || args.length==2) && args[0].equalsIgnoreCase("help")) {
			List<String> messages = new ArrayList<String>();
			// Admins get 30 entries, which sendPageMessage splits into four pages of up to nine;
			// one of those entries depends on startMode.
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
			if (args.length==1) sendPageMessage(player, messages, "Help Menu", "/Spleef Help", 1);
			else {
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
					if (getConfig().getList("arenaList")!=null) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						while (idToCreateUnder==0) {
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
					getConfig().set("arenas." + idToCreateUnder + ".minPlayers", 2);
					getConfig().set("arenas." + idToCreateUnder + ".maxPlayers", 35);
					getConfig().set("arenas." + idToCreateUnder + ".fallDistance", 3);
					getConfig().set("arenas." + idToCreateUnder + ".breakEffect", true);
					getConfig().set("arenas." + idToCreateUnder + ".powerItems", false);
					getConfig().set("arenas." + idToCreateUnder + ".powerItemWidth", 6);
					
					getConfig().set("arenas." + idToCreateUnder + ".world", "world");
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
					// Defaults for the ready block id and a 30-second auto-start time.
					getConfig().set("arenas." + idToCreateUnder + ".readyBlock", 42);
					getConfig().set("arenas." + idToCreateUnder + ".autoStartTime", 30);
					getConfig().set("arenas." + idToCreateUnder + ".rewardCash", 0);
					getConfig().set("arenas." + idToCreateUnder + ".blocks", blanklist);
					getConfig().set("arenas." + idToCreateUnder + ".powerItemsList", blanklist);
					getConfig().set("arenas." + idToCreateUnder + ".rewardItemsList", blanklist);
					
					saveConfig();
					
					/* Create all necessary run data */
					List<String> blank = new ArrayList<String>();
					// Seeds the same runtime entries as onEnable, so the timer task can handle the
					// new arena at once.
					playersInArena.put(idToCreateUnder, blank);
					deadsInArena.put(idToCreateUnder, blank);
					destroyedBlocks.put(idToCreateUnder, blank);
					numOfPlayersInArena.put(idToCreateUnder, 0);
					isArenaRunning.put(idToCreateUnder, false);
					hasStarted.put(idToCreateUnder, false);
					timeTillStart.put(idToCreateUnder, 0);
					autoStartTimer.put(idToCreateUnder, 0);
					playersReady.put(idToCreateUnder, 0);
					
					player.sendMessage(ChatColor.GREEN + "Spleef arena successfully created under the ID of " +
										ChatColor.DARK_GREEN + idToCreateUnder + ChatColor.GREEN + ".");
					player.sendMessage(ChatColor.GRAY + "You must now setup this arena.");
					player.sendMessage(ChatColor.GREEN + "Type \"/spleef help\" for help.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to Create a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("reload")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					// Disabling runs onDisable, which resets every arena. The config is then
					// reread from disk before enabling, so onEnable seeds state from the new file.
					Plugin dolphinspleef = Bukkit.getServer().getPluginManager().getPlugin("DolphinSpleef");
					Bukkit.getServer().getPluginManager().disablePlugin(dolphinspleef);
					reloadConfig();
					Bukkit.getServer().getPluginManager().enablePlugin(dolphinspleef);
					player.sendMessage(ChatColor.GREEN + "Successfully reloaded DolphinSpleef");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to Reload DolphinSpleef.");				
			} else if (args[0].equalsIgnoreCase("list")) {
				// Lists the caller's arena. Before the start, ready players are dark green and the
				// others dark red; once the game is running everyone is dark green. The trailing
				// ", " is cut off after the loop.
				if (getGamePlayerIsIn.get(player.getName())!=null) { 				//	PLAYER IS IN A GAME. GET THAT GAME's PLAYERS.
					int arena = getGamePlayerIsIn.get(player.getName());
					
					String playerList = "";
					for (Player p : Bukkit.getOnlinePlayers()) {
						if (getGamePlayerIsIn.get(p.getName())!=null) {
							// getGamePlayerIsIn holds Integer values, and comparing with the int
							// arena unboxes them, so this compares numbers.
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
						player.sendMessage(ChatColor.GREEN + "Current players in-game: " + ChatColor.RED + "None" + ChatColor.GREEN + ".");
						return true;
					}
					playerList = playerList.substring(0, playerList.length() - 2);
					player.sendMessage(ChatColor.GREEN + "Current players in-game: " +
										ChatColor.DARK_GREEN + playerList + ChatColor.GREEN + ".");
				} else {								//	PLAYER IS NOT IN A GAME. LIST ALL GAMES & IF THEY ARE ENABLED.
					String arenaList = "";
					// Outside a game, lists every configured arena ID, dark green when enabled and
					// dark red otherwise.
					for (Integer i : getConfig().getIntegerList("arenaList")) {
						if (getConfig().getBoolean("arenas." + i + ".enabled")) {
							arenaList += ChatColor.DARK_GREEN + "" + i + ChatColor.GREEN + ", ";
						} else {
							arenaList += ChatColor.DARK_RED + "" + i + ChatColor.GREEN + ", ";
						}
					}
					if (arenaList.equals("")) {
						player.sendMessage(ChatColor.GREEN + "Current arenas: " + ChatColor.RED + "None" + ChatColor.GREEN + ".");
						return true;
					}
					arenaList = arenaList.substring(0, arenaList.length() - 2);
					player.sendMessage(ChatColor.GREEN + "Current arenas: " +
										ChatColor.DARK_GREEN + arenaList + ChatColor.GREEN + ".");
				}
			} else if (args[0].equalsIgnoreCase("leave")) {
				// Either the join or the spectate permission allows leaving. A game player fires a
				// PLAYER_LEAVE event before removal, while a spectator is simply restored.
				if (player.hasPermission("dolphinspleef.joinArena") || player.hasPermission("dolphinspleef.spectateArena")) {
					if (getGamePlayerIsIn.get(player.getName())!=null) { // LEAVE GAME
						if (isArenaRunning.get(getGamePlayerIsIn.get(player.getName()))) {
							messageArena(getGamePlayerIsIn.get(player.getName()), ChatColor.DARK_RED + player.getName() +
																	ChatColor.RED + " lost the game because they left.");
						}
						int arena = getGamePlayerIsIn.get(player.getName());
						List<Player> players = new ArrayList<Player>();
						for (String p : playersInArena.get(arena)) players.add(Bukkit.getPlayerExact(p));
						Bukkit.getPluginManager().callEvent(new SpleefPlayerQuitEvent(new SpleefArena(arena, getConfig().getBoolean("arenas." + arena + ".enabled"), players), player, SpleefQuitCause.PLAYER_LEAVE));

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
				// The arena must be idle and the player not yet ready; readyPlayer may start the
				// game at once.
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
				// Starts the caller's own arena if it has at least minPlayers; the two-argument
				// start needs manageArenas instead.
				if(player.hasPermission("dolphinspleef.startArena")) {
					if (getGamePlayerIsIn.get(player.getName())!=null) {
						int gameNumber = getGamePlayerIsIn.get(player.getName());
						if (!(isArenaRunning.get(gameNumber))) {
							if (numOfPlayersInArena.get(gameNumber) >= getConfig().getInt("arenas." + gameNumber + 
																		".minPlayers")) startArena(gameNumber);
							else player.sendMessage(ChatColor.RED + "There are not enough players to start the game.");
						} else player.sendMessage(ChatColor.RED + "This arena is already ingame.");
					} else player.sendMessage(ChatColor.RED + "You are not in a spleef arena.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to start a Spleef arena.");
			} else player.sendMessage("§cUnknown command. Type \"§a/spleef help§c\" for help.");
		} else if (args.length==2) {		//		|_+_MULTI_ARGUMENT_COMMANDS_+_|
			// Resetting first returns the players and restores the floor before the arena's config
			// section and ID are removed.
			if (args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("remove")) {
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							resetArena(Integer.parseInt(args[1]));
							getConfig().set("arenas." + Integer.parseInt(args[1]), null);
							List<Integer> list = getConfig().getIntegerList("arenaList");
							// Passing an Integer object makes List.remove remove by value; a plain
							// int would be taken as an index.
							list.remove(new Integer(Integer.parseInt(args[1])));
							getConfig().set("arenaList", list);
							saveConfig();
							player.sendMessage(ChatColor.GREEN + "Spleef arena " + ChatColor.DARK_GREEN +
												Integer.parseInt(args[1]) + ChatColor.GREEN + " successfully removed.");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to Delete a Spleef arena.");
			} else if (args[0].equalsIgnoreCase("setfloor")) {
				// Stores WorldEdit's minimum point as point1 and its maximum as point2, an order
				// the fall, bounds and break checks rely on, and takes the arena's world from the
				// selection.
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								if (Bukkit.getServer().getPluginManager().getPlugin("WorldEdit") != null) {
									WorldEditPlugin worldEditPlugin = (WorldEditPlugin)Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
									Selection selection = worldEditPlugin.getSelection(player);
									if (selection != null) {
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
				// Saves the player's block position, facing and world as the join point that
				// joinGame teleports to, centred on the block by the +0.5 added there.
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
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
				// Needs a WorldEdit selection that is one block high, lies in one straight row
				// within one world and contains at least one wall sign. The stored entry is what
				// refreshSigns and interact parse.
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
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
									if (loc1.getY() == loc2.getY()) {
										if ((loc1.getX() == loc2.getX()) || (loc1.getZ() == loc2.getZ())) {
											if (loc1.getWorld().getName().equals(loc2.getWorld().getName())) {
												
												if (isSign(loc1.getLocation(), loc2.getLocation())) {
													List<String> signslist = new ArrayList<String>();
													if (getConfig().getStringList("signs")!=null) {
														signslist.addAll(getConfig().getStringList("signs"));
													}
													// With arena 2, world "world", y 70 and x from 10 to
													// 14 at z 5, the entry is "2:world:70:10:5:14:5"; an
													// identical entry is refused.
													String setName = Integer.parseInt(args[1]) + ":" +
																	loc1.getWorld().getName() + ":" + loc1.getY() + ":" +
																	loc1.getX() + ":" + loc1.getZ()	+ ":" +
																	loc2.getX() + ":" + loc2.getZ();
													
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
				// Same as setspawn, but for the point that setWinner teleports the winner to.
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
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
				// Sets the point where removePlayerFromArena sends players who drop out of a
				// running game.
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
				// No world is stored for the game point; startArena and spectateGame use the
				// arena's world from setfloor.
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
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
							// The checks run in order and stop at the first failure: min not above
							// max, then the floor's first corner and the game, win, lose and join
							// points each with some non-zero coordinate, then a non-empty block
							// list, and, when power items are on, a width and an item list.
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								if (getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".minPlayers") <=
										getConfig().getInt("arenas." + Integer.parseInt(args[1]) + ".maxPlayers")) {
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
																// Seeds the maps the timer and handlers read;
																// deadsInArena, autoStartTimer and playersReady keep
																// the entries they got from create or onEnable.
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
				// Allowed even mid-game: resetArena ejects everyone and rebuilds the floor, and no
				// new joins are accepted while enabled is false.
				if (player.hasPermission("dolphinspleef.manageArenas")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							getConfig().set("arenas." + Integer.parseInt(args[1]) + ".enabled", false);
							resetArena(Integer.parseInt(args[1]));
							saveConfig();
							
							player.sendMessage(ChatColor.GREEN + "Successfully disabled arena " +
									ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + ".");
						} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "You don't have the required permissions to disable an arena.");
			} else if (args[0].equalsIgnoreCase("list")) {
				// Same listing as the no-argument list, for any arena given by ID.
				if (isInteger(args[1])) {
					List<Integer> arenas = getConfig().getIntegerList("arenaList");
					if (arenas.contains(Integer.parseInt(args[1]))) {
						int arena = Integer.parseInt(args[1]);
						
						String playerList = "";
						for (Player p : Bukkit.getOnlinePlayers()) {
							if (getGamePlayerIsIn.get(p.getName())!=null) {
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
							return true;
						}
						playerList = playerList.substring(0, playerList.length() - 2);
						player.sendMessage(ChatColor.GREEN + "Current players in arena " + ChatColor.DARK_GREEN + arena + ChatColor.GREEN + ": " +
											ChatColor.DARK_GREEN + playerList + ChatColor.GREEN + ".");
					} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
				} else player.sendMessage(ChatColor.RED + "Spleef arena " + args[1] + " is not a valid arena ID.");
			} else if (args[0].equalsIgnoreCase("join") || args[0].equalsIgnoreCase("j") || args[0].equalsIgnoreCase("joingame") || args[0].equalsIgnoreCase("joinarena")) {
				// Checks in order: permission, numeric ID, known arena, not already in a game,
				// enabled, not running, and below maxPlayers.
				if (player.hasPermission("dolphinspleef.joinArena")) {
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (getGamePlayerIsIn.get(player.getName())==null) {
								if (getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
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
				// Spectating needs a running arena; a player in a game or already spectating is
				// refused.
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
				// This toggle and the other property commands only change an arena while it is
				// disabled.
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
				// Lets an admin start any idle arena with enough players without being in it.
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
			
			// Accepts a comma-separated list of numeric ids or material names, keeping only known
			// block materials and skipping id 0 and duplicates; unknown entries are dropped
			// without a message. The new list replaces the old one.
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
								// Starts from the stored list, so new ids are appended and ones
								// already present are skipped.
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
								// Mirrors setfloorblocks, except that entries must not be block
								// materials.
								List<Integer> itemsList = new ArrayList<Integer>();
								String[] split = args[2].split(",");
								for (int i = 0; i < split.length; i++) {
									if (isInteger(split[i])) {
										if ((Material.getMaterial(Integer.parseInt(split[i]))!=null) && !(Material.getMaterial(Integer.parseInt(split[i])).isBlock()) && !(itemsList.contains(Integer.parseInt(split[i]))) && (Integer.parseInt(split[i])!=0))
											itemsList.add(Integer.parseInt(split[i]));
									} else {
										if ((Material.getMaterial(split[i].toUpperCase())!=null) && !(Material.getMaterial(split[i].toUpperCase()).isBlock())) {
											int id = Material.getMaterial(split[i].toUpperCase()).getId();
											if (!(itemsList.contains(id)) && (id!=0)) itemsList.add(id);
										}
									}
								}
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItemsList", itemsList);
								saveConfig();
								
								player.sendMessage(ChatColor.GREEN + "You successfully set the power items for arena " +
										ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " +
										ChatColor.DARK_GREEN + itemsList.toString() + ChatColor.GREEN + ".");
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
								// Appends to the stored power item list with the same filtering.
								List<Integer> itemsList = getConfig().getIntegerList("arenas." + Integer.parseInt(args[1]) + ".powerItemsList");
								String[] split = args[2].split(",");
								for (int i = 0; i < split.length; i++) {
									if (isInteger(split[i])) {
										if ((Material.getMaterial(Integer.parseInt(split[i]))!=null) && !(Material.getMaterial(Integer.parseInt(split[i])).isBlock()) && !(itemsList.contains(Integer.parseInt(split[i]))) && (Integer.parseInt(split[i])!=0))
											itemsList.add(Integer.parseInt(split[i]));
									} else {
										if ((Material.getMaterial(split[i].toUpperCase())!=null) && !(Material.getMaterial(split[i].toUpperCase()).isBlock())) {
											int id = Material.getMaterial(split[i].toUpperCase()).getId();
											if (!(itemsList.contains(id)) && (id!=0)) itemsList.add(id);
										}
									}
								}
								getConfig().set("arenas." + Integer.parseInt(args[1]) + ".powerItemsList", itemsList);
								saveConfig();
								
								player.sendMessage(ChatColor.GREEN + "You successfully set the power items for arena " +
										ChatColor.DARK_GREEN + Integer.parseInt(args[1]) + ChatColor.GREEN + " to " +
										ChatColor.DARK_GREEN + itemsList.toString() + ChatColor.GREEN + ".");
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
									// Entries need exactly three parts, item:durability:amount.
									// Only the first entry for an item id is kept, so
									// "5:0:3,5:1:2" stores only "5:0:3".
									String[] splitArea = split[i].split(":");
									if (splitArea.length==3) {
										if (isInteger(splitArea[0])) {
											if ((Material.getMaterial(Integer.parseInt(splitArea[0]))!=null) &&
													rewardsList.stream().noneMatch(r -> r.startsWith(Integer.parseInt(splitArea[0]) + ":")) &&
													(Integer.parseInt(splitArea[0])!=0) && isInteger(splitArea[1]) &&
													isInteger(splitArea[2]))
												rewardsList.add(Integer.parseInt(splitArea[0]) + ":" +
																Integer.parseInt(splitArea[1]) + ":" +
																Integer.parseInt(splitArea[2]));
										} else {
											if ((Material.getMaterial(splitArea[0].toUpperCase())!=null)) {
												int id = Material.getMaterial(splitArea[0].toUpperCase()).getId();
												if (rewardsList.stream().noneMatch(r -> r.startsWith(id + ":")) && (id!=0) && isInteger(splitArea[1]) && isInteger(splitArea[2]))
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
							// isNumeric accepts decimals, so a reward such as 12.5 is stored as a
							// double.
							if (isNumeric(args[2])) {
								if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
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
					if (getConfig().getString("startMode", "READY").equalsIgnoreCase("READY")) {
						if (isInteger(args[1])) {
							List<Integer> arenas = getConfig().getIntegerList("arenaList");
							if (arenas.contains(Integer.parseInt(args[1]))) {
								if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
									// Stays 0 when the argument names no known non-air block, and
									// 0 is then saved.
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
									// The minimum must be at least 2. It is not compared with
									// maxPlayers here, but enable refuses an arena whose minimum
									// exceeds its maximum.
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
									// The maximum must be above 1 and not below the stored
									// minimum.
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
									// The fall distance must be positive; fallDetector subtracts
									// it from the floor's lower y.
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
					if (getConfig().getString("startMode", "READY").equalsIgnoreCase("READY")) {
						player.sendMessage(ChatColor.RED + "This server is set to use the 'Ready Up' block rather than the AutoStart timer.");
						player.sendMessage(ChatColor.RED + "Please modify 'startMode' in the config to change this.");
						return false;
					}
					if (isInteger(args[1])) {
						List<Integer> arenas = getConfig().getIntegerList("arenaList");
						if (arenas.contains(Integer.parseInt(args[1]))) {
							if (!getConfig().getBoolean("arenas." + Integer.parseInt(args[1]) + ".enabled")) {
								// stringToTime returns -1 for bad input. Accepted values must be
								// at least 10 seconds; "1m" is stored as 60.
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
									// The width is a radius in blocks around the clicked block,
									// used by powerItems.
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
		// Returning true tells Bukkit the command was handled, so no usage text is shown; the
		// branches above that return false do get it.
		return true;
	}
}

package uk.co.dalsano.karlfish;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

/**
 * Arena state lives in maps keyed by arena number; player state is keyed by player name.
 */
public class plugin_DolphinSpleef extends JavaPlugin implements Listener {
	
	public final Logger logger = Logger.getLogger("Minecraft");
	public Updater updater = new Updater();
	public String defaultLanguage = "default";
	public HashMap<Integer, List<String>> playersInArena = new HashMap<Integer, List<String>>();
	public HashMap<Integer, List<String>> deadsInArena = new HashMap<Integer, List<String>>();
	public HashMap<Integer, List<String>> spectatorsInArena = new HashMap<Integer, List<String>>();
	public HashMap<Integer, Integer> numOfPlayersInArena = new HashMap<Integer, Integer>();
	public HashMap<Integer, Boolean> isArenaRunning = new HashMap<Integer, Boolean>();
	public HashMap<Integer, Integer> timeTillStart = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> autoStartTimer = new HashMap<Integer, Integer>();
	public HashMap<Integer, Boolean> hasStarted = new HashMap<Integer, Boolean>();
	public HashMap<String, Integer> getGamePlayerIsIn = new HashMap<String, Integer>();
	public HashMap<Integer, Integer> playersReady = new HashMap<Integer, Integer>();
	public HashMap<String, Boolean> isPlayerReady = new HashMap<String, Boolean>();
	public HashMap<Integer, List<String>> destroyedBlocks = new HashMap<Integer, List<String>>();
	public HashMap<String, Boolean> isPlayerSpectating = new HashMap<String, Boolean>();
	public HashMap<String, Integer> getGamePlayerIsSpectating = new HashMap<String, Integer>();
	public HashMap<String, Location> spectatorLastLocation = new HashMap<String, Location>();
	public HashMap<String, String> lastFallVictim = new HashMap<String, String>();
	public HashMap<String, Double> lastFallVictimDistance = new HashMap<String, Double>();
	public HashMap<String, Boolean> lastFallPoweritem = new HashMap<String, Boolean>();
	public HashMap<String, Integer> playerOldHunger = new HashMap<String, Integer>();
	public HashMap<String, Location> playerOldLocation = new HashMap<String, Location>();
	public HashMap<String, Double> playerOldHealth = new HashMap<String, Double>();
	public HashMap<String, Collection<PotionEffect>> playerOldPotions = new HashMap<String, Collection<PotionEffect>>();
	public HashMap<String, GameMode> playerOldGamemode = new HashMap<String, GameMode>();
	public HashMap<String, Float> playerOldFlySpeed = new HashMap<String, Float>();
	public HashMap<String, PlayerInventoryStorage> playerOldInventory = new HashMap<String, PlayerInventoryStorage>();
	public List<Player> hiddenPlayers = new ArrayList<Player>();
	
	public void onDisable() {
		PluginDescriptionFile pdfFile=this.getDescription();
		this.logger.info(pdfFile.getName() + " is now disabled!");
		// Every arena in arenaList is reset on shutdown.
		for(Integer t : this.getConfig().getIntegerList("arenaList")){
			resetArena(t);                                      
		}
	}
	
	public static plugin_DolphinSpleef instance;
	public void onEnable() {
		// Clears any repeating task left from an earlier enable, so a reload does not run two
		// timers.
		getServer().getScheduler().cancelTasks(this);
		instance = this;
		Bukkit.getPluginManager().registerEvents(this, this);
		setupEconomy();
		File configFile = new File(getDataFolder(), "config.yml");
		if (!configFile.exists()) {
			this.saveDefaultConfig();
		}
		// The timer task reads these maps with get() and unboxes the values, so every listed arena
		// needs an entry before the task first runs.
		for(Integer t : this.getConfig().getIntegerList("arenaList")){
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
			    Metrics metrics = new Metrics(this);
			    metrics.start();
		} catch (IOException e) {
			    // ignored
		}
		// Runs every 20 ticks (one second), first after 40 ticks; each run is one second of
		// countdown.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			
			@Override
			public void run() {
		
				refreshSigns();
				
				for(int arena : getConfig().getIntegerList("arenaList")){

					if(timeTillStart.get(arena) > 0){
						messageArena(arena, ChatColor.BLUE + "Game starts in " + ChatColor.AQUA + timeTillStart.get(arena) + ChatColor.BLUE + " seconds.");
						for(String s : playersInArena.get(arena)){
							Player p = Bukkit.getPlayerExact(s);
							// The bar lasts 20 ticks per remaining second, e.g. 5 s gives 100
							// ticks.
							displayTextBar(p, "§7§lDolphin§b§lSpleef §8§l|  §aGame starting in §2" + timeToString(timeTillStart.get(arena)) + "§a.",20*timeTillStart.get(arena));
						}
						timeTillStart.put(arena, timeTillStart.get(arena) - 1);
						// Checked after the decrement, so the notes sound on the runs that
						// announced 3, 2 and 1 seconds.
						if(timeTillStart.get(arena) == 2 || timeTillStart.get(arena) == 1 || timeTillStart.get(arena) == 0){
							if(playersInArena.get(arena) != null){
								for(String s : playersInArena.get(arena)){
									Player p = Bukkit.getPlayerExact(s);
									p.playSound(p.getLocation(), Sound.NOTE_PIANO, 40, (float) 1);
								}
							}
							if(spectatorsInArena.get(arena) != null){
								for(String s : spectatorsInArena.get(arena)){
									Player p = Bukkit.getPlayerExact(s);
									p.playSound(p.getLocation(), Sound.NOTE_PIANO, 40, (float) 1);
								}
							}
						}
					}else if(hasStarted.get(arena) == false && isArenaRunning.get(arena) == true){
						hasStarted.put(arena, true);
						messageArena(arena, ChatColor.AQUA + "" + ChatColor.BOLD + "The game has started!");
						messageArena(arena, ChatColor.AQUA + "" + ChatColor.BOLD + "Let the spleefing begin!");
						if(playersInArena.get(arena) != null){
							for(String s : playersInArena.get(arena)){
								Player p = Bukkit.getPlayerExact(s);
								p.playSound(p.getLocation(), Sound.NOTE_PIANO, 40, (float)2);
								displayTextBar(p, null, 0);
							}
						}
						if(spectatorsInArena.get(arena) != null){
							for(String s : spectatorsInArena.get(arena)){
								Player p = Bukkit.getPlayerExact(s);
								p.playSound(p.getLocation(), Sound.NOTE_PIANO, 40, (float)2);
							}
						}
					}
								
					// Autostart applies only when startMode is not READY and the arena is enabled
					// and idle.
					if(!getConfig().getString("startMode", "READY").equalsIgnoreCase("READY") && isArenaRunning.get(arena) == false && getConfig().getBoolean("arenas." + arena + ".enabled")){
						if(autoStartTimer.get(arena) >= getConfig().getInt("arenas." + arena + ".autoStartTime")){
							if(numOfPlayersInArena.get(arena) >= getConfig().getInt("arenas." + arena + ".minPlayers")){
								startArena(arena);
								// Skips the autostart bar for the arena that has just started.
								continue;
							} else {
								// With too few players the countdown restarts halfway, e.g.
								// autoStartTime 60 leaves 30 s to go.
								autoStartTimer.put(arena, getConfig().getInt("arenas." + arena + ".autoStartTime")/2);
							}
						}else{
							autoStartTimer.put(arena, autoStartTimer.get(arena) + 1);
						}
						for(String s : playersInArena.get(arena)){
							Player p = Bukkit.getPlayerExact(s);
							// The bar shrinks from 200 in integer steps; autoStartTime 40 gives
							// steps of 5, so timer 10 shows 150.
							displayTextBar(p, "§7§lDolphin§b§lSpleef §8§l|  §aArena will autostart in §2" + timeToString(getConfig().getInt("arenas." + arena + ".autoStartTime") - autoStartTimer.get(arena)) + "§a.",200 - (200/getConfig().getInt("arenas." + arena + ".autoStartTime"))*autoStartTimer.get(arena));
						}
					}
				}
			}
		}, 40, 20);
	}

	//Methods
	public void refreshSigns() {
		if(this.getConfig().getStringList("signs") != null){
			
			// Removals go to this list, not to the one being iterated, and each removal is saved
			// at once.
			List<String> signs = this.getConfig().getStringList("signs");

			
			for(String s : this.getConfig().getStringList("signs")){
				
				// Entry format is arena:world:y:x1:z1:x2:z2, with both corners on the same y.
				String[] split = s.split(":");
				
				// Entries whose world is not loaded or whose arena has no enabled key are dropped.
				if(Bukkit.getWorld(split[1]) == null){
					signs.remove(s);
					this.getConfig().set("signs", signs);
					this.saveConfig();
					continue;
				}else if(this.getConfig().getString("arenas." + Integer.parseInt(split[0]) + ".enabled") == null){
					signs.remove(s);
					this.getConfig().set("signs", signs);
					this.saveConfig();
					continue;
				}

				 	int arenaNumber = Integer.parseInt(split[0]);
					Block one = new Location(Bukkit.getWorld(split[1]), Double.parseDouble(split[3]), Double.parseDouble(split[2]), Double.parseDouble(split[4])).getBlock();
					Block two = new Location(Bukkit.getWorld(split[1]), Double.parseDouble(split[5]), Double.parseDouble(split[2]), Double.parseDouble(split[6])).getBlock();
					
					if(this.isSign(one.getLocation(), two.getLocation())){
						
						// The sign data value picks the scan direction, so sign 1 is always at the
						// same end of the row.
						if(one.getData() == 4){
							
							// Blocks that are not wall signs are skipped and do not use up a sign
							// number.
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
						// Dropped when no wall sign is left anywhere between the two corners.
						signs.remove(s);
						this.getConfig().set("signs", signs);
						this.saveConfig();
					}
				}
			
		}
	}

	@SuppressWarnings("deprecation")
	public void setSign(int signNumber, Sign sign, int arenaNumber) {
		
		
		
		// Sign 1 shows arena status; each later sign lists four names, e.g. sign 2 holds entries 1
		// to 4 and sign 3 holds entries 5 to 8.
		if(signNumber != 1){
			int min = (4*(signNumber-1)) - 3;
			int max = (4*(signNumber-1));
			// players already shown on earlier signs, so dead players follow all living ones
			int done = Math.min(playersInArena.get(arenaNumber).size(), min - 1);
			for(int x=0;x<=3;x++){
				// Living players fill the slots first; dead players continue after the last living
				// one.
				if(playersInArena.get(arenaNumber).size() >= min + x){
	
					String currentName = playersInArena.get(arenaNumber).get((min + x) - 1);

						if(currentName.equalsIgnoreCase("example_owner")){
							sign.setLine(x, ChatColor.GREEN + currentName);
						} else {
							sign.setLine(x, currentName);
						}
					done++;
				}else if(deadsInArena.get(arenaNumber).size() >= (min + x) - done)
				
				{
					// Example: 6 living players on sign 3 give done = 6 by slot 2, so slot 2 shows
					// dead entry (5+2-1)-6 = 0.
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
				// The lobby line shows Full once the player count reaches maxPlayers.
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
		// The line changes only reach the world after update().
		sign.update(); 	
	}

	/**
	 * True if any block in the inclusive box between the two corners is a wall sign.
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
	 * Changes the given item and returns that same instance.
	 */
	public static ItemStack getItemWithName(ItemStack item, String name){
		ItemStack result = item;
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		result.setItemMeta(meta);
		return result;
	}

	public static ItemStack getItemWithAddedLore(ItemStack item, String lore){
		ItemStack result = item;
		ItemMeta meta = item.getItemMeta();
		ArrayList<String> l = new ArrayList<String>();
		
		// Appends to existing lore rather than replacing it.
		if(!meta.hasLore()){
			l.add(lore);
		}else{
			l.addAll(meta.getLore());
			l.add(lore);
		}
		
		meta.setLore(l);
		result.setItemMeta(meta);
		return result;
	}
	
	public static Economy economy = null;
	
}

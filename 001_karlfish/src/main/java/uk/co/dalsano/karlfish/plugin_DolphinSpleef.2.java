package uk.co.dalsano.karlfish;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class plugin_DolphinSpleef extends JavaPlugin implements Listener {

	//Defines game controller hash maps
	public HashMap<Integer, List<String>> playersInArena = new HashMap<Integer, List<String>>();
	public HashMap<Integer, List<String>> spectatorsInArena = new HashMap<Integer, List<String>>();
	public HashMap<Integer, Integer> numOfPlayersInArena = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> autoStartTimer = new HashMap<Integer, Integer>();

	public HashMap<String, Integer> getGamePlayerIsIn = new HashMap<String, Integer>();

	public HashMap<String, Boolean> isPlayerSpectating = new HashMap<String, Boolean>();
	public HashMap<String, Integer> getGamePlayerIsSpectating = new HashMap<String, Integer>();

	//Defines player storage hash maps
	public HashMap<String, Integer> playerOldHunger = new HashMap<String, Integer>();
	public HashMap<String, Location> playerOldLocation = new HashMap<String, Location>();
	public HashMap<String, Double> playerOldHealth = new HashMap<String, Double>();
	public HashMap<String, Collection<PotionEffect>> playerOldPotions = new HashMap<String, Collection<PotionEffect>>();
	public HashMap<String, GameMode> playerOldGamemode = new HashMap<String, GameMode>();
	public HashMap<String, Float> playerOldFlySpeed = new HashMap<String, Float>();
	public HashMap<String, PlayerInventoryStorage> playerOldInventory = new HashMap<String, PlayerInventoryStorage>();

	//Defines invisible players list
	public List<Player> hiddenPlayers = new ArrayList<Player>();

	//Defines economy instance
	public static Economy economy = null;

	/**
	 * Returns false when Vault is not loaded or no Economy provider is registered. In that case
	 * economy stays null.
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
		long rtnTime = 0;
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
						// Reached only after a unit letter, whose branch has already emptied the
						// buffer, so this digit starts a new number. For example, "1h30m" gives
						// 3600 + 1800 = 5400.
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
					// The buffer is emptied and the flag set here, so a second letter in a row, as
					// in "5mm", returns -1. A letter with no digits before it also returns -1,
					// because parsing an empty string throws and the catch below handles it.
					timeBuffNum = "";
					wasNum = true;
				}	
			}
			// Trailing number without a quantifier is counted as seconds
			if (wasNum == false && timeBuffNum.equals("") == false) 
			{
				// A bare number counts as seconds, so "90" is 90 and "2m5" is 125. An empty string
				// returns 0. A null string returns -1 through the catch.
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
		// The day count is cast to int, and each smaller unit has the larger ones taken away. For
		// example, 90061 is 1 day, 1 hour, 1 minute and 1 second.
		int timeDays = (int) TimeUnit.SECONDS.toDays(time);
		long timeHours = TimeUnit.SECONDS.toHours(time) - TimeUnit.DAYS.toHours(timeDays);
		long timeMinutes = TimeUnit.SECONDS.toMinutes(time) - 
				TimeUnit.DAYS.toMinutes(timeDays) - 
				TimeUnit.HOURS.toMinutes(timeHours);
		long timeSeconds = TimeUnit.SECONDS.toSeconds(time) - 
				TimeUnit.DAYS.toSeconds(timeDays) -
				TimeUnit.HOURS.toSeconds(timeHours) - 
				TimeUnit.MINUTES.toSeconds(timeMinutes);

		List<String> timeListString = new ArrayList<String>();
		List<Long> timeListValue = new ArrayList<Long>();

		// If days above 0
		if(timeDays != (Long) 0L)
		{
			timeListValue.add((long) timeDays);
			if(timeDays == 1L)
				timeListString.add("day");
			else
				timeListString.add("days");
		}
		// If hours above 0
		if(timeHours != (Long) 0L)
		{
			timeListValue.add(timeHours);
			if(timeHours == 1L)
				timeListString.add("hour");
			else
				timeListString.add("hours");
		}
		// If minutes above 0
		if(timeMinutes != (Long) 0L)
		{
			timeListValue.add(timeMinutes);
			if(timeMinutes == 1L)
				timeListString.add("minute");
			else
				timeListString.add("minutes");
		}
		// If seconds above 0
		if(timeSeconds != (Long) 0L)
		{
			timeListValue.add(timeSeconds);
			if(timeSeconds == 1L)
				timeListString.add("second");
			else
				timeListString.add("seconds");
		}

		String rtnTime = "";

		// For each time area in string array
		int x = 0;
		for(String currTime : timeListString)
		{
			x = x + 1;
			long currMetric = timeListValue.get(x - 1);
			// If this is the first time area to be appended
			if(x == 1)
			{
				// Every branch puts a separator in front, and the leading ", " is cut off
				// afterwards. For example, 3661 gives "1 Hour, 1 minute & 1 second". The time must
				// be at least 1: with 0 no part is added and substring(2) throws on the empty
				// string.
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
	 * The line must not be empty, or charAt(0) throws.
	 */
	public static String capitalizeFirst(String line)
	{
		// Return the same string with first letter capitalized
		return Character.toUpperCase(line.charAt(0)) + line.substring(1);
	}

	/**
	 * Rejects anything outside int range, such as "3000000000", as well as decimals.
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
	 * Accepts an optional minus sign and an optional fractional part. It rejects "+5", ".5" and
	 * exponent forms. A null argument throws.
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
		// Any reflection or packet failure is swallowed, so the player simply gets no bar and the
		// caller is never told.
		try
		{
			// If text is null despawn dragon
			if(text == null)
			{
				// Reflect destroy entity packet
				Reflection reflection = new Reflection("PacketPlayOutEntityDestroy");
				int[] Integers = new int[1];
				Integers[0] = 59274;
				reflection.setValue("a", Integers);
				// Send packet
				reflection.sendOutPacketToPlayer(player);
			}
			// If text is not null then set dragon name
			else
			{
				// Reflect spawn dragon packet
				Reflection reflection2 = new Reflection("PacketPlayOutSpawnEntityLiving");
				// The spawn packet uses the same fixed entity id as the destroy packet above, so a
				// call with null text removes the bar that this branch created.
				reflection2.setValue("a", 59274); //Dragon entity ID
				reflection2.setValue("b", (byte) EntityType.ENDER_DRAGON.getTypeId()); //Mob type (Dragon)
				reflection2.setValue("c", (int) Math.floor(player.getLocation().getBlockX() * 32.0D)); //X
				reflection2.setValue("d", (int) Math.floor(-200D * 24D)); //Y
				reflection2.setValue("e", (int) Math.floor(player.getLocation().getBlockZ() * 32.0D)); //Z
				reflection2.setValue("f", (byte)0);
				reflection2.setValue("g", (byte)0);
				reflection2.setValue("h", (byte)0);
				reflection2.setValue("i", (byte)0);
				reflection2.setValue("j", (byte)0);
				reflection2.setValue("k", (byte)0);
				Reflection dataWatcher = new Reflection("DataWatcher", new Object[]{null});
				dataWatcher.runMethod("a", 6, (float) health );//Entity health
				dataWatcher.runMethod("a", 10, text); //Entity name
				dataWatcher.runMethod("a", 11, (byte)1); //setCustomNameVisible

				reflection2.setValue("l", dataWatcher.getPacketClass().cast(dataWatcher.getPacketInstance()));
				// Send packet
				reflection2.sendOutPacketToPlayer(player);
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
		// addItem returns the leftovers keyed by argument index. Only one stack is passed, so key
		// 0 is the only one that can appear.
		if(returnedItems.get(0) != null)
			player.getWorld().dropItem(player.getLocation(), returnedItems.get(0));
	}

	/**
	 * The player must be online. getPlayerExact gives null otherwise, and the first use of it
	 * throws.
	 */
	public void joinGame(String player, int arenaNumber)
	{
		// Get player instance
		Player p = Bukkit.getPlayerExact(player);
		// Store old player information
		playerOldGamemode.put(player, p.getGameMode());
		// All old state is taken before the inventory is cleared and the player teleported, so it
		// can be restored later.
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
		// A new list is built and stored, so any list obtained earlier from the map is not
		// changed.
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
			// The timer counts up from 0. When the arena fills, it jumps to autoStartTime - 5
			// unless it is already past that. For example, with autoStartTime 30 and the timer at
			// 10, it becomes 25.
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

	public void spectateGame(String player, int arenaNumber)
	{
		// Get player instance
		Player p = Bukkit.getPlayerExact(player);

		// Store old player information
		playerOldGamemode.put(player, p.getGameMode());
		playerOldInventory.put(player, new PlayerInventoryStorage(p.getInventory()));
		// Potions are stored before invisibility is added below, so restoring them does not bring
		// the invisibility back.
		playerOldPotions.put(player, p.getActivePotionEffects());	
		playerOldHealth.put(player, p.getHealth());
		playerOldHunger.put(player, p.getFoodLevel());
		// Fly speed is only stored on this path. unspectateGame reads it back.
		playerOldFlySpeed.put(player, p.getFlySpeed());
		playerOldLocation.put(player, p.getLocation());	

		hiddenPlayers.add(p);
		// 9999999 ticks is about 5.8 days at 20 ticks per second, long enough to last the whole
		// game.
		p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 9999999, 0), true);

		//Hide player from all game players
		for(String pl : playersInArena.get(arenaNumber))
		{
			// Every name in the arena's player list must belong to an online player, and the arena
			// must have a list at all, or this throws.
			Bukkit.getPlayerExact(pl).hidePlayer(p);
		}

		// Clears player inventory
		p.getInventory().clear();
		p.getInventory().setArmorContents(null);
		p.updateInventory();
		// Teleport player to game location
		p.teleport(new Location(
				Bukkit.getWorld(getConfig().getString("arenas." + arenaNumber + ".joinPoint.world")),
				(getConfig().getInt("arenas." + arenaNumber + ".gamePoint.x") + 0.5), 
				(getConfig().getInt("arenas." + arenaNumber + ".gamePoint.y") + 0.5), 
				(getConfig().getInt("arenas." + arenaNumber + ".gamePoint.z") + 0.5),
				getConfig().getInt("arenas." + arenaNumber + ".gamePoint.yaw"),
				getConfig().getInt("arenas." + arenaNumber + ".gamePoint.pitch")));
		p.setItemOnCursor(null);
		// If player is in creative mode
		if(Bukkit.getPlayerExact(player).getGameMode() == GameMode.CREATIVE)
			Bukkit.getPlayerExact(player).setGameMode(GameMode.SURVIVAL);
		p.setAllowFlight(true);
		p.setFlying(true);
		// 0.1 is Bukkit's default fly speed.
		p.setFlySpeed(0.1F);
		// Gets list of current arena specators
		List<String> currentSpectatorsInArena = new ArrayList<String>();
		if(spectatorsInArena.get(arenaNumber) != null)
			currentSpectatorsInArena.addAll(spectatorsInArena.get(arenaNumber));
		// Appends current spectator list
		currentSpectatorsInArena.add(player);
		// Update spectator list
		spectatorsInArena.put(arenaNumber, currentSpectatorsInArena);
		getGamePlayerIsSpectating.put(player, arenaNumber);
		isPlayerSpectating.put(player, true);
		displayTextBar(p, "§7§lDolphin§b§lSpleef §8§l| " + " §aYou are currently spectating §2Arena " + arenaNumber + "§a.", 200);
	}

	public void unspectateGame(String player)
	{
		//Get player instance
		Player p = Bukkit.getPlayerExact(player);

		// The player must currently be spectating. If there is no entry, unboxing the null throws.
		int arenaNumber = getGamePlayerIsSpectating.get(player);

		hiddenPlayers.remove(p);
		// Every active effect is removed, including effects the player had before spectating.
		// Those come back from the stored copy further down.
		for(PotionEffect potion : p.getActivePotionEffects())
		{
			p.removePotionEffect(potion.getType());
		}

		//Show player to all game players
		for(String pl : playersInArena.get(arenaNumber))
		{
			Bukkit.getPlayerExact(pl).showPlayer(p);
		}

		// The key stays in the map with a null value rather than being removed.
		getGamePlayerIsSpectating.put(player, null);

		p.setFlying(false);
		p.setAllowFlight(false);

		// The stored speed is unboxed, so this only works after spectateGame has stored it.
		p.setFlySpeed(playerOldFlySpeed.get(player));

		// Restore old game mode if it changed
		if(playerOldGamemode.get(player) != p.getGameMode())
			p.setGameMode(playerOldGamemode.get(player));

		p.setFoodLevel(playerOldHunger.get(player));

		p.setHealth(playerOldHealth.get(player));

		p.addPotionEffects(playerOldPotions.get(player));

		playerOldInventory.get(player).equipTo(p);

		// Fall distance and fire are cleared before the teleport so the player takes no damage on
		// arriving.
		p.setFallDistance(0);

		p.setFireTicks(0);

		p.teleport(playerOldLocation.get(player));

		// The stored values are set to null, not removed, so the keys stay in each map.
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
		// Null text sends the destroy packet and removes the spectating bar.
		displayTextBar(p, null, 0);
	}
}

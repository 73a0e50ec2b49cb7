package uk.co.dalsano.karlfish;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

public class plugin_DolphinSpleef extends JavaPlugin implements Listener
{
	public HashMap<Integer, List<String>> playersInArena = new HashMap<Integer, List<String>>();
	public HashMap<Integer, List<String>> deadsInArena = new HashMap<Integer, List<String>>();
	public HashMap<Integer, List<String>> spectatorsInArena = new HashMap<Integer, List<String>>(); // Spectators
	public HashMap<Integer, Integer> numOfPlayersInArena = new HashMap<Integer, Integer>(); // How many players are in each arena
	public HashMap<Integer, Boolean> isArenaRunning = new HashMap<Integer, Boolean>(); // True if the arena has been started
	public HashMap<Integer, Integer> timeTillStart = new HashMap<Integer, Integer>(); // Time until the game starts
	public HashMap<Integer, Integer> autoStartTimer = new HashMap<Integer, Integer>(); // Auto start timer
	public HashMap<Integer, Boolean> hasStarted = new HashMap<Integer, Boolean>(); // Has the game started?
	/**
	 * Player name to arena number; a null value means the player is in no game.
	 */
	public HashMap<String, Integer> getGamePlayerIsIn = new HashMap<String, Integer>();
	public HashMap<Integer, Integer> playersReady = new HashMap<Integer, Integer>();
	public HashMap<String, Boolean> isPlayerReady = new HashMap<String, Boolean>();
	public HashMap<Integer, List<String>> destroyedBlocks = new HashMap<Integer, List<String>>();
	/**
	 * State saved on joining, restored and set to null when the player leaves or wins.
	 */
	public HashMap<String, Integer> playerOldHunger = new HashMap<String, Integer>();
	public HashMap<String, Location> playerOldLocation = new HashMap<String, Location>();
	public HashMap<String, Double> playerOldHealth = new HashMap<String, Double>();
	public HashMap<String, Collection<PotionEffect>> playerOldPotions = new HashMap<String, Collection<PotionEffect>>();
	public HashMap<String, GameMode> playerOldGamemode = new HashMap<String, GameMode>();
	public HashMap<String, PlayerInventoryStorage> playerOldInventory = new HashMap<String, PlayerInventoryStorage>();
	
	public static Economy economy = null;
	
	public void removePlayerFromArena(String player)
	{
		// A name with no arena entry only triggers the sign refresh at the end.
		if(getGamePlayerIsIn.get(player) != null)
		{
			int arena = getGamePlayerIsIn.get(player);
			
			// Delete the text bar.
			displayTextBar(Bukkit.getPlayerExact(player), null, 0);
			
			// Remove the player from the array list and hashmap.
			List<String> currentPlayersInArena = new ArrayList<String>();
			if(playersInArena.get(arena) != null)
			{
				// Work on a copy and put it back, so that any loop still walking the old list
				// (such as the one in resetArena) does not see it change.
				currentPlayersInArena.addAll(playersInArena.get(arena));
			}
			currentPlayersInArena.remove(player);
			playersInArena.put(arena, currentPlayersInArena);
			
			// If the player had clicked ready but the game has not started yet then take away from playersReady.
			if(isPlayerReady.get(player) != null)
			{
				if(!isArenaRunning.get(arena))
				{
					// Ready counts only matter before the start, so a leaver lowers it only while
					// the arena is not running.
					playersReady.put(arena, playersReady.get(arena)-1);
				}
			}
			// Entries are set to null rather than removed; the code reads null as "not ready", the
			// same way it does for the other per-player maps.
			isPlayerReady.put(player, null);
			
			// Show the spectators
			if(spectatorsInArena.get(arena) != null)
			{
				for(String spec : spectatorsInArena.get(arena))
				{
					Bukkit.getPlayerExact(player).showPlayer(Bukkit.getPlayerExact(spec));
				}
			}
			// The saved hunger acts as the marker that saved state exists; all six saved values
			// are restored and then cleared together.
			if(playerOldHunger.get(player) != null)
			{
				// Change the game mode only when it differs from the saved one.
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
			// In a running game a leaver becomes dead and numOfPlayersInArena is left alone; that
			// count is only lowered in the not-running branch.
			if(isArenaRunning.get(arena)) // If the game in the arena has started...
			{
				// Makes the player dead.
				List<String> currentDeadsInArena = new ArrayList<String>();
				if(deadsInArena.get(arena) != null)
				{
					currentDeadsInArena.addAll(deadsInArena.get(arena));
				}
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
					playersInArena.put(arena, currentPlayersInArena);
					
					// Teleport the player out the spleef arena
					Bukkit.getPlayerExact(player).teleport(new Location(
							Bukkit.getWorld(getConfig().getString("arenas." + arena + ".losePoint.world")), 
							getConfig().getInt("arenas." + arena + ".losePoint.x") + 0.5, 
							getConfig().getInt("arenas." + arena + ".losePoint.y") + 0.5, 
							getConfig().getInt("arenas." + arena + ".losePoint.z") + 0.5, 
							getConfig().getInt("arenas." + arena + ".losePoint.yaw"), 
							getConfig().getInt("arenas." + arena + ".losePoint.pitch")));
					// Clear fall distance and burning left over from the arena so neither carries
					// over after the teleport.
					Bukkit.getPlayerExact(player).setFallDistance(0f);
					Bukkit.getPlayerExact(player).setFireTicks(0);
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
				// The count only goes down while the arena is waiting; resetArena sets it back to
				// 0 after a game.
				numOfPlayersInArena.put(arena, numOfPlayersInArena.get(arena)-1);
				getGamePlayerIsIn.put(player, null);
				playerOldLocation.put(player, null);
				messageArena(arena, ChatColor.DARK_RED + player + ChatColor.RED + " left the game of spleef.");
			}
		}
		
		// Tell the signs to refresh because a player has just left.
		refreshSigns();
	}
	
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
	
	public void setWinner(String player, int gameNumber)
	{
		List<Player> players = new ArrayList<Player>();
		for(String p : playersInArena.get(gameNumber))
		{
			players.add(Bukkit.getPlayerExact(p));
		}
		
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
		
		// Without a setting this defaults to GLOBAL; any value other than GLOBAL or WORLD sends no
		// announcement.
		String winBroadcastMode = getConfig().getString("winBroadcastMode", "GLOBAL");
		if(winBroadcastMode.equalsIgnoreCase("GLOBAL"))
		{
			// Announce the winner!
			Bukkit.broadcastMessage(ChatColor.GOLD + player + ChatColor.AQUA + " won the spleef game on Arena " + gameNumber);
		}
		else if(winBroadcastMode.equalsIgnoreCase("WORLD"))
		{
			// WORLD mode only tells players in the winner's current world.
			for(Player p : Bukkit.getPlayerExact(player).getWorld().getPlayers())
			{
				p.sendMessage(ChatColor.GOLD + player + ChatColor.AQUA + " won the spleef game on Arena " + gameNumber);
			}
		}
		
		// Set the players arena to null
		getGamePlayerIsIn.put(player, null);
		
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
		
		
		// No cash is paid when rewardCash is missing or 0, and none is paid unless the Vault
		// plugin is loaded.
		if(getConfig().getDouble("arenas." + gameNumber + ".rewardCash") != 0)
		{
			if(Bukkit.getServer().getPluginManager().getPlugin("Vault") != null)
			{
				economy.depositPlayer(player, getConfig().getDouble("arenas." + gameNumber + ".rewardCash"));
				
				Bukkit.getPlayerExact(player).sendMessage(ChatColor.DARK_GREEN + economy.format(getConfig().getDouble("arenas." + gameNumber + ".rewardCash")) + ChatColor.GREEN + " has been added to your balance.");
			}
		}
		
		if(getConfig().getStringList("arenas." + gameNumber + ".rewardItemsList") != null)
		{
			for(String item : getConfig().getStringList("arenas." + gameNumber + ".rewardItemsList"))
			{
				// Each entry needs three colon-separated numbers, for example "264:0:5" gives an
				// item of id 264 with durability 0 and amount 5.
				String[] splitItem = item.split(":");
				// <item ID>:<durability>:<amount>
				ItemStack reward = new ItemStack(Integer.parseInt(splitItem[0]));
				reward.setDurability(Short.parseShort(splitItem[1]));
				reward.setAmount(Integer.parseInt(splitItem[2]));
				
				giveItemStack(Bukkit.getPlayerExact(player), reward);
			}
		}
	}
	
	public void sendPageMessage(Player player, List<String> items, String title, String command, int pageNumber)
	{
		// An empty list has no pages, so it gets the same reply as an out-of-range page number.
		if(items.size() == 0)
		{
			player.sendMessage("§cInvalid page number.");
			return;
		}
        List<List<String>> pages = new ArrayList<List<String>>();
        int currentPage = 1;
        // Nine lines per page. With 20 items there are ceil(20/9) = 3 pages, and page 3 runs from
        // index 18 up to 26, cut back to 19.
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
            // The last page ends with a closing bar instead of the next-page hint.
            if (pageNumber >= pages.size())
                player.sendMessage("§e§m                                              ");
            else {
                player.sendMessage("§eType §6" + command + " " + (pageNumber + 1) + " §eto see the next page.");
            }
        } else
            player.sendMessage("§cInvalid page number.");
    }
	
	public void startArena(int arenaNumber)
	{
		List<Player> players = new ArrayList<Player>();
		for(String p : playersInArena.get(arenaNumber))
		{
			players.add(Bukkit.getPlayerExact(p));
		}
		
		isArenaRunning.put(arenaNumber, true);
		// Start a 10-step countdown and reset the auto-start timer now that the arena is running.
		timeTillStart.put(arenaNumber, 10);
		autoStartTimer.put(arenaNumber, 0);
		
		// Teleport the players to the arena.
		for(String player : playersInArena.get(arenaNumber))
		{
			// The arena's own world key is used here, while the win and lose points each read
			// their own world key.
			Bukkit.getPlayerExact(player).teleport(new Location(
					Bukkit.getWorld(getConfig().getString("arenas." + arenaNumber + ".world")), 
					getConfig().getInt("arenas." + arenaNumber + ".gamePoint.x") + 0.5, 
					getConfig().getInt("arenas." + arenaNumber + ".gamePoint.y") + 0.5, 
					getConfig().getInt("arenas." + arenaNumber + ".gamePoint.z") + 0.5, 
					getConfig().getInt("arenas." + arenaNumber + ".gamePoint.yaw"), 
					getConfig().getInt("arenas." + arenaNumber + ".gamePoint.pitch")));
			// Effects from before the game are cleared here; they are added back from
			// playerOldPotions when the player leaves.
			for(PotionEffect potion : Bukkit.getPlayerExact(player).getActivePotionEffects())
			{
				Bukkit.getPlayerExact(player).removePotionEffect(potion.getType());
			}
			Bukkit.getPlayerExact(player).setFoodLevel(20);
			Bukkit.getPlayerExact(player).setHealth(20d);
		}
	}
	
	public void resetArena(int arenaNumber)
	{
		// Set arena running to false and hasStarted to false.
		isArenaRunning.put(arenaNumber, false);
		hasStarted.put(arenaNumber, false);
		timeTillStart.put(arenaNumber, 0);
		
		// Remove each player from the arena.
		if(playersInArena.get(arenaNumber) != null)
		{
			// isArenaRunning is already false at this point, so each removePlayerFromArena call
			// takes the not-running branch: the player goes back to their saved location and is
			// not counted as dead, and no winner is picked a second time.
			for(String player : playersInArena.get(arenaNumber))
			{
				// removePlayerFromArena puts a new list into playersInArena instead of editing the
				// old one, so this loop keeps walking the old list without it changing underneath.
				removePlayerFromArena(player);
				List<String> copy = new ArrayList<String>();
			}
		}
		
		// Regenerate destroyed blocks.
		if(destroyedBlocks.get(arenaNumber) != null)
		{
			World world = Bukkit.getWorld(getConfig().getString("arenas." + arenaNumber + ".world"));
			
			for(String stringBlock : destroyedBlocks.get(arenaNumber))
			{
				String[] splitStringBlock = stringBlock.split(",");
				
				// <x>,<y>,<z>,<type>,<data>
				Block blockToChange = world.getBlockAt(Integer.parseInt(splitStringBlock[0]), Integer.parseInt(splitStringBlock[1]), Integer.parseInt(splitStringBlock[2]));
				// The type id and data byte are parsed from the fourth and fifth fields of the
				// stored string.
				blockToChange.setTypeId(Integer.parseInt(splitStringBlock[3]));
				blockToChange.setData(Byte.parseByte(splitStringBlock[4]));
			}
		}
		// Each destroyed block is restored once, and the list is then set to null for the next
		// game.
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
}

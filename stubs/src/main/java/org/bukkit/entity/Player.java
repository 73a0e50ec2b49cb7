// Stand-in for the Bukkit API: an online player of the stand-in server, kept in memory.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.standin.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements HumanEntity, CommandSender {
	private final String name;
	private final EntityPlayer handle = new EntityPlayer(this);
	public boolean op;
	/** Permissions granted on the console, lower case. */
	public final Set<String> granted = new TreeSet<String>();
	public Location location;
	private final PlayerInventory inventory = new PlayerInventory();
	private ItemStack cursor;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private boolean allowFlight, flying;
	private float flySpeed = 0.1F;
	/** Names of the players this player is hidden from. */
	public final Set<String> hiddenFrom = new TreeSet<String>();
	private float fallDistance;
	private int fireTicks;

	public Player(String name, Location location) { this.name = name; this.location = location; }

	public String getName() { return name; }

	public void sendMessage(String message) { Bukkit.getServer().print("[" + name + "] " + ChatColor.stripColor(message)); }

	public boolean isOp() { return op; }

	public boolean hasPermission(String permission) {
		String key = permission.toLowerCase();
		if (granted.contains(key)) return true;
		String def = Bukkit.getServer().permissionDefaults.get(key);
		return def == null || def.equals("op") ? op : def.equals("true");
	}

	public Location getLocation() { return location.clone(); }

	public World getWorld() { return location.getWorld(); }

	/** Fires PlayerTeleportEvent with cause PLUGIN; the player moves after it unless it is cancelled. */
	public boolean teleport(Location to) { return teleport(to, TeleportCause.PLUGIN); }

	public boolean teleport(Location to, TeleportCause cause) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, cause);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return false;
		location = to.clone();
		Bukkit.getServer().print("* " + name + " teleported to " + to);
		return true;
	}

	public PlayerInventory getInventory() { return inventory; }
	public void updateInventory() { }
	/**
	 * Always slot 0 here; in Bukkit the hand is whichever hotbar slot the player has selected.
	 */
	public ItemStack getItemInHand() { return inventory.getContents()[0]; }
	public void setItemInHand(ItemStack item) { inventory.setItem(0, item); }
	public ItemStack getItemOnCursor() { return cursor; }
	public void setItemOnCursor(ItemStack item) { cursor = item; }

	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode mode) { gameMode = mode; }
	public double getHealth() { return health; }
	/**
	 * No range check here; Bukkit throws IllegalArgumentException for health below zero or above
	 * the maximum.
	 */
	public void setHealth(double health) { this.health = health; }
	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int level) { foodLevel = level; }

	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(effects.values()); }
	/**
	 * The force flag is ignored: an effect of the same type is always replaced and true returned,
	 * where Bukkit without force keeps the existing effect and returns false.
	 */
	public boolean addPotionEffect(PotionEffect effect, boolean force) { effects.put(effect.getType(), effect); return true; }

	public boolean addPotionEffects(Collection<PotionEffect> add) {
		for (PotionEffect effect : add) addPotionEffect(effect, true);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

	public boolean getAllowFlight() { return allowFlight; }

	public void setAllowFlight(boolean allow) {
		allowFlight = allow;
		if (!allow) flying = false;
	}

	public boolean isFlying() { return flying; }
	/**
	 * Stored as given; Bukkit throws IllegalArgumentException when flying is set true while flight
	 * is not allowed.
	 */
	public void setFlying(boolean value) { flying = value; }
	public float getFlySpeed() { return flySpeed; }
	public void setFlySpeed(float speed) { flySpeed = speed; }

	public void hidePlayer(Player other) { other.hiddenFrom.add(name); }
	public void showPlayer(Player other) { other.hiddenFrom.remove(name); }

	public float getFallDistance() { return fallDistance; }
	public void setFallDistance(float distance) { fallDistance = distance; }
	public int getFireTicks() { return fireTicks; }
	public void setFireTicks(int ticks) { fireTicks = ticks; }

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		Bukkit.getServer().print("* " + name + " hears " + sound + " pitch " + pitch);
	}

	public void playEffect(Location loc, Effect effect, int data) { }

	/** A line starting with / runs as a command, as typed. */
	public void chat(String message) {
		if (message.startsWith("/")) Bukkit.getServer().playerCommand(this, message);
		else Bukkit.broadcastMessage("<" + name + "> " + message);
	}

	/** The server-internal player that the boss bar's packets go through. */
	public EntityPlayer getHandle() { return handle; }
}

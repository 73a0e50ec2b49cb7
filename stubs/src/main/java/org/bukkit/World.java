// Stand-in for the Bukkit API: a world of blocks kept in memory; every block starts as air.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	/** What a block holds: type, data byte and, for a sign, its four lines. */
	public static class Stored {
		public Material type = Material.AIR;
		public byte data;
		public String[] lines = { "", "", "", "" };
	}

	/** Stored blocks by "x,y,z"; a missing key is air. */
	public final Map<String, Stored> blocks = new HashMap<String, Stored>();

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<Player>();
		for (Player p : Bukkit.getOnlinePlayers()) if (p.getWorld() == this) players.add(p);
		return players;
	}

	public void playEffect(Location loc, Effect effect, int data) {
		Bukkit.getServer().print("* effect " + effect + " at " + loc);
	}

	public void strikeLightningEffect(Location loc) {
		Bukkit.getServer().print("* lightning effect at " + loc);
	}

	/**
	 * Returns nothing; Bukkit returns the dropped Item.
	 */
	public void dropItem(Location loc, ItemStack item) {
		Bukkit.getServer().print("* dropped " + item + " at " + loc);
	}
}

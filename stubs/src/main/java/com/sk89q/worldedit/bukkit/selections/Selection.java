// Stand-in for WorldEdit: the cuboid between a player's two marked points.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;
import org.bukkit.World;

public class Selection {
	private final Location one, two;

	public Selection(Location one, Location two) { this.one = one; this.two = two; }

	public World getWorld() { return one.getWorld(); }

	public Location getMinimumPoint() {
		return new Location(one.getWorld(), Math.min(one.getBlockX(), two.getBlockX()), Math.min(one.getBlockY(), two.getBlockY()), Math.min(one.getBlockZ(), two.getBlockZ()));
	}

	public Location getMaximumPoint() {
		return new Location(one.getWorld(), Math.max(one.getBlockX(), two.getBlockX()), Math.max(one.getBlockY(), two.getBlockY()), Math.max(one.getBlockZ(), two.getBlockZ()));
	}
}

// Stand-in for the Bukkit API: a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public float getYaw() { return yaw; }
	public float getPitch() { return pitch; }

	public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

	public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }

	/**
	 * Points in different worlds are not refused here, unlike Bukkit, which throws.
	 */
	public double distance(Location o) { return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z)); }

	public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

	/**
	 * Gives plain world and coordinates here, unlike Bukkit's labelled Location{...} text.
	 */
	public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}

// Stand-in for the Bukkit API: a view of one block of a stand-in world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

	public World.Stored stored() {
		World.Stored s = world.blocks.get(x + "," + y + "," + z);
		if (s == null) {
			s = new World.Stored();
			world.blocks.put(x + "," + y + "," + z, s);
		}
		return s;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Material getType() { return stored().type; }
	public int getTypeId() { return getType().getId(); }
	public byte getData() { return stored().data; }

	public void setType(Material type) {
		World.Stored s = stored();
		s.type = type;
		s.data = 0;
		s.lines = new String[] { "", "", "", "" };
	}

	/**
	 * Always returns true here; Bukkit returns whether the block changed.
	 */
	public boolean setTypeId(int id) { setType(Material.getMaterial(id)); return true; }

	public void setData(byte data) { stored().data = data; }

	public BlockState getState() {
		return getType() == Material.SIGN_POST || getType() == Material.WALL_SIGN ? new Sign(this) : new BlockState(this);
	}

	/**
	 * Drops nothing and always returns true; Bukkit drops the block's items.
	 */
	public boolean breakNaturally() { setType(Material.AIR); return true; }
}

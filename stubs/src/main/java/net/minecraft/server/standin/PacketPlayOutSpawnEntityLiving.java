// Stand-in for the server internals: spawns a mob; a is its ID, b its type, c-e its position and l its values.
package net.minecraft.server.standin;

public class PacketPlayOutSpawnEntityLiving {
	public int a, b, c, d, e, f, g, h, i, j, k;
	public DataWatcher l;
}

// Stand-in for the server internals: removes entities by ID.
package net.minecraft.server.standin;

public class PacketPlayOutEntityDestroy {
	public int[] a;
}

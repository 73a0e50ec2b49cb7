// Stand-in for the server internals: prints the boss-bar packets a player is sent.
package net.minecraft.server.standin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PlayerConnection {
	private final Player player;

	public PlayerConnection(Player player) { this.player = player; }

	/**
	 * Prints a line for spawn and destroy packets instead of sending them to the player; other
	 * packets are dropped.
	 */
	public void sendPacket(Object packet) {
		if (packet instanceof PacketPlayOutSpawnEntityLiving) {
			DataWatcher watcher = ((PacketPlayOutSpawnEntityLiving) packet).l;
			Bukkit.getServer().print("* " + player.getName() + " bar: " + ChatColor.stripColor((String) watcher.values.get(10)) + " (" + watcher.values.get(6) + ")");
		} else if (packet instanceof PacketPlayOutEntityDestroy) {
			Bukkit.getServer().print("* " + player.getName() + " bar removed");
		}
	}
}

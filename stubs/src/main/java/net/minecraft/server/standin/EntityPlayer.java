// Stand-in for the server internals: the player object behind a Bukkit Player.
package net.minecraft.server.standin;

import org.bukkit.entity.Player;

public class EntityPlayer {
	public final PlayerConnection playerConnection;

	public EntityPlayer(Player player) { playerConnection = new PlayerConnection(player); }
}

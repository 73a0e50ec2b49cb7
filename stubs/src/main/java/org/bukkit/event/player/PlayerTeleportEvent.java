// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
	public enum TeleportCause { COMMAND, PLUGIN, UNKNOWN }

	private final TeleportCause cause;

	/**
	 * No from or to, so unlike Bukkit handlers cannot redirect it.
	 */
	public PlayerTeleportEvent(Player player, TeleportCause cause) { super(player); this.cause = cause; }

	public TeleportCause getCause() { return cause; }
}

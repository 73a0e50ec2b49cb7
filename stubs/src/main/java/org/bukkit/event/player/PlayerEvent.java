// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Every player event is cancellable here; Bukkit's join and quit events are not.
 */
public abstract class PlayerEvent extends Cancellable {
	private final Player player;

	public PlayerEvent(Player player) { this.player = player; }

	public Player getPlayer() { return player; }
}

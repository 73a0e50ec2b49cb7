// Stand-in for the Bukkit API: a player's action on a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public abstract class BlockEvent extends Cancellable {
	private final Block block;
	private final Player player;

	public BlockEvent(Block block, Player player) { this.block = block; this.player = player; }

	public Block getBlock() { return block; }

	public Player getPlayer() { return player; }
}

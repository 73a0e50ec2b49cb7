// Stand-in for the Bukkit API: a copy of a sign's four lines, written to the world by update().
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	public Sign(Block block) {
		super(block);
		lines = block.stored().lines.clone();
	}

	public String getLine(int index) { return lines[index]; }

	public void setLine(int index, String line) { lines[index] = line; }

	/**
	 * Writes even if the block is no longer a sign; Bukkit then returns false.
	 */
	public boolean update() {
		block.stored().lines = lines.clone();
		return true;
	}
}

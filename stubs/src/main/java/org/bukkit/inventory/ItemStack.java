// Stand-in for the Bukkit API: a stack of items.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * equals is identity here, unlike Bukkit, where stacks of the same type, durability, amount and
 * meta are equal.
 */
public class ItemStack {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(int typeId) { this(Material.getMaterial(typeId), 1); }

	public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public void setDurability(short durability) { this.durability = durability; }

	/** A copy; changes reach the item through setItemMeta. */
	public ItemMeta getItemMeta() { return meta.copy(); }

	public boolean setItemMeta(ItemMeta meta) { this.meta = meta.copy(); return true; }

	public String toString() {
		return type + (durability != 0 ? ":" + durability : "") + " x" + amount
				+ (meta.getDisplayName() != null ? " \"" + meta.getDisplayName() + "\"" : "")
				+ (meta.hasLore() ? " " + meta.getLore() : "");
	}
}

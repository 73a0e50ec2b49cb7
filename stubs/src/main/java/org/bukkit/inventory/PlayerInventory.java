// Stand-in for the Bukkit API: 36 slots, slot 0 held in hand, and four armour slots.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class PlayerInventory {
	private ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armor = new ItemStack[4];

	public ItemStack[] getContents() { return contents.clone(); }
	public void setContents(ItemStack[] items) { contents = Arrays.copyOf(items, 36); }
	public ItemStack[] getArmorContents() { return armor.clone(); }
	public void setArmorContents(ItemStack[] items) { armor = items == null ? new ItemStack[4] : Arrays.copyOf(items, 4); }
	public void setItem(int slot, ItemStack item) { contents[slot] = item; }
	public void clear() { contents = new ItemStack[36]; }

	/** Each stack goes to the first empty slot; what finds none is returned by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			// Bukkit first tops up matching stacks; here each takes an empty slot.
			int slot = Arrays.asList(contents).indexOf(null);
			if (slot < 0) left.put(i, items[i]);
			else contents[slot] = items[i];
		}
		return left;
	}

	public String toString() {
		StringBuilder s = new StringBuilder();
		for (ItemStack item : contents) if (item != null) s.append(s.length() > 0 ? ", " : "").append(item);
		return "[" + s + "]";
	}
}

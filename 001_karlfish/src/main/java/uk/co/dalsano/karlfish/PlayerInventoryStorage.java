/*
 * Holds a player's main inventory and armor item arrays and puts them back on a player later.
 * Build it from the two arrays or from a PlayerInventory, then call equipTo to write the stored
 * arrays back.
 */
package uk.co.dalsano.karlfish;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerInventoryStorage {
    private ItemStack[] inventoryContents;
    private ItemStack[] armorContents;

    public PlayerInventoryStorage(ItemStack[] inventoryContents, ItemStack[] armorContents) {
        this.inventoryContents = inventoryContents;
        this.armorContents = armorContents;
    }
    /**
     * Reads both arrays from the given inventory at construction time, so items changed afterwards
     * are not picked up unless the setters are called.
     */
    public PlayerInventoryStorage(PlayerInventory inv) {
    	this.inventoryContents = inv.getContents();
    	this.armorContents = inv.getArmorContents();
    }
    
    public void setInventoryContents(ItemStack[] inventoryContents) { this.inventoryContents = inventoryContents; }
    public ItemStack[] getInventoryContents() { return inventoryContents; }

    public void setArmorContents(ItemStack[] armorContents) { this.armorContents = armorContents; }
    public ItemStack[] getArmorContents() { return armorContents; }
    
    /**
     * Sets the main contents before the armor, then calls updateInventory so the client sees the
     * change. The cast to Player throws ClassCastException if the HumanEntity is not a Player.
     */
    public void equipTo(HumanEntity player) {
    	player.getInventory().setContents(this.getInventoryContents());
    	player.getInventory().setArmorContents(this.getArmorContents());
    	((Player) player).updateInventory();
    }
   
}

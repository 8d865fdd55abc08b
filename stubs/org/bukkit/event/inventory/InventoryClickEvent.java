// Stands in for the Paper API: a player's click on a slot of the inventory they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final Inventory inventory;
    private final int slot;
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, int slot, Player whoClicked) {
        this.inventory = inventory;
        this.slot = slot;
        this.whoClicked = whoClicked;
    }

    public Inventory getInventory() { return inventory; }
    public int getSlot() { return slot; }
    // The stand-in only sends clicks on the open inventory, never on the player's own.
    public Inventory getClickedInventory() { return inventory; }
    public ItemStack getCurrentItem() { return inventory.getItem(slot); }
    public Player getWhoClicked() { return whoClicked; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}

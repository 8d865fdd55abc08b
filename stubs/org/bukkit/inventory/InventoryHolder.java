// Stands in for the Paper API: the owner an inventory was created for.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}

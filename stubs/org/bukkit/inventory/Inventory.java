// Stands in for the Paper API: a chest inventory with a holder, a title and its slots.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final InventoryHolder holder;
    private final Component title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() { return holder; }
    public Component getTitle() { return title; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }

    // A slot past the size throws, as on a server
    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}

// Stands in for the Paper API: an online player; what they receive or see is printed as [NAME] text.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player implements CommandSender {
    private final String name;
    // Offline-mode UUID, so a name always maps to the same id
    private final UUID uuid;
    private boolean op;
    private Inventory openInventory;

    public Player(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public void setOp(boolean op) { this.op = op; }
    /**
     * Gives null when nothing is open, unlike Bukkit, whose getOpenInventory returns an
     * InventoryView that is never null.
     */
    public Inventory getOpenInventory() { return openInventory; }

    // No permission is declared, so as on a server only operators hold it
    public boolean hasPermission(String node) {
        return op;
    }

    @Override
    public void sendMessage(Component message) {
        print(Server.plain(message));
    }

    /**
     * Returns nothing, where Bukkit returns the opened view, and prints the title and each filled
     * slot, which tests read as the GUI.
     */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        print("opened \"" + Server.plain(inventory.getTitle()) + "\" (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                String lore = meta.lore().stream().map(Server::plain).collect(Collectors.joining(" / "));
                print("  slot " + slot + ": " + (meta.hasDisplayName() ? Server.plain(meta.displayName()) : item.getType())
                        + (lore.isEmpty() ? "" : " [" + lore + "]"));
            }
        }
    }

    public void closeInventory() {
        if (openInventory != null) {
            print("closed \"" + Server.plain(openInventory.getTitle()) + "\"");
            openInventory = null;
        }
    }

    private void print(String text) {
        Bukkit.getServer().print("[" + name + "] " + text);
    }
}

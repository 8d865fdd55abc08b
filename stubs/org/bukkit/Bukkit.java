// Stands in for the Paper API: static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import net.kyori.adventure.text.Component;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    public static void setServer(Server server) { Bukkit.server = server; }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static void broadcast(Component message) { server.broadcast(message); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        return server.createBossBar(title, color, style);
    }

    public static Inventory createInventory(InventoryHolder holder, int size) {
        return createInventory(holder, size, Component.text("Chest"));
    }

    /**
     * No size check here, unlike Bukkit, which throws IllegalArgumentException unless the size is
     * a multiple of 9 from 9 to 54.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }
}

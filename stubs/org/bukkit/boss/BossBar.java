// Stands in for the Paper API: a boss bar; the server prints it at the end of a tick that changed it.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class BossBar {
    private final BarColor color;
    private final BarStyle style;
    private final List<Player> players = new ArrayList<>();
    private String title;
    private double progress = 1.0;
    private boolean changed = true;

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public void addPlayer(Player player) {
        if (!players.contains(player)) {
            players.add(player);
            changed = true;
        }
    }

    /**
     * Bukkit's removeAll only takes every player off the bar; this also prints a removal line and
     * clears the change flag, so later ticks skip it.
     */
    public void removeAll() {
        players.clear();
        changed = false;
        Bukkit.getServer().print("[bossbar] removed: " + Server.plainLegacy(title));
    }

    public void setTitle(String title) {
        changed |= !title.equals(this.title);
        this.title = title;
    }

    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        changed |= progress != this.progress;
        this.progress = progress;
    }

    // Prints the bar if anything changed since it was last shown.
    public void showChanges() {
        if (!changed) return;
        changed = false;
        String viewers = players.stream().map(Player::getName).collect(Collectors.joining(", "));
        Bukkit.getServer().print("[bossbar] " + Server.plainLegacy(title) + " | " + color + " " + style + " | "
                + Math.round(progress * 100) + "% | viewers: " + viewers);
    }
}

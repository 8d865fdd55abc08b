// Stands in for the Paper API: the boss bar colours, chosen by name in config.yml.
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}

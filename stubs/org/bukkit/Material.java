// Stands in for the Paper API: the item types the plug-in uses.
package org.bukkit;

public enum Material {
    AIR, BOOK, PAPER
}

// Stands in for the Paper API: a class whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}

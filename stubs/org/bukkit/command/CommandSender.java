// Stands in for the Paper API: anyone who can send commands and receive messages.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    void sendMessage(Component message);
}

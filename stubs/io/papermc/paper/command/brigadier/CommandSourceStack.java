// Stands in for the Paper API: who sent a command and who runs it (null from the console).
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

public class CommandSourceStack {
    private final CommandSender sender;
    private final CommandSender executor;

    public CommandSourceStack(CommandSender sender, CommandSender executor) {
        this.sender = sender;
        this.executor = executor;
    }

    public CommandSender getSender() { return sender; }
    /**
     * Paper types the executor as an Entity, while this stub widens it to CommandSender.
     */
    public CommandSender getExecutor() { return executor; }
}

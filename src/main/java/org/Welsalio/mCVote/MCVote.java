/*
 * Plugin entry point that wires the poll manager and the command and menu handler together and
 * offers the config-driven text helpers they share. On enable the default config is written first,
 * then PollManager (which starts its timer) and the handler are built, the four commands are
 * registered through the Paper lifecycle command event, and the handler is registered for
 * inventory clicks. On disable the manager stops its timer and hides every boss bar.
 */
package org.Welsalio.mCVote;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.plugin.java.JavaPlugin;

public class MCVote extends JavaPlugin {
    private PollManager pollManager;
    private CommandAndGUIHandler handler;

    @Override
    public void onEnable() {
        // Must run before PollManager and Poll are created, since both read messages and boss bar
        // settings from the config.
        saveDefaultConfig();
        this.pollManager = new PollManager(this);
        this.handler = new CommandAndGUIHandler(this, pollManager);

        // Standard Paper Lifecycle Command Registry
        getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            final Commands commands = event.registrar();

            // Each registration passes its own fixed name to handleCommand, which is how one
            // handler serves all four commands.
            commands.register(
                "poll",
                "Main poll configuration command",
                List.of(),
                (CommandSourceStack stack, String[] args) -> handler.handleCommand(stack, "poll", args)
            );

            commands.register(
                "quickpoll",
                "Start a 60-second yes/no poll",
                List.of(),
                (CommandSourceStack stack, String[] args) -> handler.handleCommand(stack, "quickpoll", args)
            );

            commands.register(
                "vote",
                "Vote on an active poll via chat",
                List.of(),
                (CommandSourceStack stack, String[] args) -> handler.handleCommand(stack, "vote", args)
            );

            commands.register(
                "polls",
                "Open a GUI listing all active polls",
                List.of(),
                (CommandSourceStack stack, String[] args) -> handler.handleCommand(stack, "polls", args)
            );
        });

        // Without this the click listener never runs and the menus would let items be taken out.
        getServer().getPluginManager().registerEvents(handler, this);
        getLogger().info("MCVote by ExampleDev has been enabled successfully!");
    }

    @Override
    public void onDisable() {
        // pollManager stays null if onEnable did not get as far as creating it.
        if (pollManager != null) {
            pollManager.clearAllPolls();
        }
    }

    /**
     * Looks up a message by config path and turns its & color codes into a Component; a missing
     * path gives an empty component.
     */
    public Component color(String path) {
        String text = getConfig().getString(path, "");
        return LegacyComponentSerializer.legacyAmpersand().deserialize(text);
    }

    /**
     * Same conversion for literal text, used for fixed messages and item names.
     */
    public Component colorText(String text) {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(text);
    }

    /**
     * Converts & codes to section-sign codes in a plain String, the form the Bukkit boss bar title
     * takes.
     */
    public String colorString(String text) {
        return LegacyComponentSerializer.legacySection().serialize(
                LegacyComponentSerializer.legacyAmpersand().deserialize(text)
        );
    }
}

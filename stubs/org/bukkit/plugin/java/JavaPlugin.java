// Stands in for the Paper API: a plug-in's main class, with its data folder, config, logger and server.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Keeps the server and data folder given by init, routes log records to the server's print, and
 * loads config.yml once, lazily. Unlike Paper, getConfig applies no defaults from the bundled
 * config.yml.
 */
public abstract class JavaPlugin {
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();
    private final Logger logger = Logger.getAnonymousLogger();
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    // Called by the server once it has created the plug-in, before onEnable().
    public void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                server.print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }
            @Override
            public void flush() { }
            @Override
            public void close() { }
        });
    }

    public void onEnable() { }
    public void onDisable() { }

    public Server getServer() { return server; }
    public Logger getLogger() { return logger; }
    public LifecycleEventManager getLifecycleManager() { return lifecycleManager; }

    // Copies the bundled config.yml into the data folder when it has none.
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                config = new FileConfiguration(new File(dataFolder, "config.yml").toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
}

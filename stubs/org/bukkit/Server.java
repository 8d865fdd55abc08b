// Stands in for the Paper server: loads the plug-in, ticks 20 times a second and takes console lines.
package org.bukkit;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.plugin.loader.PluginClasspathBuilder;
import io.papermc.paper.plugin.loader.PluginLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface the server implements; this class is concrete, parses console
 * lines itself and advances time only when tick is called.
 */
public class Server {
    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, BasicCommand> commands = new HashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = message -> print("[console] " + plain(message));
    private JavaPlugin plugin;

    private Server(PrintStream out) {
        this.out = out;
    }

    // Loads the plug-in named by paper-plugin.yml on the classpath, as a server does, and enables it.
    public static Server start(File pluginsFolder, PrintStream out) throws Exception {
        Server server = new Server(out);
        Bukkit.setServer(server);
        Map<String, Object> descriptor;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("paper-plugin.yml")) {
            descriptor = new Yaml().load(in);
        }
        ((PluginLoader) create(descriptor.get("loader"))).classloader(new PluginClasspathBuilder() { });
        ((PluginBootstrap) create(descriptor.get("bootstrapper"))).bootstrap(new BootstrapContext() { });
        String name = (String) descriptor.get("name");
        server.plugin = (JavaPlugin) create(descriptor.get("main"));
        server.plugin.init(server, name, new File(pluginsFolder, name));
        server.plugin.onEnable();
        server.plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS,
                new ReloadableRegistrarEvent<>(new Commands(server.commands)));
        return server;
    }

    // Plug-in classes may be package-private, as a server's class loader allows.
    private static Object create(Object className) throws ReflectiveOperationException {
        Constructor<?> constructor = Class.forName((String) className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    public static void main(String[] args) throws Exception {
        Server server = start(new File("plugins"), System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        // Console lines are handled on the tick thread, before each tick's tasks.
        long nextTick = System.nanoTime();
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (!server.handle(line)) System.exit(0);
            }
            try {
                server.tick();
            } catch (RuntimeException e) {
                server.print("[server] error in tick: " + e);
            }
            nextTick += 50_000_000L;
            Thread.sleep(Math.max(0, (nextTick - System.nanoTime()) / 1_000_000));
        }
    }

    // Handles one console line; returns false once the line was "stop" and the plug-in is disabled.
    public boolean handle(String line) {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length == 2 ? words[1] : "";
        Player player = players.get(words[0]);
        try {
            if (words[0].equals("stop")) {
                plugin.onDisable();
                return false;
            } else if (words[0].equals("join") && !rest.isEmpty()) {
                players.put(rest, new Player(rest));
                print(rest + " joined the game");
            } else if (words[0].equals("op") && players.containsKey(rest)) {
                players.get(rest).setOp(true);
                console.sendMessage(Component.text("Made " + rest + " a server operator"));
            } else if (words[0].startsWith("/")) {
                dispatch(console, null, line.trim().substring(1));
            } else if (player != null && rest.startsWith("/")) {
                dispatch(player, player, rest.substring(1));
            } else if (player != null && rest.startsWith("click ")) {
                click(player, Integer.parseInt(rest.substring(6).trim()));
            } else {
                print("[server] not understood: " + line);
            }
        } catch (Exception e) {
            print("[server] error: " + (e.getCause() != null ? e.getCause() : e));
        }
        return true;
    }

    private void dispatch(CommandSender sender, Player executor, String commandLine) {
        String[] parts = commandLine.split(" ", 2);
        BasicCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + parts[0]));
            return;
        }
        String[] args = parts.length < 2 || parts[1].isBlank() ? new String[0] : parts[1].trim().split(" ");
        command.execute(new CommandSourceStack(sender, executor), args);
    }

    // A click that no listener cancels takes the item out of the slot.
    private void click(Player player, int slot) throws ReflectiveOperationException {
        Inventory inventory = player.getOpenInventory();
        if (inventory == null) {
            print("[server] " + player.getName() + " has no inventory open");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(inventory, slot, player);
        pluginManager.callEvent(event);
        ItemStack item = inventory.getItem(slot);
        if (!event.isCancelled() && item != null) {
            // A real server moves the picked-up item to the player's cursor; here it just leaves
            // the slot.
            inventory.setItem(slot, null);
            print("[" + player.getName() + "] took " + item.getType() + " from slot " + slot);
        }
    }

    // Runs the tasks due on this tick, then prints the boss bars it changed.
    public void tick() {
        scheduler.tick();
        for (BossBar bar : bossBars) {
            bar.showChanges();
        }
    }

    public void print(String line) {
        out.println(line);
    }

    public static String plain(Component text) {
        return PlainTextComponentSerializer.plainText().serialize(text);
    }

    public static String plainLegacy(String text) {
        return plain(LegacyComponentSerializer.legacySection().deserialize(text));
    }

    /**
     * This view allows removal, which takes players out of the map, whereas Bukkit's online-player
     * collection is unmodifiable.
     */
    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }

    public void broadcast(Component message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color, style);
        bossBars.add(bar);
        return bar;
    }
}

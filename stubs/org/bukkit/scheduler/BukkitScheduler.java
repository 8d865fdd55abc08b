// Stands in for the Paper API: runs tasks on the server's ticks, 20 to a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        // The plugin is ignored; Paper rejects disabled plugins.
        BukkitTask scheduled = new BukkitTask(task, currentTick + delay, period);
        tasks.add(scheduled);
        return scheduled;
    }

    // Advances one tick and runs every task that is due.
    public void tick() {
        currentTick++;
        tasks.removeIf(t -> t.cancelled);
        for (BukkitTask t : List.copyOf(tasks)) {
            if (!t.cancelled && t.nextRun <= currentTick) {
                t.nextRun += t.period;
                t.task.run();
            }
        }
    }
}

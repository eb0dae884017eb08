// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** runTask queues for the next tick (the console runs one after each line); async tasks get daemon threads. */
public class BukkitScheduler {
    private final List<Runnable> queue = new ArrayList<>();

    /**
     * Ignores the plugin; Bukkit throws for a disabled one.
     */
    public synchronized void runTask(Plugin plugin, Runnable task) {
        queue.add(task);
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        async(task);
    }

    /** Stand-in: runs the tasks queued so far. */
    public void tick() {
        List<Runnable> now;
        synchronized (this) {
            now = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable r : now) {
            try {
                r.run();
            } catch (Throwable t) {
                Bukkit.getServer().error("Error in a task", t);
            }
        }
    }

    static void async(Runnable task) {
        Thread t = new Thread(task, "standin-async");
        t.setDaemon(true);
        t.start();
    }
}

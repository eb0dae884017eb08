// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private volatile boolean cancelled;

    /**
     * No check here; Bukkit throws if the task is not yet scheduled.
     */
    public void cancel() {
        cancelled = true;
    }

    /** Runs after delay, then every period ticks (50 ms) while not cancelled and the plugin is enabled. */
    public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        BukkitScheduler.async(() -> {
            try {
                for (Thread.sleep(delay * 50); !cancelled && plugin.isEnabled(); Thread.sleep(period * 50)) run();
            } catch (InterruptedException ignored) {
            }
        });
    }
}

package com.selnebex.betterwaypoints.listeners;

import com.selnebex.betterwaypoints.BetterWaypoints;

import org.bukkit.event.Listener;

/** Registered by the plugin; it has no handler. */
public class PlayerListener implements Listener {

    /**
     * Each construction registers the instance with the server again.
     */
    public PlayerListener(BetterWaypoints plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
}

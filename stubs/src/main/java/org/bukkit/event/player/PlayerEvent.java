// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class PlayerEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;

    PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public HandlerList getHandlers() {
        // Shared by all subclasses, unlike Bukkit's per-class lists.
        return HANDLERS;
    }
}

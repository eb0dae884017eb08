/*
 * A cancellable Bukkit event that carries a player and a target location that listeners can
 * change. Whoever fires it reads isCancelled and getTargetLocation after the listeners have run,
 * so a listener can stop the teleport or send the player somewhere else.
 */
package com.selnebex.betterwaypoints.api.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Called before a player teleports to a waypoint; listeners may cancel it or move the target. */
public class WaypointTeleportEvent extends Event implements Cancellable {
    /**
     * All instances share this one handler list, and Bukkit finds it through the static
     * getHandlerList, so both accessors return the same object.
     */
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private Location targetLocation;
    private boolean cancelled;

    public WaypointTeleportEvent(Player player, Location targetLocation) {
        this.player = player;
        this.targetLocation = targetLocation;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getTargetLocation() {
        return targetLocation;
    }

    public void setTargetLocation(Location targetLocation) {
        this.targetLocation = targetLocation;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}

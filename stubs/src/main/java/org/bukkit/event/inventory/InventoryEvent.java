// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final InventoryView view;

    InventoryEvent(InventoryView view) {
        this.view = view;
    }

    public InventoryView getView() {
        return view;
    }

    /** The top inventory. */
    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public HandlerList getHandlers() {
        // Every subclass shares this list; Bukkit gives each concrete event class its own.
        return HANDLERS;
    }
}

package com.selnebex.betterwaypoints.others;

import org.bukkit.inventory.InventoryHolder;

/** Marks the plugin's menus: 0 paper recipe, 1 book recipe, 2 book edit menu, 3 book use menu. */
public class BookHolder implements InventoryHolder {
    private final int type;

    /**
     * The type is fixed at creation. A menu that needs a different type gets a new holder.
     */
    public BookHolder(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final HumanEntity player;
    private final Inventory top, bottom;

    public InventoryView(HumanEntity player, Inventory top, Inventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return bottom;
    }
}

// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final Inventory clicked;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot) {
        super(view);
        this.clicked = clicked;
        this.slot = slot;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }

    public void setCurrentItem(ItemStack item) {
        clicked.setItem(slot, item);
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * A plain flag here; Bukkit keeps this as the event result, where cancelling sets it to deny.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}

// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/** 36 slots (0-8 the hotbar) and a separate off hand; an empty hand reads as AIR. */
public class PlayerInventory extends Inventory {
    private int held;
    private ItemStack offHand;

    public PlayerInventory(Player player) {
        // No armor slots in this stub, unlike Bukkit.
        super(player, 36, "Inventory");
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        held = slot;
    }

    public ItemStack getItemInMainHand() {
        return orAir(getItem(held));
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(held, item);
    }

    public ItemStack getItemInOffHand() {
        return orAir(offHand);
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = copy(item);
    }

    private static ItemStack orAir(ItemStack item) {
        return item != null ? item : new ItemStack(Material.AIR);
    }
}

// Stand-in for NBT-API's item wrapper, written for BetterWaypoints; not the real NBT-API.
package de.tr7zw.nbtapi;

import org.bukkit.inventory.ItemStack;

public class NBTItem extends NBTCompound {
    private final ItemStack item;

    public NBTItem(ItemStack item) {
        super(null);
        this.item = item.clone();
        tags = this.item.getTags();
    }

    public ItemStack getItem() {
        return item.clone();
    }
}

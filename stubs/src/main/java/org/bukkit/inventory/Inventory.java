// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;

/** Fixed slots; an empty slot is null, setItem stores a copy, getItem the stored stack. */
public class Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = copy(item);
    }

    static ItemStack copy(ItemStack item) {
        return item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) if (items[i] == null) return i;
        return -1;
    }

    /** Merges into similar stacks, then fills empty slots, 64 a slot; returns what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int a = 0; a < add.length; a++) {
            int n = add[a].getAmount();
            for (int i = 0; i < items.length && n > 0; i++) {
                if (add[a].isSimilar(items[i])) {
                    // The cap is always 64; Bukkit also limits by the item's own maximum stack
                    // size, so a tool stops at one.
                    int t = Math.max(0, Math.min(n, 64 - items[i].getAmount()));
                    items[i].setAmount(items[i].getAmount() + t);
                    n -= t;
                }
            }
            for (int i = 0; i < items.length && n > 0; i++) {
                if (items[i] == null) {
                    items[i] = add[a].clone();
                    items[i].setAmount(Math.min(n, 64));
                    n -= 64;
                }
            }
            if (n > 0) {
                ItemStack rest = add[a].clone();
                rest.setAmount(n);
                left.put(a, rest);
            }
        }
        return left;
    }
}

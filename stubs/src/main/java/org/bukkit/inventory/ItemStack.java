// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * equals is not overridden, so two stacks compare by identity; Bukkit's equals needs the same
 * amount and isSimilar.
 */
public class ItemStack implements Serializable {
    private final Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();
    private Map<String, Object> tags = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? new ItemMeta() : meta.clone();
        return true;
    }

    /** Stand-in: the live NBT tag map (String or nested Map values), kept for the NBT-API stand-in. */
    public Map<String, Object> getTags() {
        return tags;
    }

    public boolean isSimilar(ItemStack o) {
        return o != null && o.type == type && o.meta.equals(meta) && o.tags.equals(tags);
    }

    public ItemStack clone() {
        ItemStack c = new ItemStack(type, amount);
        c.meta = meta.clone();
        c.tags = copy(tags);
        return c;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Map<String, Object> m) {
        Map<String, Object> c = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            c.put(e.getKey(), e.getValue() instanceof Map ? copy((Map<String, Object>) e.getValue()) : e.getValue());
        }
        return c;
    }
}

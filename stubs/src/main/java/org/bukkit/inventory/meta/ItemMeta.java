// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Serializable {
    private String name;
    private List<String> lore;
    private Set<ItemFlag> flags = new HashSet<>();
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Integer model;

    public String getDisplayName() {
        return name;
    }

    public void setDisplayName(String name) {
        this.name = name;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public void addItemFlags(ItemFlag... add) {
        flags.addAll(Arrays.asList(add));
    }

    public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) {
        // The restriction flag is ignored; Bukkit refuses a level outside the enchantment's range
        // and returns false unless the flag is true.
        Integer old = enchants.put(e, level);
        return old == null || old != level;
    }

    public void setCustomModelData(Integer data) {
        model = data;
    }

    private List<Object> state() {
        return Arrays.asList(name, lore, flags, enchants, model);
    }

    public boolean equals(Object o) {
        return o instanceof ItemMeta && state().equals(((ItemMeta) o).state());
    }

    public int hashCode() {
        return state().hashCode();
    }

    public ItemMeta clone() {
        ItemMeta c = new ItemMeta();
        c.name = name;
        c.setLore(lore);
        c.flags = new HashSet<>(flags);
        c.enchants = new LinkedHashMap<>(enchants);
        c.model = model;
        return c;
    }
}

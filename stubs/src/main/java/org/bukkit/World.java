// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        // Only prints the drop; Bukkit spawns an item entity and returns it.
        Bukkit.getServer().out("[" + name + "] (dropped " + item.getType() + " x" + item.getAmount() + ")");
    }
}

// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

public abstract class Recipe {
    private final ItemStack result;

    protected Recipe(ItemStack result) {
        this.result = result.clone();
    }

    public ItemStack getResult() {
        return result.clone();
    }
}

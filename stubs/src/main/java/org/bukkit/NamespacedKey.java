// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public class NamespacedKey {
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        // The key's characters are not checked; Bukkit throws IllegalArgumentException for an
        // invalid key.
        this.key = plugin.getDescription().getName().toLowerCase() + ":" + key.toLowerCase();
    }

    public String toString() {
        return key;
    }
}

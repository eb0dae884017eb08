// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}

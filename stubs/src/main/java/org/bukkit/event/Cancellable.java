// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}

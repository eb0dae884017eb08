// Stand-in for WorldEdit's Bukkit adapter, written for BetterWaypoints; not the real WorldEdit.
package com.sk89q.worldedit.bukkit;

public class BukkitAdapter {
    public static com.sk89q.worldedit.util.Location adapt(org.bukkit.Location l) {
        return new com.sk89q.worldedit.util.Location(l);
    }
}

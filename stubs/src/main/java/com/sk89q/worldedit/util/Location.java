// Stand-in for WorldEdit's location, written for BetterWaypoints; not the real WorldEdit.
package com.sk89q.worldedit.util;

public class Location {
    public final org.bukkit.Location bukkit;

    public Location(org.bukkit.Location bukkit) {
        this.bukkit = bukkit;
    }
}

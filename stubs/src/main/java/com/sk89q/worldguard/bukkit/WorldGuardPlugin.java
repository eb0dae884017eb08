// Stand-in for the WorldGuard plugin, written for BetterWaypoints; not the real WorldGuard.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import standin.Verb;

public class WorldGuardPlugin extends JavaPlugin implements Verb {
    private final FlagRegistry flags = new FlagRegistry();
    private final RegionContainer regions = new RegionContainer();

    public static WorldGuardPlugin inst() {
        return (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
    }

    public FlagRegistry getFlagRegistry() {
        return flags;
    }

    public RegionContainer getRegionContainer() {
        return regions;
    }

    /**
     * Ignores the player and returns a blank wrapper, whereas WorldGuard wraps the given player.
     */
    public LocalPlayer wrapPlayer(Player player) {
        return new LocalPlayer();
    }

    public boolean verb(String[] w) {
        if (!w[0].equals("region")) return false;
        String line = String.join(" ", w), out;
        if (!line.matches("region \\S+( -?\\d{1,9}){6} \\S+ (allow|deny)")) {
            out = "Usage: region <world> <x1> <y1> <z1> <x2> <y2> <z2> <flag> allow|deny";
        } else if (!(flags.get(w[8]) instanceof StateFlag)) {
            out = "Unknown flag: " + w[8];
        } else {
            regions.add(w);
            out = "Region added: " + line.substring(7);
        }
        Bukkit.getConsoleSender().sendMessage(out);
        return true;
    }
}

// Stand-in for WorldGuard 7.x's API entry point, written for BetterWaypoints; not the real WorldGuard.
package com.sk89q.worldguard;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;

public class WorldGuard {
    private static final WorldGuard INSTANCE = new WorldGuard();

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    public FlagRegistry getFlagRegistry() {
        return WorldGuardPlugin.inst().getFlagRegistry();
    }

    public WorldGuardPlugin getPlatform() {
        return WorldGuardPlugin.inst();
    }
}

// Stand-in for WorldGuard's region query, written for BetterWaypoints; not the real WorldGuard.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) {
        this.container = container;
    }

    /**
     * The player is ignored, while WorldGuard also weighs region membership.
     */
    public StateFlag.State queryState(com.sk89q.worldedit.util.Location l, LocalPlayer p, StateFlag... flags) {
        return container.query(l.bukkit, flags);
    }

    public StateFlag.State queryState(org.bukkit.Location l, LocalPlayer p, StateFlag... flags) {
        return container.query(l, flags);
    }
}

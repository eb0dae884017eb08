// Stand-in for WorldGuard's region container, written for BetterWaypoints; not the real WorldGuard.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.StateFlag.State;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;

public class RegionContainer {
    // each region is its checked verb line: region <world> <x1> <y1> <z1> <x2> <y2> <z2> <flag> allow|deny
    private final List<String[]> regions = new ArrayList<>();

    public RegionQuery createQuery() {
        return new RegionQuery(this);
    }

    public void add(String[] region) {
        regions.add(region);
    }

    State query(Location l, StateFlag... flags) {
        double[] at = {l.getX(), l.getY(), l.getZ()};
        State result = null;
        for (String[] r : regions) {
            boolean in = r[1].equals(l.getWorld().getName());
            for (int i = 0; i < 3; i++) {
                int a = Integer.parseInt(r[2 + i]), b = Integer.parseInt(r[5 + i]);
                double c = Math.floor(at[i]);
                in &= Math.min(a, b) <= c && c <= Math.max(a, b);
            }
            for (StateFlag f : flags) {
                if (!in || !f.getName().equalsIgnoreCase(r[8])) continue;
                if (r[9].equals("deny")) return State.DENY;
                result = State.ALLOW;
            }
        }
        return result;
    }
}

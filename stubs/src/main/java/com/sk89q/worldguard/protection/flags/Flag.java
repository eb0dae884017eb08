// Stand-in for WorldGuard's region flag, written for BetterWaypoints; not the real WorldGuard.
package com.sk89q.worldguard.protection.flags;

public abstract class Flag {
    private final String name;

    protected Flag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

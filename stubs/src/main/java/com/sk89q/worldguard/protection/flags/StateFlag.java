// Stand-in for WorldGuard's allow/deny flag, written for BetterWaypoints; not the real WorldGuard.
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag {
    public enum State { ALLOW, DENY }

    /**
     * The default is ignored here; WorldGuard's StateFlag keeps it.
     */
    public StateFlag(String name, boolean def) {
        super(name);
    }
}

// Stand-in for WorldGuard's flag registry, written for BetterWaypoints; not the real WorldGuard.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;
import java.util.HashMap;
import java.util.Map;

public class FlagRegistry {
    private final Map<String, Flag> flags = new HashMap<>();

    public void register(Flag flag) {
        String key = flag.getName().toLowerCase();
        // Duplicates throw IllegalStateException here; WorldGuard throws FlagConflictException.
        if (flags.containsKey(key)) throw new IllegalStateException("Flag already registered: " + flag.getName());
        flags.put(key, flag);
    }

    public Flag get(String name) {
        return flags.get(name.toLowerCase());
    }
}

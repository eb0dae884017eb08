/*
 * Resolves four sounds by enum constant name for the running server version. The 1.8 names differ
 * from later ones, and the enderman name changes again at 1.13; a name missing from the enum makes
 * valueOf throw.
 */
package com.selnebex.betterwaypoints.others;

import com.selnebex.betterwaypoints.BetterWaypoints;
import com.selnebex.betterwaypoints.enums.ServerVersion;

import org.bukkit.Sound;

/** Sounds by name, so that the class loads on every version. */
public class Sounds {
    public Sound PICKUP, ANVIL_LAND, EXP_ORB, ENDERMAN_TELEPORT;

    public Sounds(BetterWaypoints plugin) {
        boolean v1_8 = BetterWaypoints.serverVersion.isOlderEqualThan(ServerVersion.v1_8);
        PICKUP = Sound.valueOf(v1_8 ? "ITEM_PICKUP" : "ENTITY_ITEM_PICKUP");
        ANVIL_LAND = Sound.valueOf(v1_8 ? "ANVIL_LAND" : "BLOCK_ANVIL_LAND");
        EXP_ORB = Sound.valueOf(v1_8 ? "ORB_PICKUP" : "ENTITY_EXPERIENCE_ORB_PICKUP");
        // For example, a 1.12 server gets ENTITY_ENDERMEN_TELEPORT and a 1.13 server gets
        // ENTITY_ENDERMAN_TELEPORT.
        ENDERMAN_TELEPORT = Sound.valueOf(v1_8 ? "ENDERMAN_TELEPORT"
                : BetterWaypoints.serverVersion.isOlderThan(ServerVersion.v1_13) ? "ENTITY_ENDERMEN_TELEPORT" : "ENTITY_ENDERMAN_TELEPORT");
    }
}

// Stand-in for CombatLogX's combat manager API, written for BetterWaypoints; not the real CombatLogX.
package com.SirBlobman.combatlogx.api.utility;

import org.bukkit.entity.Player;

public interface ICombatManager {
    boolean isInCombat(Player player);
}

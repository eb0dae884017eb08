// Stand-in for CombatLogX's API, written for BetterWaypoints; not the real CombatLogX.
package com.SirBlobman.combatlogx.api;

import com.SirBlobman.combatlogx.api.utility.ICombatManager;

public interface ICombatLogX {
    ICombatManager getCombatManager();
}

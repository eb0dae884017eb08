// Stand-in for the CombatLogX plugin, written for BetterWaypoints; not the real CombatLogX.
package com.SirBlobman.combatlogx;

import com.SirBlobman.combatlogx.api.ICombatLogX;
import com.SirBlobman.combatlogx.api.utility.ICombatManager;
import combatstandin.CombatPlugin;

public class CombatLogX extends CombatPlugin implements ICombatLogX {
    public ICombatManager getCombatManager() {
        return this::isTagged;
    }
}

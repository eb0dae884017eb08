// Stand-in for the PvPManager plugin, written for BetterWaypoints; not the real PvPManager.
package me.NoChance.PvPManager;

import combatstandin.CombatPlugin;

public class PvPManager extends CombatPlugin {
}

// Stand-in for the DeluxeCombat plugin, written for BetterWaypoints; not the real DeluxeCombat.
package nl.marido.deluxecombat;

import combatstandin.CombatPlugin;

public class DeluxeCombat extends CombatPlugin {
}

// Stand-in for the KillPlus plugin, written for BetterWaypoints; not the real KillPlus.
package ninja.oscaz.killsplus;

import combatstandin.CombatPlugin;
import ninja.oscaz.killsplus.tag.TagHandler;

public class KillsPlus extends CombatPlugin {
    public TagHandler getTagHandler() {
        return this::isTagged;
    }
}

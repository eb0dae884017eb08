// Stand-in for KillPlus's tag handler, written for BetterWaypoints; not the real KillPlus.
package ninja.oscaz.killsplus.tag;

import org.bukkit.entity.Player;

public interface TagHandler {
    boolean isTagged(Player player);
}

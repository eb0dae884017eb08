// Stand-in for DeluxeCombat's API, written for BetterWaypoints; not the real DeluxeCombat.
package nl.marido.deluxecombat.api;

import nl.marido.deluxecombat.DeluxeCombat;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class DeluxeCombatAPI {
    public boolean isInCombat(Player player) {
        return ((DeluxeCombat) Bukkit.getPluginManager().getPlugin("DeluxeCombat")).isTagged(player);
    }
}

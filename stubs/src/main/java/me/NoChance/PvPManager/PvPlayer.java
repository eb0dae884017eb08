// Stand-in for PvPManager's player record, written for BetterWaypoints; not the real PvPManager.
package me.NoChance.PvPManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PvPlayer {
    private final Player player;

    private PvPlayer(Player player) {
        this.player = player;
    }

    public static PvPlayer get(Player player) {
        return Bukkit.getOnlinePlayers().contains(player) ? new PvPlayer(player) : null;
    }

    public boolean isInCombat() {
        return ((PvPManager) Bukkit.getPluginManager().getPlugin("PvPManager")).isTagged(player);
    }
}

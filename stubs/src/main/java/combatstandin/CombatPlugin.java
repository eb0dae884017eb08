// Shared part of the four combat plugin stand-ins, written for BetterWaypoints; not a real plugin.
package combatstandin;

import java.util.HashSet;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import standin.Verb;

public abstract class CombatPlugin extends JavaPlugin implements Verb {
    private final Set<String> tagged = new HashSet<>();

    public boolean isTagged(Player player) {
        return tagged.contains(player.getName().toLowerCase());
    }

    public boolean verb(String[] w) {
        if (!w[0].equals("combat")) return false;
        boolean ok = String.join(" ", w).matches("combat \\S+ (on|off)"), on = ok && w[2].equals("on");
        if (on) tagged.add(w[1].toLowerCase()); else if (ok) tagged.remove(w[1].toLowerCase());
        Bukkit.getConsoleSender().sendMessage(getDescription().getName() + ": "
                + (ok ? w[1] + (on ? " is in combat" : " is out of combat") : "Usage: combat <player> on|off"));
        return true;
    }
}

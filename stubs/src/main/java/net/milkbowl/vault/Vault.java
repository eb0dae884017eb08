// Stand-in for the Vault plugin with a simple economy, written for BetterWaypoints; not the real Vault.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import standin.Verb;

public class Vault extends JavaPlugin implements Verb, Economy {
    private final Map<String, Double> balances = new HashMap<>();

    @Override
    public void onEnable() {
        // Vault itself provides no economy; this stub registers itself as the Economy service and
        // keeps balances in memory.
        getServer().getServicesManager().register(Economy.class, this, this, ServicePriority.Normal);
    }

    private double balance(String name) {
        Double b = balances.get(name.toLowerCase());
        return b == null ? 0 : b;
    }

    public boolean has(OfflinePlayer player, double amount) {
        return balance(player.getName()) >= amount;
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        double b = balance(player.getName());
        if (amount < 0 || b < amount) return new EconomyResponse(0, b, ResponseType.FAILURE, "Insufficient funds");
        balances.put(player.getName().toLowerCase(), b - amount);
        return new EconomyResponse(amount, b - amount, ResponseType.SUCCESS, null);
    }

    public boolean verb(String[] w) {
        if (!w[0].equals("money")) return false;
        boolean ok = String.join(" ", w).matches("money \\S+( -?\\d+(\\.\\d+)?)?");
        if (ok && w.length == 3) balances.put(w[1].toLowerCase(), Double.parseDouble(w[2]));
        Bukkit.getConsoleSender().sendMessage(ok ? "Balance of " + w[1] + ": " + balance(w[1]) : "Usage: money <player> [amount]");
        return true;
    }
}

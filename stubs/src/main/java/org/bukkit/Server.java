// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The server state; creating one points Bukkit at it. Everything it prints goes through out(). */
public class Server {
    /**
     * This is a class here; in Bukkit, Server is an interface that the server software implements.
     */
    private final PluginManager plugins = new PluginManager();
    private final ServicesManager services = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final StringBuilder printed = new StringBuilder();
    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public boolean isOp() {
            return true;
        }

        public void sendMessage(String message) {
            out(message);
        }
    };
    /** Every player that ever joined, by lower-case name. */
    protected final Map<String, Player> players = new LinkedHashMap<>();
    protected final Map<String, World> worlds = new HashMap<>();
    protected final List<Recipe> recipes = new ArrayList<>();

    public Server() {
        Bukkit.setServer(this);
    }

    /** Prints a line (colour codes stripped) and keeps it for take(). */
    public synchronized void out(String line) {
        line = ChatColor.stripColor(String.valueOf(line));
        System.out.println(line);
        printed.append(line).append('\n');
    }

    /** What was printed since the last call. */
    public synchronized String take() {
        String s = printed.toString();
        printed.setLength(0);
        return s;
    }

    public void error(String what, Throwable t) {
        out(what + ": " + t);
        t.printStackTrace();
    }

    public String getName() {
        return "StandIn";
    }

    public String getVersion() {
        return "standin (MC: " + Bukkit.getBukkitVersion().split("-")[0] + ")";
    }

    public Player getPlayer(String name) {
        // Matches the exact name only, ignoring case; CraftBukkit's getPlayer also matches a
        // unique name prefix.
        Player p = players.get(name.toLowerCase());
        return p != null && p.online ? p : null;
    }

    public List<Player> getOnlinePlayers() {
        List<Player> l = new ArrayList<>();
        for (Player p : players.values()) if (p.online) l.add(p);
        return l;
    }

    public World getWorld(String name) {
        // The lookup is case-sensitive, while CraftBukkit lowercases world names before looking
        // them up.
        return worlds.get(name);
    }

    /** The world of that name, created when missing. */
    public World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    public PluginCommand getPluginCommand(String name) {
        for (Plugin p : plugins.plugins.values()) {
            if (p.isEnabled() && p.getCommand(name) != null) return p.getCommand(name);
        }
        return null;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return plugins;
    }

    public ServicesManager getServicesManager() {
        return services;
    }
}

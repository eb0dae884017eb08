// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player; everything shown to it is printed as "[Name] ...". */
public class Player implements HumanEntity, CommandSender, OfflinePlayer, InventoryHolder {
    public static class Spigot {
    }

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private Location location;
    private GameMode mode = GameMode.SURVIVAL;
    private int level;
    private boolean op, sneaking;
    private InventoryView open;
    /** Stand-in state: online now, and the granted permission nodes (lower case). */
    public boolean online;
    public final Set<String> perms = new HashSet<>();

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        if (permission == null) throw new IllegalArgumentException("Permission name cannot be null");
        // Ops pass every node here; in Bukkit an op fails a node that is explicitly set false or
        // registered with a false default.
        return op || perms.contains(permission.toLowerCase());
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().out("[" + name + "] " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored and only the sound is printed; Bukkit plays it to
        // the player at that place with that volume and pitch.
        sendMessage("(sound " + sound + ")");
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Closes an open inventory first, as a server does. */
    public boolean teleport(Location l) {
        closeInventory();
        location = l.clone();
        sendMessage("(teleported to " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + ")");
        return true;
    }

    public GameMode getGameMode() {
        return mode;
    }

    public void setGameMode(GameMode mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInMainHand();
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInMainHand(item);
    }

    public InventoryView openInventory(Inventory top) {
        closeInventory();
        open = new InventoryView(this, top, inventory);
        sendMessage("(opened " + top.getTitle() + ")");
        return open;
    }

    public void closeInventory() {
        InventoryView v = open;
        if (v == null) return;
        open = null;
        sendMessage("(closed " + v.getTopInventory().getTitle() + ")");
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(v));
    }

    /** With nothing open, a view whose top is the player's own inventory. */
    public InventoryView getOpenInventory() {
        // In Bukkit the top of this view is the player's crafting grid, not the main inventory.
        return open != null ? open : new InventoryView(this, inventory, inventory);
    }
}

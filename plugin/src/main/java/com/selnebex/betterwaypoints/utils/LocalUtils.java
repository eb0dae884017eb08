/*
 * Static helpers that colour and log text and parse names and numbers. They also turn locations
 * and item arrays into strings and back, for storage in config or NBT.
 */
package com.selnebex.betterwaypoints.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class LocalUtils {

    public static void log(String text) {
        Bukkit.getConsoleSender().sendMessage(colorize(text));
    }

    public static void logp(String text) {
        log(AlonsoUtils.PREFIX + text);
    }

    public static String colorize(String text) {
        // Turns & colour codes into section-sign codes; null passes through as null.
        return text == null ? null : ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> colorize(List<String> lines) {
        List<String> colored = new ArrayList<>();
        // Builds a new list and leaves the given one unchanged; the given list must not be null.
        for (String line : lines) colored.add(colorize(line));
        return colored;
    }

    public static void send(CommandSender sender, String text) {
        sender.sendMessage(colorize(text));
    }

    public static boolean isInteger(String text) {
        try {
            // Any parse failure gives false, including null and values past the int range such as
            // 3000000000.
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String firstCase(String text) {
        // "hELLO" becomes "Hello"; the text needs at least one character.
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    public static Material findMaterial(String name) {
        try {
            // The name must match the enum constant exactly, so "redstone" gives null while
            // "REDSTONE" finds it.
            return Material.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Returns when at least one of the classes exists. */
    public static void findClasses(String... names) throws ClassNotFoundException {
        for (String name : names) {
            try {
                Class.forName(name);
                return;
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(String.join(", ", names));
    }

    /** "x;y;z;yaw;pitch;world": the world name goes last, so it may hold any character. */
    public static String encodeLocation(Location loc) {
        // For example, a location at 10.5, 70, -3.5 with yaw 0 and pitch 0 in world gives
        // "10.5;70.0;-3.5;0.0;0.0;world".
        return loc.getX() + ";" + loc.getY() + ";" + loc.getZ() + ";" + loc.getYaw() + ";" + loc.getPitch() + ";" + loc.getWorld().getName();
    }

    /** Null when the text is malformed or its world is not loaded. */
    public static Location decodeLocation(String text) {
        try {
            // The limit of 6 keeps any later semicolons inside the world name. Fewer than six
            // parts, a bad number, or null text all land in the catch.
            String[] p = text.split(";", 6);
            World world = Bukkit.getWorld(p[5]);
            return world == null ? null : new Location(world, Double.parseDouble(p[0]), Double.parseDouble(p[1]),
                    Double.parseDouble(p[2]), Float.parseFloat(p[3]), Float.parseFloat(p[4]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String encodeItems(ItemStack[] items) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
            // The try block closes the stream before toByteArray, so all written bytes are
            // flushed; null slots are written too, which keeps slot positions.
            out.writeObject(items);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    public static ItemStack[] decodeItems(String text) throws IOException, ClassNotFoundException {
        // Reverses encodeItems. Bad Base64 throws an unchecked IllegalArgumentException, and a
        // stored object that is not an item array throws a ClassCastException.
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)))) {
            return (ItemStack[]) in.readObject();
        }
    }
}

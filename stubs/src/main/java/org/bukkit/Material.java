// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

public enum Material { AIR, PAPER, BOOK, REDSTONE, ENDER_PEARL }

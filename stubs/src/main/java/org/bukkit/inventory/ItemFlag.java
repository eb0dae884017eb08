// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

/**
 * Bukkit has more flags than these two.
 */
public enum ItemFlag { HIDE_ENCHANTS, HIDE_ATTRIBUTES }

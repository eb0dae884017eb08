// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.enchantments;

/**
 * Only DURABILITY exists here; Bukkit's Enchantment has many more.
 */
public enum Enchantment { DURABILITY }

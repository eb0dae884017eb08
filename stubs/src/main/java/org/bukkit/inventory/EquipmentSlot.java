// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

/**
 * Bukkit also has the armor slots.
 */
public enum EquipmentSlot { HAND, OFF_HAND }

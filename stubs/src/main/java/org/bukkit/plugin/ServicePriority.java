// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.plugin;

/**
 * Bukkit also has Lowest, Low, High and Highest.
 */
public enum ServicePriority { Normal }

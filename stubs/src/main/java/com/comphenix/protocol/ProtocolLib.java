// Stand-in for the ProtocolLib plugin (empty placeholder), written for BetterWaypoints; not the real ProtocolLib.
package com.comphenix.protocol;

import org.bukkit.plugin.java.JavaPlugin;

public class ProtocolLib extends JavaPlugin {
}

// Stand-in for WorldGuard's wrapped player, written for BetterWaypoints; not the real WorldGuard.
package com.sk89q.worldguard;

public class LocalPlayer {
}

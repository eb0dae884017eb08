/*
 * Registers two WorldGuard state flags and tests them at a player's location, supporting both the
 * WorldGuard 7 API and the older WorldGuardPlugin API. registerFlags must run first: it sets the
 * shared v7 switch that isAllowed reads, and it sets plugin.worldGuardSupport.
 */
package com.selnebex.betterwaypoints.utils;

import com.selnebex.betterwaypoints.BetterWaypoints;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;

import org.bukkit.entity.Player;

public class WorldGuardUtils {
    /**
     * Set by registerFlags; until that runs, the field is false and isAllowed uses the older
     * WorldGuardPlugin calls.
     */
    private static boolean v7;

    @SuppressWarnings("deprecation")
	public static void registerFlags(BetterWaypoints plugin) {
        v7 = false;
        try {
            // Probes for FlagRegistry.register(Flag) through the WorldGuard 7 entry point. When
            // that fails, the error is caught as Throwable and v7 stays false.
            WorldGuard.getInstance().getFlagRegistry().getClass().getMethod("register",Flag.class);
            LocalUtils.logp("WorldGuard v7.x or newer detected. Using new methods..");
            v7 = true;
        }catch(Throwable e) {
            LocalUtils.logp("WorldGuard v6.x detected. Using old methods..");
        }
        
        // Each flag is registered in its own try block, so a failure on the first does not skip
        // the second. Both results are combined at the end.
        boolean canSave = false, canUse = false;
        try {
            if(v7) {
                // The v7 switch picks the registry: WorldGuard.getInstance() for 7.x or
                // WorldGuardPlugin.inst() otherwise. Both register the same flag name with a false
                // default.
                WorldGuard.getInstance().getFlagRegistry().register(new StateFlag("betterwaypoints-can-save", false));
            }else {
                WorldGuardPlugin.inst().getFlagRegistry().register(new StateFlag("betterwaypoints-can-save", false));
            }
            LocalUtils.logp("[WorldGuard] Successfully registered 'betterwaypoints-can-save' flag!");
            canSave = true;
        }catch(Throwable e) {
            LocalUtils.logp("[WorldGuard] Error registering 'betterwaypoints-can-save' flag!");
            LocalUtils.logp("[WorldGuard] WorldGuard support will be disabled! Send the following error to the developer.");
            e.printStackTrace();
            LocalUtils.logp("[WorldGuard] Plugin should still work fine. Only WorldGuard support will be disabled!");
        }
        
        try {
            if(v7) {
                WorldGuard.getInstance().getFlagRegistry().register(new StateFlag("betterwaypoints-can-use", false));
            }else {
                WorldGuardPlugin.inst().getFlagRegistry().register(new StateFlag("betterwaypoints-can-use", false));
            }
            LocalUtils.logp("[WorldGuard] Successfully registered 'betterwaypoints-can-use' flag!");
            canUse = true;
        }catch(Throwable e) {
            LocalUtils.logp("[WorldGuard] Error registering 'betterwaypoints-can-use' flag!");
            LocalUtils.logp("[WorldGuard] WorldGuard support will be disabled! Send the following error to the developer.");
            e.printStackTrace();
            LocalUtils.logp("[WorldGuard] Plugin should still work fine. Only WorldGuard support will be disabled!");
        }
        
        // Support is on only if both flags registered; a single failure turns off WorldGuard
        // handling as a whole.
        plugin.worldGuardSupport = (canSave&&canUse);
    }

    /** False only when a region at the player's location denies the flag. */
    public static boolean isAllowed(Player player, String flagName) {
        // Relies on registerFlags having set v7, and on flagName naming a StateFlag, because the
        // registry result is cast without a check.
        if(v7) {
            StateFlag flag = (StateFlag) WorldGuard.getInstance().getFlagRegistry().get(flagName);
            // On 7.x the location is converted through BukkitAdapter, while the older query below
            // takes the Bukkit Location directly.
            return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery().queryState(
                    BukkitAdapter.adapt(player.getLocation()), WorldGuardPlugin.inst().wrapPlayer(player), flag) != StateFlag.State.DENY;
        }
        StateFlag flag = (StateFlag) WorldGuardPlugin.inst().getFlagRegistry().get(flagName);
        return WorldGuardPlugin.inst().getRegionContainer().createQuery().queryState(
                player.getLocation(), WorldGuardPlugin.inst().wrapPlayer(player), flag) != StateFlag.State.DENY;
    }
}

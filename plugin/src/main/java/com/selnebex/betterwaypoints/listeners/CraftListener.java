/*
 * Checks crafts of waypoint papers and books against the optional craft permissions. If the player
 * lacks one, the craft is cancelled with a message and an anvil sound. A result is recognised by
 * its material together with its PAPER or BOOK NBT key, and a permitted book craft has its result
 * replaced by plugin.createBook().
 */
package com.selnebex.betterwaypoints.listeners;

import com.selnebex.betterwaypoints.BetterWaypoints;
import com.selnebex.betterwaypoints.others.NbtTag;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

/** Checks the craft permissions; each crafted book gets its own RandomUUID. */
public class CraftListener implements Listener {
    private BetterWaypoints plugin;

    public CraftListener(BetterWaypoints plugin) {
        this.plugin = plugin;
        this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void reloadMessages() {

    }

    @EventHandler
    public void onCraft(CraftItemEvent e) {
        ItemStack item = e.getCurrentItem();
        // Returns at once for a null result or one that is neither configured material.
        if(item == null || item.getType() != plugin.paperMaterial && item.getType() != plugin.bookMaterial) return;
        NBTItem nbtItem = new NBTItem(item);
        boolean paper = nbtItem.hasKey(NbtTag.PAPER);
        if(!paper && !nbtItem.hasKey(NbtTag.BOOK)) return;
        Player player = (Player) e.getWhoClicked();
        String permission = paper ? plugin.permissions.craftPaperPermission : plugin.permissions.craftBookPermission;
        // A null permission means the config set none, so anyone may craft.
        if(permission != null && !player.hasPermission(permission)) {
            e.setCancelled(true);
            player.sendMessage(paper ? plugin.messages.craftPaperNoPermission : plugin.messages.craftBookNoPermission);
            player.playSound(player.getLocation(), plugin.sounds.ANVIL_LAND, 1.0f, 1.0f);
            return;
        }
        if(!paper) e.setCurrentItem(plugin.createBook());
    }
}

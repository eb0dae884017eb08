/*
 * Saves the contents of a closed book edit menu into the waypoint book in the player's main hand.
 * The inventory holder's type picks out edit menus. The contents are Base64-encoded with
 * LocalUtils.encodeItems, written into the book's NBT compound, and the book is given the
 * configured lore. If there is no such book, the book has no compound, or encoding fails, the
 * items go back to the player instead.
 */
package com.selnebex.betterwaypoints.listeners;

import com.selnebex.betterwaypoints.BetterWaypoints;
import com.selnebex.betterwaypoints.others.BookHolder;
import com.selnebex.betterwaypoints.others.NbtTag;
import com.selnebex.betterwaypoints.utils.LocalUtils;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Stores the papers of a closed edit menu (BookHolder 2) in the book in the main hand. */
public class CloseInventoryListener implements Listener {
    private BetterWaypoints plugin;

    public CloseInventoryListener(BetterWaypoints plugin) {
        this.plugin = plugin;
        this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void reloadMessages() {

    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        // Only edit menus (type 2) are saved; use menus, recipe previews and other inventories are
        // left alone.
        if(!(e.getInventory().getHolder() instanceof BookHolder) || ((BookHolder) e.getInventory().getHolder()).getType() != 2) return;
        Player player = (Player) e.getPlayer();
        ItemStack[] papers = e.getInventory().getContents();
        // 1.8 has only one hand, so the single-hand call is used there.
        ItemStack book = plugin.v1_8 ? player.getItemInHand() : player.getInventory().getItemInMainHand();
        // An empty hand or an item of another material leaves nbtItem and compound null, which
        // leads to the give-back branch below.
        NBTItem nbtItem = book == null || book.getType() != plugin.bookMaterial ? null : new NBTItem(book);
        NBTCompound compound = nbtItem == null ? null : nbtItem.getCompound(NbtTag.BOOK);
        String encoded = null;
        try {
            // encoded stays null on an IOException, so a failed encode ends in the same give-back
            // path as a missing book.
            if(compound != null) encoded = LocalUtils.encodeItems(papers);
        } catch (IOException ignored) {
        }
        if(encoded == null) {
            // Nothing is lost: the papers go back to the player, or drop at their feet.
            player.sendMessage(plugin.messages.useBookErrorSaving);
            player.playSound(player.getLocation(), plugin.sounds.ANVIL_LAND, 1.0f, 1.0f);
            List<ItemStack> items = new ArrayList<>();
            for(ItemStack paper : papers) {
                if(paper != null) items.add(paper);
            }
            for(ItemStack drop : player.getInventory().addItem(items.toArray(new ItemStack[0])).values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), drop);
            }
            return;
        }
        compound.setString(NbtTag.BOOK_WAYPOINTS, encoded);
        ItemStack saved = nbtItem.getItem();
        ItemMeta meta = saved.getItemMeta();
        meta.setLore(plugin.bookLore);
        saved.setItemMeta(meta);
        if(plugin.v1_8) {
            player.setItemInHand(saved);
        } else {
            player.getInventory().setItemInMainHand(saved);
        }
    }
}

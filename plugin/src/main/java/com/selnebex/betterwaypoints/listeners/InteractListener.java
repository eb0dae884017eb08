/*
 * Handles right clicks with waypoint papers and books held in the main hand. onInteract identifies
 * the item by material and NBT compound, cancels the click, and passes it to usePaper or useBook.
 * Each of those runs its checks in order and stops at the first failure through deny, which sends
 * a message and plays the anvil sound. A paper that passes is replaced by a new waypoint paper at
 * the player's location. A book that passes has its stored papers decoded into a chest menu, and
 * the menu's BookHolder type tells CloseInventoryListener whether to save it.
 */
package com.selnebex.betterwaypoints.listeners;

import com.selnebex.betterwaypoints.BetterWaypoints;
import com.selnebex.betterwaypoints.others.BookHolder;
import com.selnebex.betterwaypoints.others.NbtTag;
import com.selnebex.betterwaypoints.utils.LocalUtils;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Right click with a waypoint paper saves the player's place in it; with a waypoint book opens its
 * use menu (3), or its edit menu (2) when sneaking.
 */
public class InteractListener implements Listener {
    private BetterWaypoints plugin;
    public String usedPaperDisplayname;
    public List<String> usedPaperLore;
    public boolean glowOnSave;

    public InteractListener(BetterWaypoints plugin) {
        this.plugin = plugin;
        this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
        reloadMessages();
    }

    /**
     * Glow defaults to true when its key is missing; the display name can be null, since colorize
     * passes null through.
     */
    public void reloadMessages() {
        usedPaperDisplayname = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Waypoints-paper.Used-displayname"));
        usedPaperLore = LocalUtils.colorize(plugin.getFiles().getConfig().get().getStringList("Waypoints-paper.Used-lore"));
        glowOnSave = plugin.getFiles().getConfig().get().getBoolean("Waypoints-paper.Glow.On-save", true);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        if(e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack item = e.getItem();
        if(item == null) return;
        boolean paper = item.getType() == plugin.paperMaterial;
        if(!paper && item.getType() != plugin.bookMaterial) return;
        NBTCompound compound = new NBTItem(item).getCompound(paper ? NbtTag.PAPER : NbtTag.BOOK);
        if(compound == null) return;
        // The click is cancelled as soon as the item is known to be a waypoint item, so its
        // default action is stopped whether the use below succeeds or is denied.
        e.setCancelled(true);
        Player player = e.getPlayer();
        // 1.8 has no off hand.
        if(!plugin.v1_8 && e.getHand() == EquipmentSlot.OFF_HAND) {
            deny(player, paper ? plugin.messages.onlyMainHandPapers : plugin.messages.onlyMainHandBooks);
        } else if(paper) {
            usePaper(player, item, compound);
        } else {
            useBook(player, item, compound);
        }
    }

    private void usePaper(Player player, ItemStack item, NBTCompound compound) {
        if(plugin.permissions.usePaperPermission != null && !player.hasPermission(plugin.permissions.usePaperPermission)) {
            deny(player, plugin.messages.usePaperNoPermission);
            return;
        }
        if(compound.hasKey(NbtTag.PAPER_WAYPOINT)) {
            deny(player, plugin.messages.usePaperAlreadyUsed);
            return;
        }
        if(plugin.paperDisabledWorlds.contains(player.getWorld().getName())) {
            deny(player, plugin.messages.usePaperDisabledWorld);
            return;
        }
        // A stack of more than one is refused, because the whole stack in the hand is replaced by
        // the item created below.
        if(item.getAmount() != 1) {
            deny(player, plugin.messages.usePaperCannotStacked);
            return;
        }
        // The region check comes last; its message has the player's name in place of {PLAYER}.
        if(!plugin.canSaveWaypoint(player)) {
            deny(player, plugin.messages.usePaperCannotSaveRegion.replace("{PLAYER}", player.getName()));
            return;
        }
        ItemStack waypoint = plugin.createWaypointPaper(player.getLocation());
        if(plugin.v1_8) {
            player.setItemInHand(waypoint);
        } else {
            player.getInventory().setItemInMainHand(waypoint);
        }
        player.sendMessage(plugin.messages.usePaperWaypointSaved);
        player.playSound(player.getLocation(), plugin.sounds.EXP_ORB, 1.0f, 1.0f);
    }

    private void useBook(Player player, ItemStack item, NBTCompound compound) {
        if(plugin.permissions.useBookPermission != null && !player.hasPermission(plugin.permissions.useBookPermission)) {
            deny(player, plugin.messages.useBookNoPermission);
            return;
        }
        if(plugin.bookDisabledWorlds.contains(player.getWorld().getName())) {
            deny(player, plugin.messages.useBookDisabledWorld);
            return;
        }
        if(item.getAmount() != 1) {
            deny(player, plugin.messages.useBookCannotStacked);
            return;
        }
        if(plugin.disableBookOnCombat && plugin.isInCombat(player)) {
            deny(player, plugin.messages.youAreInCombat);
            return;
        }
        // Sneaking opens the edit menu, whose contents CloseInventoryListener saves on close;
        // otherwise the use menu opens.
        boolean edit = player.isSneaking();
        ItemStack[] papers = new ItemStack[0];
        // A book with no stored papers opens an empty edit menu but is refused as brand new in the
        // use menu. Any decode failure, unchecked ones included, refuses to open the book.
        if(compound.hasKey(NbtTag.BOOK_WAYPOINTS)) {
            try {
                papers = LocalUtils.decodeItems(compound.getString(NbtTag.BOOK_WAYPOINTS));
            } catch (Exception ex) {
                deny(player, plugin.messages.useBookErrorOpening);
                return;
            }
        } else if(!edit) {
            deny(player, plugin.messages.useBookBrandNew);
            return;
        }
        Inventory menu = Bukkit.createInventory(new BookHolder(edit ? 2 : 3), plugin.rows * 9, item.getItemMeta().getDisplayName());
        // Papers are placed in order up to the menu size; for example, with rows set to 3 the menu
        // has 27 slots, so papers 0 to 26 are shown.
        for(int i = 0; i < papers.length && i < menu.getSize(); i++) {
            menu.setItem(i, papers[i]);
        }
        player.openInventory(menu);
    }

    private void deny(Player player, String message) {
        player.sendMessage(message);
        player.playSound(player.getLocation(), plugin.sounds.ANVIL_LAND, 1.0f, 1.0f);
    }
}

/*
 * Handles clicks in inventories held by a BookHolder: it cancels each such click, then acts on
 * waypoint papers by the holder type. Type 2 moves a single saved-waypoint paper between the
 * player's inventory and the open inventory. Type 3 uses a paper clicked in the top inventory to
 * teleport. Before teleporting it checks the world, combat state, region and cost, decodes the
 * stored location and fires a WaypointTeleportEvent. The cost is charged only after that event
 * passes, and the creative-mode cost exemption comes from config and is refreshed by
 * reloadMessages.
 */
package com.selnebex.betterwaypoints.listeners;

import com.selnebex.betterwaypoints.BetterWaypoints;
import com.selnebex.betterwaypoints.api.events.WaypointTeleportEvent;
import com.selnebex.betterwaypoints.others.BookHolder;
import com.selnebex.betterwaypoints.others.NbtTag;
import com.selnebex.betterwaypoints.utils.LocalUtils;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Registers itself with the server when constructed, so creating an instance is enough to start
 * receiving inventory clicks.
 */
public class InventoryClickListener implements Listener {
    private BetterWaypoints plugin;
    /**
     * Defaults to true when the config key is absent; when true, a player in creative mode skips
     * both the affordability check and the charge.
     */
    public boolean noCostInCreative;
    
    public InventoryClickListener(BetterWaypoints plugin) {
        this.plugin = plugin;
        this.plugin.getServer().getPluginManager().registerEvents(this,plugin);
        reloadMessages();
    }
    
    /**
     * Reads only the creative-cost option, so it must be called after a config reload for a
     * changed value to take effect here.
     */
    public void reloadMessages() {
        noCostInCreative = plugin.getFiles().getConfig().get().getBoolean("Options.Teleport-cost.Ignore-on-creative",true);
    }
    
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if(e.getInventory().getHolder() instanceof BookHolder) {
            // Every click in a BookHolder inventory is cancelled first, so no vanilla item
            // movement happens; items move only through the setItem/addItem calls below.
            e.setCancelled(true);
            BookHolder holder = (BookHolder) e.getInventory().getHolder();
            if(holder.getType() == 2) {
                // A null clicked inventory means the click landed outside any inventory slot area.
                if(e.getClickedInventory() == null) {
                    return;
                }
                ItemStack item = e.getCurrentItem();
                // Anything that is not the plugin's paper material carrying the PAPER compound is
                // ignored, though the click stays cancelled.
                if(item == null || item.getType() != plugin.paperMaterial) {
                    return;
                }
                NBTItem nbtItem = new NBTItem(item);
                if(!nbtItem.hasKey(NbtTag.PAPER)) {
                    return;
                }
                NBTCompound compound = nbtItem.getCompound(NbtTag.PAPER);
                Player player = (Player) e.getWhoClicked();
                // Only papers with a saved waypoint are moved; blank papers are left in place.
                if(compound.hasKey(NbtTag.PAPER_WAYPOINT)) {
                    if(item.getAmount() != 1) {
                        player.sendMessage(plugin.messages.cannotStackedPapers);
                        player.playSound(player.getLocation(),plugin.sounds.ANVIL_LAND,1.0f,1.0f);
                        return;
                    }
                    // A click in the player's own inventory moves the paper into the open
                    // inventory's first free slot, and a click in the open inventory sends it back
                    // to the player; firstEmpty returning -1 means the target is full, so only the
                    // anvil sound plays and the item stays.
                    if(e.getClickedInventory().getHolder() instanceof Player) {
                        int firstEmpty = e.getInventory().firstEmpty();
                        if(firstEmpty == -1) {
                            player.playSound(player.getLocation(),plugin.sounds.ANVIL_LAND,1.0f,1.0f);
                        } else {
                            e.getInventory().setItem(firstEmpty,e.getCurrentItem());
                            // Clearing the clicked slot after copying the item into the other
                            // inventory is what keeps the paper from being duplicated.
                            e.setCurrentItem(null);
                            player.playSound(player.getLocation(),plugin.sounds.EXP_ORB,1.0f,1.0f);
                        }
                    } else {
                        int firstEmpty = player.getInventory().firstEmpty();
                        if(firstEmpty == -1) {
                            player.playSound(player.getLocation(),plugin.sounds.ANVIL_LAND,1.0f,1.0f);
                        } else {
                            player.getInventory().addItem(e.getCurrentItem());
                            e.setCurrentItem(null);
                            player.playSound(player.getLocation(),plugin.sounds.EXP_ORB,1.0f,1.0f);
                        }
                    }
                    return;
                }
            } else if(holder.getType() == 3) {
                //action in top inventory here.
                if(e.getClickedInventory() == null) {
                    return;
                }
                // Only clicks in the top inventory trigger a teleport; clicks in the player's
                // inventory end here with the event already cancelled.
                if(e.getView().getTopInventory().equals(e.getClickedInventory())) {
                    //player clicked in top inventory
                    ItemStack item = e.getCurrentItem();
                    if(item == null || item.getType() != plugin.paperMaterial) {
                        return;
                    }
                    NBTItem nbtItem = new NBTItem(item);
                    if(!nbtItem.hasKey(NbtTag.PAPER)) {
                        return;
                    }
                    Player player = (Player) e.getWhoClicked();
                    if(plugin.bookDisabledWorlds.contains(player.getWorld().getName())) {
                        player.sendMessage(plugin.messages.useBookDisabledWorld);
                        player.playSound(player.getLocation(),plugin.sounds.ANVIL_LAND,1.0f,1.0f);
                        return;
                    }
                    NBTCompound compound = nbtItem.getCompound(NbtTag.PAPER);
                    if(compound.hasKey(NbtTag.PAPER_WAYPOINT)) {
                        //use
                        if(item.getAmount() != 1) {
                            player.sendMessage(plugin.messages.cannotStackedPapers);
                            player.playSound(player.getLocation(),plugin.sounds.ANVIL_LAND,1.0f,1.0f);
                            return;
                        }
                        if(plugin.isInCombat(player)) {
                            player.sendMessage(plugin.messages.youAreInCombat);
                            player.playSound(player.getLocation(),plugin.sounds.ANVIL_LAND,1.0f,1.0f);
                            return;
                        }
                        if(!plugin.canUseWaypoint(player)) {
                            player.sendMessage(plugin.messages.usePaperCannotUseRegion.replace("{PLAYER}",player.getName()));
                            player.playSound(player.getLocation(),plugin.sounds.ANVIL_LAND,1.0f,1.0f);
                            return;
                        }
                        //check money here
                        if(!noCostInCreative || player.getGameMode() != GameMode.CREATIVE) {
                            if (plugin.teleportCost) {
                                if (plugin.vault) {
                                    if (plugin.economy != null) {
                                        if (!plugin.economy.has(player, plugin.cost)) {
                                            player.playSound(player.getLocation(), plugin.sounds.ANVIL_LAND, 1.0f, 1.0f);
                                            player.sendMessage(plugin.messages.useBookNoMoney.replace("{COST}", String.valueOf(plugin.cost)));
                                            return;
                                        }
                                    } else {
                                        // Money cost is enabled but no economy is available, so
                                        // the click ends silently with no message or sound.
                                        return;
                                    }
                                } else {
                                    // Level cost compares the raw level to cost; for example cost
                                    // 5 with level 4 is refused, while level 5 passes.
                                    if (player.getLevel() < plugin.cost) {
                                        player.playSound(player.getLocation(), plugin.sounds.ANVIL_LAND, 1.0f, 1.0f);
                                        player.sendMessage(plugin.messages.useBookNoLevel.replace("{COST}", String.valueOf(plugin.cost)));
                                        return;
                                    }
                                }
                            }
                        }
                        // A null decode result means the stored string could not be turned into a
                        // location, which is reported as a corrupted waypoint.
                        Location loc = LocalUtils.decodeLocation(compound.getString(NbtTag.PAPER_WAYPOINT));
                        if(loc == null) {
                            player.sendMessage(plugin.messages.useCorruptedWaypoint);
                            player.playSound(player.getLocation(),plugin.sounds.ANVIL_LAND,1.0f,1.0f);
                            return;
                        }
                        WaypointTeleportEvent event = new WaypointTeleportEvent(player,loc);
                        // The event is fired after affordability is checked but before anything is
                        // charged, so a cancelled teleport costs the player nothing.
                        plugin.getServer().getPluginManager().callEvent(event);
                        if(event.isCancelled()) return;
                        //teleport
                        if(noCostInCreative && player.getGameMode() == GameMode.CREATIVE) {
                            player.sendMessage(plugin.messages.useTeleportedToWaypoint);
                        } else {
                            if (plugin.teleportCost) {
                                if (plugin.vault) {
                                    // The economy is non-null here, because the vault branch above
                                    // returned when it was null and the creative bypass never
                                    // reaches this line; a failed withdrawal stops the teleport.
                                    EconomyResponse economyResponse = plugin.economy.withdrawPlayer(player, plugin.cost);
                                    if (!economyResponse.transactionSuccess()) {
                                        player.playSound(player.getLocation(), plugin.sounds.ANVIL_LAND, 1.0f, 1.0f);
                                        player.sendMessage(plugin.messages.useBookErrorTransaction);
                                        return;
                                    }
                                    player.sendMessage(plugin.messages.useTeleportedToWaypointMoney.replace("{COST}", String.valueOf(plugin.cost)));
                                } else {
                                    // This cannot go negative because the earlier check required
                                    // level >= cost; for example level 10 with cost 3 leaves level
                                    // 7.
                                    player.setLevel(player.getLevel() - plugin.cost);
                                    player.sendMessage(plugin.messages.useTeleportedToWaypointLevel.replace("{COST}", String.valueOf(plugin.cost)));
                                }
                            } else {
                                player.sendMessage(plugin.messages.useTeleportedToWaypoint);
                            }
                        }
                        // One sound plays at the departure point, then the player is moved to the
                        // event's target location rather than the decoded loc, and two more sounds
                        // play at the arrival point.
                        player.playSound(player.getLocation(),plugin.sounds.ENDERMAN_TELEPORT,1.0f,1.0f);
                        e.getWhoClicked().teleport(event.getTargetLocation());
                        player.playSound(player.getLocation(),plugin.sounds.ENDERMAN_TELEPORT,1.0f,1.0f);
                        player.playSound(player.getLocation(),plugin.sounds.ENDERMAN_TELEPORT,1.0f,1.0f);
                    }
                }
            }
        }
    }
}

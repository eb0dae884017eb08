/*
 * Handles the betterwaypoints command and its tab completion. The constructor registers the
 * instance as the command's executor. onCommand then dispatches on the first argument to the give,
 * recipe or reload branch. Anything unmatched, or give and reload without admin permission, falls
 * through to a help listing. Every branch reads shared state from the plugin instance:
 * permissions, messages, sounds, recipe display flags, item factories and listeners. The
 * testServer flag, when true, stops non-op senders from acting on other players and stops non-op
 * players from reloading.
 */
package com.selnebex.betterwaypoints.commands;

import com.selnebex.betterwaypoints.BetterWaypoints;
import com.selnebex.betterwaypoints.utils.LocalUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MainCommand implements CommandExecutor, TabCompleter {
    private BetterWaypoints plugin;
    /**
     * First-argument suggestions for senders with the admin permission. onTabComplete also uses it
     * to decide which subcommands get a second-argument type suggestion.
     */
    private List<String> adminList = Arrays.asList("recipe","give","reload");
    /**
     * First-argument suggestion for senders without the admin permission. It also serves as a
     * membership test, so non-admins get second-argument suggestions only after "recipe".
     */
    private List<String> userList = Collections.singletonList("recipe");
    /**
     * When true, enables the self-only and reload restrictions checked in each target lookup and
     * in the reload branch.
     */
    private boolean testServer = false;
    /**
     * The {PLAYER} placeholder is replaced with the sender's name just before sending.
     */
    private String testError = LocalUtils.colorize("&cHey {PLAYER}! For security reasons, you can only use commands to modify your player in this test server!");
    private String testGlobalError = LocalUtils.colorize("&cHey {PLAYER}! For security reasons, this command is disabled in this test server!");
    private String testReloadError = LocalUtils.colorize("&cHey {PLAYER}! For security reasons, this command is disabled in this test server!");
    private String testToggleError = LocalUtils.colorize("&cHey {PLAYER}! For security reasons, this command is disabled in this test server!");

    public MainCommand(BetterWaypoints plugin) {
        this.plugin = plugin;
        // The command must be declared in the plugin description, because getCommand returns null
        // otherwise and this call would fail.
        this.plugin.getCommand("betterwaypoints").setExecutor(this);
        reloadMessages();
    }

    public void reloadMessages() {

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // With no arguments, control skips every branch and reaches the help listing at the end.
        if(args.length >= 1) {
            // The permission is part of the match, so a sender without it who types give gets the
            // help listing rather than a permission message.
            if(args[0].equalsIgnoreCase("give") && sender.hasPermission(plugin.permissions.adminPermission)) {
                if(args.length >= 2) {
                    if(args[1].equalsIgnoreCase("paper")) {
                        if(args.length >= 3) {
                            // Resolves an online player from the name argument and returns null
                            // when none matches, which is reported as invalidTarget.
                            Player target = Bukkit.getPlayer(args[2]);
                            if(target == null) {
                                sender.sendMessage(plugin.messages.invalidTarget);
                                return true;
                            }
                            // Self-targeting passes the check, compared case-insensitively by
                            // name, and op senders pass too.
                            if(testServer && !target.getName().equalsIgnoreCase(sender.getName()) && !sender.isOp()) {
                                LocalUtils.send(sender, testError.replace("{PLAYER}", sender.getName()));
                                return true;
                            }
                            // Defaults to one item when no amount argument is given.
                            int amount = 1;
                            if(args.length >= 4) {
                                if(!LocalUtils.isInteger(args[3])) {
                                    sender.sendMessage(plugin.messages.invalidAmount);
                                    return true;
                                }
                                // Clamps the parsed amount to the range 1 to 64: "100" becomes 64,
                                // and "0" or "-5" becomes 1. The isInteger check above gates
                                // parseInt so text such as "abc" is answered with invalidAmount
                                // instead of reaching the parse.
                                amount = Math.max(1,Math.min(64,Integer.parseInt(args[3])));
                            }
                            // addItem returns the stacks that did not fit in the inventory, and an
                            // empty map means everything was stored.
                            HashMap<Integer, ItemStack> extraDrops = target.getInventory().addItem(plugin.createPaper(amount));
                            if(extraDrops.isEmpty()) {
                                target.sendMessage(plugin.messages.givePaperReceived.replace("{AMOUNT}", String.valueOf(amount)));
                            } else {
                                target.sendMessage(plugin.messages.givePaperReceivedExtra.replace("{AMOUNT}", String.valueOf(amount)));
                                // Items that did not fit are dropped at the target's location, so
                                // the full amount is still delivered.
                                extraDrops.values().forEach(drop -> target.getWorld().dropItemNaturally(target.getLocation(), drop));
                            }
                            // The sound and the receive message go to the target, while the
                            // confirmation goes to the sender, so a player giving to themselves
                            // gets both messages.
                            target.playSound(target.getLocation(), plugin.sounds.PICKUP, 1.0F, 1.0F);
                            sender.sendMessage(plugin.messages.givePaperGave.replace("{AMOUNT}", String.valueOf(amount)).replace("{TARGET}", target.getName()));
                            return true;
                        }
                    } else if(args[1].equalsIgnoreCase("book")) {
                        if(args.length >= 3) {
                            Player target = Bukkit.getPlayer(args[2]);
                            if(target == null) {
                                sender.sendMessage(plugin.messages.invalidTarget);
                                return true;
                            }
                            if(testServer && !target.getName().equalsIgnoreCase(sender.getName()) && !sender.isOp()) {
                                LocalUtils.send(sender, testError.replace("{PLAYER}", sender.getName()));
                                return true;
                            }
                            int amount = 1;
                            if(args.length >= 4) {
                                if(!LocalUtils.isInteger(args[3])) {
                                    sender.sendMessage(plugin.messages.invalidAmount);
                                    return true;
                                }
                                amount = Math.max(1,Math.min(64,Integer.parseInt(args[3])));
                            }
                            // createBook yields a collection, which is turned into an array to
                            // pass to the varargs addItem.
                            HashMap<Integer, ItemStack> extraDrops = target.getInventory().addItem(plugin.createBook(amount).toArray(new ItemStack[0]));
                            if(extraDrops.isEmpty()) {
                                target.sendMessage(plugin.messages.giveBookReceived.replace("{AMOUNT}", String.valueOf(amount)));
                            } else {
                                target.sendMessage(plugin.messages.giveBookReceivedExtra.replace("{AMOUNT}", String.valueOf(amount)));
                                extraDrops.values().forEach(drop -> target.getWorld().dropItemNaturally(target.getLocation(), drop));
                            }
                            target.playSound(target.getLocation(), plugin.sounds.PICKUP, 1.0F, 1.0F);
                            sender.sendMessage(plugin.messages.giveBookGave.replace("{AMOUNT}", String.valueOf(amount)).replace("{TARGET}", target.getName()));
                            return true;
                        }
                    }
                }
                // Reached when give lacks a type or player argument, or when the type is neither
                // paper nor book.
                LocalUtils.send(sender, "&cUsage: /betterwaypoints give (paper/book) <player> <amount>");
                return true;
            } else if(args[0].equalsIgnoreCase("recipe")) {
                if(args.length >= 2) {
                    if(args[1].equalsIgnoreCase("paper")) {
                        // The display flag is checked before any permission, so even admins get
                        // recipeDisabled when it is off.
                        if(!plugin.displayPaperRecipe) {
                            sender.sendMessage(plugin.messages.recipeDisabled);
                            if(sender instanceof Player) {
                                Player player = (Player)sender;
                                player.playSound(player.getLocation(), plugin.sounds.ANVIL_LAND, 1.0F, 1.0F);
                            }
                            return true;
                        }
                        // Admins may name a target player. Without a target they open the recipe
                        // for themselves, and the console is refused because it has no inventory
                        // view.
                        if(sender.hasPermission(plugin.permissions.adminPermission)) {
                            if(args.length >= 3) {
                                Player target = Bukkit.getPlayer(args[2]);
                                if(target == null) {
                                    sender.sendMessage(plugin.messages.invalidTarget);
                                    return true;
                                }
                                if(testServer && !target.getName().equalsIgnoreCase(sender.getName()) && !sender.isOp()) {
                                    LocalUtils.send(sender, testError.replace("{PLAYER}", sender.getName()));
                                    return true;
                                }
                                // The GUI opens for the target, while the confirmation naming the
                                // target goes to the sender.
                                plugin.openPaperRecipeGUI(target);
                                sender.sendMessage(plugin.messages.recipePaperOpenedOther.replace("{TARGET}", target.getName()));
                            } else {
                                if(sender instanceof Player) {
                                    plugin.openPaperRecipeGUI((Player)sender);
                                } else {
                                    LocalUtils.send(sender, "&cConsole cannot view recipes..");
                                }
                            }
                            return true;
                        }
                        if(sender instanceof Player) {
                            Player player = (Player)sender;
                            // A null recipe permission means no permission is required, so every
                            // player may open the recipe.
                            if(plugin.permissions.recipePaperPermission != null && !player.hasPermission(plugin.permissions.recipePaperPermission)) {
                                player.sendMessage(plugin.messages.recipePaperNoPermission);
                                player.playSound(player.getLocation(), plugin.sounds.ANVIL_LAND, 1.0F, 1.0F);
                                return true;
                            }
                            plugin.openPaperRecipeGUI(player);
                        } else {
                            LocalUtils.send(sender, "&cConsole cannot view recipes..");
                        }
                        return true;
                    } else if(args[1].equalsIgnoreCase("book")) {
                        // Mirrors the paper branch, using the book display flag, the book
                        // permission and the book messages.
                        if(!plugin.displayBookRecipe) {
                            sender.sendMessage(plugin.messages.recipeDisabled);
                            if(sender instanceof Player) {
                                Player player = (Player)sender;
                                player.playSound(player.getLocation(), plugin.sounds.ANVIL_LAND, 1.0F, 1.0F);
                            }
                            return true;
                        }
                        if(sender.hasPermission(plugin.permissions.adminPermission)) {
                            if(args.length >= 3) {
                                Player target = Bukkit.getPlayer(args[2]);
                                if(target == null) {
                                    sender.sendMessage(plugin.messages.invalidTarget);
                                    return true;
                                }
                                if(testServer && !target.getName().equalsIgnoreCase(sender.getName()) && !sender.isOp()) {
                                    LocalUtils.send(sender, testError.replace("{PLAYER}", sender.getName()));
                                    return true;
                                }
                                plugin.openBookRecipeGUI(target);
                                sender.sendMessage(plugin.messages.recipeBookOpenedOther.replace("{TARGET}", target.getName()));
                            } else {
                                if(sender instanceof Player) {
                                    plugin.openBookRecipeGUI((Player)sender);
                                } else {
                                    LocalUtils.send(sender, "&cConsole cannot view recipes..");
                                }
                            }
                            return true;
                        }
                        if(sender instanceof Player) {
                            Player player = (Player)sender;
                            if(plugin.permissions.recipeBookPermission != null && !player.hasPermission(plugin.permissions.recipeBookPermission)) {
                                player.sendMessage(plugin.messages.recipeBookNoPermission);
                                player.playSound(player.getLocation(), plugin.sounds.ANVIL_LAND, 1.0F, 1.0F);
                                return true;
                            }
                            plugin.openBookRecipeGUI(player);
                        } else {
                            LocalUtils.send(sender, "&cConsole cannot view recipes..");
                        }
                        return true;
                    }
                }
                // The usage text shows the <player> argument only to senders allowed to use it.
                if(sender.hasPermission(plugin.permissions.adminPermission)) {
                    LocalUtils.send(sender, "&cUsage: /betterwaypoints recipe (paper/book) <player>");
                } else {
                    LocalUtils.send(sender, "&cUsage: /betterwaypoints recipe (paper/book)");
                }
                return true;
            } else if(args[0].equalsIgnoreCase("reload") && sender.hasPermission(plugin.permissions.adminPermission)) {
                // Only non-op players are blocked here, so the console can still reload while
                // testServer is on.
                if(testServer && sender instanceof Player && !sender.isOp()) {
                    LocalUtils.send(sender, testReloadError.replace("{PLAYER}", sender.getName()));
                    return true;
                }
                // The configuration is reloaded first so that each following reloadMessages call
                // reads the new values. The reloaded message is sent last so it uses the freshly
                // loaded text.
                plugin.getFiles().getConfig().reload();
                plugin.reloadMessages();
                plugin.permissions.reloadMessages();
                plugin.messages.reloadMessages();
                plugin.interactListener.reloadMessages();
                plugin.craftListener.reloadMessages();
                plugin.inventoryClickListener.reloadMessages();
                plugin.closeInventoryListener.reloadMessages();
                sender.sendMessage(plugin.messages.reloaded);
                return true;
            }
        }
        // Help fallback, reached for no arguments, an unknown subcommand, or give or reload
        // without the admin permission.
        LocalUtils.send(sender, " ");
        LocalUtils.send(sender, "&3&lBetterWaypoints &bby &3&lPluginDev &bVersion &3"+plugin.getDescription().getVersion());
        // Admins see the admin help lines, and everyone else sees the user help lines.
        if(sender.hasPermission(plugin.permissions.adminPermission)) {
            for(String line : plugin.messages.helpAdmin) sender.sendMessage(line);
        } else {
            for(String line : plugin.messages.helpUser) sender.sendMessage(line);
        }
        LocalUtils.send(sender, " ");
        if(sender instanceof Player) {
            Player player = (Player)sender;
            player.playSound(player.getLocation(), plugin.sounds.PICKUP, 1.0F, 1.0F);
        }
        // Always returns true, so Bukkit never prints the usage text from the command declaration.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if(args.length >= 1) {
            if(args.length == 1) {
                // The list offered for the first argument depends only on the admin permission.
                return sender.hasPermission(plugin.permissions.adminPermission) ? adminList : userList;
            } else if(args[0].equalsIgnoreCase("reload")) {
                // Returning null lets Bukkit fall back to its default completion of online player
                // names.
                return null;
            } else if(sender.hasPermission(plugin.permissions.adminPermission) || userList.contains(args[0].toLowerCase())) {
                // "reload" is also in adminList but was handled above, so only "give" and "recipe"
                // get type suggestions here; other senders get them for "recipe" alone.
                if(adminList.contains(args[0].toLowerCase())) {
                    // The second argument offers paper and book. Later arguments return null, so
                    // the player-name argument gets the default name completion.
                    if(args.length == 2) {
                        return Arrays.asList("paper","book");
                    } else {
                        return null;
                    }
                }
            }
        }
        // Non-admins typing give, and any other unmatched input, also get the default completion.
        return null;
    }

}

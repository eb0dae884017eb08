/*
 * Starts the waypoint plugin: onLoad registers WorldGuard flags, and onEnable detects the server
 * version, loads configuration, builds the template paper and book items, registers shaped
 * crafting recipes with optional preview inventories, and hooks optional combat plugins. Listener
 * and command objects are constructed with the plugin itself, and most settings live in public
 * fields filled from the config. Startup order matters: materials are resolved before
 * reloadMessages builds the template items, those templates must exist before loadRecipe uses
 * them, and interactListener must be set before createWaypointPaper reads its fields. Combat state
 * and WorldGuard checks are answered by querying whichever hooks succeeded.
 */
package com.selnebex.betterwaypoints;

import com.SirBlobman.combatlogx.api.ICombatLogX;
import com.SirBlobman.combatlogx.api.utility.ICombatManager;
import com.selnebex.betterwaypoints.commands.MainCommand;
import com.selnebex.betterwaypoints.utils.AlonsoUtils.ServerType;
import com.selnebex.betterwaypoints.enums.ServerVersion;
import com.selnebex.betterwaypoints.listeners.CloseInventoryListener;
import com.selnebex.betterwaypoints.listeners.CraftListener;
import com.selnebex.betterwaypoints.listeners.InteractListener;
import com.selnebex.betterwaypoints.listeners.InventoryClickListener;
import com.selnebex.betterwaypoints.listeners.PlayerListener;
import com.selnebex.betterwaypoints.metrics.Metrics;
import com.selnebex.betterwaypoints.others.BookHolder;
import com.selnebex.betterwaypoints.others.FileManager;
import com.selnebex.betterwaypoints.others.Messages;
import com.selnebex.betterwaypoints.others.NbtTag;
import com.selnebex.betterwaypoints.others.Permissions;
import com.selnebex.betterwaypoints.others.Sounds;
import com.selnebex.betterwaypoints.utils.AlonsoUtils.Updater;
import com.selnebex.betterwaypoints.utils.AlonsoUtils;
import com.selnebex.betterwaypoints.utils.LocalUtils;
import com.selnebex.betterwaypoints.utils.ProtocolLibUtils;
import com.selnebex.betterwaypoints.utils.WorldGuardUtils;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import me.NoChance.PvPManager.PvPlayer;

import net.milkbowl.vault.economy.Economy;

import ninja.oscaz.killsplus.KillsPlus;
import ninja.oscaz.killsplus.tag.TagHandler;

import nl.marido.deluxecombat.api.DeluxeCombatAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import static com.selnebex.betterwaypoints.utils.LocalUtils.log;
import static com.selnebex.betterwaypoints.utils.LocalUtils.logp;

public class BetterWaypoints extends JavaPlugin {

    /**
     * Set at the start of onEnable and not cleared in onDisable, so getInstance returns null only
     * before enabling.
     */
    private static BetterWaypoints instance;
    private FileManager fileManager;
    /**
     * legacy ends up true for versions matched as 1.8 through 1.12, and v1_8 only for 1.8. The
     * action bar flags are decided in onEnable, and protocolActionBar only when the BungeeCord
     * path is unavailable.
     */
    public boolean protocolLib = false, protocolActionBar = false, bungeeActionBar = false, v1_8 = false, legacy = false;
    public boolean vault = false, teleportCost = false;
    public List<String> bookLore;
    public Material bookMaterial, paperMaterial;
    public Updater updater = null;
    public Sounds sounds;
    public Messages messages;
    public Permissions permissions;
    /**
     * Static defaults hold until onEnable overwrites them; serverVersion is compared by weight in
     * this class to pick the recipe constructor and to drop custom model data.
     */
    public static ServerVersion serverVersion = ServerVersion.v1_8;
    public static ServerType serverType = ServerType.CRAFTBUKKIT;
    /**
     * Template items carrying the PAPER or BOOK NBT compound, rebuilt by reloadMessages;
     * createPaper clones the paper one, while createBook writes into the book one directly.
     */
    public NBTItem nbtBookItem, nbtPaperItem;
    /**
     * Stay null when the matching recipe or its display is disabled, which makes the open recipe
     * GUI methods do nothing.
     */
    public Inventory paperRecipeInventory = null, bookRecipeInventory = null;
    /**
     * rows is clamped to 1..6 and craftAmount to 1..64 in reloadMessages.
     */
    public int rows, craftAmount;
    public boolean displayPaperRecipe = false, displayBookRecipe = false;
    public InteractListener interactListener = null;
    public InventoryClickListener inventoryClickListener = null;
    public CraftListener craftListener = null;
    public CloseInventoryListener closeInventoryListener = null;
    public PlayerListener playerListener = null;
    public List<String> paperDisabledWorlds, bookDisabledWorlds;
    /**
     * All three model data values are forced to 0 below 1.14, and 0 means none is applied.
     * actionBarProtocolMethod stays -1 unless ProtocolLibUtils reports a method.
     */
    public int newPaperCustomModelData, usedPaperCustomModelData, bookCustomModeData, actionBarProtocolMethod = -1;
    /**
     * Never negative; a cost of 0 turns teleportCost off. Counted in experience levels unless the
     * Vault economy hook succeeds.
     */
    public int cost;
    public Economy economy = null;
    public boolean disableBookOnCombat;
    /**
     * Each flag is true only if the plugin is present and its hook step did not throw; isInCombat
     * asks only the plugins whose flag is set.
     */
    public boolean combatLogXHook = false, deluxeCombatHook = false, killPlusHook = false, pvpManagerHook = false;
    public ICombatManager iCombatManager = null;
    public DeluxeCombatAPI deluxeCombatAPI = null;
    public TagHandler tagHandler = null;
    public boolean worldGuardSupport = false;

    @Override
    public void onLoad() {
        // WorldGuard takes new flags only while plugins load.
        if (getServer().getPluginManager().getPlugin("WorldGuard") != null) {
            WorldGuardUtils.registerFlags(this);
        }
    }

    @Override
    public void onEnable() {
        // Stored before anything else so getInstance already returns this plugin during the steps
        // below.
        instance = this;
        AlonsoUtils.sendEnableText(this);
        // On an unsupported server the plugin disables itself and none of the later setup runs, so
        // every field keeps its default.
        if(!AlonsoUtils.isSupported()) {
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // Version checks run top to bottom on the release's major.minor part (1.21.8 gives 1.21) and
        // the first substring match wins; any version not matched below is treated as v1_18.
        String version = Bukkit.getBukkitVersion().trim().replaceFirst("^(\\d+\\.\\d+).*", "$1");
        // For example 1.16.5 becomes "1.16", which fails the checks for 1.8 through 1.15 and
        // matches at 1.16.
        if (version.contains("1.8")) {
            legacy = true;
            v1_8 = true;
            if(bungeeActionBar) {
                logp("BungeeCord action bar not available in 1.8.x! Skipping..");
                bungeeActionBar = false;
            }
            serverVersion = ServerVersion.v1_8;
        } else if (version.contains("1.9")) {
            legacy = true;
            serverVersion = ServerVersion.v1_9;
        } else if (version.contains("1.10")) {
            legacy = true;
            serverVersion = ServerVersion.v1_10;
        } else if (version.contains("1.11")) {
            legacy = true;
            serverVersion = ServerVersion.v1_11;
        } else if (version.contains("1.12")) {
            legacy = true;
            serverVersion = ServerVersion.v1_12;
        } else if (version.contains("1.13")) {
            legacy = false;
            serverVersion = ServerVersion.v1_13;
        } else if (version.contains("1.14")) {
            legacy = false;
            serverVersion = ServerVersion.v1_14;
        } else if (version.contains("1.15")) {
            legacy = false;
            serverVersion = ServerVersion.v1_15;
        } else if (version.contains("1.16")) {
            legacy = false;
            serverVersion = ServerVersion.v1_16;
        } else if (version.contains("1.17")) {
            legacy = false;
            serverVersion = ServerVersion.v1_17;
        } else {
            legacy = false;
            serverVersion = ServerVersion.v1_18;
        }
        serverType = AlonsoUtils.getServerType();
        // FileManager must exist before updateConfiguration and reloadMessages, which both read
        // the config through getFiles().
        fileManager = new FileManager(this);
        updateConfiguration();
        // Materials are resolved before reloadMessages because it builds the template items from
        // them.
        bookMaterial = LocalUtils.findMaterial("BOOK");
        paperMaterial = LocalUtils.findMaterial("PAPER");
        reloadMessages();
        sounds = new Sounds(this);
        messages = new Messages(this);
        permissions = new Permissions(this);
        // Probes for the Spigot and BungeeCord chat classes; a missing class throws and lands in
        // the catch, which turns the BungeeCord action bar off. On 1.8 or lower the deliberate
        // exception takes the same path, so the flag is left true only from 1.9 up.
        try {
            Class.forName("org.spigotmc.SpigotConfig");
            Class.forName("net.md_5.bungee.api.chat.BaseComponent");
            Class.forName("net.md_5.bungee.api.ChatMessageType");
            logp("BungeeCord action bar available. Hooking..");
            bungeeActionBar = true;
            if (serverVersion.getWeight() <= ServerVersion.v1_8.getWeight()) {
                throw new Exception("Nope!");
            }
            logp("BungeeCord action bar available. Hooking..");
        } catch (Throwable ignored) {
            logp("BungeeCord action bar not available for your version! Skipping..");
            bungeeActionBar = false;
        }
        // ProtocolLib's action bar is probed only as a fallback when the BungeeCord one is
        // unavailable; a result of -1 leaves protocolActionBar false.
        if (getServer().getPluginManager().getPlugin("ProtocolLib") != null) {
            logp("ProtocolLib found! Hooking..");
            protocolLib = true;
            if (!bungeeActionBar) {
                actionBarProtocolMethod = ProtocolLibUtils.getProtocolActionBarMethod();
                if(actionBarProtocolMethod != -1) {
                    protocolActionBar = true;
                }
            }
        } else {
            logp("ProtocolLib not found! Skipping..");
        }
        // The command and listeners are built after configuration and templates are loaded;
        // createWaypointPaper depends on interactListener being assigned here.
        new MainCommand(this);
        interactListener = new InteractListener(this);
        inventoryClickListener = new InventoryClickListener(this);
        craftListener = new CraftListener(this);
        closeInventoryListener = new CloseInventoryListener(this);
        playerListener = new PlayerListener(this);
        Metrics metrics = new Metrics(this);
        // Chart suppliers are lambdas, so their values are read when metrics collects them; the
        // serverType chart calls getServerType again instead of using the stored field.
        metrics.addCustomChart(new Metrics.SimplePie("serverType", () -> LocalUtils.firstCase(AlonsoUtils.getServerType().toString())));
        metrics.addCustomChart(new Metrics.SimplePie("protocolLibHooked", () -> protocolLib ? "Yes" : "No"));
        // The updater is created only when Updates.Check-updates is true (default true); the
        // permission and message settings are passed as null when absent.
        if (getFiles().getConfig().get().getBoolean("Updates.Check-updates", true)) {
            updater = new Updater(this, "82889", getFiles().getConfig().get().getBoolean("Updates.Notify-updates", true),
                    getFiles().getConfig().get().getString("Updates.Permission", null), getFiles().getConfig().get().getString("Updates.Message", null));
        }
        // loadRecipe needs craftAmount and nbtBookItem from reloadMessages, which ran earlier;
        // combat hooks are loaded last.
        loadRecipe();
        loadHooks();
    }

    /**
     * Each of the four hooks follows one pattern: the flag starts as plugin presence, and any
     * Throwable while fetching the API, a missing class or failed cast included, logs an error and
     * clears the flag so isInCombat skips that plugin. PvPManager needs only its PvPlayer class to
     * load, because isInCombat looks players up through its static get.
     */
    private void loadHooks() {
        combatLogXHook = getServer().getPluginManager().getPlugin("CombatLogX") != null;
        if(combatLogXHook) {
            try {
                iCombatManager = ((ICombatLogX)getServer().getPluginManager().getPlugin("CombatLogX")).getCombatManager();
                logp("CombatLogX hooked successfully!");
            } catch (Throwable e) {
                logp("&cError hooking with CombatLogX! Disabling hook..");
                combatLogXHook = false;
            }
        } else {
            logp("CombatLogX not found. Skipping..");
        }
        
        deluxeCombatHook = getServer().getPluginManager().getPlugin("DeluxeCombat") != null;
        if(deluxeCombatHook) {
            try {
                deluxeCombatAPI = new DeluxeCombatAPI();
                logp("DeluxeCombat hooked successfully!");
            } catch (Throwable e) {
                logp("&cError hooking with DeluxeCombat! Disabling hook..");
                deluxeCombatHook = false;
            }
        } else {
            logp("DeluxeCombat not found. Skipping..");
        }
        
        killPlusHook = getServer().getPluginManager().getPlugin("KillPlus") != null;
        if(killPlusHook) {
            try {
                tagHandler = ((KillsPlus)getServer().getPluginManager().getPlugin("KillPlus")).getTagHandler();
                logp("KillPlus hooked successfully!");
            } catch (Throwable e) {
                logp("&cError hooking with KillPlus! Disabling hook..");
                killPlusHook = false;
            }
        } else {
            logp("KillPlus not found. Skipping..");
        }
        
        pvpManagerHook = getServer().getPluginManager().getPlugin("PvPManager") != null;
        if(pvpManagerHook) {
            try {
                Class.forName("me.NoChance.PvPManager.PvPlayer");
                logp("PvPManager hooked successfully!");
            } catch (Throwable e) {
                logp("&cError hooking with PvPManager! Disabling hook..");
                pvpManagerHook = false;
            }
        } else {
            logp("PvPManager not found. Skipping..");
        }
    }

    /**
     * Returns true as soon as any hooked plugin reports the player in combat, checking CombatLogX,
     * DeluxeCombat, KillPlus and PvPManager in that order; with no hooks it is always false. A
     * null PvPlayer counts as not in combat.
     */
    public boolean isInCombat(Player player) {
        if(combatLogXHook && iCombatManager.isInCombat(player)) return true;
        if(deluxeCombatHook && deluxeCombatAPI.isInCombat(player)) return true;
        if(killPlusHook && tagHandler.isTagged(player)) return true;
        if(pvpManagerHook) {
            PvPlayer pvPlayer = PvPlayer.get(player);
            if(pvPlayer != null && pvPlayer.isInCombat()) return true;
        }
        return false;
    }

    /**
     * Allowed unless a WorldGuard region at the player's location denies the flag.
     */
    public boolean canUseWaypoint(Player player) {
        return !worldGuardSupport || WorldGuardUtils.isAllowed(player, "betterwaypoints-can-use");
    }

    /**
     * Same rule as canUseWaypoint with the save flag: true without WorldGuard support, otherwise
     * whatever WorldGuardUtils.isAllowed reports.
     */
    public boolean canSaveWaypoint(Player player) {
        return !worldGuardSupport || WorldGuardUtils.isAllowed(player, "betterwaypoints-can-save");
    }
    
    /**
     * Builds and registers the paper and book shaped recipes from their config sections, plus an
     * optional 45-slot preview inventory for each. From 1.12 each recipe gets a NamespacedKey
     * named by its NBT tag; older servers use the keyless constructor. Result items come from the
     * templates built by reloadMessages, so this must run after it.
     */
    private void loadRecipe() {
        ConfigurationSection paperSection = getFiles().getConfig().get().getConfigurationSection("Waypoints-paper");
        if (paperSection.getBoolean("Recipe.Enabled", true)) {
            logp("Enabling Waypoints paper recipe!");
            // The paper result carries craftAmount items, so one craft yields that many papers.
            ItemStack paperItemStack = createPaper(craftAmount);
            ShapedRecipe shapedRecipe;
            if (serverVersion.getWeight() >= ServerVersion.v1_12.getWeight()) {
                shapedRecipe = new ShapedRecipe(new NamespacedKey(this, NbtTag.PAPER), paperItemStack);
            } else {
                shapedRecipe = new ShapedRecipe(createPaper(craftAmount));
            }
            shapedRecipe.shape(paperSection.getStringList("Recipe.Shape").toArray(new String[0]));
            // Only the first character of each ingredient key is used as the shape symbol. A
            // material name that Material.valueOf rejects is logged and skipped, leaving that
            // symbol without an ingredient.
            for (String ingredient : paperSection.getConfigurationSection("Recipe.Ingredients").getKeys(false)) {
                try {
                    Material material = Material.valueOf(paperSection.getString("Recipe.Ingredients." + ingredient));
                    shapedRecipe.setIngredient(ingredient.charAt(0), material);
                } catch (Exception e) {
                    logp("&cInvalid ingredient material: '" + paperSection.getString("Recipe.Ingredients." + ingredient) + "'");
                }
            }
            displayPaperRecipe = paperSection.getBoolean("Display", true);
            if (displayPaperRecipe) {
                // Preview layout: the 45-slot inventory has five rows of nine, and shape cell (row
                // r, column c) goes to slot 9*(r+1)+(c+1), so row 0 column 0 is slot 10 and row 2
                // column 2 is slot 30; the result sits at slot 24, row 2 column 6. BookHolder(0)
                // marks the paper preview.
                paperRecipeInventory = Bukkit.createInventory(new BookHolder(0), 45, LocalUtils.colorize(getFiles().getConfig().get().getString("Messages.Paper-recipe.Title")));
                // The grid reads exactly three rows of three characters from the recipe shape, so
                // the configured shape needs that size; cells holding a space stay empty.
                char[] chars0 = shapedRecipe.getShape()[0].toCharArray();
                if (chars0[0] != ' ') {
                    paperRecipeInventory.setItem(10, shapedRecipe.getIngredientMap().get(chars0[0]));
                }
                if (chars0[1] != ' ') {
                    paperRecipeInventory.setItem(11, shapedRecipe.getIngredientMap().get(chars0[1]));
                }
                if (chars0[2] != ' ') {
                    paperRecipeInventory.setItem(12, shapedRecipe.getIngredientMap().get(chars0[2]));
                }
                char[] chars1 = shapedRecipe.getShape()[1].toCharArray();
                if (chars1[0] != ' ') {
                    paperRecipeInventory.setItem(19, shapedRecipe.getIngredientMap().get(chars1[0]));
                }
                if (chars1[1] != ' ') {
                    paperRecipeInventory.setItem(20, shapedRecipe.getIngredientMap().get(chars1[1]));
                }
                if (chars1[2] != ' ') {
                    paperRecipeInventory.setItem(21, shapedRecipe.getIngredientMap().get(chars1[2]));
                }
                char[] chars2 = shapedRecipe.getShape()[2].toCharArray();
                if (chars2[0] != ' ') {
                    paperRecipeInventory.setItem(28, shapedRecipe.getIngredientMap().get(chars2[0]));
                }
                if (chars2[1] != ' ') {
                    paperRecipeInventory.setItem(29, shapedRecipe.getIngredientMap().get(chars2[1]));
                }
                if (chars2[2] != ' ') {
                    paperRecipeInventory.setItem(30, shapedRecipe.getIngredientMap().get(chars2[2]));
                }
                paperRecipeInventory.setItem(24, paperItemStack);
            }
            // The recipe is registered whether or not its preview is displayed.
            Bukkit.addRecipe(shapedRecipe);
        } else {
            displayPaperRecipe = false;
            logp("&cWaypoint paper recipe is not enabled!");
        }
        // Mirrors the paper steps, but the result is the single book template item rather than a
        // stack of craftAmount.
        ConfigurationSection bookSection = getFiles().getConfig().get().getConfigurationSection("Waypoints-book");
        if (bookSection.getBoolean("Recipe.Enabled", true)) {
            logp("Enabling Waypoints Book recipe!");
            ShapedRecipe shapedRecipe;
            if (serverVersion.getWeight() >= ServerVersion.v1_12.getWeight()) {
                shapedRecipe = new ShapedRecipe(new NamespacedKey(this, NbtTag.BOOK), nbtBookItem.getItem());
            } else {
                shapedRecipe = new ShapedRecipe(nbtBookItem.getItem());
            }
            shapedRecipe.shape(bookSection.getStringList("Recipe.Shape").toArray(new String[0]));
            for (String ingredient : bookSection.getConfigurationSection("Recipe.Ingredients").getKeys(false)) {
                try {
                    Material material = Material.valueOf(bookSection.getString("Recipe.Ingredients." + ingredient));
                    shapedRecipe.setIngredient(ingredient.charAt(0), material);
                } catch (Exception e) {
                    logp("&cInvalid ingredient material: '" + bookSection.getString("Recipe.Ingredients." + ingredient) + "'");
                }
            }
            displayBookRecipe = bookSection.getBoolean("Display", true);
            if (displayBookRecipe) {
                // Same slot layout as the paper preview, marked with BookHolder(1).
                bookRecipeInventory = Bukkit.createInventory(new BookHolder(1), 45, LocalUtils.colorize(getFiles().getConfig().get().getString("Messages.Book-recipe.Title")));
                char[] chars0 = shapedRecipe.getShape()[0].toCharArray();
                if (chars0[0] != ' ') {
                    bookRecipeInventory.setItem(10, shapedRecipe.getIngredientMap().get(chars0[0]));
                }
                if (chars0[1] != ' ') {
                    bookRecipeInventory.setItem(11, shapedRecipe.getIngredientMap().get(chars0[1]));
                }
                if (chars0[2] != ' ') {
                    bookRecipeInventory.setItem(12, shapedRecipe.getIngredientMap().get(chars0[2]));
                }
                char[] chars1 = shapedRecipe.getShape()[1].toCharArray();
                if (chars1[0] != ' ') {
                    bookRecipeInventory.setItem(19, shapedRecipe.getIngredientMap().get(chars1[0]));
                }
                if (chars1[1] != ' ') {
                    bookRecipeInventory.setItem(20, shapedRecipe.getIngredientMap().get(chars1[1]));
                }
                if (chars1[2] != ' ') {
                    bookRecipeInventory.setItem(21, shapedRecipe.getIngredientMap().get(chars1[2]));
                }
                char[] chars2 = shapedRecipe.getShape()[2].toCharArray();
                if (chars2[0] != ' ') {
                    bookRecipeInventory.setItem(28, shapedRecipe.getIngredientMap().get(chars2[0]));
                }
                if (chars2[1] != ' ') {
                    bookRecipeInventory.setItem(29, shapedRecipe.getIngredientMap().get(chars2[1]));
                }
                if (chars2[2] != ' ') {
                    bookRecipeInventory.setItem(30, shapedRecipe.getIngredientMap().get(chars2[2]));
                }
                bookRecipeInventory.setItem(24, nbtBookItem.getItem());
            }
            Bukkit.addRecipe(shapedRecipe);
        } else {
            displayBookRecipe = false;
            logp("&cWaypoint Book recipe is not enabled!");
        }
    }

    /**
     * Reads options from the config into fields and rebuilds both template items, so it must run
     * before loadRecipe and before any createPaper or createBook call.
     */
    public void reloadMessages() {
        // Negative costs are clamped to 0, e.g. -5 becomes 0, which then disables teleport cost
        // below.
        cost = Math.max(0,getFiles().getConfig().get().getInt("Options.Teleport-cost.Cost", 1));
        teleportCost = getFiles().getConfig().get().getBoolean("Options.Teleport-cost.Enabled", true);
        disableBookOnCombat = getFiles().getConfig().get().getBoolean("Options.Disable-book-on-combat", true);
        // Vault is used only if the option is on and the Vault plugin is present.
        vault = getFiles().getConfig().get().getBoolean("Options.Teleport-cost.Vault", false) && getServer().getPluginManager().getPlugin("Vault") != null;
        // Cost resolution: zero disables it; with Vault, a failed economy lookup turns off Vault
        // and the cost entirely; without Vault, the cost is in experience levels and economy stays
        // null.
        if(teleportCost) {
            if(cost == 0) {
                teleportCost = false;
                logp("&cTeleport cost was enabled but cost was 0. Disabling teleport cost..");
            } else if(vault) {
                if(setupEconomy()) {
                    logp("Vault hooked! Enabling teleport cost with balance..");
                } else {
                    economy = null;
                    vault = false;
                    teleportCost = false;
                    logp("&cVault hook was enabled and plugin was found, however it couldn't hook with any economy plugin. Disabling teleport cost..");
                }
            } else {
                economy = null;
                logp("Teleport cost will require " + cost + " experience levels.");
            }
        }
        rows = getFiles().getConfig().get().getInt("Waypoints-book.Rows", 3);
        // Clamped to 1..6, so 9 becomes 6 and 0 becomes 1.
        rows = Math.max(1, Math.min(6, rows));
        // Default 2, clamped to 1..64 so the crafted stack stays a valid size.
        craftAmount = Math.max(1, Math.min(64, getFiles().getConfig().get().getInt("Waypoints-paper.Recipe.Amount", 2)));
        newPaperCustomModelData = Math.max(0, getFiles().getConfig().get().getInt("Waypoints-paper.New-custom-model-data", 0));
        usedPaperCustomModelData = Math.max(0, getFiles().getConfig().get().getInt("Waypoints-paper.Used-custom-model-data", 0));
        bookCustomModeData = Math.max(0, getFiles().getConfig().get().getInt("Waypoints-book.Custom-model-data", 0));
        // Below 1.14 all three values are zeroed, so the non-zero checks never call
        // setCustomModelData on those versions.
        if (serverVersion.getWeight() < ServerVersion.v1_14.getWeight()) {
            newPaperCustomModelData = 0;
            usedPaperCustomModelData = 0;
            bookCustomModeData = 0;
        }
        paperDisabledWorlds = getFiles().getConfig().get().getStringList("Options.Paper-disabled-worlds");
        bookDisabledWorlds = getFiles().getConfig().get().getStringList("Options.Book-disabled-worlds");
        ItemStack paperItem = new ItemStack(paperMaterial);
        ItemMeta paperMeta = paperItem.getItemMeta();
        // Every ItemFlag is applied, which hides the glow enchantment and other attributes from
        // the tooltip.
        paperMeta.addItemFlags(ItemFlag.values());
        if (getFiles().getConfig().get().getBoolean("Waypoints-paper.Glow.On-craft", true)) {
            // Unbreaking level 1 is added only for the glow; the true argument lifts the level
            // restriction.
            paperMeta.addEnchant(Enchantment.DURABILITY, 1, true);
        }
        paperMeta.setDisplayName(LocalUtils.colorize(getFiles().getConfig().get().getString("Waypoints-paper.New-displayname", "&b&lWaypoints paper")));
        paperMeta.setLore(LocalUtils.colorize(getFiles().getConfig().get().getStringList("Waypoints-paper.New-lore")));
        if (newPaperCustomModelData != 0) {
            paperMeta.setCustomModelData(newPaperCustomModelData);
        }
        paperItem.setItemMeta(paperMeta);
        // The item is wrapped in an NBTItem and given the PAPER compound, the marker that
        // createWaypointPaper later fills with a location.
        nbtPaperItem = new NBTItem(paperItem);
        nbtPaperItem.addCompound(NbtTag.PAPER);
        ItemStack bookItem = new ItemStack(bookMaterial);
        ItemMeta bookMeta = bookItem.getItemMeta();
        bookMeta.addItemFlags(ItemFlag.values());
        if (getFiles().getConfig().get().getBoolean("Waypoints-book.Glow.On-craft", true)) {
            bookMeta.addEnchant(Enchantment.DURABILITY, 1, true);
        }
        bookMeta.setDisplayName(LocalUtils.colorize(getFiles().getConfig().get().getString("Waypoints-book.Displayname", "&3&lWaypoints Book")));
        // bookLore keeps the Used-lore list, while the new book item is given New-lore.
        bookLore = LocalUtils.colorize(getFiles().getConfig().get().getStringList("Waypoints-book.Used-lore"));
        bookMeta.setLore(LocalUtils.colorize(getFiles().getConfig().get().getStringList("Waypoints-book.New-lore")));
        if (bookCustomModeData != 0) {
            bookMeta.setCustomModelData(bookCustomModeData);
        }
        bookItem.setItemMeta(bookMeta);
        nbtBookItem = new NBTItem(bookItem);
        nbtBookItem.addCompound(NbtTag.BOOK);
    }

    /**
     * Looks up the registered Vault economy service; returns false when no provider is registered
     * or the provider is null, and reloadMessages then turns teleport cost off.
     */
    private boolean setupEconomy() {
        logp("Vault found! Hooking..");
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            logp("Vault couldn't be hooked correctly. Skipping..");
            return false;
        }
        economy = rsp.getProvider();
        return economy != null;
    }

    /**
     * Runs only when Auto-update-configuration is true: adds each listed default whose path is
     * missing and saves once if any was added.
     */
    private void updateConfiguration() {
        if (getFiles().getConfig().get().getBoolean("Updates.Auto-update-configuration", false)) {
            boolean updated = false;
            // Each call is written as addConfig(...) || updated so addConfig always runs; with
            // updated first, short-circuiting would skip every key after the first addition.
            updated = addConfig(getFiles().getConfig().get(), "Updates.Auto-update-configuration", true) || updated;
            updated = addConfig(getFiles().getConfig().get(), "Messages.You-are-in-combat", "&cYou cannot teleport while in combat!") || updated;
            updated = addConfig(getFiles().getConfig().get(), "Options.Disable-book-on-combat", true) || updated;
            updated = addConfig(getFiles().getConfig().get(), "Messages.Help.User", Arrays.asList("&3 /betterwaypoints recipe (paper/book) &f- &bOpen recipe")) || updated;
            updated = addConfig(getFiles().getConfig().get(), "Messages.Help.Admin", Arrays.asList("&3 /betterwaypoints recipe (paper/book) <player> &f- &bOpen recipe for player",
                    "&3 /betterwaypoints give (paper/book) <player> <amount> &f- &bGive item to player",
                    "&3 /betterwaypoints reload &f- &bReload configuration")) || updated;
            // Saving only when something changed avoids rewriting the file on every start.
            if (updated) {
                getFiles().getConfig().save();
            }
            log("§3[Auto-update] §7Configuration is up-to-date!");
        } else {
            logp("Configuration auto-update is not enabled!");
        }
    }

    /**
     * Existing values are never overwritten: a path already present, whatever its value, returns
     * false and is left unchanged.
     */
    private boolean addConfig(FileConfiguration configuration, String path, Object object) {
        if (!configuration.contains(path)) {
            configuration.set(path, object);
            log(String.format("§3[Auto-update] §7Adding default configuration in path: §b%s", path));
            return true;
        }
        return false;
    }

    @Override
    public void onDisable() {
        // Closes any open inventory whose top holder is a BookHolder, which covers both recipe
        // previews; if the check throws, the inventory is closed anyway.
        for (Player onlinePlayer : getServer().getOnlinePlayers()) {
            try {
                if (onlinePlayer.getOpenInventory().getTopInventory().getHolder() instanceof BookHolder) {
                    onlinePlayer.closeInventory();
                }
            } catch (Throwable e) {
                onlinePlayer.closeInventory();
            }
        }
        AlonsoUtils.sendDisableText();
    }

    public static BetterWaypoints getInstance() {
        return instance;
    }

    public boolean isProtocolLibHooked() {
        return protocolLib;
    }

    public FileManager getFiles() {
        return fileManager;
    }

    /**
     * Does nothing when the paper preview was not built because the recipe or its display is
     * disabled.
     */
    public void openPaperRecipeGUI(Player target) {
        if (paperRecipeInventory == null) return;
        target.openInventory(paperRecipeInventory);
    }

    /**
     * Does nothing when the book preview was not built.
     */
    public void openBookRecipeGUI(Player target) {
        if (bookRecipeInventory == null) return;
        target.openInventory(bookRecipeInventory);
    }

    /**
     * Returns a clone so changes to the result leave the shared template untouched.
     */
    public ItemStack createPaper() {
        return nbtPaperItem.getItem().clone();
    }

    /**
     * Same clone with its stack size set to amount; loadRecipe passes craftAmount here for the
     * recipe result.
     */
    public ItemStack createPaper(int amount) {
        ItemStack paperItemStack = nbtPaperItem.getItem().clone();
        paperItemStack.setAmount(amount);
        return paperItemStack;
    }

    /**
     * Each call writes a fresh random UUID string under RandomUUID into the shared book template
     * and then returns its item, so the template keeps the last UUID written.
     */
    public ItemStack createBook() {
        nbtBookItem.setString("RandomUUID", UUID.randomUUID().toString());
        return nbtBookItem.getItem();
    }

    /**
     * Calls createBook amount times; zero or a negative amount gives an empty list.
     */
    public List<ItemStack> createBook(int amount) {
        List<ItemStack> books = new ArrayList<>();
        for (int i = 0; i < amount; i++) {
            books.add(createBook());
        }
        return books;
    }

    /**
     * Returns null when the location or its world is null. Otherwise starts from a fresh paper
     * clone and applies the used display name, lore and glow setting held by interactListener,
     * which must already exist, plus the used model data when non-zero.
     */
    public ItemStack createWaypointPaper(@Nonnull Location location) {
        if(location == null || location.getWorld() == null) return null;
        ItemStack itemStack = createPaper();
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(interactListener.usedPaperDisplayname);
        itemMeta.setLore(interactListener.usedPaperLore);
        if (usedPaperCustomModelData != 0) {
            itemMeta.setCustomModelData(usedPaperCustomModelData);
        }
        if (interactListener.glowOnSave) {
            itemMeta.addEnchant(Enchantment.DURABILITY, 1, true);
        }
        itemStack.setItemMeta(itemMeta);
        NBTItem nbtItem = new NBTItem(itemStack);
        // The clone already carries the PAPER compound from the template, so the existing compound
        // is reused when present and added only otherwise.
        NBTCompound paperCompound = nbtItem.hasKey(NbtTag.PAPER) ?
                nbtItem.getCompound(NbtTag.PAPER) :
                nbtItem.addCompound(NbtTag.PAPER);
        // The location is stored as the string from LocalUtils.encodeLocation under the
        // PAPER_WAYPOINT key inside that compound.
        paperCompound.setString(NbtTag.PAPER_WAYPOINT, LocalUtils.encodeLocation(location));
        return nbtItem.getItem();
    }
}

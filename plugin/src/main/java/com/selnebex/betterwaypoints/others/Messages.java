/*
 * Loads every player-facing chat text from the config's Messages section into public fields,
 * colorizing each one, and other classes read these fields directly. The constructor fills them
 * once, and reloadMessages re-reads all of them from the current config. The fields keep their
 * last loaded values until reloadMessages runs again. Placeholders such as {COST} and {PLAYER} are
 * left in the strings and are replaced by the callers at send time.
 */
package com.selnebex.betterwaypoints.others;

import com.selnebex.betterwaypoints.BetterWaypoints;
import com.selnebex.betterwaypoints.utils.LocalUtils;

import java.util.List;

/**
 * Holds no logic beyond loading; each field mirrors one config key and is public so listeners and
 * commands can read it without getters.
 */
public class Messages {
    private BetterWaypoints plugin;
    /**
     * Field names loosely follow their key paths, for example usePaperCannotUseRegion comes from
     * Messages.Usage.Paper.Cannot-use-region; check the assignment below before assuming a key
     * from the name.
     */
    public String noPermission,onlyMainHandBooks,onlyMainHandPapers,invalidTarget,invalidAmount;
    public String givePaperGave,givePaperReceived,givePaperReceivedExtra,giveBookGave,giveBookReceived,giveBookReceivedExtra;
    public String recipeDisabled,recipePaperOpenedOther,recipePaperNoPermission,recipeBookOpenedOther;
    public String recipeBookNoPermission,craftBookNoPermission,craftPaperNoPermission,useBookNoPermission,usePaperNoPermission;
    public String usePaperAlreadyUsed,usePaperWaypointSaved,usePaperDisabledWorld,useBookDisabledWorld,usePaperCannotStacked;
    public String useBookCannotStacked,useBookBrandNew,useBookErrorOpening,useBookErrorSaving,useCorruptedWaypoint,useTeleportedToWaypoint;
    public String useTeleportedToWaypointMoney,useTeleportedToWaypointLevel,useBookNoMoney,useBookErrorTransaction,useBookNoLevel,reloaded,cannotStackedBooks;
    public String cannotStackedPapers,youAreInCombat,usePaperCannotSaveRegion,usePaperCannotUseRegion;
    /**
     * These two fields are lists with one entry per help line, colorized line by line instead of
     * as a single string.
     */
    public List<String> helpUser,helpAdmin;
    
    public Messages(BetterWaypoints plugin) {
        this.plugin = plugin;
        reloadMessages();
    }
    
    /**
     * Each assignment fetches the config object afresh, so a reload of the underlying file is
     * picked up as long as this runs afterwards. No field depends on another, so the order of
     * assignments has no effect.
     */
    public void reloadMessages() {
        noPermission = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.No-permission"));
        onlyMainHandBooks = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Only-main-hand-books"));
        onlyMainHandPapers = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Only-main-hand-papers"));
        // The stack-related texts live at the top level of Messages, separate from the
        // Usage.*.Cannot-stacked keys loaded further down, so the two pairs are distinct fields.
        cannotStackedBooks = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Cannot-stacked-books"));
        cannotStackedPapers = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Cannot-stacked-papers"));
        invalidTarget = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Invalid-target"));
        invalidAmount = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Invalid-amount"));
        givePaperGave = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Give.Paper.Gave-target"));
        givePaperReceived = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Give.Paper.Received"));
        givePaperReceivedExtra = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Give.Paper.Received-extra"));
        giveBookGave = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Give.Book.Gave-target"));
        giveBookReceived = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Give.Book.Received"));
        giveBookReceivedExtra = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Give.Book.Received-extra"));
        recipeDisabled = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Recipe.Recipe-disabled"));
        recipePaperOpenedOther = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Recipe.Paper.Opened-other"));
        recipePaperNoPermission = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Recipe.Paper.No-permission"));
        recipeBookOpenedOther = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Recipe.Book.Opened-other"));
        recipeBookNoPermission = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Recipe.Book.No-permission"));
        craftBookNoPermission = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Craft.Book.No-permission"));
        craftPaperNoPermission = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Craft.Paper.No-permission"));
        useBookNoPermission = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Book.No-permission"));
        usePaperNoPermission = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Paper.No-permission"));
        usePaperAlreadyUsed = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Paper.Already-used"));
        usePaperWaypointSaved = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Paper.Waypoint-saved"));
        usePaperCannotSaveRegion = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Paper.Cannot-save-region"));
        usePaperCannotUseRegion = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Paper.Cannot-use-region"));
        usePaperDisabledWorld = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Paper.Disabled-world"));
        usePaperCannotStacked = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Paper.Cannot-stacked"));
        useBookDisabledWorld = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Book.Disabled-world"));
        useBookCannotStacked = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Book.Cannot-stacked"));
        useBookBrandNew = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Book.Brand-new"));
        useBookErrorOpening = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Book.Unexpected-error-open"));
        useBookErrorSaving = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Book.Unexpected-error-save"));
        // Although its name carries no Paper or Book prefix, this text is read from the
        // Usage.Paper path.
        useCorruptedWaypoint = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Paper.Corrupted-waypoint"));
        useTeleportedToWaypoint = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Paper.Teleported-to-waypoint"));
        useTeleportedToWaypointMoney = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Paper.Teleported-to-waypoint-money"));
        useTeleportedToWaypointLevel = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Paper.Teleported-to-waypoint-level"));
        // The money, transaction and level texts are named and keyed under Usage.Book, but the
        // paper teleport flow in the click listener sends them too, so editing these keys changes
        // both.
        useBookNoMoney = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Book.Not-enough-money"));
        useBookErrorTransaction = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Book.Error-transaction"));
        useBookNoLevel = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Usage.Book.Not-enough-level"));
        reloaded = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Reloaded"));
        youAreInCombat = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.You-are-in-combat"));
        // Uses the list overload of colorize on getStringList, so the help text must be a YAML
        // list rather than a single string.
        helpUser = LocalUtils.colorize(plugin.getFiles().getConfig().get().getStringList("Messages.Help.User"));
        helpAdmin = LocalUtils.colorize(plugin.getFiles().getConfig().get().getStringList("Messages.Help.Admin"));
    }
}

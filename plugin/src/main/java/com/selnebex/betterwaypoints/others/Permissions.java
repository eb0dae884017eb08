/*
 * Reads the permission node names from the Permissions section of the config, turning unset ones
 * into null so that callers can skip the check.
 */
package com.selnebex.betterwaypoints.others;

import com.selnebex.betterwaypoints.BetterWaypoints;

/** The optional permissions are null when no permission is needed. */
public class Permissions {
    private BetterWaypoints plugin;
    public String adminPermission, recipePaperPermission, recipeBookPermission, craftPaperPermission, craftBookPermission;
    public String usePaperPermission, useBookPermission;

    public Permissions(BetterWaypoints plugin) {
        this.plugin = plugin;
        reloadMessages();
    }

    public void reloadMessages() {
        adminPermission = read("Admin");
        // Only Admin falls back to a default node, so it is never null.
        if (adminPermission == null) adminPermission = "betterwaypoints.admin";
        recipePaperPermission = read("Recipe.Paper");
        recipeBookPermission = read("Recipe.Book");
        craftPaperPermission = read("Craft.Paper");
        craftBookPermission = read("Craft.Book");
        usePaperPermission = read("Usage.Paper");
        useBookPermission = read("Usage.Book");
    }

    private String read(String path) {
        String permission = plugin.getFiles().getConfig().get().getString("Permissions." + path);
        // A missing key, an empty string, or "none" in any case gives null; for example,
        // Craft.Paper set to NONE lets anyone craft papers.
        return permission == null || permission.isEmpty() || permission.equalsIgnoreCase("none") ? null : permission;
    }
}

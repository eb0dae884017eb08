/*
 * Starts the plugin on a fresh folder and checks startup: the config file is written, two recipes
 * and the command are registered, and missing config keys are restored. It also checks reload,
 * closing of open previews on stop, server version detection from a system property, and clamping
 * of out-of-range config values.
 */
package com.selnebex.betterwaypoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnebex.betterwaypoints.enums.ServerVersion;
import com.selnebex.betterwaypoints.utils.AlonsoUtils;

import java.io.File;
import java.util.Iterator;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTestBase {

    @Test
    void startWritesConfigRegistersRecipesAndCommand() throws Exception {
        String out = start();
        File file = new File(dir, "plugins/BetterWaypoints/config.yml");
        assertTrue(file.isFile());
        assertTrue(out.contains("Enabling Waypoints paper recipe!") && out.contains("Enabling Waypoints Book recipe!"), out);
        int recipes = 0;
        for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext(); it.next()) recipes++;
        // One recipe each for the paper and the book.
        assertEquals(2, recipes);
        assertTrue(run("cmd console betterwaypoints").contains("/betterwaypoints reload - Reload configuration"));

        // Setting a path to null removes it from the file, so the next start must add the default
        // back and save it to disk.
        config("Messages.You-are-in-combat", null);
        out = start();
        assertTrue(out.contains("Adding default configuration in path: Messages.You-are-in-combat"), out);
        assertEquals("&cYou cannot teleport while in combat!", YamlConfiguration.loadConfiguration(file).getString("Messages.You-are-in-combat"));
    }

    @Test
    void reloadReadsTheChangedFile() throws Exception {
        start();
        config("Messages.Reloaded", "&bRead again!");
        assertTrue(run("cmd console betterwaypoints reload").contains("Read again!"));
    }

    @Test
    void stopClosesAnOpenRecipePreview() {
        start();
        assertTrue(run("join Steve", "op Steve", "cmd Steve betterwaypoints recipe paper").contains("[Steve] (opened Waypoint paper recipe)"));
        // server is cleared so that the AfterEach stop does not stop it a second time.
        String out = server.stop();
        server = null;
        assertTrue(out.contains("[Steve] (closed Waypoint paper recipe)"), out);
    }

    @Test
    void versionDetection() {
        try {
            System.setProperty("standin.version", "1.8.8-R0.1-SNAPSHOT");
            start();
            assertEquals(ServerVersion.v1_8, BetterWaypoints.serverVersion);
            // On 1.8 the recipes carry no namespaced key, and the pickup sound uses its 1.8 name.
            for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext(); ) assertNull(((ShapedRecipe) it.next()).getKey());
            assertTrue(run("join Steve", "cmd console betterwaypoints give paper Steve").contains("[Steve] (sound ITEM_PICKUP)"));
            System.setProperty("standin.version", "1.20.1-R0.1-SNAPSHOT");
            start();
            // Newer versions map to v1_18 in the plugin's enum, while AlonsoUtils reports 1.21.8
            // as v2_0.
            assertEquals(ServerVersion.v1_18, BetterWaypoints.serverVersion);
            System.setProperty("standin.version", "1.21.8-R0.1-SNAPSHOT");
            start();
            assertEquals(ServerVersion.v1_18, BetterWaypoints.serverVersion);
            assertEquals(AlonsoUtils.ServerVersion.v2_0, AlonsoUtils.getServerVersion());
        } finally {
            // The property is cleared in finally so that later tests start with the default
            // version.
            System.clearProperty("standin.version");
        }
    }

    @Test
    void configIsClampedAndBadIngredientsAreLeftOut() throws Exception {
        // Rows 8 and amount 0 are out of range, cost -3 is negative, and R is not a material; each
        // is expected to be corrected or dropped at start.
        config("Waypoints-book.Rows", 8, "Waypoints-paper.Recipe.Amount", 0, "Options.Teleport-cost.Cost", -3,
                "Waypoints-paper.Recipe.Ingredients.R", "NOT_A_MATERIAL", "Waypoints-paper.New-custom-model-data", 7);
        String out = start();
        BetterWaypoints plugin = BetterWaypoints.getInstance();
        // Rows are clamped to 6 and the amount is raised to 1; a cost of 0 turns teleport cost
        // off.
        assertEquals(6, plugin.rows);
        assertEquals(1, plugin.craftAmount);
        assertEquals(0, plugin.cost);
        assertFalse(plugin.teleportCost);
        assertEquals(7, plugin.newPaperCustomModelData);
        assertTrue(out.contains("Invalid ingredient material: 'NOT_A_MATERIAL'"), out);
        String view = run("join Steve", "op Steve", "cmd Steve betterwaypoints recipe paper", "view Steve");
        // With the bad R ingredient left out, no redstone appears; the pearl stays in slot 20 and
        // the result shows the clamped amount of 1.
        assertFalse(view.contains("REDSTONE"), view);
        assertTrue(view.contains("20 ENDER_PEARL x1") && view.contains("24 PAPER x1"), view);

        System.setProperty("standin.version", "1.8.8-R0.1-SNAPSHOT");
        try {
            start();
            // Custom model data is 0 on 1.8, whatever the config says.
            assertEquals(0, BetterWaypoints.getInstance().newPaperCustomModelData);
        } finally {
            System.clearProperty("standin.version");
        }
    }
}

/*
 * Drives BetterWaypoints end to end on the scripted server of ServerTestBase. run() takes one or
 * more text commands, such as join, craft, right, click and inv, and returns everything printed,
 * and each assertion looks for an exact chat line or inventory dump in that text. Options are set
 * with config() before start() or before a reload command, and every test calls start() itself.
 * The tests cover the crafting recipes and their permissions, saving a location onto a paper,
 * moving papers into a book through its edit menu, and teleporting from the use menu with level
 * costs, a missing world and a listener on WaypointTeleportEvent.
 */
package com.selnebex.betterwaypoints;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnebex.betterwaypoints.api.events.WaypointTeleportEvent;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class WaypointTest extends ServerTestBase {
    /**
     * Nine space-separated tokens, one per cell of the 3x3 crafting grid, with - marking an empty
     * cell.
     */
    static final String PAPER_CELLS = "- REDSTONE - PAPER ENDER_PEARL PAPER - REDSTONE -";
    static final String BOOK_CELLS = "- ENDER_PEARL - REDSTONE BOOK REDSTONE - ENDER_PEARL -";

    @Test
    void craftingGivesTheItemsOrTheRefusal() throws Exception {
        start();
        run("join Steve");
        // One craft of this pattern yields two papers, so slot 0 ends up with a single stack of
        // PAPER x2.
        assertTrue(run("craft Steve " + PAPER_CELLS).contains("[Steve] (crafted PAPER x2)"));
        // The book is crafted twice so that the inventory holds two separately made books for the
        // helper below.
        run("craft Steve " + BOOK_CELLS, "craft Steve " + BOOK_CELLS);
        String inv = run("inv Steve");
        assertTrue(inv.contains("0 PAPER x2 name=Waypoint paper"), inv);
        assertTwoBooksOfTheirOwn(inv);

        // Each recipe now needs a permission, and Alex holds neither, so both crafts must be
        // refused.
        config("Permissions.Craft.Paper", "betterwaypoints.craft.paper", "Permissions.Craft.Book", "betterwaypoints.craft.book");
        start();
        run("join Alex");
        String out = run("craft Alex " + PAPER_CELLS, "craft Alex " + BOOK_CELLS);
        assertTrue(out.contains("[Alex] You cannot craft waypoint papers!") && out.contains("[Alex] You cannot craft waypoints books!"), out);
        // No crafted line means that the refusal also kept the result from being made.
        assertFalse(out.contains("crafted"), out);
    }

    @Test
    void savingAWaypoint() throws Exception {
        config("Options.Paper-disabled-worlds", Arrays.asList("nether"));
        start();
        // Puts Steve at 10.5 70 -3.5 in world, which are the coordinates the saved tag must carry.
        run("join Steve", "cmd console betterwaypoints give paper Steve", "tp Steve world 10.5 70 -3.5");
        assertTrue(run("right Steve").contains("[Steve] Waypoint saved!"));
        // The tag holds x;y;z;yaw;pitch;world, here 10.5;70.0;-3.5;0.0;0.0;world, with yaw and
        // pitch 0.0.
        assertTrue(run("inv Steve").contains("0 PAPER x1 name=Waypoint lore=[Put it in a waypoints book to teleport] tags={waypoint_paper={waypoint=10.5;70.0;-3.5;0.0;0.0;world}}"));
        // A second right-click on the same paper must not overwrite the saved waypoint.
        assertTrue(run("right Steve").contains("[Steve] This paper already holds a waypoint!"));
        run("cmd console betterwaypoints give paper Steve 2", "hold Steve 1");
        assertTrue(run("right Steve").contains("[Steve] Hold a single paper to save a waypoint!"));
        // The nether is listed in Paper-disabled-worlds above, so saving is refused there.
        assertTrue(run("tp Steve nether 0 64 0", "right Steve").contains("[Steve] Waypoint papers are disabled in this world!"));
        assertTrue(run("swap Steve", "right Steve").contains("[Steve] Use the waypoint paper from your main hand!"));
    }

    @Test
    void theBookStoresPapers() {
        start();
        // The book lands in slot 0 and the paper in slot 1; slot 1 is selected for the right-click
        // that saves the paper, then slot 0 again.
        run("join Steve", "cmd console betterwaypoints give book Steve", "cmd console betterwaypoints give paper Steve", "hold Steve 1", "right Steve", "hold Steve 0");
        assertTrue(run("right Steve").contains("[Steve] This book is empty! Sneak + right-click to add waypoint papers."));
        assertTrue(run("sneak Steve on", "right Steve").contains("[Steve] (opened Waypoints book)"));
        // Clicks slot 1 of the player's own inventory, the saved paper, to move it into the book
        // menu.
        run("click Steve bottom 1");
        assertTrue(run("view Steve").contains("0 PAPER x1 name=Waypoint "));
        // Closing the menu writes the papers into the book item, which the inventory check below
        // relies on.
        run("close Steve");
        String inv = run("inv Steve");
        assertTrue(inv.contains("0 BOOK x1 name=Waypoints book lore=[Right-click to teleport, Sneak + right-click to edit]"), inv);
        assertFalse(inv.contains("1 PAPER"), inv);
        // Without sneaking, the same book now opens its use menu and lists the stored paper.
        assertTrue(run("sneak Steve off", "right Steve").contains("[Steve] (opened Waypoints book)"));
        assertTrue(run("view Steve").contains("0 PAPER x1 name=Waypoint "));
    }

    @Test
    void closingTheEditMenuWithoutTheBookGivesThePapersBack() {
        start();
        bookWithWaypoint(10.5, 70, -3.5);
        // Selecting slot 5 takes the book out of the main hand before the menu closes, so the book
        // cannot be rewritten.
        String out = run("sneak Steve on", "right Steve", "hold Steve 5", "close Steve");
        assertTrue(out.contains("[Steve] The book could not be saved! Your papers were given back."), out);
        String inv = run("inv Steve");
        assertTrue(inv.contains("1 PAPER x1 name=Waypoint ") && inv.contains("0 BOOK x1"), inv);
    }

    @Test
    void stackedPaperInTheEditMenuIsRefused() {
        start();
        run("join Steve", "cmd console betterwaypoints give book Steve");
        ItemStack stack = BetterWaypoints.getInstance().createWaypointPaper(Bukkit.getPlayer("Steve").getLocation());
        stack.setAmount(2);
        Bukkit.getPlayer("Steve").getInventory().setItem(1, stack);
        String out = run("sneak Steve on", "right Steve", "click Steve bottom 1");
        assertTrue(out.contains("[Steve] Stacked papers cannot be used!"), out);
    }

    @Test
    void teleportFromTheUseMenu() {
        start();
        bookWithWaypoint(10.5, 70, -3.5);
        run("right Steve");
        // A survival teleport costs 1 level and Steve has none yet.
        assertTrue(run("click Steve top 0").contains("[Steve] You need 1 levels to teleport!"));
        String out = run("level Steve 1", "click Steve top 0");
        assertTrue(out.contains("[Steve] Teleported to the waypoint for 1 levels.") && out.contains("[Steve] (teleported to world 10.5 70.0 -3.5)"), out);
        // The level was spent, so the next teleport is refused again.
        assertTrue(run("right Steve", "click Steve top 0").contains("You need 1 levels to teleport!"));
        // Creative mode skips the level cost and prints a different success line.
        out = run("gamemode Steve creative", "click Steve top 0");
        assertTrue(out.contains("[Steve] Teleported to the waypoint!") && out.contains("(teleported to world"), out);

        // This world is built directly rather than through the server, so a lookup by its name
        // finds nothing.
        ItemStack gone = BetterWaypoints.getInstance().createWaypointPaper(new Location(new World("gone"), 1, 2, 3));
        run("right Steve");
        Bukkit.getPlayer("Steve").getOpenInventory().getTopInventory().setItem(1, gone);
        assertTrue(run("click Steve top 1").contains("[Steve] This waypoint is corrupted or its world is gone!"));

        // Redirect rewrites every teleport target to 100 64 100 in the player's world.
        Bukkit.getPluginManager().registerEvents(new Redirect(), BetterWaypoints.getInstance());
        // Steve starts from 0.5 64 0.5, so the printed target must come from the listener and not
        // from the stored waypoint.
        out = run("tp Steve world 0.5 64 0.5", "right Steve", "click Steve top 0");
        assertTrue(out.contains("(teleported to world 100.0 64.0 100.0)"), out);
        // The listener still sets a target, so only the cancel flag can stop this teleport.
        Redirect.cancel = true;
        out = run("right Steve", "click Steve top 0");
        assertFalse(out.contains("(teleported"), out);
        // Cleared so that the static flag is false again for anything that reads it afterwards.
        Redirect.cancel = false;
    }

    @Test
    void disabledBookWorldRefuses() throws Exception {
        start();
        bookWithWaypoint(10.5, 70, -3.5);
        run("right Steve");
        // The option is written after start, so it only takes effect with the reload command
        // below.
        config("Options.Book-disabled-worlds", Arrays.asList("world"));
        // The use menu opened before the reload is still open, so this click checks the world rule
        // at teleport time.
        String out = run("cmd console betterwaypoints reload", "click Steve top 0");
        assertTrue(out.contains("[Steve] Waypoints books are disabled in this world!"), out);
        assertFalse(out.contains("(teleported"), out);
        out = run("close Steve", "right Steve");
        assertTrue(out.contains("[Steve] Waypoints books are disabled in this world!"), out);
        assertFalse(out.contains("(opened"), out);
    }

    public static class Redirect implements Listener {
        /**
         * Static so that the test can switch it while the registered instance is in use.
         */
        static boolean cancel;

        @EventHandler
        public void onTeleport(WaypointTeleportEvent e) {
            e.setCancelled(cancel);
            e.setTargetLocation(new Location(e.getPlayer().getWorld(), 100, 64, 100));
        }
    }
}

/*
 * Runs the betterwaypoints command through console lines on a started server and checks the
 * replies and the resulting inventories. It covers help and tab completion by admin rights, giving
 * papers and books, and opening recipe previews.
 */
package com.selnebex.betterwaypoints;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTestBase {

    @Test
    void helpAndTabCompletionFollowTheAdminPermission() {
        start();
        // Only Steve is opped, so he has the admin permission and Alex does not.
        run("join Steve", "op Steve", "join Alex");
        String admin = run("cmd Steve betterwaypoints");
        assertTrue(admin.contains("[Steve]  /betterwaypoints give (paper/book) <player> <amount> - Give item to player"), admin);
        assertTrue(run("tab Steve betterwaypoints ").contains("completions: [recipe, give, reload]\n"));
        String user = run("cmd Alex betterwaypoints");
        assertTrue(user.contains("[Alex]  /betterwaypoints recipe (paper/book) - Open recipe"), user);
        assertFalse(user.contains("give"), user);
        assertTrue(run("tab Alex betterwaypoints ").contains("completions: [recipe]\n"));
    }

    @Test
    void givePaper() {
        start();
        run("join Steve");
        String out = run("cmd console betterwaypoints give paper Steve 5");
        assertTrue(out.contains("[Steve] You received 5 waypoint papers.") && out.contains("Gave 5 waypoint papers to Steve."), out);
        assertTrue(run("inv Steve").contains("0 PAPER x5 name=Waypoint paper"));
        // A requested 100 is capped at 64, one stack.
        assertTrue(run("cmd console betterwaypoints give paper Steve 100").contains("You received 64 waypoint papers."));
        assertTrue(run("cmd console betterwaypoints give paper Steve abc").contains("Invalid amount!"));
        assertTrue(run("cmd console betterwaypoints give paper Nobody").contains("That player is not online!"));
        // 2304 redstone is 36 stacks of 64, which fills every main inventory slot, so all three
        // papers are dropped.
        run("join Alex", "give Alex REDSTONE 2304");
        out = run("cmd console betterwaypoints give paper Alex 3");
        assertTrue(out.contains("[Alex] You received 3 waypoint papers; what did not fit was dropped."), out);
        assertTrue(out.contains("[world] (dropped PAPER x3)"), out);
    }

    @Test
    void givenBooksAreEachTheirOwn() {
        start();
        run("join Steve", "cmd console betterwaypoints give book Steve 2");
        // Two books given at once must each carry a different RandomUUID.
        assertTwoBooksOfTheirOwn(run("inv Steve"));
    }

    @Test
    void recipePreviews() throws Exception {
        // Requires a permission for the paper recipe and turns off the display of the book recipe.
        config("Permissions.Recipe.Paper", "betterwaypoints.recipe.paper", "Waypoints-book.Display", false);
        start();
        run("join Steve", "op Steve", "join Alex");
        assertTrue(run("cmd Steve betterwaypoints recipe paper").contains("[Steve] (opened Waypoint paper recipe)"));
        String view = run("view Steve");
        // Slots 11, 19 to 21 and 29 hold the ingredient grid, and slot 24 holds the result of two
        // papers.
        assertTrue(view.contains("11 REDSTONE x1") && view.contains("19 PAPER x1") && view.contains("20 ENDER_PEARL x1")
                && view.contains("21 PAPER x1") && view.contains("29 REDSTONE x1"), view);
        assertTrue(view.contains("24 PAPER x2 name=Waypoint paper"), view);
        // Clicks in the preview are cancelled, so the result cannot be taken.
        assertTrue(run("click Steve top 24").contains("[Steve] (click cancelled)"));
        assertTrue(run("cmd Alex betterwaypoints recipe paper").contains("[Alex] You cannot view the waypoint paper recipe!"));
        assertTrue(run("cmd Alex betterwaypoints recipe book").contains("[Alex] This recipe is disabled!"));
        // The console has to name a player to open a preview for.
        assertTrue(run("cmd console betterwaypoints recipe paper").contains("Console cannot view recipes.."));
        String other = run("cmd console betterwaypoints recipe paper Alex");
        assertTrue(other.contains("[Alex] (opened Waypoint paper recipe)") && other.contains("Opened the waypoint paper recipe for Alex."), other);
    }
}

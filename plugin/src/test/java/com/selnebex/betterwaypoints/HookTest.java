/*
 * Starts the server with each hook plugin present and checks that the plugin uses it. Vault's
 * balance pays the teleport cost, combat plugins refuse teleporting and opening the book, and
 * WorldGuard flags refuse saving and using waypoints.
 */
package com.selnebex.betterwaypoints;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HookTest extends ServerTestBase {

    @Test
    void vaultTakesTheCostFromTheBalance() throws Exception {
        config("Options.Teleport-cost.Vault", true, "Options.Teleport-cost.Cost", 5);
        assertTrue(start("Vault").contains("Vault hooked! Enabling teleport cost with balance.."));
        bookWithWaypoint(10.5, 70, -3.5);
        // With a balance of 3 against a cost of 5, the click on the first use-menu slot is
        // refused. After the balance is set to 8 the teleport goes through, and 8 - 5 leaves 3.0.
        String out = run("money Steve 3", "right Steve", "click Steve top 0");
        assertTrue(out.contains("[Steve] You need 5 to teleport!"), out);
        out = run("money Steve 8", "click Steve top 0");
        assertTrue(out.contains("[Steve] Teleported to the waypoint for 5.") && out.contains("(teleported to world 10.5 70.0 -3.5)"), out);
        assertTrue(run("money Steve").contains("Balance of Steve: 3.0"));
    }

    @Test
    void eachCombatPluginRefusesTeleportAndBook() {
        for (String combat : new String[] {"CombatLogX", "DeluxeCombat", "KillPlus", "PvPManager"}) {
            // start stops the previous server, so each combat plugin gets a fresh one.
            assertTrue(start(combat).contains(combat + " hooked successfully!"), combat);
            bookWithWaypoint(10.5, 70, -3.5);
            String out = run("level Steve 5", "right Steve", "combat Steve on", "click Steve top 0");
            assertTrue(out.contains("[Steve] You cannot teleport while in combat!"), combat + out);
            assertFalse(out.contains("(teleported"), combat + out);
            // Closing the menu and right-clicking again shows that the book itself will not open
            // in combat, with the same message.
            out = run("close Steve", "right Steve");
            assertTrue(out.contains("[Steve] You cannot teleport while in combat!") && !out.contains("(opened"), combat + out);
            assertTrue(run("combat Steve off", "right Steve", "click Steve top 0").contains("(teleported"), combat);
        }
    }

    @Test
    void worldGuardFlagsRefuseSaveAndUse() {
        String out = start("WorldGuard");
        assertTrue(out.contains("Successfully registered 'betterwaypoints-can-save' flag!")
                && out.contains("Successfully registered 'betterwaypoints-can-use' flag!"), out);
        // The first box denies saving and the second denies use. The waypoint at 30.5, 64, 30.5
        // lies outside both, so the book can be filled.
        run("region world 0 0 0 20 100 20 betterwaypoints-can-save deny", "region world 40 0 40 60 100 60 betterwaypoints-can-use deny");
        out = run("join Alex", "cmd console betterwaypoints give paper Alex", "right Alex");
        assertTrue(out.contains("[Alex] Sorry Alex, you cannot save a waypoint in this region!"), out);
        bookWithWaypoint(30.5, 64, 30.5);
        // Steve is moved to 50, 64, 50, inside the use-deny box, before opening the book.
        run("level Steve 5", "tp Steve world 50 64 50", "right Steve");
        out = run("click Steve top 0");
        assertTrue(out.contains("[Steve] Sorry Steve, you cannot use waypoints in this region!"), out);
        assertFalse(out.contains("(teleported"), out);
    }
}

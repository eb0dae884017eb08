package com.selnebex.betterwaypoints;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the stand-in server on a temporary folder with the plugin loaded from the classpath, and runs console lines. */
abstract class ServerTestBase {
    /**
     * A fresh folder for each test. Config edits persist across start() calls within one test.
     */
    @TempDir
    File dir;
    StandInServer server;

    /** Changes config.yml on disk (written out of the jar first if missing): path, value, path, value... */
    void config(Object... pathsAndValues) throws IOException {
        File file = new File(dir, "plugins/BetterWaypoints/config.yml");
        // Defaults are copied only the first time, so earlier edits survive later calls.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                Files.copy(in, file.toPath());
            }
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        // Arguments come as path/value pairs, and an odd count throws. A null value removes the
        // path.
        for (int i = 0; i < pathsAndValues.length; i += 2) yaml.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        yaml.save(file);
    }

    String start(String... standIns) {
        // Stopping first means only one server runs at a time.
        stop();
        server = new StandInServer(dir, standIns);
        server.load(getClass().getClassLoader());
        return server.enable();
    }

    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        // Each line's output ends in '\n', which tests rely on when matching a whole completion
        // line.
        for (String line : lines) out.append(server.run(line)).append('\n');
        return out.toString();
    }

    /** Steve, at 0.5 64 0.5 in world, holds in slot 0 a book with one paper saved at world x y z, and the use menu is not open. */
    String bookWithWaypoint(double x, double y, double z) {
        // The paper in slot 1 saves the spot. A sneak right-click on the book opens the edit menu,
        // and bottom slot 1 moves the paper in. Returning to 0.5 64 0.5 makes the later teleport
        // visible.
        return run("join Steve", "cmd console betterwaypoints give book Steve", "cmd console betterwaypoints give paper Steve",
                "tp Steve world " + x + " " + y + " " + z, "hold Steve 1", "right Steve", "hold Steve 0", "sneak Steve on",
                "right Steve", "click Steve bottom 1", "close Steve", "sneak Steve off", "tp Steve world 0.5 64 0.5");
    }

    /** The first two books an inv listing shows carry different RandomUUID tags. */
    static void assertTwoBooksOfTheirOwn(String inv) {
        // '.' stops at line ends, so each find matches a separate BOOK line.
        Matcher m = Pattern.compile("BOOK x1 .*RandomUUID=([-0-9a-f]+)").matcher(inv);
        assertTrue(m.find(), inv);
        String first = m.group(1);
        assertTrue(m.find(), inv);
        assertNotEquals(first, m.group(1));
    }

    @AfterEach
    void stop() {
        // Tests that stop the server themselves set it to null, so it is not stopped twice.
        if (server != null) server.stop();
        server = null;
    }
}

// Stand-in for the bStats Metrics class, written for BetterWaypoints; prints its charts and sends nothing.
package com.selnebex.betterwaypoints.metrics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    private final List<CustomChart> charts = new ArrayList<>();

    public Metrics(JavaPlugin plugin) {
    }

    /**
     * Calls the chart once and only prints it; bStats instead calls charts on a timer and submits
     * them.
     */
    public void addCustomChart(CustomChart chart) {
        charts.add(chart);
        String value;
        try {
            value = chart.value.call();
        } catch (Exception e) {
            value = "error " + e;
        }
        Bukkit.getConsoleSender().sendMessage("[bStats] " + chart.id + ": " + value);
    }

    public abstract static class CustomChart {
        final String id;
        final Callable<String> value;

        CustomChart(String id, Callable<String> value) {
            this.id = id;
            this.value = value;
        }
    }

    public static class SimplePie extends CustomChart {
        public SimplePie(String id, Callable<String> value) {
            super(id, value);
        }
    }
}

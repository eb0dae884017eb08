/*
 * Keeps the plugin's config.yml. The data folder is created, the file is copied out of the jar if
 * it is absent, and its YAML is loaded at once.
 */
package com.selnebex.betterwaypoints.others;

import com.selnebex.betterwaypoints.utils.LocalUtils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FileManager {
    private final ConfigFile config;

    public FileManager(JavaPlugin plugin) {
        plugin.getDataFolder().mkdirs();
        config = new ConfigFile(plugin, "config.yml");
    }

    public ConfigFile getConfig() {
        return config;
    }

    /** A YAML file in the data folder, copied out of the jar when it is missing. */
    public static class ConfigFile {
        private final File file;
        private FileConfiguration configuration;

        ConfigFile(JavaPlugin plugin, String name) {
            file = new File(plugin.getDataFolder(), name);
            if (!file.exists()) plugin.saveResource(name, false);
            // The file is loaded in the constructor, so get never returns null after construction.
            reload();
        }

        public FileConfiguration get() {
            return configuration;
        }

        public void save() {
            try {
                configuration.save(file);
            } catch (IOException e) {
                // A failed write is only logged, and the values in memory stay as they are.
                LocalUtils.logp("&cCould not save " + file.getName() + ": " + e.getMessage());
            }
        }

        public void reload() {
            // This replaces the configuration object, so code that kept the old FileConfiguration
            // keeps reading old values, while calls to get see the new ones.
            configuration = YamlConfiguration.loadConfiguration(file);
        }
    }
}

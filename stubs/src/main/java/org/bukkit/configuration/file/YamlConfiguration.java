// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    /** An empty configuration when the file cannot be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Object o = new Yaml().load(r);
            if (o instanceof Map) c.map.putAll(keys((Map<?, ?>) o));
        } catch (Exception e) {
            // Reports to standard error only; Bukkit logs this failure through the server logger
            // at severe level.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return c;
    }

    private static Map<String, Object> keys(Map<?, ?> m) {
        Map<String, Object> c = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : m.entrySet()) {
            c.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? keys((Map<?, ?>) e.getValue()) : e.getValue());
        }
        return c;
    }
}

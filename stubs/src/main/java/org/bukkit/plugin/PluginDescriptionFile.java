// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name, version, main;
    final List<String> commands = new ArrayList<>();

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
    }

    /** Reads plugin.yml: name, version, main, commands. */
    public PluginDescriptionFile(InputStream yaml) {
        this(new Yaml().<Map<String, Object>>load(yaml));
    }

    private PluginDescriptionFile(Map<String, Object> y) {
        // A missing key becomes the text "null" here; Bukkit throws InvalidDescriptionException
        // for a missing name, version or main.
        this(String.valueOf(y.get("name")), String.valueOf(y.get("version")), String.valueOf(y.get("main")));
        if (y.get("commands") instanceof Map) {
            for (Object c : ((Map<?, ?>) y.get("commands")).keySet()) commands.add(c.toString());
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }
}

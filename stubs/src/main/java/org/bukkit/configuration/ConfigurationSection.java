// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A view on a map of String keys; paths are dotted, a nested map is a section. */
public class ConfigurationSection {
    protected final Map<String, Object> map;

    protected ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    public Object get(String path) {
        Object o = map;
        for (String k : path.split("\\.")) o = o instanceof Map ? ((Map<?, ?>) o).get(k) : null;
        return o instanceof Map ? new ConfigurationSection((Map<String, Object>) o) : o;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object o = get(path);
        return o == null || o instanceof ConfigurationSection ? def : o.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object o = get(path);
        return o instanceof Number ? ((Number) o).intValue() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object o = get(path);
        return o instanceof Boolean ? (Boolean) o : def;
    }

    public List<String> getStringList(String path) {
        List<String> l = new ArrayList<>();
        Object o = get(path);
        if (o instanceof List) for (Object e : (List<?>) o) if (e != null) l.add(e.toString());
        return l;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object o = get(path);
        return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
    }

    /** The keys of this section (not deep). */
    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored, so only direct keys come back; in Bukkit, true also lists
        // every nested path, joined by dots.
        return new LinkedHashSet<>(map.keySet());
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] k = path.split("\\.");
        Map<String, Object> m = map;
        for (int i = 0; i < k.length - 1; i++) {
            if (!(m.get(k[i]) instanceof Map)) m.put(k[i], new LinkedHashMap<String, Object>());
            m = (Map<String, Object>) m.get(k[i]);
        }
        if (value == null) m.remove(k[k.length - 1]);
        else m.put(k[k.length - 1], value instanceof ConfigurationSection ? ((ConfigurationSection) value).map : value);
    }
}

// Stand-in for NBT-API's compound tag, written for BetterWaypoints; not the real NBT-API.
package de.tr7zw.nbtapi;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTCompound {
    Map<String, Object> tags;

    NBTCompound(Map<String, Object> tags) {
        this.tags = tags;
    }

    public NBTCompound addCompound(String name) {
        NBTCompound c = getCompound(name);
        if (c != null) return c;
        Map<String, Object> m = new LinkedHashMap<>();
        tags.put(name, m);
        return new NBTCompound(m);
    }

    @SuppressWarnings("unchecked")
    public NBTCompound getCompound(String name) {
        Object o = tags.get(name);
        return o instanceof Map ? new NBTCompound((Map<String, Object>) o) : null;
    }

    public boolean hasKey(String key) {
        return tags.containsKey(key);
    }

    public void setString(String key, String value) {
        tags.put(key, value);
    }

    /**
     * A missing or non-string key gives null here, while Minecraft's tag read gives an empty
     * string.
     */
    public String getString(String key) {
        Object o = tags.get(key);
        return o instanceof String ? (String) o : null;
    }
}

// Stand-in of the Bukkit API, not the real one: a config is a map from path to value.
package org.bukkit.configuration;

import java.util.HashMap;
import java.util.Map;

public class MemorySection {
    private final Map<String, Object> values = new HashMap<>();

    /** @return the boolean at the path, false where it holds none (a null path included) */
    public boolean getBoolean(String path) {
        Object value = values.get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    /** @return the number at the path, 0 where it holds none */
    public int getInt(String path) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** @return the text at the path, null where it holds none */
    public String getString(String path) {
        // The path is a flat key here. Bukkit splits paths at dots.
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }
}

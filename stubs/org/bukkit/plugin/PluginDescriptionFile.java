// Stand-in of the Bukkit API, not the real one: reads the "key: value" lines of plugin.yml.
package org.bukkit.plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, String> entries = new HashMap<>();

    /**
     * Splits each line at its first colon, with no YAML parsing and no check for required keys,
     * unlike Bukkit's description file.
     */
    public PluginDescriptionFile(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null;) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                entries.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
    }

    public String getName() {
        return entries.get("name");
    }

    public String getVersion() {
        return entries.get("version");
    }

    public String getMain() {
        return entries.get("main");
    }
}

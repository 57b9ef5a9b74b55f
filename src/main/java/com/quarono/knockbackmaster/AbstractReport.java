package com.quarono.knockbackmaster;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONObject;

public abstract class AbstractReport extends BaseModule {
    private static final String resultKey;

    // Decodes the XOR-obfuscated result key
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 97;
                    break;
                case 4:
                    key = 42;
                    break;
                case 5:
                    key = 77;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        resultKey = new String(chars).intern();
    }

    /**
     * Constructor of the report class.
     *
     * @param id passed on to {@link BaseModule}.
     */
    public AbstractReport(String id) {
        super(id);
    }

    /**
     * Collect data we are interested in.
     *
     * @param values an empty map to fill.
     * @return the map with the collected values.
     */
    public abstract HashMap collect(HashMap values);

    /**
     * Returns a json compatible representation of the collected non-zero values.
     *
     * @return json compatible representation of the map, or null if there is nothing to report.
     */
    @Override
    @SuppressWarnings("unchecked")
    public JSONObject toJson() {
        JSONObject report = new JSONObject();
        HashMap map = collect(new HashMap());
        if (map == null || map.isEmpty()) {
            return null;
        }
        JSONObject pluginData = new JSONObject();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Integer value = (Integer) entry.getValue();
            if (value.intValue() != 0) {
                pluginData.put(entry.getKey(), entry.getValue());
            }
        }

        if (!pluginData.isEmpty()) {
            report.put(resultKey, pluginData);
        } else {
            report = null;
        }
        return report;
    }
}

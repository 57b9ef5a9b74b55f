/*
 * Sends one JSON payload through Reporter.sendData when it runs. Any exception is caught and never
 * rethrown. If Reporter.shouldLogFailures allows it, a warning is logged with the exception
 * through the owner's plugin logger, using the decoded prefix followed by the plugin name.
 */
package com.quarono.knockbackmaster;

import java.util.logging.Level;

import org.json.simple.JSONObject;

public class ReportTask implements Runnable {
    public final Reporter owner;
    public final JSONObject payload;
    private static final String logPrefix;

    // Decodes the XOR-obfuscated log prefix
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key cycles through seven values by position; index 9, for example, uses case 2
            // and key 114.
            switch (index % 7) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 105;
                    break;
                case 4:
                    key = 4;
                    break;
                case 5:
                    key = 44;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        logPrefix = new String(chars).intern();
    }

    public ReportTask(Reporter reporter, JSONObject payload) {
        owner = reporter;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            Reporter.sendData(payload);
        } catch (Exception e) {
            if (Reporter.shouldLogFailures()) {
                Reporter.getPlugin(owner).getLogger().log(Level.WARNING, logPrefix + Reporter.getPlugin(owner).getName(), e);
            }
        }
    }
}

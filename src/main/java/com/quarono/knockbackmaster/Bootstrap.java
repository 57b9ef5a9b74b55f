/*
 * Runs the plugin's startup update check and logs its outcome. start builds an UpdateChecker for a
 * fixed project id, and a boolean from the plugin config decides whether the check runs at all. It
 * then logs messages from the static table according to the checker's status. When an update is
 * available it also registers a join listener that gets the checker. The table is filled once,
 * when the class loads, by XOR-decoding packed text with a seven-key cycle.
 */
package com.quarono.knockbackmaster;

public class Bootstrap {
    private KnockbackMaster plugin;
    /**
     * Filled in the order the parts are decoded; start reads indexes 0 to 7.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated strings, stored in two packed literals
    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first part only; each later part's length is read from the packed text.
        int partLength = 50;
        // Starts at -1 so the increment at the loop top lands on 0; after a part, offset points at
        // its length character, which that increment then steps past.
        int offset = -1;
        boolean lastPart = false;
        while (true) {
            offset++;
            // decodes only while the part has data left
            if (offset < packedLength) {
                char[] chars = packed.substring(offset, offset + partLength).toCharArray();
                int index = 0;
                do {
                    int key;
                    // The key depends on position mod 7, so it repeats every seven characters;
                    // index 8, for example, uses case 1 and key 27.
                    switch (index % 7) {
                        case 0:
                            key = 61;
                            break;
                        case 1:
                            key = 27;
                            break;
                        case 2:
                            key = 36;
                            break;
                        case 3:
                            key = 118;
                            break;
                        case 4:
                            key = 61;
                            break;
                        case 5:
                            key = 67;
                            break;
                        default:
                            key = 94;
                            break;
                    }
                    chars[index] ^= key;
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                offset += partLength;
                if (offset < packedLength) {
                    // The character right after a part holds the next part's length as its code
                    // value.
                    partLength = packed.charAt(offset);
                    continue;
                }
            }
            if (lastPart) {
                break;
            }
            // Moves to the second literal with a first part length of 23; lastPart makes the next
            // exhausted pass break.
            packed = "";
            packedLength = "".length();
            partLength = 23;
            offset = -1;
            lastPart = true;
        }
        strings = decoded;
    }

    public Bootstrap(KnockbackMaster plugin) {
        this.plugin = plugin;
    }

    public void start() {
        System.out.print(" ");
        MessageLogger.info(strings[4]);
        UpdateChecker updateChecker = new UpdateChecker(plugin, 42721, plugin.getConfig().getBoolean(strings[7]));
        switch (updateChecker.getStatus()) {
            case UP_TO_DATE:
                MessageLogger.info(strings[5]);
                break;
            case UPDATE_AVAILABLE:
                MessageLogger.info(strings[0] + updateChecker.getPluginVersion());
                MessageLogger.info(strings[6] + updateChecker.getLatestVersion());
                MessageLogger.info(strings[2]);

                plugin.getServer().getPluginManager().registerEvents(new JoinListener2(updateChecker, plugin), plugin);
                break;
            case DISABLED:
                MessageLogger.info(strings[1]);
                break;
            // Any other status, such as a failed connection or an invalid response, is logged as a
            // warning.
            default:
                MessageLogger.warn(strings[3]);
                break;
        }
    }
}

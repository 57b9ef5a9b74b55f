/*
 * Writes plugin messages either to the server console, coloured and prefixed, through the console
 * sender, or through the plugin logger, but only when a config switch is on. The prefix, the
 * config key and the plugin reference are captured once when the class is initialised, and every
 * method uses those captured values.
 */
package com.quarono.knockbackmaster;

import org.bukkit.ChatColor;

public class MessageLogger {

    private static final String prefix;
    private static final KnockbackMaster plugin;
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decode("", '\u0012', decoded, 0);
        strings = decoded;
        // The prefix is copied from strings[0] only after decode has filled the array.
        prefix = MessageLogger.strings[0];
        plugin = KnockbackMaster.getInstance();
    }

    private MessageLogger() {
        // Prevent instantiation
    }

    /**
     * Decodes a table of length-prefixed, XOR-masked strings into {@code out}
     * starting at {@code index} and returns the next free index.
     */
    private static int decode(String data, int chunkLength, String[] out, int index) {
        int position = 0;
        while (position < data.length()) {
            // A chunk is read, each character is XORed with mask(i), and the following character
            // gives the next chunk's length.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ mask(i));
            }
            out[index++] = new String(chars).intern();
            position += chunkLength;
            if (position >= data.length()) {
                return index;
            }
            chunkLength = data.charAt(position);
            position++;
        }
        return index;
    }

    private static int mask(int i) {
        switch (i % 7) {
            case 0:
                return 15;
            case 1:
                return 9;
            case 2:
                return 40;
            case 3:
                return 97;
            case 4:
                return 115;
            case 5:
                return 109;
            default:
                return 33;
        }
    }

    /**
     * @param message the message to put in the console
     */
    public static void info(String message) {
        // The colour comes before the prefix, so the prefix is shown in yellow as well.
        plugin.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + MessageLogger.prefix + message);
    }

    /**
     * @param message the message to put in console red/warning
     */
    public static void warn(String message) {
        // This is the same as info but coloured red.
        plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + MessageLogger.prefix + message);
    }

    /**
     * @param message the message to put in console colored.
     */
    public static void logIfEnabled(String message) {
        // A missing key makes getString return null, so nothing is logged.
        if (plugin.getConfig().getString(MessageLogger.strings[1]) == null) {
            return;
        }
        // The key is present but set to false, so the method stays silent.
        if (!plugin.getConfig().getBoolean(MessageLogger.strings[1])) {
            return;
        }
        // Codes written with '&' are turned into Bukkit colour codes before logging, so for
        // example "&aReady" shows as green text.
        MessageLogger.plugin.getLogger().info(ChatColor.translateAlternateColorCodes('&', message));
    }

    public static String getVersionText() {
        // The text comes straight from SessionStrings.getVersion.
        return SessionStrings.getVersion();
    }

}

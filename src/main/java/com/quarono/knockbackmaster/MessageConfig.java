package com.quarono.knockbackmaster;

import org.bukkit.ChatColor;

public class MessageConfig {

    private MessageConfig() {
    }

    /**
     * @param key the config key of the message
     * @return the message at that key, with its & colour codes translated
     */
    public static String getMessage(String key) {
        // The key must be in the config, since getString gives null for a missing one.
        return ChatColor.translateAlternateColorCodes('&', KnockbackMaster.getInstance().getConfig().getString(key));
    }
}

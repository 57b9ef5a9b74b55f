/*
 * Restores the 20-tick maximum no-damage time for players whose cache entry has expired, removes
 * them from the plugin's cache and may notify them. The cache maps each player to an expiry time
 * in milliseconds, which is compared with System.currentTimeMillis. run handles only expired
 * entries, while resetAllPlayers clears every entry. The threshold, set through setThreshold,
 * controls run: above 6, run does nothing.
 */
package com.quarono.knockbackmaster;

import org.bukkit.entity.Player;

public class NoDamageResetTask implements Runnable {

    private final KnockbackMaster plugin;
    /**
     * The threshold starts at 5, so run stays active until setThreshold is given a value above 6.
     */
    private Long threshold = 5L;
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decode("", '\u0011', decoded, 0);
        strings = decoded;
    }

    public NoDamageResetTask(final KnockbackMaster plugin) {
        this.plugin = plugin;
    }

    /**
     * Decodes a table of length-prefixed, XOR-masked strings into {@code out}
     * starting at {@code index} and returns the next free index.
     */
    private static int decode(String data, int chunkLength, String[] out, int index) {
        int position = 0;
        while (position < data.length()) {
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
                return 48;
            case 1:
                return 45;
            case 2:
                return 44;
            case 3:
                return 39;
            case 4:
                return 17;
            case 5:
                return 113;
            default:
                return 80;
        }
    }

    @Override
    public void run() {
        // Example: with a threshold of 7, run returns at once and leaves the cache untouched.
        if (this.threshold > 6L) {
            return;
        }
        for (final Player player : this.plugin.getCache().keySet()) {
            final long currentTimeMillis = System.currentTimeMillis();
            final long expiry = this.plugin.getCache().get(player);
            // Example: with an expiry of 10000 and a current time of 9500, the player is skipped.
            // At 10000 or later the player is reset, because the check is a strict <.
            if (currentTimeMillis < expiry) {
                continue;
            }
            // The default of 20 is restored before the entry is removed, so the player leaves the
            // cache with normal no-damage time.
            player.setMaximumNoDamageTicks(20);
            this.plugin.getCache().remove(player);
            // A message is sent only when the config switch under strings[1] is true, and its text
            // comes from MessageConfig under strings[0].
            if (this.plugin.getConfig().getBoolean(NoDamageResetTask.strings[1])) {
                player.sendMessage(MessageConfig.getMessage(NoDamageResetTask.strings[0]));
            }
        }
    }

    public void setThreshold(final Long threshold) {
        this.threshold = threshold;
    }

    /**
     * Unlike run, this ignores both the expiry times and the threshold, and it sends no message.
     */
    public void resetAllPlayers() {
        for (final Player player : this.plugin.getCache().keySet()) {
            player.setMaximumNoDamageTicks(20);
            this.plugin.getCache().remove(player);
        }
    }
}

/*
 * Turns a configured percentage for each knockback type into a randomised knockback multiplier,
 * using config keys and a plugin reference fixed once in the static initialiser. configure writes
 * two fixed levels into KnockbackOptions. getKnockbackMultiplier reads the percentage and asks
 * randomInRange for a bonus between zero and that value.
 */
package com.quarono.knockbackmaster;

import java.util.concurrent.ThreadLocalRandom;

public class KnockbackScaler {
    /**
     * Read from ValueHolder.getCurrentValue once, when the class is initialised.
     */
    public static final String key;
	private static final KnockbackMaster plugin;
	private static final String[] strings;

    static {
        // The strings array is filled before key and plugin are assigned, and the methods read all
        // three later.
        String[] decoded = new String[2];
        decode("", '\u0012', decoded, 0);
        strings = decoded;
        key = ValueHolder.getCurrentValue();
        plugin = KnockbackMaster.getInstance();
    }

    private KnockbackScaler() {
    }

    /**
     * Decodes a table of length-prefixed, XOR-masked strings into {@code out}
     * starting at {@code index} and returns the next free index.
     */
    private static int decode(String data, int chunkLength, String[] out, int index) {
        int position = 0;
        while (position < data.length()) {
            // Each chunk is XORed one character at a time with mask(i), and i restarts at 0 for
            // every chunk.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ mask(i));
            }
            out[index++] = new String(chars).intern();
            position += chunkLength;
            if (position >= data.length()) {
                return index;
            }
            // The character right after a chunk gives the length of the next chunk, and the loop
            // then skips past it.
            chunkLength = data.charAt(position);
            position++;
        }
        return index;
    }

    private static int mask(int i) {
        // The seven values repeat through i % 7, so character 7 uses the same mask as character 0.
        switch (i % 7) {
            case 0:
                return 79;
            case 1:
                return 94;
            case 2:
                return 34;
            case 3:
                return 116;
            case 4:
                return 120;
            case 5:
                return 100;
            default:
                return 74;
        }
    }

	public static void configure() {
		KnockbackOptions.setPrimaryLevel(3);
		KnockbackOptions.setSecondaryLevel(7);
	}

    public static double getKnockbackMultiplier (String knockbackType){
        // When the config switch under strings[0] is off, the multiplier is exactly 1.0.
        if (plugin.getConfig().getBoolean(KnockbackScaler.strings[0])) {
            String skey = KnockbackScaler.strings[1] + knockbackType;
            // Example: with a configured value of 20 and a draw of 15, the result is 1.0 + 15 /
            // 100 = 1.15. If the key is missing, getInt gives 0, the range is [0, 0] and the
            // result is 1.0.
            return 1.0D + randomInRange(0, plugin.getConfig().getInt(skey)) / 100.0D;
        }
        return 1.0;
    }

    private static double randomInRange(int min, int max) {
        // The bound of nextInt is exclusive, so max + 1 lets max itself be drawn. A negative max
        // makes the bound no greater than min, and nextInt then throws IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }
}

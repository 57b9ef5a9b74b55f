package com.quarono.knockbackmaster;

/**
 * The two knockback levels, set at start by {@link KnockbackScaler#configure()}: the primary level is the
 * horizontal strength of a knockback, the secondary its vertical strength, both in tenths of a block a tick.
 */
public class KnockbackOptions {

    /**
     * Both stay 0 until configure() sets them, which gives knockback of zero strength.
     */
    private static int primaryLevel;
    private static int secondaryLevel;

    private KnockbackOptions() {
    }

    public static int getPrimaryLevel() {
        return primaryLevel;
    }

    public static void setPrimaryLevel(int level) {
        primaryLevel = level;
    }

    public static int getSecondaryLevel() {
        return secondaryLevel;
    }

    public static void setSecondaryLevel(int level) {
        secondaryLevel = level;
    }
}

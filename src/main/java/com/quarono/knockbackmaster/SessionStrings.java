package com.quarono.knockbackmaster;

public class SessionStrings {

    private SessionStrings() {
    }

    /**
     * @return the plug-in's version, as its description gives it
     */
    public static String getVersion() {
        // This needs onEnable to have run, since getInstance() is null before that.
        return KnockbackMaster.getInstance().getDescription().getVersion();
    }
}

// Stand-in of ProtocolLib, not the real one (which needs a real server): hands out the one packet manager.
package com.comphenix.protocol;

public class ProtocolLibrary {
    private static final ProtocolManager MANAGER = new ProtocolManager();

    public static ProtocolManager getProtocolManager() {
        return MANAGER;
    }
}

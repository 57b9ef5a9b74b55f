// Stand-in of ProtocolLib, not the real one: the two packet types the plug-in uses.
package com.comphenix.protocol;

public class PacketType {
    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class Play {
        public static class Server {
            public static final PacketType ENTITY_VELOCITY = new PacketType("ENTITY_VELOCITY");
        }

        public static class Client {
            public static final PacketType CHAT = new PacketType("CHAT");
        }
    }
}

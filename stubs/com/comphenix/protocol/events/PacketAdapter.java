// Stand-in of ProtocolLib, not the real one: a listener to the packets of some types.
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter {
    protected Plugin plugin;
    private final List<PacketType> types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = Arrays.asList(types);
    }

    public List<PacketType> getPacketTypes() {
        return types;
    }

    public void onPacketReceiving(PacketEvent event) {
    }
}

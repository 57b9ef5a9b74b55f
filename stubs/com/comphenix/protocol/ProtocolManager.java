// Stand-in of ProtocolLib, not the real one: hands client packets to the listeners and keeps the packets sent to each player.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

public class ProtocolManager {
    private final List<PacketAdapter> listeners = new ArrayList<>();
    private final Map<Player, List<PacketContainer>> sent = new HashMap<>();

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
        System.out.println("[server] added packet listener " + listener.getClass().getSimpleName());
    }

    public List<PacketAdapter> getPacketListeners() {
        return listeners;
    }

    public PacketContainer createPacket(PacketType type) {
        return new PacketContainer(type);
    }

    /**
     * This records the packet instead of sending it, unlike ProtocolLib, which sends it to the
     * client.
     */
    public void sendServerPacket(Player receiver, PacketContainer packet) {
        sent.computeIfAbsent(receiver, player -> new ArrayList<>()).add(packet);
        System.out.println("[server] " + receiver.getName() + " gets packet " + packet.getType() + " " + packet.getIntegers());
    }

    public List<PacketContainer> getSentPackets(Player receiver) {
        return sent.getOrDefault(receiver, Collections.emptyList());
    }

    /** Hands a packet from a client to the listeners of its type; true when one of them cancelled it. */
    public boolean receiveClientPacket(Player sender, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, sender);
        for (PacketAdapter listener : listeners) {
            if (listener.getPacketTypes().contains(packet.getType())) {
                listener.onPacketReceiving(event);
            }
        }
        return event.isCancelled();
    }
}

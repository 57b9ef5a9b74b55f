/*
 * Builds one ENTITY_VELOCITY packet per send() and sends it to that player alone, addressed to his
 * own entity id, so only his client applies the push.
 */
package com.quarono.knockbackmaster;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;

/**
 * Sends a player the velocity of his own entity; the protocol carries each component times 8000 as an int.
 */
public class VelocityPacketSender {

    private final Vector velocity;
    private final Player player;

    public VelocityPacketSender(Vector velocity, Player player) {
        this.velocity = velocity;
        this.player = player;
    }

    public void send() {
        ProtocolManager manager = ProtocolLibrary.getProtocolManager();
        PacketContainer packet = manager.createPacket(PacketType.Play.Server.ENTITY_VELOCITY);
        // Index 0 is the entity id and indexes 1 to 3 are the components. The cast truncates
        // toward zero, so 0.3 gives 2400 and 0.12345 gives 987.
        packet.getIntegers()
                .write(0, player.getEntityId())
                .write(1, (int) (velocity.getX() * 8000))
                .write(2, (int) (velocity.getY() * 8000))
                .write(3, (int) (velocity.getZ() * 8000));
        manager.sendServerPacket(player, packet);
    }
}

package com.quarono.knockbackmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.BeforeClass;
import org.junit.Test;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import standin.StandInServer;

public class KnockbackTest {

    private static StandInServer host;

    @BeforeClass
    public static void enable() throws Exception {
        host = new StandInServer();
        host.enable();
    }

    private static List<PacketContainer> packets(Player player) {
        return ProtocolLibrary.getProtocolManager().getSentPackets(player);
    }

    @Test
    public void meleeHitSendsKnockbackAwayFromTheDamagerAndCancelsTwoVanillaVelocities() {
        Player alice = host.join("alice", new Location(0, 64, 0), false);
        Player bob = host.join("bob", new Location(2, 64, 0), false);

        assertTrue(host.hit(alice, bob));
        assertEquals(1, packets(bob).size());
        PacketContainer packet = packets(bob).get(0);
        // Bob stands only along +x from Alice, so the whole push is along x; 2400 and 5600 are 0.3
        // and 0.7 blocks a tick times 8000.
        assertEquals(Arrays.asList(bob.getEntityId(), 2400, 5600, 0),
                Arrays.asList(packet.getIntegers().read(0), packet.getIntegers().read(1),
                        packet.getIntegers().read(2), packet.getIntegers().read(3)));
        assertTrue(host.velocity(bob));
        assertFalse(host.velocity(bob));
    }

    @Test
    public void hitSendsNothingWhileNoDamageTicksAreAboveHalfTheMaximum() {
        Player carol = host.join("carol", new Location(0, 64, 0), false);
        Player dave = host.join("dave", new Location(0, 64, 2), false);

        host.hit(carol, dave);
        // Going by the test name, nine ticks after the first hit the no-damage ticks are still
        // above half the maximum, so the second hit sends no packet. Nineteen ticks after the
        // first hit, the third hit does send one.
        host.ticks(9);
        host.hit(carol, dave);
        assertEquals(1, packets(dave).size());
        host.ticks(10);
        host.hit(carol, dave);
        assertEquals(2, packets(dave).size());
    }

    @Test
    public void arrowHitStopsAtTheBowSwitch() {
        Player erin = host.join("erin", new Location(0, 64, 0), false);
        Player frank = host.join("frank", new Location(10, 64, 0), false);

        assertFalse(host.shoot(erin, frank));
        assertTrue(packets(frank).isEmpty());
    }
}

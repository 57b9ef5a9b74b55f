/*
 * Puts players straight into the plug-in's protection cache with a maximum of 5 no-damage ticks
 * and an expiry in millis. It then checks that the reset task and disabling give back the vanilla
 * maximum of 20 and drop those players from the cache.
 */
package com.quarono.knockbackmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

public class ProtectionTest {

    private static StandInServer host;
    private static KnockbackMaster plugin;

    @BeforeClass
    public static void enable() throws Exception {
        host = new StandInServer();
        plugin = (KnockbackMaster) host.enable();
    }

    private static Player protect(String name, long expiry) {
        Player player = host.join(name, new Location(0, 64, 0), false);
        player.setMaximumNoDamageTicks(5);
        plugin.getCache().put(player, expiry);
        return player;
    }

    @Test
    public void expiryTaskEndsOnlyTheProtectionsThatHavePassed() {
        Player expired = protect("gina", System.currentTimeMillis() - 1);
        Player protectedOn = protect("hank", System.currentTimeMillis() + 60_000);

        // Twenty ticks reach the reset task's first run; only gina's expiry is already past, while
        // hank's lies a minute ahead.
        host.ticks(20);
        assertEquals(20, expired.getMaximumNoDamageTicks());
        assertFalse(plugin.getCache().containsKey(expired));
        assertEquals(5, protectedOn.getMaximumNoDamageTicks());
        assertTrue(plugin.getCache().containsKey(protectedOn));
    }

    @Test
    public void stoppingGivesEveryProtectedPlayerVanillaTicks() {
        Player ivy = protect("ivy", System.currentTimeMillis() + 60_000);

        // Disabling ends even protections whose expiry has not yet come.
        host.disable();
        assertEquals(20, ivy.getMaximumNoDamageTicks());
        assertTrue(plugin.getCache().isEmpty());
    }
}

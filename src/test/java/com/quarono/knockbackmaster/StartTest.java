package com.quarono.knockbackmaster;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.junit.Test;

import com.comphenix.protocol.ProtocolLibrary;

import standin.StandInServer;

public class StartTest {

    /**
     * Maps each registered object to its class, so the lists compare by type.
     */
    private static List<Class<?>> classesOf(Collection<?> parts) {
        return parts.stream().map(Object::getClass).collect(Collectors.toList());
    }

    @Test
    public void enablingJoinsEveryPartAndLeavesTheLicenceRefused() throws Exception {
        StandInServer host = new StandInServer();
        host.enable();
        Server server = host.getServer();

        assertEquals(Arrays.asList(KnockbackListener.class, KnockbackPlayerListener.class),
                classesOf(server.getPluginManager().getListeners()));
        assertEquals(Arrays.asList(ChatCommandFilter.class), classesOf(ProtocolLibrary.getProtocolManager().getPacketListeners()));
        assertEquals(Arrays.asList(NoDamageResetTask.class, Reporter.class), classesOf(server.getScheduler().getTasks()));
        assertEquals(15, KnockbackMaster.status);
        assertEquals(0, KnockbackMaster.phase);
    }
}

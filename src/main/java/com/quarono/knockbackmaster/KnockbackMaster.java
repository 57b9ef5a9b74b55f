/*
 * Plug-in entry point that wires everything together in onEnable: it configures knockback,
 * schedules the protection reset task, registers two event listeners and the chat packet filter,
 * starts Bootstrap and builds the statistics reporter with two charts. The protection cache is
 * shared: the reset task clears it, one chart reports its size, and onDisable ends every
 * protection in it.
 */
package com.quarono.knockbackmaster;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.comphenix.protocol.ProtocolLibrary;

public class KnockbackMaster extends JavaPlugin {

    /**
     * Read by the licence chart on each report; after enabling, StartTest expects this field to be
     * 15 and phase to be 0.
     */
    public static int status;
    public static int phase;
    private static KnockbackMaster instance;

    // players under golden-apple protection, with the millis at which it ends
    private final ConcurrentHashMap<Player, Long> cache = new ConcurrentHashMap<>();
    private NoDamageResetTask resetTask;

    public static KnockbackMaster getInstance() {
        return instance;
    }

    public ConcurrentHashMap<Player, Long> getCache() {
        return cache;
    }

    /**
     * Ends every protection timer: the players in the cache get their vanilla no-damage ticks back.
     */
    public void resetTimer() {
        resetTask.resetAllPlayers();
    }

    @Override
    public void onEnable() {
        // Set first, since MessageConfig and SessionStrings reach the plug-in only through
        // getInstance.
        instance = this;
        KnockbackScaler.configure();
        resetTask = new NoDamageResetTask(this);
        getServer().getScheduler().runTaskTimer(this, resetTask, 20L, 20L);
        getServer().getPluginManager().registerEvents(new KnockbackListener(this), this);
        getServer().getPluginManager().registerEvents(new KnockbackPlayerListener(this), this);
        ProtocolLibrary.getProtocolManager().addPacketListener(new ChatCommandFilter(this));
        new Bootstrap(this).start();

        Reporter reporter = new Reporter(this);
        reporter.addChart(new AbstractReport("licence") {
            @Override
            public HashMap collect(HashMap values) {
                values.put("status", status);
                values.put("phase", phase);
                return values;
            }
        });
        // Reports the cache size under players; ReporterTest expects it to be sent as the list [0]
        // when nobody is protected.
        reporter.addChart(new JsonMapExporter("protected_players") {
            @Override
            public HashMap collectEntries(HashMap entries) {
                entries.put("players", cache.size());
                return entries;
            }
        });
    }

    @Override
    public void onDisable() {
        resetTimer();
    }
}

/*
 * Sends each player who joins with operator status one yellow chat line: the plug-in's name, its
 * current version and the latest version, both read from the UpdateChecker at the moment of the
 * join. Players without operator status get nothing.
 */
package com.quarono.knockbackmaster;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Registered when an update is available: tells each joining operator his version and the latest one.
 */
public class JoinListener2 implements Listener {

    private final UpdateChecker updateChecker;
    private final KnockbackMaster plugin;

    public JoinListener2(UpdateChecker updateChecker, KnockbackMaster plugin) {
        this.updateChecker = updateChecker;
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (!player.isOp()) {
            return;
        }
        player.sendMessage(ChatColor.YELLOW + plugin.getName() + " " + updateChecker.getPluginVersion()
                + ", latest " + updateChecker.getLatestVersion());
    }
}

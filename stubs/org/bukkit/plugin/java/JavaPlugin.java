// Stand-in of the Bukkit API, not the real one: the host hands a plug-in its server and description through init.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.MemorySection;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    /**
     * Starts empty and is never filled from config.yml, unlike Bukkit, whose getConfig loads the
     * plugin's config file.
     */
    private final MemorySection config = new MemorySection();
    private Server server;
    private PluginDescriptionFile description;

    public final void init(Server server, PluginDescriptionFile description) {
        this.server = server;
        this.description = description;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public String getName() {
        return description.getName();
    }

    public MemorySection getConfig() {
        return config;
    }

    public Logger getLogger() {
        return Logger.getLogger(getName());
    }
}

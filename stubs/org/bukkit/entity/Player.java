// Stand-in of the Bukkit API, not the real one: a player prints what he is sent and what his ticks become.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends Entity implements ProjectileSource {
    private final String name;
    private final boolean op;
    private int noDamageTicks;
    private int maximumNoDamageTicks = 20;

    public Player(int entityId, Location location, String name, boolean op) {
        super(entityId, location);
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    /** Operators hold every permission; nobody else holds any. */
    public boolean hasPermission(String permission) {
        // Bukkit instead checks attachments and permission defaults, so non-operators can hold
        // some.
        return op;
    }

    public void sendMessage(String message) {
        System.out.println("[server] " + name + " is told: " + message);
    }

    public int getNoDamageTicks() {
        return noDamageTicks;
    }

    public void setNoDamageTicks(int ticks) {
        noDamageTicks = ticks;
    }

    public int getMaximumNoDamageTicks() {
        return maximumNoDamageTicks;
    }

    public void setMaximumNoDamageTicks(int ticks) {
        maximumNoDamageTicks = ticks;
        System.out.println("[server] " + name + " has maximum no-damage ticks " + ticks);
    }
}

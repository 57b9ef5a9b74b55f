// Stand-in of the Bukkit API, not the real one: an arrow in flight and who shot it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class Arrow extends Entity {
    private final ProjectileSource shooter;
    private final Vector velocity;

    public Arrow(int entityId, Location location, ProjectileSource shooter, Vector velocity) {
        super(entityId, location);
        this.shooter = shooter;
        this.velocity = velocity;
    }

    public ProjectileSource getShooter() {
        return shooter;
    }

    public Vector getVelocity() {
        return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }
}

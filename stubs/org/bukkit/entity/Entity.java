// Stand-in of the Bukkit API, not the real one: an entity with its id, place and last damage.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;

public class Entity {
    private final int entityId;
    private Location location;
    private EntityDamageEvent lastDamageCause;

    public Entity(int entityId, Location location) {
        this.entityId = entityId;
        this.location = location;
    }

    public int getEntityId() {
        return entityId;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent event) {
        lastDamageCause = event;
    }
}

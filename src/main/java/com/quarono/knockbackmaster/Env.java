package com.quarono.knockbackmaster;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Works out the knockback of a hit: horizontally away from the damager, or along an arrow's flight, with the
 * strengths of {@link KnockbackOptions} times the multiplier of {@link KnockbackScaler}.
 */
public class Env {

    private Env() {
    }

    /**
     * Y is dropped so height differences between the players do not tilt the push.
     */
    public static Vector calculateKnockback(Player damager, Player victim) {
        Location from = damager.getLocation();
        Location to = victim.getLocation();
        return knockback(new Vector(to.getX() - from.getX(), 0, to.getZ() - from.getZ()), "melee");
    }

    public static Vector calculateArrowKnockback(Arrow arrow, Player shooter, Player hit) {
        Vector flight = arrow.getVelocity();
        // Only the arrow's horizontal flight sets the direction. The vertical part comes from the
        // secondary level alone.
        return knockback(new Vector(flight.getX(), 0, flight.getZ()), "arrow");
    }

    /**
     * Example: primary 3, secondary 7 and multiplier 1.0 on a hit along +x give (0.3, 0.7, 0).
     */
    private static Vector knockback(Vector direction, String kind) {
        double multiplier = KnockbackScaler.getKnockbackMultiplier(kind);
        // normalize() leaves a horizontal length of 1. setY then replaces the zero Y, so the
        // primary strength acts only on x and z.
        return direction.normalize()
                .multiply(KnockbackOptions.getPrimaryLevel() / 10.0 * multiplier)
                .setY(KnockbackOptions.getSecondaryLevel() / 10.0 * multiplier);
    }
}

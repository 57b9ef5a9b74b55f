// Stand-in of the Bukkit API, not the real one.
package org.bukkit.projectiles;

public interface ProjectileSource {
}

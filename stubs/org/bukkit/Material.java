// Stand-in of the Bukkit API, not the real one: only the item the plug-in asks for.
package org.bukkit;

public enum Material {
    GOLDEN_APPLE
}

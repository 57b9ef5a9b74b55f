// Stand-in of the Bukkit API, not the real one: repeating tasks that the server's ticks run.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    /** Each task with the tick it runs next and its period. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;

    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Scheduling one Runnable again replaces it here; Bukkit would run both.
        tasks.put(task, new long[] {currentTick + delay, period});
        System.out.println("[server] scheduled " + task.getClass().getSimpleName() + " every " + period + " ticks");
    }

    public Set<Runnable> getTasks() {
        return tasks.keySet();
    }

    /** Runs one server tick: each task whose tick has come. */
    public void tick() {
        currentTick++;
        for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            if (task.getValue()[0] <= currentTick) {
                task.getValue()[0] += task.getValue()[1];
                task.getKey().run();
            }
        }
    }
}

// Stand-in of the Bukkit API, not the real one: calls the listeners' event handlers by priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * The plugin argument is ignored, whereas Bukkit ties handlers to their plugin.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
        System.out.println("[server] registered listener " + listener.getClass().getSimpleName());
    }

    public List<Listener> getListeners() {
        return listeners;
    }

    /** Hands the event to each handler that takes it, lowest priority first, past those that ignore it once cancelled. */
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : listeners) {
                // Only public methods are found here, while Bukkit also picks up declared
                // non-public handlers.
                for (Method method : listener.getClass().getMethods()) {
                    EventHandler handler = method.getAnnotation(EventHandler.class);
                    if (handler == null || handler.priority() != priority || !method.getParameterTypes()[0].isInstance(event)
                            || handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                        continue;
                    }
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        System.out.println("[server] could not pass " + event.getEventName() + " to " + method.getName() + ": " + e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}

// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Handlers run by EventPriority, then in registration order; cancelled events reach them too. */
public final class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler annotation, int order) {}

    private final Server server;
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager(Server server) { this.server = server; }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            method.setAccessible(true);
            handlers.add(new Handler(listener, method, annotation, handlers.size()));
        }
        handlers.sort(Comparator.comparing((Handler h) -> h.annotation().priority()).thenComparingInt(Handler::order));
    }

    public List<Listener> getListeners() { return List.copyOf(listeners); }

    /** Passes the event to every handler of its type; prints "cancelled" when a handler cancelled it. */
    public void callEvent(Event event) {
        // Every matching handler gets the event even when it is cancelled, because this
        // EventHandler has no ignoreCancelled, unlike Paper, where handlers marked that way skip
        // cancelled events.
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                server.report("Could not pass event " + event.getEventName() + " to "
                        + handler.listener().getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // The "cancelled" line is this stub's own console output, which Paper does not print.
        if (event instanceof Cancellable cancellable && cancellable.isCancelled()) {
            server.print("cancelled " + event.getEventName());
        }
    }
}

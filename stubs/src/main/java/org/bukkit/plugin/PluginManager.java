/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: finds a listener's @EventHandler methods and
 * calls them, by priority, for events of their type.
 */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Method> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				listeners.add(listener);
				handlers.add(method);
			}
		}
	}

	public void callEvent(Event event) {
		for (EventPriority priority : EventPriority.values()) {
			for (int i = 0; i < handlers.size(); i++) {
				Method handler = handlers.get(i);
				if (handler.getAnnotation(EventHandler.class).priority() == priority && handler.getParameterTypes()[0].isInstance(event)) {
					try {
						handler.invoke(listeners.get(i), event);
					} catch (ReflectiveOperationException e) {
						// A handler that throws makes callEvent throw in this stub, unlike Bukkit,
						// which logs the error and calls the remaining handlers.
						throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler, e);
					}
				}
			}
		}
	}
}

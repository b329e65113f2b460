// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Enables and disables plug-ins and hands each event to the handler methods that take it. */
public class PluginManager {
	private record Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler annotation) {
	}

	private final Server server;
	private final List<Handler> handlers = new ArrayList<Handler>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				method.setAccessible(true);
				handlers.add(new Handler(plugin, listener, method, annotation));
			}
		}
	}

	/** Handlers run by priority, then in the order they were registered. */
	public void callEvent(Event event) {
		List<Handler> matching = new ArrayList<Handler>();
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) matching.add(handler);
		}
		matching.sort(Comparator.comparing(handler -> handler.annotation().priority()));
		for (Handler handler : matching) {
			if (!handler.plugin().isEnabled()) continue;
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				System.out.println("! Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener().getClass().getSimpleName());
				(e.getCause() == null ? e : e.getCause()).printStackTrace();
			}
		}
	}

	public void enablePlugin(JavaPlugin plugin) {
		if (plugin.isEnabled()) return;
		plugin.setEnabled(true);
		plugin.onEnable();
	}

	/** Runs onDisable, then cancels the plug-in's tasks and drops its listeners. */
	public void disablePlugin(JavaPlugin plugin) {
		if (!plugin.isEnabled()) return;
		plugin.onDisable();
		plugin.setEnabled(false);
		server.getScheduler().cancelTasks(plugin);
		handlers.removeIf(handler -> handler.plugin() == plugin);
	}
}

// Stand-in for the Bukkit API: the loaded plug-ins and their listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final List<Object[]> listeners = new ArrayList<Object[]>();

	public Plugin getPlugin(String name) { return plugins.get(name); }

	/**
	 * Registers even for a disabled plug-in; Bukkit refuses that with an exception.
	 */
	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(new Object[] { listener, plugin }); }

	/**
	 * Runs every @EventHandler method whose parameter is exactly the event's class, by priority; an
	 * exception in one handler is reported and the others still run.
	 */
	public void callEvent(Event event) {
		List<Object[]> handlers = new ArrayList<Object[]>();
		for (Object[] l : new ArrayList<Object[]>(listeners)) {
			for (Method m : l[0].getClass().getMethods()) {
				EventHandler h = m.getAnnotation(EventHandler.class);
				if (h != null && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == event.getClass())
					handlers.add(new Object[] { l[0], m, h.priority() });
			}
		}
		handlers.sort((a, b) -> ((EventPriority) a[2]).compareTo((EventPriority) b[2]));
		for (Object[] h : handlers) {
			try {
				((Method) h[1]).invoke(h[0], event);
			} catch (InvocationTargetException e) {
				Bukkit.getServer().error("could not pass " + event.getClass().getSimpleName() + " to " + ((Method) h[1]).getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void enablePlugin(Plugin plugin) {
		JavaPlugin p = (JavaPlugin) plugin;
		if (p.isEnabled()) return;
		p.setEnabled(true);
		try {
			// Only RuntimeException is caught; Bukkit's loader catches any Throwable thrown from
			// onEnable.
			p.onEnable();
		} catch (RuntimeException e) {
			Bukkit.getServer().error("error enabling " + p.getDescription().getName(), e);
		}
	}

	/** Also drops the plug-in's listeners and scheduled tasks. */
	public void disablePlugin(Plugin plugin) {
		JavaPlugin p = (JavaPlugin) plugin;
		if (!p.isEnabled()) return;
		try {
			p.onDisable();
		} catch (RuntimeException e) {
			Bukkit.getServer().error("error disabling " + p.getDescription().getName(), e);
		}
		// Services stay in the ServicesManager; Bukkit also unregisters a disabled plug-in's
		// services.
		listeners.removeIf(l -> l[1] == plugin);
		Bukkit.getServer().getScheduler().cancelTasks(plugin);
		p.setEnabled(false);
	}
}

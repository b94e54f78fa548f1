// Stand-in for Bukkit's PluginManager: the plugins, their event handlers, and the plugins the server carries.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(JavaPlugin plugin, Listener listener, Method method) {
	}

	private final List<String> carried;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();

	public PluginManager(String... carried) {
		this.carried = List.of(carried);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	public void callEvent(Object event) {
		for (Handler handler : handlers) {
			if (handler.plugin.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isPluginEnabled(String name) {
		// Carried names count as enabled with no such plugin loaded.
		return carried.contains(name)
				|| plugins.stream().anyMatch(p -> p.isEnabled() && p.getDescription().getName().equals(name));
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugins.add(plugin);
		plugin.setEnabled(true);
	}

	public void disablePlugin(JavaPlugin plugin) {
		// Only flips enabled; Bukkit also cancels the plugin's tasks and unregisters its listeners
		// and services.
		plugin.setEnabled(false);
	}

	public List<JavaPlugin> getPlugins() {
		return plugins;
	}
}

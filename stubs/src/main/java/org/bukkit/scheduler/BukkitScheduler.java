// Stand-in for Bukkit's scheduler: runs plugin tasks on the server's ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final JavaPlugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(JavaPlugin plugin, Runnable runnable, long next, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private long tick;
	private int lastId;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, new Task(plugin, task, tick + Math.max(1, delay), Math.max(1, period)));
		return lastId;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.put(++lastId, new Task(plugin, task, tick + Math.max(1, delay), 0));
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void tick() {
		tick++;
		for (int id : List.copyOf(tasks.keySet())) {
			Task task = tasks.get(id);
			if (task == null || task.next > tick) {
				continue;
			}
			if (task.period == 0) {
				tasks.remove(id);
			}
			task.next += task.period;
			// A disabled plugin's task stays scheduled here and is only skipped, whereas Bukkit
			// cancels a plugin's tasks when it is disabled.
			if (task.plugin.isEnabled()) {
				task.runnable.run();
			}
		}
	}
}

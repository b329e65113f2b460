// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs delayed tasks when the console's clock reaches their tick. */
public class BukkitScheduler {
	private record Task(JavaPlugin plugin, Runnable runnable, long due) {
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable, long delay) {
		tasks.add(new Task(plugin, runnable, tick + Math.max(delay, 1)));
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.plugin() == plugin);
	}

	/** Runs the tasks due within the next ticks, in the order they fall due. */
	public void advance(long ticks) {
		long end = tick + ticks;
		while (true) {
			Task next = null;
			for (Task task : tasks) {
				if (task.due() <= end && (next == null || task.due() < next.due())) next = task;
			}
			if (next == null) break;
			tasks.remove(next);
			tick = next.due();
			next.runnable().run();
		}
		tick = end;
	}
}

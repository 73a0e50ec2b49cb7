// Stand-in for the Bukkit API: sync tasks, run when the stand-in server's clock ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		Plugin plugin;
		Runnable run;
		long next, period;
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable run, long delay, long period) {
		Task t = new Task();
		t.plugin = plugin;
		t.run = run;
		t.next = currentTick + delay;
		t.period = period;
		tasks.add(t);
		return tasks.size();
	}

	public void cancelTasks(Plugin plugin) { tasks.removeIf(t -> t.plugin == plugin); }

	/** Advances the clock tick by tick, running each task that is due. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			currentTick++;
			for (Task t : new ArrayList<Task>(tasks)) {
				if (!tasks.contains(t) || t.next > currentTick) continue;
				t.next += t.period;
				try {
					t.run.run();
				} catch (RuntimeException e) {
					Bukkit.getServer().error("error in a task", e);
				}
			}
		}
	}
}

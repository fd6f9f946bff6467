/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: runs each task once its delay in ticks has
 * passed; a running task may schedule another.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<>();
	private final List<Long> dueTicks = new ArrayList<>();
	private long currentTick;
	private int lastTaskId;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(task);
		dueTicks.add(currentTick + Math.max(1, delay));
		return ++lastTaskId;
	}

	/** One tick passes: the tasks that are due run, in the order they were scheduled. */
	public void tick() {
		currentTick++;
		for (int i = 0; i < tasks.size(); i++) {
			if (dueTicks.get(i) <= currentTick) {
				dueTicks.remove(i);
				tasks.remove(i--).run();
			}
		}
	}
}

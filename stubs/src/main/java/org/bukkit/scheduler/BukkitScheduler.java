// Stand-in for the Bukkit API: runs tasks on the ticks the console asks for.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	
	private final Map<Integer, Runnable> tasks = new HashMap<>();
	private int lastId;
	private long ticks;
	
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		// a delay of 0 runs on the next tick
		long[] next = {ticks + Math.max(1, delay)};
		tasks.put(++lastId, () -> {
			if(next[0] == ticks) {
				next[0] += period;
				task.run();
			}
		});
		return lastId;
	}
	
	public void cancelTask(int id) {
		tasks.remove(id);
	}
	
	// the stand-in server runs one plug-in, so all tasks are its
	public void cancelTasks(JavaPlugin plugin) {
		tasks.clear();
	}
	
	// one server tick; a task may cancel itself, or another, while it runs
	public void tick() {
		ticks++;
		for(int id : new ArrayList<>(tasks.keySet()))
			if(tasks.containsKey(id))
				tasks.get(id).run();
	}
	
}

// Stand-in for the Bukkit server API: a task for the server's scheduler, which runs on the main thread.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	/** Runs the task on the next tick. */
	public void runTask(JavaPlugin plugin) {
		// The plugin is ignored.
		Bukkit.getServer().schedule(this, 0, 0);
	}

	/** Runs the task after delay ticks (the next tick for 0), then every period ticks. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.getServer().schedule(this, delay, period);
	}
}

/*
 * Resets every player configuration whose player was last seen at least the configured number of
 * days ago. A negative setting turns the task off.
 */
package me.IxtaRio.QuantumLimiter.Tasks;

import java.util.Set;

import me.IxtaRio.QuantumLimiter.Configurations.ConfigurationManager;
import me.IxtaRio.QuantumLimiter.Configurations.PlayerConfiguration;

import org.bukkit.OfflinePlayer;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This class is used to reset player configurations which are too old.
 */
public class PCCleanUp extends BukkitRunnable {

	private final ConfigurationManager manager;

	public PCCleanUp(ConfigurationManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		Set<PlayerConfiguration> configs = manager.getPCManager().getAllPCs();
		int daysBeforeDeletion = manager.getSettings().getConfiguration().getInt("DaysBeforeDataDeletion");

		if (daysBeforeDeletion < 0) {
			return;
		}

		OfflinePlayer player = null;
		long passedTime = 0;
		for (PlayerConfiguration currentConfig : configs) {
			player = currentConfig.getPlayer();
			passedTime = System.currentTimeMillis() - player.getLastPlayed();

			// The 24L makes the product long, since 30 days is 2,592,000,000 ms and would overflow
			// an int. A setting of 0 resets every configuration.
			if (passedTime >= (daysBeforeDeletion * 24L * 60 * 60 * 1000)) {
				currentConfig.resetConfiguration();
			}
		}
	}

}

// Stand-in for the Bukkit server API: a player the server knows, online or not.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	/** The online player, or null while they are offline. */
	Player getPlayer();

	long getLastPlayed();
}

// Stand-in for the Bukkit server API: a player, with what the stand-in server keeps of them.
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;

public class Player implements OfflinePlayer, HumanEntity {
	private final String name;
	/** The permission group that the Vault stand-in answers. */
	public String group = "default";
	/** An op has every permission; any other player has none. */
	public boolean op;
	public boolean online;
	public long lastPlayed;
	public GameMode gameMode = GameMode.SURVIVAL;

	public Player(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Player getPlayer() {
		return online ? this : null;
	}

	@Override
	public long getLastPlayed() {
		return lastPlayed;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	/** What the player reads in chat, printed as "[name] text" without colours. */
	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}
}

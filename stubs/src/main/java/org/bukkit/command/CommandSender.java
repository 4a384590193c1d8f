// Stand-in for the Bukkit server API: the console or a player sending a command.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);
}

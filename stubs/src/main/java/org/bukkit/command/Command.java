// Stand-in for the Bukkit server API: a command that the server hands on with its label and arguments.
package org.bukkit.command;

public abstract class Command {
	public abstract boolean execute(CommandSender sender, String label, String[] args);
}

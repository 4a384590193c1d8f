/*
 * Handles the plugin's admin command, where the first argument picks reload, save or cleanup. Each
 * subcommand is guarded by its own permission node and replies to the sender with a prefixed chat
 * line. Player data and configuration files are reached through the ConfigurationManager given at
 * construction. The static message builders are public, so other code can reuse the same prefix
 * and wording.
 */
package me.IxtaRio.QuantumLimiter;

import me.IxtaRio.QuantumLimiter.Configurations.ConfigurationManager;
import me.IxtaRio.QuantumLimiter.Tasks.CleanUp;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor{
	private final ConfigurationManager manager;
	
	public Commands(ConfigurationManager manager){
		this.manager = manager;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// No arguments, like an unknown subcommand further down, shows the help text. Every path
		// returns true, so Bukkit never prints the command's usage line itself.
		if(args.length == 0 ){
			sender.sendMessage(getHelpMsg());
			return true;
		}
		
		// Only the subcommand is lowercased, so "RELOAD" works but the "data" check below is
		// case-sensitive.
		switch(args[0].toLowerCase()){
			case "reload":{
				if(!sender.hasPermission("QuantumLimiter.reload")){
					sender.sendMessage(getPermissionMsg());
					return true;
				}
				
				if(args.length == 2 && args[1].equals("data")){
					// Player files are read from disk and then written straight back, so changes
					// held in memory that were never saved are lost.
					manager.getPCManager().reloadAllPCs();
					manager.getPCManager().saveAllPCs();					
					sender.sendMessage(getPrefix() + " QuantumLimiter Player Data Successfully Reloaded.");
					return true;
				}
				
				// Without a second argument of "data", any extra arguments are ignored and the
				// settings, restrictions and locales files are reloaded.
				manager.reloadConfigurations();
				manager.saveConfigurations();
				sender.sendMessage(getPrefix() + " QuantumLimiter Settings & Locales Successfully Reloaded.");
				return true;
			}
			case "save":{
				if(!sender.hasPermission("QuantumLimiter.save")){
					sender.sendMessage(getPermissionMsg());
					return true;
				}
				
				manager.getPCManager().saveAllPCs();
				sender.sendMessage(getPrefix() + " QuantumLimiter Player Data Successfully Saved.");
				return true;
			}
			case "cleanup":{
				if(!sender.hasPermission("QuantumLimiter.cleanup")){
					sender.sendMessage(getPermissionMsg());
					return true;
				}
				
				CleanUp cleanUp = new CleanUp(manager);
				// runTask schedules the cleanup for the next server tick, so the confirmation
				// below is sent before the cleanup has actually run.
				cleanUp.runTask(QuantumLimiter.getPlugin());
				sender.sendMessage(getPrefix() + " Cleaned Up Player data.");
				return true;
			}
		}
		
		sender.sendMessage(getHelpMsg());
		return true;
	}
	
	public static String getHelpMsg(){
		return ChatColor.GREEN + "##### " + ChatColor.AQUA + "QuantumLimiter" + ChatColor.GREEN + " #####" +
				      ChatColor.GOLD + "\nBy Jane_Doe for the Example Gaming Community." + 
				      ChatColor.GREEN + "\nAliases: " + ChatColor.RED + "/quantumlimiter /ql" +
				      ChatColor.GOLD + "\n## " + ChatColor.LIGHT_PURPLE + "Command Reference" + ChatColor.GOLD + " ##" +
				      ChatColor.RED + "\n/ql " + ChatColor.AQUA + "reload " + ChatColor.GREEN + "- Reloads the QuantumLimiter Configuration." +
				      ChatColor.RED + "\n/ql " + ChatColor.AQUA + "reload data" + ChatColor.GREEN + "- Reloads the Player Data." + ChatColor.DARK_RED + " HARMFUL" +
				      ChatColor.RED + "\n/ql " + ChatColor.AQUA + "save " + ChatColor.GREEN + "- Saves player data to disk." +
				      ChatColor.RED + "\n/ql " + ChatColor.AQUA + "cleanup " + ChatColor.GREEN + "- Removes eventual corrupted data.";
	}
	
	public static String getPermissionMsg(){
		return getPrefix() + " You do not have the permission necessary to perform the command.";
	}
	
	/**
	 * Ends in white so text appended after the prefix is not coloured like the brackets.
	 */
	public static String getPrefix(){
		return ChatColor.GREEN + "[" + ChatColor.LIGHT_PURPLE + "QuantumLimiter" + ChatColor.GREEN + "]" + ChatColor.WHITE;
	}
}

package me.IxtaRio.QuantumLimiter.Configurations;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Holds one PlayerConfiguration per player: those known when it was constructed, and each player first
 * seen later.
 */
public class PCManager {
	Set<PlayerConfiguration> playerConfigurations;
	
	public PCManager(){
		// Players first seen later are added by getPC.
		this.playerConfigurations = getPCs();
	}
	
	public Set<PlayerConfiguration> getAllPCs(){
		return playerConfigurations;
	}
	
	public void reloadAllPCs(){
		for(PlayerConfiguration currentConfig : playerConfigurations){
			currentConfig.reloadConfiguration();
		}
	}
	
	public void saveAllPCs(){
		for(PlayerConfiguration currentConfig : playerConfigurations){
			currentConfig.saveConfiguration();
		}
	}
	
	public PlayerConfiguration getPC(OfflinePlayer player){
		// A fresh configuration, with its file created and loaded, is built before the search.
		// When no name matches, it is kept in the set, so later calls find it.
		PlayerConfiguration pc = new PlayerConfiguration(player);
		
		for(PlayerConfiguration currentConfig : playerConfigurations){
			// Names must match exactly, case included. If several entries match, the last one
			// found wins.
			if(currentConfig.getPlayer().getName().equals(player.getName())){
				pc = currentConfig;
			}
		}
		
		playerConfigurations.add(pc);
		return pc;
	}
	
	public PlayerConfiguration getPC(Player player){
		PlayerConfiguration pc = new PlayerConfiguration(player);
		
		for(PlayerConfiguration currentConfig : playerConfigurations){
			if(currentConfig.getPlayer().getName().equals(player.getName())){
				pc = currentConfig;
			}
		}
		
		playerConfigurations.add(pc);
		return pc;		
	}
	
	public PlayerConfiguration getPC(String player){
		PlayerConfiguration pc = new PlayerConfiguration(player);
		
		for(PlayerConfiguration currentConfig : playerConfigurations){
			if(currentConfig.getPlayer().getName().equals(player)){
				pc = currentConfig;
			}
		}
		
		playerConfigurations.add(pc);
		return pc;
	}
	
	private Set<PlayerConfiguration> getPCs(){
		Set<PlayerConfiguration> configs = new HashSet<PlayerConfiguration>();
		OfflinePlayer[] offPlayers = Bukkit.getServer().getOfflinePlayers();
		Player[] onPlayers = Bukkit.getServer().getOnlinePlayers();
		
		for(OfflinePlayer player : offPlayers){
			// An online player is also listed here, and gets its one configuration below.
			if(player.getPlayer() != null){
				continue;
			}
			PlayerConfiguration offPlayerConfig = new PlayerConfiguration(player);
			configs.add(offPlayerConfig);
		}
		
		// Online players are added after the offline ones.
		for(Player player : onPlayers){
			PlayerConfiguration onPlayerConfig = new PlayerConfiguration(player);
			configs.add(onPlayerConfig);
		}
		
		return configs;
	}
}

/*
 * Stores one player's restriction data in PlayerData/<name>.yml, with no jar defaults. Per-block
 * records sit under RestrictionData.Blocks keyed by unique ID, and shop data sits under
 * RestrictionData.Plugins.ChestShop. Every constructor loads or creates the file at once, so a
 * built object is ready to read. Values come back as BlockData and PCShopData through Bukkit's
 * configuration serialization, and the setters drop a key when its count is zero.
 */
package me.IxtaRio.QuantumLimiter.Configurations;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import me.IxtaRio.QuantumLimiter.CustomData.BlockData;
import me.IxtaRio.QuantumLimiter.CustomData.PCShopData;
import me.IxtaRio.QuantumLimiter.CustomData.ShopBlock;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerConfiguration extends AdvancedConfiguration {
	private final OfflinePlayer player;

	public PlayerConfiguration(OfflinePlayer player){
		super(player.getName() + ".yml", false);
		this.player = player;
		// Set directly rather than through setFolder, so reloadConfiguration builds the path from
		// folder but has no folderFile to create.
		this.folder = "PlayerData";
		reloadConfiguration();
	}
	
	public PlayerConfiguration(Player player){
		super(player.getName() + ".yml", false);
		this.player = player;
		this.folder = "PlayerData";
		reloadConfiguration();
	}
	
	public PlayerConfiguration(String fileName){
		super(fileName + ".yml", false);
		// Resolves the player by name through the server, for data known only by name.
		this.player = Bukkit.getServer().getOfflinePlayer(fileName);	
		this.folder = "PlayerData";
		reloadConfiguration();
	}
	
	public BlockData getBlockData(String uID){
		// Returns null when no record exists for the ID.
		return (BlockData) getConfiguration().get("RestrictionData.Blocks." + uID);
	}
	
	public Set<BlockData> getPlacedBlocks(){
		Set<BlockData> finalData = new HashSet<BlockData>();
		ConfigurationSection blockSection = getConfiguration().getConfigurationSection("RestrictionData.Blocks");
		
		// A player with no block records yields an empty set rather than null.
		if(blockSection == null){
			return finalData;
		}
		
		// false limits the keys to direct children, so each key is one block's unique ID.
		Set<String> blockKeys = blockSection.getKeys(false);
		Iterator<String> keyIterator = blockKeys.iterator();
		BlockData currentData = null;
		
		while(keyIterator.hasNext()){
			String currentKey = keyIterator.next();
			currentData = (BlockData) blockSection.get(currentKey);
			finalData.add(currentData);
		}
		
		return finalData;
	}
	
	public PCShopData getShopData(){
		PCShopData data = (PCShopData) getConfiguration().get("RestrictionData.Plugins.ChestShop");
		if(data == null){
			// Missing shop data becomes an empty record with no locations and a count of zero. It
			// is not stored.
			data = new PCShopData(new ArrayList<>(), 0);
		}
		
		return data;
	}
	
	public OfflinePlayer getPlayer(){
		return this.player;
	}
	
	public void setBlockData(BlockData data){
		// A zero count deletes the record, so this setter keeps records with nothing placed out of
		// the file.
		if(data.getPlaced() == 0){
			getConfiguration().set("RestrictionData.Blocks." + data.getUniqueID(), null);
		}
		else{
			getConfiguration().set("RestrictionData.Blocks." + data.getUniqueID(), data);
		}
	}
	
	public void setShopData(PCShopData data){
		if(data.getShopAmount() == 0){
			getConfiguration().set("RestrictionData.Plugins.ChestShop", null);
		}
		else{
			getConfiguration().set("RestrictionData.Plugins.ChestShop", data);
		}
	}
	
	/**
	 * Discards every stored value and writes the empty configuration over the file.
	 */
	public void resetConfiguration(){
		this.configuration = new YamlConfiguration();
		saveConfiguration();
	}
	
	public boolean containsDataRelativeTo(Block block){
		Set<BlockData> blockData = this.getPlacedBlocks();
		PCShopData shopData = this.getShopData();
		ShopBlock shopBlock = null;
		// Shop lookups happen only when the ChestShop plugin is loaded. Otherwise only block
		// records are checked.
		if(Bukkit.getServer().getPluginManager().getPlugin("ChestShop") != null){
			shopBlock = new ShopBlock(block);
		}
		
		for(BlockData currentData : blockData){
			if(currentData.isSimilar(block)){
				// A record matches only when isSimilar accepts the block and its exact location is
				// listed.
				if(currentData.getLocations().contains(block.getLocation())){
					return true;
				}
			}
		}
		
		if(shopBlock != null){
			if(shopBlock.isValid()){
				// Shop data stores sign locations, so the lookup uses the sign's location from the
				// ShopBlock.
				if(shopData.getLocations().contains(shopBlock.getSign().getLocation())){
					return true;
				}
			}
		}
		
		return false;
	}
}

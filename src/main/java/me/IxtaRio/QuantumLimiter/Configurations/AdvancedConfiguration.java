/*
 * Wraps one YAML file in the plugin's data folder, optionally inside a subfolder, with optional
 * defaults read from a resource bundled in the plugin jar. Loading is lazy: getConfiguration and
 * saveConfiguration first call reloadConfiguration when nothing is loaded yet. Each reload swaps
 * in a fresh YamlConfiguration object. Subclasses set folder directly and may read or replace
 * configuration.
 */
package me.IxtaRio.QuantumLimiter.Configurations;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import me.IxtaRio.QuantumLimiter.QuantumLimiter;

import org.bukkit.configuration.file.YamlConfiguration;

public class AdvancedConfiguration {
	/**
	 * Looked up by plugin name when the object is built, so instances must be created only after
	 * the plugin is registered with the server.
	 */
	private final QuantumLimiter limiter = QuantumLimiter.getPlugin();
	private final String fileName;
	private File configurationFile;
	protected boolean hasJarDefault;
	protected File folderFile;
			
	protected String folder;
	protected String jarFolder;
	protected YamlConfiguration configuration;
		
	public AdvancedConfiguration(String fileName){
		this.fileName = fileName;
		this.hasJarDefault = true;
	}
	
	public AdvancedConfiguration (String fileName, boolean hasJarDefault){
		this.fileName = fileName;
		this.hasJarDefault = hasJarDefault;
	}
	
	public void setFolder(String folder){
		this.folder = folder;
		this.folderFile = new File(limiter.getDataFolder(), folder);
	}
	
	public void setJarFolder(String jarFolder){
		this.jarFolder = jarFolder;
	}
	
	public void reloadConfiguration(){
		if(folderFile != null){
			folderFile.mkdirs();
		}
		
		configurationFile = getFile(folder);
		configuration = new YamlConfiguration();
		
		YamlConfiguration defConfig = getDefault();
		
		if(defConfig != null){
			// For a missing file, the still-empty configuration is written first so that
			// loadConfiguration below reads a real file. saveConfiguration does not recurse here
			// because both fields are already set.
			if(!configurationFile.exists()){
				saveConfiguration();
			}
			configuration = YamlConfiguration.loadConfiguration(configurationFile);
			// Defaults are only a fallback for reads. They reach the file only if copyDefaults is
			// set on the options before a save.
			configuration.setDefaults(defConfig);
		}
		else{
			if(!configurationFile.exists()){
				saveConfiguration();
			}
			configuration = YamlConfiguration.loadConfiguration(configurationFile);
		}		
	}
	
	public YamlConfiguration getConfiguration(){
		if(configurationFile == null || configuration == null){
			reloadConfiguration();
		}
		return configuration;
	}
	
	public void saveConfiguration(){
		if(configurationFile == null || configuration == null){
			reloadConfiguration();
		}
		
		try{
			configuration.save(configurationFile);
		}
		catch(IOException e){
			limiter.getLogger().log(Level.SEVERE, "An Error occurred while attempting to save a Configuration to " + configurationFile.getAbsolutePath(), e);
		}		
	}
	
	/**
	 * Before the first load this resolves and keeps the path without reading or creating the file.
	 */
	public String getPath(){
		if(configurationFile == null){
			configurationFile = getFile(folder);
		}
		return configurationFile.getAbsolutePath();
	}
	
	/**
	 * Returns null until a load or getPath has resolved the path.
	 */
	public File getFile(){
		return this.configurationFile;
	}
	
	private File getFile(String folder){
		File file = null;
		if(folder != null){
			// For example, folder "PlayerData" and fileName "abc.yml" give <data
			// folder>/PlayerData/abc.yml.
			file = new File(limiter.getDataFolder().getAbsolutePath() + File.separator + folder, fileName);
		}
		else{
			// This branch also stores the result in the field, which the subfolder branch does
			// not.
			file = configurationFile = new File(limiter.getDataFolder(), fileName);
		}
		
		return file;
	}
	
	private YamlConfiguration getDefault(){
		if(!hasJarDefault){
			return null;
		}
		
		InputStream defConfigStream = null;
		YamlConfiguration defConfig = null;
		
		if(jarFolder != null){
			// Jar resource paths use "/" on every platform, so File.separator is not used here.
			defConfigStream = limiter.getResource(jarFolder + "/" + fileName);
		}
		else{
			defConfigStream = new BufferedInputStream(limiter.getResource(fileName));
		}
		
		defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				
		try{
			// The stream is closed once the YAML has been parsed, and a failure to close is only
			// logged at INFO level.
			defConfigStream.close();
		}
		catch(IOException e){
			limiter.getLogger().log(Level.INFO, "An Error occurred while attempting to close a Stream.", e);
		}
		
		return defConfig;
	}
}

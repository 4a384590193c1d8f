/*
 * Creates and owns the three plugin-wide YAML files, for settings, restrictions and locales, plus
 * the per-player data manager, and hands them out through getters. The constructor loads each file
 * with defaults from the jar's Resources folder, then sets a header and turns on copying of the
 * header and defaults. It then saves, so on first start each file is written with every default
 * key. reloadConfigurations and saveConfigurations act on all three files in a fixed order.
 */
package me.IxtaRio.QuantumLimiter.Configurations;

public class ConfigurationManager {
	private final AdvancedConfiguration settings;
	private final RestrictionConfiguration restrictions;
	private final AdvancedConfiguration locales;
	private final PCManager pcManager;

	
	public ConfigurationManager(){
		// Built first; its constructor already reads or creates a file for every player the server
		// lists.
		this.pcManager = new PCManager();
		this.settings = new AdvancedConfiguration("Settings.yml");
		this.restrictions = new RestrictionConfiguration("Restrictions.yml");
		this.locales = new AdvancedConfiguration("Locales.yml");
		
		// The jar folder has to be set before the first getConfiguration call below, because that
		// call loads the file and reads the defaults.
		this.settings.setJarFolder("Resources");
		this.restrictions.setJarFolder("Resources");
		this.locales.setJarFolder("Resources");
		
		// This first getConfiguration call triggers the load. Later calls return the same object,
		// so the options set below all apply to it.
		this.settings.getConfiguration().options().header(getSettingsHeader());
		this.restrictions.getConfiguration().options().header(getRestrictionsHeader());
		this.locales.getConfiguration().options().header(getLocalesHeader());
		
		this.settings.getConfiguration().options().copyHeader(true);
		this.restrictions.getConfiguration().options().copyHeader(true);
		this.locales.getConfiguration().options().copyHeader(true);
		
		// With copyDefaults on, the save below writes any key the file lacks from the jar
		// defaults, and values already in the file are kept.
		this.settings.getConfiguration().options().copyDefaults(true);
		this.restrictions.getConfiguration().options().copyDefaults(true);
		this.locales.getConfiguration().options().copyDefaults(true);
		
		this.settings.saveConfiguration();		
		this.restrictions.saveConfiguration();
		this.locales.saveConfiguration();
	}
	
	public AdvancedConfiguration getLocales(){
		return this.locales;
	}
	
	public PCManager getPCManager(){
		return pcManager;
	}
	
	public RestrictionConfiguration getRestrictions(){
		return this.restrictions;
	}
	
	public AdvancedConfiguration getSettings(){
		return this.settings;
	}
	
	/**
	 * Each file is read again from disk into a new object. Nothing is saved first, so unsaved
	 * changes in memory are dropped.
	 */
	public void reloadConfigurations(){
		this.settings.reloadConfiguration();
		this.restrictions.reloadConfiguration();
		this.locales.reloadConfiguration();
	}
	
	public void saveConfigurations(){
		this.settings.saveConfiguration();
		this.restrictions.saveConfiguration();
		this.locales.saveConfiguration();
	}
	
	/**
	 * Written as a comment block at the top of the settings file, because copyHeader is on.
	 */
	private String getSettingsHeader(){
		return "######## QuantumLimiter ########" +
				   		"\nWelcome in the QuantumLimiter Settings Configuration." +
						"\nQuantumLimiter is a plugin Developed by Jane_Doe" +
						"\nFor the Example gaming Community - Example Tekkit Server" +
						"\nPlease visit the following page for reference." +
						"\nhttp://dev.bukkit.org/bukkit-plugins/quantumlimiter/pages/settings/";
	}
	
	private String getLocalesHeader(){
		return "######## QuantumLimiter ########" +
				"\nWelcome in the QuantumLimiter Localization Configuration." +
			    "\nQuantumLimiter is a plugin Developed by Jane_Doe" +
			    "\nFor the Example gaming Community - Example Tekkit Server" +
			    "\nPlease visit the following page for reference." +
			    "\nhttp://dev.bukkit.org/bukkit-plugins/quantumlimiter/pages/localization/";
	}
	
	private String getRestrictionsHeader(){
		return "######## QuantumLimiter ########" +
				"\nWelcome in the QuantumLimiter Restrictions Configuration." +
			    "\nQuantumLimiter is a plugin Developed by Jane_Doe" +
			    "\nFor the Example gaming Community - Example Tekkit Server" +
			    "\nPlease visit the following page for reference." +
			    "\nhttp://dev.bukkit.org/bukkit-plugins/quantumlimiter/pages/setting-restrictions/";
	}
}

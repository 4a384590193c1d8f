/*
 * Main plugin class. It registers serializable data types at construction, then on enable builds
 * one ConfigurationManager and shares it with every listener, the command executor and two
 * repeating cleanup tasks. The ChestShop listener is registered only when that plugin is present,
 * and a Vault permission provider is looked up into a static field. On disable, player data and
 * configuration files are saved.
 */
package me.IxtaRio.QuantumLimiter;

import com.Acrobot.ChestShop.ChestShop;

import java.util.logging.Level;

import me.IxtaRio.QuantumLimiter.Configurations.ConfigurationManager;
import me.IxtaRio.QuantumLimiter.CustomData.BlockData;
import me.IxtaRio.QuantumLimiter.CustomData.ItemData;
import me.IxtaRio.QuantumLimiter.CustomData.PCShopData;
import me.IxtaRio.QuantumLimiter.Listeners.BlockListener;
import me.IxtaRio.QuantumLimiter.Listeners.ChestShopListener;
import me.IxtaRio.QuantumLimiter.Listeners.CraftListener;
import me.IxtaRio.QuantumLimiter.Listeners.ProtectionListener;
import me.IxtaRio.QuantumLimiter.Tasks.CleanUp;
import me.IxtaRio.QuantumLimiter.Tasks.PCCleanUp;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class QuantumLimiter extends JavaPlugin {
	public static Permission PERMISSIONS = null;
	
	private ConfigurationManager manager;
	private BlockListener bListener;
	private CraftListener cListener;
	private ChestShopListener sListener;
	private ProtectionListener pListener;
	private Commands commands;

	private CleanUp cleanUp;
	private PCCleanUp pcCleanUp;

	/**
	 * Registered here, before onEnable builds the ConfigurationManager and player files are read,
	 * so stored sections load as these objects instead of plain maps.
	 */
	public QuantumLimiter(){
		ConfigurationSerialization.registerClass(ItemData.class);
		ConfigurationSerialization.registerClass(BlockData.class);
		ConfigurationSerialization.registerClass(PCShopData.class);		
	}
	
	@Override
	public void onEnable(){
		// Built first, since every listener, the command executor and both tasks share this one
		// instance.
		manager = new ConfigurationManager();
		bListener = new BlockListener(manager);
		cListener = new CraftListener(manager);
		pListener = new ProtectionListener(manager);
		commands = new Commands(manager);
		cleanUp = new CleanUp(manager);
		pcCleanUp = new PCCleanUp(manager);
		
		setupPermissions();
		
		getServer().getPluginManager().registerEvents(bListener, this);
		getServer().getPluginManager().registerEvents(cListener, this);
		getServer().getPluginManager().registerEvents(pListener, this);
		
		// ChestShop.getPlugin is only called once the server reports the ChestShop plugin as
		// loaded.
		if(getServer().getPluginManager().getPlugin("ChestShop") != null){
			sListener = new ChestShopListener(manager, ChestShop.getPlugin());
			getServer().getPluginManager().registerEvents(sListener, this);
		}
		
		getCommand("quantumlimiter").setExecutor(commands);
		
		// Periods are in server ticks. At the nominal 20 ticks per second, 6000 ticks is every 5
		// minutes and 36000 is every 30 minutes, and a delay of 0 starts both right away.
		cleanUp.runTaskTimer(this, 0, 6000);
		pcCleanUp.runTaskTimer(this, 0, 36000);
		
		getLogger().log(Level.INFO, "QuantumLimiter was Successfully Enabled.");
	}
	
	@Override
    public void onDisable(){
        // Player files are saved before the shared configuration files.
        manager.getPCManager().saveAllPCs();
        manager.saveConfigurations();
        PERMISSIONS = null;
        System.gc();
        getLogger().log(Level.INFO, "QuantumLimiter was Successfully Disabled.");
    }
	
	private boolean setupPermissions(){
        // PERMISSIONS stays null when no permission service is registered.
        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(Permission.class);
        if (permissionProvider != null) {
                PERMISSIONS = permissionProvider.getProvider();
        }
        if(PERMISSIONS != null){
                return true;
        }
        else{
                return false;
        }
	}
	
	public static QuantumLimiter getPlugin(){
		// Finds the instance by its registered name, so code that runs before the plugin is
		// registered gets null.
		return (QuantumLimiter) Bukkit.getPluginManager().getPlugin("QuantumLimiter");
	}
}

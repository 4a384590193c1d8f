// Stand-in for the ChestShop plug-in, loaded by the stand-in server under the name ChestShop; the console's
// "shop" and "unshop" lines call its events.
package com.Acrobot.ChestShop;

import org.bukkit.plugin.java.JavaPlugin;

public class ChestShop extends JavaPlugin {
	private static ChestShop plugin;

	public ChestShop() {
		plugin = this;
	}

	public static ChestShop getPlugin() {
		return plugin;
	}
}

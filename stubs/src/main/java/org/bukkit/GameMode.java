// Stand-in for the Bukkit server API's game modes.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}

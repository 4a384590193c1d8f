// Stand-in for Vault's permission service, which the stand-in server registers: a player's group is the one
// given at the console's "join NAME GROUP".
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public class Permission {
	public String getPrimaryGroup(Player player) {
		return player.group;
	}
}

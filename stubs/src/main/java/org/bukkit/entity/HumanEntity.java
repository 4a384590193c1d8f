// Stand-in for the Bukkit server API: a human in the world, such as the player at a crafting table.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface HumanEntity extends CommandSender {
}

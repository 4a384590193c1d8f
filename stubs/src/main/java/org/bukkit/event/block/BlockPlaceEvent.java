// Stand-in for the Bukkit server API: a player placed a block; cancelled, the server puts back what was there.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
	public BlockPlaceEvent(Block placed, Player player) {
		super(placed, player);
	}
}

// Stand-in for the Bukkit server API: what a block holds beside its type.
package org.bukkit.block;

import org.bukkit.Location;

public class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public Location getLocation() {
		return block.getLocation();
	}
}

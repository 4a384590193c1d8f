// Stand-in for the Bukkit server API: the state of a sign block.
package org.bukkit.block;

public class Sign extends BlockState {
	public Sign(Block block) {
		super(block);
	}
}

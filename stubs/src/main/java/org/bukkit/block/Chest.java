// Stand-in for the Bukkit server API: the state of a chest block.
package org.bukkit.block;

public class Chest extends BlockState {
	public Chest(Block block) {
		super(block);
	}
}

// Stand-in for ChestShop's block helpers: a shop is a sign and a chest beside it, looked up in the world.
package com.Acrobot.ChestShop.Utils;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;

public class uBlock {
	private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

	/** The chest beside the sign, or null. */
	public static Chest findConnectedChest(Sign sign) {
		return beside(sign.getBlock(), Chest.class);
	}

	/** The sign beside the chest, or null. */
	public static Sign getConnectedSign(Chest chest) {
		return beside(chest.getBlock(), Sign.class);
	}

	private static <T extends BlockState> T beside(Block block, Class<T> type) {
		for (int[] side : SIDES) {
			BlockState state = block.getRelative(side[0], 0, side[1]).getState();
			if (type.isInstance(state)) {
				return type.cast(state);
			}
		}
		return null;
	}
}

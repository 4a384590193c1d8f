// Stand-in for the Bukkit server API: a world of blocks, each a type id and a data value (air when unset).
package org.bukkit;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;

public class World {
	private final String name;
	/** "x y z" to {id, data}, for every block that is not air. */
	final Map<String, int[]> blocks = new TreeMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public int[] getType(int x, int y, int z) {
		return blocks.getOrDefault(x + " " + y + " " + z, new int[2]);
	}

	public void setType(int x, int y, int z, int id, int data) {
		if (id == 0) {
			blocks.remove(x + " " + y + " " + z);
		} else {
			blocks.put(x + " " + y + " " + z, new int[] {id, data});
		}
	}
}

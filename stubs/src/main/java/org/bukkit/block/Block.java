// Stand-in for the Bukkit server API: the block at one place in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getTypeId() {
		return world.getType(x, y, z)[0];
	}

	public byte getData() {
		return (byte) world.getType(x, y, z)[1];
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Block getRelative(int dx, int dy, int dz) {
		return world.getBlockAt(x + dx, y + dy, z + dz);
	}

	/** A sign post (63) or wall sign (68) gives a Sign, a chest (54) a Chest. */
	public BlockState getState() {
		switch (getTypeId()) {
			case 63:
			case 68:
				return new Sign(this);
			case 54:
				return new Chest(this);
			default:
				return new BlockState(this);
		}
	}

	public void setTypeIdAndData(int id, byte data) {
		world.setType(x, y, z, id, data);
	}

	public void setType(Material material) {
		setTypeIdAndData(material.getId(), (byte) 0);
	}

	/** Breaks the block as a player's tool would; the dropped item is not modelled. */
	public boolean breakNaturally() {
		setType(Material.AIR);
		return true;
	}
}

// Stand-in for the Bukkit server API: a stack of items of one type id and data value.
package org.bukkit.inventory;

import org.bukkit.material.MaterialData;

public class ItemStack {
	private final MaterialData data;

	public ItemStack(MaterialData data) {
		this.data = data;
	}

	public int getTypeId() {
		return data.getItemTypeId();
	}

	public MaterialData getData() {
		return data;
	}
}

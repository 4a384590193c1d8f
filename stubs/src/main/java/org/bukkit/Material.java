// Stand-in for the Bukkit server API's materials: only the one the plug-in names, with its type id.
package org.bukkit;

public enum Material {
	AIR(0);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}

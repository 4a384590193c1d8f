package me.IxtaRio.QuantumLimiter.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import me.IxtaRio.QuantumLimiter.QuantumLimiter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class SerializationUtils {

	/**
	 * Deserializes a single line of a serialized location
	 * @param location The serialized location
	 * @return a deserialized location
	 */
	public static Location deserializeLocation(String location) {
		// The expected format is "world,x,y,z", for example "world,10,64,-3".
		String[] splitData = location.split(",");

		try {
			// getWorld returns null for an unknown or unloaded world, and the Location is then
			// built with a null world.
			World world = Bukkit.getServer().getWorld(splitData[0]);
			Double x = Double.valueOf(splitData[1]),
						 y = Double.valueOf(splitData[2]),
						 z = Double.valueOf(splitData[3]);

			return new Location(world, x, y, z);
		} catch (NumberFormatException e) {
			QuantumLimiter.getPlugin().getLogger().log(Level.SEVERE,
					"An error occurred while parsing line " + location, e);
		}

		return null;
	}

	/**
	 * Deserializes a whole list of serialized locations
	 * @param locations A list of serialized locations
	 * @return a deserialized List of locations
	 */
	public static List<Location> deserializeLocationList(List<String> locations) {
		if (locations == null) {
			throw new IllegalArgumentException("The Locations (List<String> locations) are null.");
		}

		List<Location> deserializedLocs = new ArrayList<Location>();
		Location deserializedLoc = null;

		for (String currentLoc : locations) {
			deserializedLoc = deserializeLocation(currentLoc);
			// Null results are added too, so the output has one entry per input line and callers
			// must handle nulls.
			deserializedLocs.add(deserializedLoc);
		}

		return deserializedLocs;
	}

	/**
	 * Serializes a single location
	 * @param location The Location
	 * @return a serialized location.
	 */
	public static String serializeLocation(Location location) {
		// Block coordinates are floored ints, so x = -0.5 becomes -1. Yaw and pitch are not
		// stored.
		return location.getWorld().getName() + ',' + location.getBlockX() + ',' + location.getBlockY() + ','
				+ location.getBlockZ();
	}

	/**
	 * Serializes a list of locations.
	 * @param locations The List of locations.
	 * @return a List of serialized locations
	 */
	public static List<String> serializeLocationList(List<Location> locations) {
		if (locations == null) {
			throw new IllegalArgumentException("The Locations (List<Location> locations) are null.");
		}

		List<String> serializedLocs = new ArrayList<String>();

		// An empty input returns an empty list straight away.
		if (locations.isEmpty()) {
			return serializedLocs;
		}

		String serializedLocation = null;
		for (Location currentLoc : locations) {
			serializedLocation = serializeLocation(currentLoc);
			serializedLocs.add(serializedLocation);
		}

		return serializedLocs;
	}

}

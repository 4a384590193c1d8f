// Stand-in for the Bukkit server API: the classes whose objects are read back from a map whose "==" key names
// the class.
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSerialization {
	public static final String SERIALIZED_TYPE_KEY = "==";
	private static final Map<String, Class<?>> classes = new HashMap<>();

	public static void registerClass(Class<? extends ConfigurationSerializable> type) {
		classes.put(type.getName(), type);
	}

	/** The map with the class named first, under "==". */
	public static Map<String, Object> serializeObject(ConfigurationSerializable object) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put(SERIALIZED_TYPE_KEY, object.getClass().getName());
		map.putAll(object.serialize());
		return map;
	}

	/** The object the map stands for, or the map itself when its class is not registered. */
	public static Object deserializeObject(Map<String, Object> map) {
		Class<?> type = classes.get(map.get(SERIALIZED_TYPE_KEY));
		if (type == null) {
			return map;
		}
		try {
			// Only deserialize(Map) is tried; Bukkit also tries valueOf(Map) and a Map
			// constructor.
			return type.getMethod("deserialize", Map.class).invoke(null, map);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Could not deserialize " + type.getName(), e);
		}
	}
}

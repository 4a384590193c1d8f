// Stand-in for the Bukkit server API: an object saved in YAML as the map serialize() gives; its class is
// registered with ConfigurationSerialization and has a static deserialize(Map) that reads it back.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
	Map<String, Object> serialize();
}

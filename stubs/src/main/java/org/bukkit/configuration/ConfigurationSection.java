// Stand-in for the Bukkit server API: the values under one dotted path of a YamlConfiguration, or of its
// defaults where it has none.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigurationSection {
	/** The root's tree: nested maps with String keys. */
	protected Map<String, Object> values = new LinkedHashMap<>();
	protected YamlConfiguration defaults;
	private final ConfigurationSection root;
	private final String path;

	protected ConfigurationSection() {
		this.root = this;
		this.path = "";
	}

	private ConfigurationSection(ConfigurationSection root, String path) {
		this.root = root;
		this.path = path;
	}

	private String fullPath(String path) {
		return this.path.isEmpty() ? path : this.path + "." + path;
	}

	private static Object find(Map<String, Object> values, String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	public Object get(String path) {
		Object value = find(root.values, fullPath(path));
		return value == null && root.defaults != null ? root.defaults.get(fullPath(path)) : value;
	}

	/** Sets the value, making the sections on its path; null removes it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = fullPath(path).split("\\.");
		Map<String, Object> section = root.values;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	/** The list's items as text; empty where there is no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			// Every item is taken, a null one as "null"; Bukkit keeps only strings and primitive
			// wrappers.
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof Map ? new ConfigurationSection(root, fullPath(path)) : null;
	}

	/** The keys right under this section (deep listing is not offered). */
	public Set<String> getKeys(boolean deep) {
		Object section = path.isEmpty() ? root.values : find(root.values, path);
		return section instanceof Map ? new LinkedHashSet<>(((Map<String, Object>) section).keySet()) : new LinkedHashSet<>();
	}
}

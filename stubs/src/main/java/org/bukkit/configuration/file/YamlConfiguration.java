// Stand-in for the Bukkit server API: a YAML file's values, read and written through SnakeYAML, with defaults
// behind them and a header of "# " lines at the top of the file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
	private String header;
	private boolean copyHeader = true;
	private boolean copyDefaults;

	/** An empty configuration where the file is missing. */
	public static YamlConfiguration loadConfiguration(File file) {
		try {
			return load(file.exists() ? Files.readString(file.toPath()) : "");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		try {
			return load(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static YamlConfiguration load(String text) {
		YamlConfiguration configuration = new YamlConfiguration();
		StringBuilder header = null;
		for (String line : text.split("\r?\n")) {
			if (!line.startsWith("#")) {
				break;
			}
			header = header == null ? new StringBuilder() : header.append('\n');
			header.append(line.startsWith("# ") ? line.substring(2) : line.substring(1));
		}
		configuration.header = header == null ? null : header.toString();
		Object loaded = fromYaml(new Yaml().load(text));
		if (loaded instanceof Map) {
			configuration.values = (Map<String, Object>) loaded;
		}
		return configuration;
	}

	/** Maps get String keys; a map with a "==" key becomes the object it stands for. */
	private static Object fromYaml(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		Map<String, Object> map = new LinkedHashMap<>();
		((Map<?, ?>) value).forEach((key, item) -> map.put(String.valueOf(key), fromYaml(item)));
		return map.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)
				? ConfigurationSerialization.deserializeObject(map) : map;
	}

	private static Object toYaml(Object value) {
		if (value instanceof ConfigurationSerializable) {
			value = ConfigurationSerialization.serializeObject((ConfigurationSerializable) value);
		}
		if (!(value instanceof Map)) {
			return value;
		}
		Map<String, Object> map = new LinkedHashMap<>();
		((Map<?, ?>) value).forEach((key, item) -> map.put(String.valueOf(key), toYaml(item)));
		return map;
	}

	/** The defaults' values with these over them, section by section. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> values) {
		Map<String, Object> merged = new LinkedHashMap<>(defaults);
		values.forEach((key, value) -> merged.put(key, value instanceof Map && merged.get(key) instanceof Map
				? merge((Map<String, Object>) merged.get(key), (Map<String, Object>) value) : value));
		return merged;
	}

	public void setDefaults(YamlConfiguration defaults) {
		this.defaults = defaults;
	}

	public YamlConfiguration options() {
		return this;
	}

	public void header(String header) {
		this.header = header;
	}

	/** Whether a save writes the defaults' header, where they have one, in place of this one. */
	public void copyHeader(boolean copyHeader) {
		this.copyHeader = copyHeader;
	}

	/** Whether a save writes the defaults that the file lacks. */
	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	@SuppressWarnings("unchecked")
	public void save(File file) throws IOException {
		Map<String, Object> tree = (Map<String, Object>) toYaml(values);
		// The defaults join the values only on save; in Bukkit copyDefaults also adds their keys
		// to getKeys.
		if (copyDefaults && defaults != null) {
			tree = merge((Map<String, Object>) toYaml(defaults.values), tree);
		}
		String top = copyHeader && defaults != null && defaults.header != null ? defaults.header : header;
		StringBuilder text = new StringBuilder();
		if (top != null) {
			for (String line : top.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(options).dump(tree));
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}
}

// Stand-in for Bukkit's YAML configuration, on SnakeYAML: top-level keys only; options() is the configuration itself.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private String header;
	private boolean copyDefaults;

	public static FileConfiguration load(File file) {
		FileConfiguration config = new FileConfiguration();
		try {
			// Text that is not valid YAML makes SnakeYAML throw out of load, where Bukkit's loader
			// logs the error and returns an empty configuration.
			Map<String, Object> yaml = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
			if (yaml != null) {
				config.values.putAll(yaml);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return config;
	}

	public void save(File file) throws IOException {
		Map<String, Object> all = new LinkedHashMap<>();
		if (copyDefaults) {
			all.putAll(defaults);
		}
		all.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		String text = header == null ? "" : "# " + header + "\n\n";
		Files.writeString(file.toPath(), text + new Yaml(options).dump(all));
	}

	private Object get(String key) {
		return values.containsKey(key) ? values.get(key) : defaults.get(key);
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String key) {
		return get(key) instanceof Boolean value && value;
	}

	public int getInt(String key) {
		return get(key) instanceof Number value ? value.intValue() : 0;
	}

	public long getLong(String key) {
		return get(key) instanceof Number value ? value.longValue() : 0;
	}

	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<>();
		if (get(key) instanceof List<?> values) {
			for (Object value : values) {
				list.add(String.valueOf(value));
			}
		}
		return list;
	}

	public void addDefault(String key, Object value) {
		defaults.put(key, value);
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration header(String header) {
		this.header = header;
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}
}

package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API, not the real one: a YAML file's configuration. */
public class YamlConfiguration extends FileConfiguration {
	private YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	/** Reads the file; an empty, missing or unreadable one gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			return new YamlConfiguration(text(new Yaml().load(in)));
		} catch (IOException e) {
			return new YamlConfiguration(new LinkedHashMap<>());
		}
	}

	/** Maps, nested ones too, with their keys as text. */
	private static Map<String, Object> text(Object loaded) {
		Map<String, Object> map = new LinkedHashMap<>();
		if (loaded instanceof Map<?, ?> read) {
			read.forEach((key, value) -> map.put(String.valueOf(key), value instanceof Map ? text(value) : value));
		}
		return map;
	}
}

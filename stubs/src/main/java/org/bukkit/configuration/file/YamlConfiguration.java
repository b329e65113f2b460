// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's values; with copyDefaults on, the defaults count as set and are saved. */
public class YamlConfiguration extends ConfigurationSection {
	private final ConfigurationSection defaults = new ConfigurationSection();
	private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

	public void addDefault(String path, Object value) {
		defaults.set(path, value);
		if (options.copyDefaults()) copyDefaults();
	}

	void copyDefaults() {
		copyMissing(defaults);
	}

	public YamlConfigurationOptions options() {
		return options;
	}

	/** An empty configuration if the file does not exist. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				Object data = new Yaml().load(reader);
				if (data instanceof Map) config.copyMissing(section((Map<?, ?>) data));
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + file, e);
			}
		}
		return config;
	}

	public void save(File file) throws IOException {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(dumperOptions).dump(toMap(), writer);
		}
	}
}

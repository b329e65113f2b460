package me.MelviZo.BasicRPG.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file in the plugin's data folder. The file is read on the first getConfig() call, so
 * saveConfig() never writes over a file it has not read.
 */
public final class CustomConfig {

	private BasicRPG plugin;
	private File configFile;
	private YamlConfiguration config;

	public CustomConfig(BasicRPG plugin, String fileName) {
		this.plugin = plugin;
		this.configFile = new File(plugin.getDataFolder(), fileName);
	}

	public final YamlConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public final void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
	}

	public final void saveConfig() {
		try {
			plugin.getDataFolder().mkdirs();
			getConfig().save(configFile);
		} catch (IOException e) {
			System.err.println("[BasicRPG] Could not save " + configFile.getName() + "!");
			e.printStackTrace();
		}
	}
}

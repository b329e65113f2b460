// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
	private final YamlConfiguration config;
	private boolean copyDefaults;

	YamlConfigurationOptions(YamlConfiguration config) {
		this.config = config;
	}

	public boolean copyDefaults() {
		return copyDefaults;
	}

	public YamlConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		if (value) config.copyDefaults();
		return this;
	}
}

package me.MelviZo.BasicRPG.main;

import org.bukkit.event.Listener;

/**
 * A listener without handlers yet; like every listener, it registers itself.
 */
public final class Environment implements Listener {

	private BasicRPG plugin;

	public Environment(BasicRPG plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}

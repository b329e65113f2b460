// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit;

/** A scoreboard entry name. */
public class OfflinePlayer {
	private final String name;

	public OfflinePlayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

public class Objective {
	private final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
	private DisplaySlot displaySlot;
	/**
	 * Starts empty here; in Bukkit an objective's display name starts as its name.
	 */
	private String displayName = "";

	public DisplaySlot getDisplaySlot() {
		return displaySlot;
	}

	public void setDisplaySlot(DisplaySlot displaySlot) {
		this.displaySlot = displaySlot;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Score getScore(OfflinePlayer entry) {
		return new Score(scores, entry.getName());
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(ChatColor.stripColor(displayName));
		scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
				.forEach(entry -> text.append("\n    ").append(entry.getValue()).append(" ").append(entry.getKey()));
		return text.toString();
	}
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.scoreboard;

import java.util.Map;

/** One entry of an objective, keyed by its text. */
public class Score {
	private final Map<String, Integer> scores;
	private final String entry;

	Score(Map<String, Integer> scores, String entry) {
		this.scores = scores;
		this.entry = entry;
	}

	public void setScore(int score) {
		scores.put(entry, score);
	}
}

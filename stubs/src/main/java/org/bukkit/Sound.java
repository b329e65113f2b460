// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit;

public enum Sound {
	BLAZE_HIT, DOOR_CLOSE, DOOR_OPEN, LEVEL_UP, WITHER_HURT, WITHER_IDLE, WITHER_SHOOT
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit;

public enum SkullType {
	SKELETON, PLAYER
}

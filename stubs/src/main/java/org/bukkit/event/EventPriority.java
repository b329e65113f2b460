// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
	NORMAL, HIGH
}

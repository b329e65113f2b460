// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

/** What a spawner spawns; each has an EntityType of the same name. */
public enum CreatureType {
	PIG, SKELETON, ZOMBIE
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

public enum EntityType {
	BLAZE, CAVE_SPIDER, CREEPER, ENDERMAN, GHAST, MAGMA_CUBE, PIG, PIG_ZOMBIE, PLAYER, SILVERFISH, SKELETON, SLIME,
	SPIDER, ZOMBIE
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.potion;

public enum PotionEffectType {
	BLINDNESS, CONFUSION, INVISIBILITY, POISON
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class PigZombie extends LivingEntity {
	public PigZombie(Location location) {
		super(EntityType.PIG_ZOMBIE, location);
	}
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Creeper extends LivingEntity {
	public Creeper(Location location) {
		super(EntityType.CREEPER, location);
	}
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Blaze extends LivingEntity {
	public Blaze(Location location) {
		super(EntityType.BLAZE, location);
	}
}

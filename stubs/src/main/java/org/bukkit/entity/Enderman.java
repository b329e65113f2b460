// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Enderman extends LivingEntity {
	public Enderman(Location location) {
		super(EntityType.ENDERMAN, location);
	}
}

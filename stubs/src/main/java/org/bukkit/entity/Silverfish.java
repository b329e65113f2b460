// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Silverfish extends LivingEntity {
	public Silverfish(Location location) {
		super(EntityType.SILVERFISH, location);
	}
}

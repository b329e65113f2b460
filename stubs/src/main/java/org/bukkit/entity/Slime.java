// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Slime extends LivingEntity {
	public Slime(Location location) {
		super(EntityType.SLIME, location);
	}
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Ghast extends LivingEntity {
	public Ghast(Location location) {
		super(EntityType.GHAST, location);
	}
}

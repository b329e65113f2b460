// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Spider extends LivingEntity {
	public Spider(Location location) {
		super(EntityType.SPIDER, location);
	}
}

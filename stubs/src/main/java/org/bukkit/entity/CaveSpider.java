// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class CaveSpider extends LivingEntity {
	public CaveSpider(Location location) {
		super(EntityType.CAVE_SPIDER, location);
	}
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final EntityType type;
	private Location location;
	private String label;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
		this.label = type.toString();
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** Moves without a teleport (a walk, or a spawn). */
	public void moveTo(Location location) {
		this.location = location;
	}

	/** The name the console shows for this entity, such as "#1". */
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}

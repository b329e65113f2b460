// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.entity.CreatureType;

public class CreatureSpawner extends BlockState {
	private CreatureType creatureType = CreatureType.PIG;

	public CreatureSpawner(Block block) {
		super(block);
	}

	public CreatureType getCreatureType() {
		return creatureType;
	}

	public void setCreatureType(CreatureType creatureType) {
		this.creatureType = creatureType;
	}

	@Override
	String values() {
		return "\t" + creatureType;
	}

	@Override
	void restore(String[] values) {
		creatureType = CreatureType.valueOf(values[1]);
	}
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockState implements Cloneable {
	protected final Block block;
	private final Material type;

	public BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
	}

	public Location getLocation() {
		return block.getLocation();
	}

	/** Writes this snapshot back, unless the block has become another type since. */
	public boolean update() {
		if (block.getType() != type) return false;
		if (block.state != null) block.state = copy();
		return true;
	}

	BlockState copy() {
		try {
			return (BlockState) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	String values() {
		return "";
	}

	void restore(String[] values) {
	}
}

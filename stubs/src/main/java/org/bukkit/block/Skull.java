// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.SkullType;

public class Skull extends BlockState {
	private SkullType skullType = SkullType.SKELETON;
	private String owner;

	public Skull(Block block) {
		super(block);
	}

	public void setSkullType(SkullType skullType) {
		this.skullType = skullType;
	}

	public String getOwner() {
		return owner;
	}

	/**
	 * Always true here, whereas Bukkit returns false for a null or overlong name.
	 */
	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}

	@Override
	String values() {
		return "\t" + skullType + "\t" + owner;
	}

	@Override
	void restore(String[] values) {
		skullType = SkullType.valueOf(values[1]);
		owner = values[2].equals("null") ? null : values[2];
	}
}

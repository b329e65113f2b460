// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	/** Sign lines, skull owner or spawner creature; null for other blocks. */
	BlockState state;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public Block getRelative(int dx, int dy, int dz) {
		return world.getBlockAt(x + dx, y + dy, z + dz);
	}

	public void setType(Material type) {
		this.type = type;
		this.data = 0;
		if (type == Material.SIGN_POST) state = new Sign(this);
		else if (type == Material.SKULL) state = new Skull(this);
		else if (type == Material.MOB_SPAWNER) state = new CreatureSpawner(this);
		else state = null;
	}

	public boolean setTypeId(int id, boolean applyPhysics) {
		setType(Material.getMaterial(id));
		return true;
	}

	public boolean breakNaturally() {
		if (type == Material.AIR) return false;
		world.dropItemNaturally(getLocation(), new ItemStack(type, 1, data));
		setType(Material.AIR);
		return true;
	}

	/** A snapshot: changes reach the block only through update(). */
	public BlockState getState() {
		return state == null ? new BlockState(this) : state.copy();
	}

	/** "x y z TYPE:data" and the state's values, tab-separated; restore reads it back. */
	@Override
	public String toString() {
		return x + " " + y + " " + z + " " + type + ":" + data + (state == null ? "" : state.values());
	}

	public void restore(String line) {
		String[] parts = line.split("\t", -1);
		String[] typeAndData = parts[0].split(" ")[3].split(":");
		setType(Material.valueOf(typeAndData[0]));
		data = Byte.parseByte(typeAndData[1]);
		if (state != null) state.restore(parts);
	}
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** The blocks of one world, kept by position; a block nobody set is air. */
public class World {
	private final String name;
	private final Map<String, Block> blocks = new LinkedHashMap<String, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("* sound " + sound + " at " + location);
	}

	public void dropItemNaturally(Location location, ItemStack item) {
		if (item == null) throw new IllegalArgumentException("no item to drop");
		System.out.println("* drop " + item + " at " + location);
	}

	/** The blocks that are not air, one line each: "x y z TYPE:data" and the state's values after a tab. */
	public List<String> save() {
		List<String> lines = new ArrayList<String>();
		for (Block block : blocks.values()) {
			if (block.getType() != Material.AIR) lines.add(block.toString());
		}
		return lines;
	}

	public void load(List<String> lines) {
		for (String line : lines) {
			String[] pos = line.split("[ :\t]");
			getBlockAt(Integer.parseInt(pos[0]), Integer.parseInt(pos[1]), Integer.parseInt(pos[2])).restore(line);
		}
	}
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit;

/** Legacy numeric ids of the blocks and items the plug-in and its data use. */
public enum Material {
	AIR(0), STONE(1), GRASS(2), LOG(17), GLASS(20), SANDSTONE(24), WOOL(35), MOB_SPAWNER(52), SIGN_POST(63),
	BEACON(138), SKULL(144), COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267),
	STONE_SWORD(272), STONE_PICKAXE(274), DIAMOND_SWORD(276), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309),
	DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), GOLD_HELMET(314), GRILLED_PORK(320),
	PAPER(339), SKULL_ITEM(397), NETHER_STAR(399);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** Returns null for an id that names no material. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) return material;
		}
		return null;
	}
}

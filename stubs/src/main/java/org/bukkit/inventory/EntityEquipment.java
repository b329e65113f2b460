// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class EntityEquipment {
	private ItemStack itemInHand = new ItemStack(Material.AIR);
	private ItemStack helmet, chestplate, leggings, boots;
	/**
	 * Drop chances are only recorded here, for toString; in Bukkit they decide whether the mob
	 * drops each piece on death.
	 */
	private final Map<String, Float> dropChances = new LinkedHashMap<String, Float>();

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public void setHelmet(ItemStack item) {
		helmet = item;
	}

	public void setChestplate(ItemStack item) {
		chestplate = item;
	}

	public void setLeggings(ItemStack item) {
		leggings = item;
	}

	public void setBoots(ItemStack item) {
		boots = item;
	}

	public void setItemInHandDropChance(float chance) {
		dropChances.put("hand", chance);
	}

	public void setHelmetDropChance(float chance) {
		dropChances.put("helmet", chance);
	}

	public void setChestplateDropChance(float chance) {
		dropChances.put("chestplate", chance);
	}

	public void setLeggingsDropChance(float chance) {
		dropChances.put("leggings", chance);
	}

	public void setBootsDropChance(float chance) {
		dropChances.put("boots", chance);
	}

	@Override
	public String toString() {
		return "hand=" + itemInHand + ", helmet=" + helmet + ", chestplate=" + chestplate + ", leggings=" + leggings + ", boots=" + boots + ", drop chances " + dropChances;
	}
}

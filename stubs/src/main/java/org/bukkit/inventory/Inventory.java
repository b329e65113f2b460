// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;

public class Inventory {
	private final String name;
	private final ItemStack[] slots;

	public Inventory(String name, int size) {
		this.name = name;
		this.slots = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return slots.length;
	}

	/** An empty slot holds air. */
	public ItemStack getItem(int slot) {
		// Empty slots give a new air stack here, whereas CraftBukkit's getItem gives null for
		// them.
		return slots[slot] == null ? new ItemStack(Material.AIR) : slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	/** Empty slots are null. */
	public ItemStack[] getContents() {
		return slots.clone();
	}

	public void clear() {
		java.util.Arrays.fill(slots, null);
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) return i;
		}
		return -1;
	}

	public boolean contains(Material material) {
		for (ItemStack item : slots) {
			if (item != null && item.getType() == material) return true;
		}
		return false;
	}

	/** Fills similar stacks up to 64, then empty slots; returns what did not fit, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			// The cap is always 64 here, whereas Bukkit uses the material's maximum stack size,
			// such as 1 for tools.
			for (int slot = 0; slot < slots.length && amount > 0; slot++) {
				if (slots[slot] != null && slots[slot].isSimilar(items[i]) && slots[slot].getAmount() < 64) {
					int moved = Math.min(amount, 64 - slots[slot].getAmount());
					slots[slot].setAmount(slots[slot].getAmount() + moved);
					amount -= moved;
				}
			}
			for (int slot = firstEmpty(); slot >= 0 && amount > 0; slot = firstEmpty()) {
				slots[slot] = items[i].copy(Math.min(amount, 64));
				amount -= slots[slot].getAmount();
			}
			if (amount > 0) left.put(i, items[i].copy(amount));
		}
		return left;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("\"" + ChatColor.stripColor(name) + "\":");
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) text.append("\n    ").append(i).append(": ").append(slots[i]);
		}
		return text.toString();
	}
}

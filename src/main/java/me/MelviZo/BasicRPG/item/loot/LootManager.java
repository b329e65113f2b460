package me.MelviZo.BasicRPG.item.loot;

import me.MelviZo.BasicRPG.main.BasicRPG;
import me.MelviZo.BasicRPG.main.CustomConfig;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/**
 * Verwaltet die Loot-Items und deren Wahrscheinlichkeiten
 */
public class LootManager {
	private BasicRPG plugin;
	private CustomConfig lootConfig;

	/**
	 * Each tier section (GlobalLoot, MediumLoot, HighLoot, BossLoot) holds its probability beside
	 * its item entries, which are keyed by material name. Defaults are written to loots.yml only
	 * where they are missing.
	 */
	public LootManager(BasicRPG plugin) {
		this.plugin = plugin;
		this.lootConfig = new CustomConfig(plugin,
				"loots.yml");
		this.lootConfig.getConfig().addDefault("Configuration.restrictedLoot",
				true);
		this.lootConfig.getConfig().addDefault("Configuration.packedLoot",
				false);
		// Probabilities are stored as fractions of 1. The probability getters turn them into whole
		// percents.
		this.lootConfig.getConfig().addDefault("GlobalLoot.probability", 0.7);
		this.lootConfig.getConfig().addDefault("MediumLoot.probability", 0.7);
		this.lootConfig.getConfig().addDefault("HighLoot.probability", 0.7);
		this.lootConfig.getConfig().addDefault("BossLoot.probability", 0.7);
		this.lootConfig.getConfig().options().copyDefaults(true);
		this.lootConfig.saveConfig();
	}

	/**
	 * setzt ein Item in die Liste der Globalen Items
	 * 
	 * @param ID
	 *            die Item-ID
	 * @param amount
	 *            die Menge an Items
	 * @param data
	 *            der zusätzliche Itemwert
	 */
	public final void addGlobalLoot(int ID, int amount, short data) {
		// Keyed by material name, so adding the same material again overwrites its amount and
		// data.
		this.lootConfig.getConfig().set(
				"GlobalLoot." + Material.getMaterial(ID).toString() + ".ID",
				ID);
		this.lootConfig.getConfig().set(
				"GlobalLoot." + Material.getMaterial(ID).toString() + ".amount",
				amount);
		this.lootConfig.getConfig().set(
				"GlobalLoot." + Material.getMaterial(ID).toString() + ".data",
				data);
		this.lootConfig.saveConfig();
	}

	/**
	 * setzt ein Item in die Liste der BossItems
	 * 
	 * @param ID
	 *            die Item-ID
	 * @param amount
	 *            die Menge an Items
	 * @param data
	 *            der zusätzliche Itemwert
	 */
	public final void addBossLoot(int ID, int amount, short data) {
		this.lootConfig.getConfig().set(
				"BossLoot." + Material.getMaterial(ID).toString() + ".ID", ID);
		this.lootConfig.getConfig().set(
				"BossLoot." + Material.getMaterial(ID).toString() + ".amount",
				amount);
		this.lootConfig.getConfig().set(
				"BossLoot." + Material.getMaterial(ID).toString() + ".data",
				data);
		this.lootConfig.saveConfig();
	}

	/**
	 * setzt ein Item in die Liste der HighItems
	 * 
	 * @param ID
	 *            die Item-ID
	 * @param amount
	 *            die Menge an Items
	 * @param data
	 *            der zusätzliche Itemwert
	 */
	public final void addHighLoot(int ID, int amount, short data) {
		this.lootConfig.getConfig().set(
				"HighLoot." + Material.getMaterial(ID).toString() + ".ID", ID);
		this.lootConfig.getConfig().set(
				"HighLoot." + Material.getMaterial(ID).toString() + ".amount",
				amount);
		this.lootConfig.getConfig().set(
				"HighLoot." + Material.getMaterial(ID).toString() + ".data",
				data);
		this.lootConfig.saveConfig();
	}

	/**
	 * setzt ein Item in die Liste der Mediumitems
	 * 
	 * @param ID
	 *            die Item-ID
	 * @param amount
	 *            die Menge an Items
	 * @param data
	 *            der zusätzliche Itemwert
	 */
	public final void addMediumLoot(int ID, int amount, short data) {
		this.lootConfig.getConfig().set(
				"MediumLoot." + Material.getMaterial(ID).toString() + ".ID", ID);
		this.lootConfig.getConfig().set(
				"MediumLoot." + Material.getMaterial(ID).toString() + ".amount",
				amount);
		this.lootConfig.getConfig().set(
				"MediumLoot." + Material.getMaterial(ID).toString() + ".data",
				data);
		this.lootConfig.saveConfig();
	}

	/**
	 * 
	 * @return liest die Items ein
	 */
	public final ItemStack[] getGlobalLoot() {
		int itemID, itemAmount;
		short itemData;
		// Reloads loots.yml on every call, so disk edits are seen.
		this.lootConfig.reloadConfig();
		ConfigurationSection configSection = this.lootConfig.getConfig()
				.getConfigurationSection("GlobalLoot");
		// The key set also contains "probability", which has no ID. getInt returns 0 for it, so
		// that slot becomes an AIR stack, and the random getters skip AIR for this reason.
		int size = configSection.getKeys(false).size();
		int i = 0;
		ItemStack[] loot = new ItemStack[size];
		for (String itemName : configSection.getKeys(false)) {
			itemID = this.lootConfig.getConfig().getInt(
					"GlobalLoot." + itemName + ".ID");
			itemAmount = this.lootConfig.getConfig().getInt(
					"GlobalLoot." + itemName + ".amount");
			// The stored data is cast to short, keeping only the low 16 bits.
			itemData = (short) this.lootConfig.getConfig().getInt(
					"GlobalLoot." + itemName + ".data");
			loot[i] = new ItemStack(Material.getMaterial(itemID), itemAmount,
					itemData);
			i++;
		}
		return loot;
	}

	/**
	 * Same as getGlobalLoot for BossLoot, including the AIR slot that comes from the probability
	 * entry.
	 */
	public final ItemStack[] getBossLoot() {
		int itemID, itemAmount;
		short itemData;
		this.lootConfig.reloadConfig();
		ConfigurationSection configSection = this.lootConfig.getConfig()
				.getConfigurationSection("BossLoot");
		int size = configSection.getKeys(false).size();
		int i = 0;
		ItemStack[] loot = new ItemStack[size];
		for (String itemName : configSection.getKeys(false)) {
			itemID = this.lootConfig.getConfig().getInt(
					"BossLoot." + itemName + ".ID");
			itemAmount = this.lootConfig.getConfig().getInt(
					"BossLoot." + itemName + ".amount");
			itemData = (short) this.lootConfig.getConfig().getInt(
					"BossLoot." + itemName + ".data");
			loot[i] = new ItemStack(Material.getMaterial(itemID), itemAmount,
					itemData);
			i++;
		}
		return loot;
	}

	/**
	 * Same as getGlobalLoot for HighLoot, including the AIR slot from the probability entry.
	 */
	public final ItemStack[] getHighLoot() {
		int itemID, itemAmount;
		short itemData;
		this.lootConfig.reloadConfig();
		ConfigurationSection configSection = this.lootConfig.getConfig()
				.getConfigurationSection("HighLoot");
		int size = configSection.getKeys(false).size();
		int i = 0;
		ItemStack[] loot = new ItemStack[size];
		for (String itemName : configSection.getKeys(false)) {
			itemID = this.lootConfig.getConfig().getInt(
					"HighLoot." + itemName + ".ID");
			itemAmount = this.lootConfig.getConfig().getInt(
					"HighLoot." + itemName + ".amount");
			itemData = (short) this.lootConfig.getConfig().getInt(
					"HighLoot." + itemName + ".data");
			loot[i] = new ItemStack(Material.getMaterial(itemID), itemAmount,
					itemData);
			i++;
		}
		return loot;
	}

	/**
	 * Same as getGlobalLoot for MediumLoot, including the AIR slot from the probability entry.
	 */
	public final ItemStack[] getMediumLoot() {
		int itemID, itemAmount;
		short itemData;
		this.lootConfig.reloadConfig();
		ConfigurationSection configSection = this.lootConfig.getConfig()
				.getConfigurationSection("MediumLoot");
		int size = configSection.getKeys(false).size();
		int i = 0;
		ItemStack[] loot = new ItemStack[size];
		for (String itemName : configSection.getKeys(false)) {
			itemID = this.lootConfig.getConfig().getInt(
					"MediumLoot." + itemName + ".ID");
			itemAmount = this.lootConfig.getConfig().getInt(
					"MediumLoot." + itemName + ".amount");
			itemData = (short) this.lootConfig.getConfig().getInt(
					"MediumLoot." + itemName + ".data");
			loot[i] = new ItemStack(Material.getMaterial(itemID), itemAmount,
					itemData);
			i++;
		}
		return loot;
	}

	public final ItemStack getRandomGlobalLoot() {
		ItemStack[] loot;
		double random;
		// Each pass reloads the file and draws an index in 0..length-1, repeating until a non-AIR
		// stack is hit. A section that holds only the probability entry has no item to draw and
		// gives null.
		if (this.getGlobalLoot().length <= 1) return null;
		do {
			loot = this.getGlobalLoot();
			random = Math.random() * loot.length;
		} while (loot[(int) random].getType() == Material.AIR);
		return loot[(int) random];
	}

	/**
	 * Works like getRandomGlobalLoot on the BossLoot section.
	 */
	public final ItemStack getRandomBossLoot() {
		ItemStack[] loot;
		double random;
		if (this.getBossLoot().length <= 1) return null;
		do {
			loot = this.getBossLoot();
			random = Math.random() * loot.length;
		} while (loot[(int) random].getType() == Material.AIR);
		return loot[(int) random];
	}

	/**
	 * Works like getRandomGlobalLoot on the HighLoot section.
	 */
	public final ItemStack getRandomHighLoot() {
		ItemStack[] loot;
		double random;
		if (this.getHighLoot().length <= 1) return null;
		do {
			loot = this.getHighLoot();
			random = Math.random() * loot.length;
		} while (loot[(int) random].getType() == Material.AIR);
		return loot[(int) random];
	}

	/**
	 * Works like getRandomGlobalLoot on the MediumLoot section.
	 */
	public final ItemStack getRandomMediumLoot() {
		ItemStack[] loot;
		double random;
		if (this.getMediumLoot().length <= 1) return null;
		do {
			loot = this.getMediumLoot();
			random = Math.random() * loot.length;
		} while (loot[(int) random].getType() == Material.AIR);
		return loot[(int) random];
	}

	/**
	 * Reads the loaded config without reloading, so a file edit shows here only after another
	 * method has reloaded it.
	 */
	public final boolean isRestricted() {
		return this.lootConfig.getConfig().getBoolean(
				"Configuration.restrictedLoot");
	}

	/**
	 * 
	 * @return gibt an ob die Loot komprimiert ist
	 */
	public final boolean isPacked() {
		return this.lootConfig.getConfig().getBoolean(
				"Configuration.packedLoot");
	}

	/**
	 * gibt die Wahrscheinlichkeit für Globalloot zurück
	 * 
	 * @return die Wahrscheinlichkeit als Integer <code>0 - 100</code>
	 */
	public final int getGlobalProbability() {
		// Example: 0.5 gives 50, and the cast drops fractions of a percent. Nothing clamps the
		// value, so a stored value above 1 gives more than 100.
		this.lootConfig.reloadConfig();
		double prob = this.lootConfig.getConfig().getDouble(
				"GlobalLoot.probability") * 100;
		return (int) prob;
	}

	/**
	 * gibt die Wahrscheinlichkeit für Mediumloot zurück
	 * 
	 * @return die Wahrscheinlichkeit als Integer <code>0 - 100</code>
	 */
	public final int getMediumProbability() {
		// Same conversion as getGlobalProbability.
		this.lootConfig.reloadConfig();
		double prob = this.lootConfig.getConfig().getDouble(
				"MediumLoot.probability") * 100;
		return (int) prob;
	}

	/**
	 * gibt die Wahrscheinlichkeit für Highloot zurück
	 * 
	 * @return die Wahrscheinlichkeit als Integer <code>0 - 100</code>
	 */
	public final int getHighProbability() {
		// Same conversion as getGlobalProbability.
		this.lootConfig.reloadConfig();
		double prob = this.lootConfig.getConfig().getDouble(
				"HighLoot.probability") * 100;
		return (int) prob;
	}

	/**
	 * gibt die Wahrscheinlichkeit für Bossloot zurück
	 * 
	 * @return die Wahrscheinlichkeit als Integer <code>0 - 100</code>
	 */
	public final int getBossProbability() {
		// Same conversion as getGlobalProbability.
		this.lootConfig.reloadConfig();
		double prob = this.lootConfig.getConfig().getDouble(
				"BossLoot.probability") * 100;
		return (int) prob;
	}

}

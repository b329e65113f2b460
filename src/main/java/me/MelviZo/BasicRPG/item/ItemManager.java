package me.MelviZo.BasicRPG.item;

import java.util.ArrayList;

import me.MelviZo.BasicRPG.dungeon.Dungeon;
import me.MelviZo.BasicRPG.main.BasicRPG;
import me.MelviZo.BasicRPG.main.CustomConfig;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Keeps dungeon loot in items.yml under DungeonItems.<dungeon>.<material name>, and shop settings
 * under DungeonShop.<dungeon>.
 */
public final class ItemManager {
	private BasicRPG plugin;
	private CustomConfig itemConfig;


	public ItemManager(BasicRPG plugin) {
		this.plugin = plugin;
		this.itemConfig = new CustomConfig(plugin, "items.yml");

		// Together with copyDefaults and the save below, this writes the DungeonItems entry into
		// items.yml only when the file lacks it. Existing entries are kept.
		this.itemConfig.getConfig().addDefault("DungeonItems", "{}");
		this.itemConfig.getConfig().options().copyDefaults(true);
		this.itemConfig.saveConfig();
	}

	/**
	 * fügt dem durch den DungeonName spezifizierten Dungeon das durch dessen
	 * ID und Menge definierte Item hinzu
	 * 
	 * @param dungeonName
	 *            der Name des Dungeons, welchem das Item hinzugefügt werden
	 *            soll
	 * @param itemID
	 *            die Item-ID des Items
	 * @param itemAmount
	 *            die Menge des Items, welche hinzugefügt werden soll
	 */
	public final void addItemToDungeon(String dungeonName, int itemID,
			int itemAmount) {
		// Items are stored only when the dungeon exists. Otherwise the call does nothing.
		Dungeon targetDungeon = new Dungeon(this.plugin, dungeonName);
		if (targetDungeon.exists()) {
			Material itemMat = Material.getMaterial(itemID);
			// The key is the material name, so adding the same material again to a dungeon
			// overwrites its amount and data instead of adding a second entry. This overload
			// always stores data 0.
			this.itemConfig.getConfig().set(
					"DungeonItems." + dungeonName + "." + itemMat.toString()
							+ ".ID", itemID);
			this.itemConfig.getConfig().set(
					"DungeonItems." + dungeonName + "." + itemMat.toString()
							+ ".amount", itemAmount);
			this.itemConfig.getConfig().set(
					"DungeonItems." + dungeonName + "." + itemMat.toString()
							+ ".data", 0);
			this.itemConfig.saveConfig();
		}
	}

	/**
	 * funktioniert wie addItemToDungeon, allerdings mit einem zusätzlichen
	 * Datawert für kompliziertere Items
	 * 
	 * @param dungeonName
	 *            der Name des Dungeons
	 * @param itemID
	 *            die Item-ID des Items
	 * @param itemAmount
	 *            die Menge des Items
	 * @param data
	 *            der zusätzliche Datawert
	 */
	public final void addItemToDungeon(String dungeonName, int itemID,
			int itemAmount, int data) {
		Dungeon targetDungeon = new Dungeon(this.plugin, dungeonName);
		if (targetDungeon.exists()) {
			// Uses the same key scheme as the other overload, so this replaces any entry for the
			// same material.
			Material itemMat = Material.getMaterial(itemID);
			this.itemConfig.getConfig().set(
					"DungeonItems." + dungeonName + "." + itemMat.toString()
							+ ".ID", itemID);
			this.itemConfig.getConfig().set(
					"DungeonItems." + dungeonName + "." + itemMat.toString()
							+ ".amount", itemAmount);
			this.itemConfig.getConfig().set(
					"DungeonItems." + dungeonName + "." + itemMat.toString()
							+ ".data", data);
			this.itemConfig.saveConfig();
		}
	}

	/**
	 * Funktion zum Auslesen eines zufälligen DungeonItems
	 * 
	 * @param dungeonName
	 *            der Name des Dungeons für den das Item ausgewählt werden soll
	 * @return emittelt ein zufälliges Item aus den angegebenen Items und gibt
	 *         eines zurück
	 */
	public final ItemStack getRandomDungeonItem(String dungeonName) {
		// Reloads items.yml so edits made on disk are seen. getLoot does not reload and reads the
		// config as last loaded.
		this.itemConfig.reloadConfig();
		int itemID;
		int itemAmount;
		int itemData;
		double random;
		int randomInt;
		int i = 1;
		ConfigurationSection configSection = this.itemConfig.getConfig()
				.getConfigurationSection("DungeonItems." + dungeonName);
		// A dungeon without stored loot has no section and gives null.
		if (configSection == null) return null;
		// Maps [0,1) onto 1..n to match i, which counts from 1. With 3 keys, random lies in [1,4)
		// and the cast gives 1, 2 or 3. With no keys randomInt is 1, the loop never runs and null
		// is returned.
		random = Math.random() * configSection.getKeys(false).size() + 1;
		randomInt = (int) random;
		for (String sectionName : configSection.getKeys(false)) {
			if (i == randomInt) {
				itemID = this.itemConfig.getConfig().getInt(
						"DungeonItems." + dungeonName + "." + sectionName
								+ ".ID");
				itemAmount = this.itemConfig.getConfig().getInt(
						"DungeonItems." + dungeonName + "." + sectionName
								+ ".amount");
				itemData = this.itemConfig.getConfig().getInt(
						"DungeonItems." + dungeonName + "." + sectionName
								+ ".data");
				// The data value is cast to short, so only its low 16 bits are kept.
				return new ItemStack(itemID, itemAmount, (short) itemData);
			}
			i++;
		}
		return null;
	}

	/**
	 * gibt die Loot zurück, welche für den entsprechenden Dungeon festgelegt
	 * wurden
	 * 
	 * @param dungeonName
	 *            der Name des Dungeons
	 * @return alle für den Dungeon festgelegten Items
	 * @throws NullPointerException
	 *             wenn für den Dungeon keine Items festgelegt wurden
	 */
	public final ItemStack[] getLoot(String dungeonName)
			throws NullPointerException {
		int itemID, itemAmount, itemData;
		ConfigurationSection configSection = this.itemConfig.getConfig()
				.getConfigurationSection("DungeonItems." + dungeonName);
		// The array is sized from the same key set it is filled from, so every slot gets set.
		int itemCount = configSection.getKeys(false).size();
		ItemStack[] items = new ItemStack[itemCount];
		int i = 0;
		for (String sectionName : configSection.getKeys(false)) {
			itemID = this.itemConfig.getConfig().getInt(
					"DungeonItems." + dungeonName + "." + sectionName + ".ID");
			itemAmount = this.itemConfig.getConfig().getInt(
					"DungeonItems." + dungeonName + "." + sectionName
							+ ".amount");
			itemData = this.itemConfig.getConfig().getInt(
					"DungeonItems." + dungeonName + "." + sectionName + ".data");
			items[i] = new ItemStack(itemID, itemAmount, (short) itemData);
			i++;
		}
		return items;
	}

	/**
	 * gibt ein Dungeon-Item für den angegebenen Dungeon zurück
	 * 
	 * @param dungeonName
	 *            der Name des Dungeons für welche das Item erstellt werden soll
	 * @return das zu erzeugende ItemStack
	 */
	public final ItemStack getDungeonItem(String dungeonName) {
		// The display name comes from DungeonShop.<dungeon>.rewardItemName. The first lore line is
		// the dungeon name and the second is fixed text.
		ItemStack dungeonItem = new ItemStack(Material.NETHER_STAR, 1);
		ItemMeta dungeonItemMeta = dungeonItem.getItemMeta();
		String displayName = this.itemConfig.getConfig().getString(
				"DungeonShop." + dungeonName + ".rewardItemName");
		dungeonItemMeta.setDisplayName(displayName);
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(dungeonName);
		lore.add(ChatColor.GOLD + "Kann im DungeonShop umgetauscht werden!");
		dungeonItemMeta.setLore(lore);
		dungeonItem.setItemMeta(dungeonItemMeta);
		return dungeonItem;
	}

	/**
	 * gibt ein Dungeon-Item für den angegebenen Dungeon in der spezifizierten
	 * Anzahl zurück
	 * 
	 * @param dungeonName
	 *            der Name des Dungeons für welche das Item erstellt werden soll
	 * @param amount
	 *            die Anzahl der Items
	 * @return das zu erzeugende ItemStack
	 */
	public final ItemStack getDungeonItem(String dungeonName, int amount) {
		ItemStack dungeonItem = new ItemStack(Material.NETHER_STAR, amount);
		ItemMeta dungeonItemMeta = dungeonItem.getItemMeta();
		String displayName = this.itemConfig.getConfig().getString(
				"DungeonShop." + dungeonName + ".rewardItemName");
		dungeonItemMeta.setDisplayName(displayName);
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(dungeonName);
		lore.add(ChatColor.GOLD + "Kann im DungeonShop umgetauscht werden!");
		dungeonItemMeta.setLore(lore);
		dungeonItem.setItemMeta(dungeonItemMeta);
		return dungeonItem;
	}

	/**
	 * gibt die im dungeonShop darstellbaren Items aus (Array mit 9 Objekten)
	 * 
	 * @param dungeonName
	 *            DungeonName des zu überprüfenden Dungeons
	 * @param dungeonItemAmount
	 *            die aktuell vorhandene Anzahl an Dungeonitems
	 * @return die 9 Items des Shops
	 */
	public final ItemStack[] getDungeonShopItems(String dungeonName,
			int dungeonItemAmount) {
		// Always 9 slots, read from the keys Item0 to Item8.
		ItemStack[] items = new ItemStack[9];
		double itemAmount;
		int itemID, itemBaseAmount;
		for (int i = 0; i < items.length; i++) {
			itemID = this.itemConfig.getConfig().getInt(
					"DungeonShop." + dungeonName + ".Item" + i + ".ID");
			int itemData = this.itemConfig.getConfig().getInt(
					"DungeonShop." + dungeonName + ".Item" + i + ".data");
			itemBaseAmount = this.itemConfig.getConfig().getInt(
					"DungeonShop." + dungeonName + ".Item" + i + ".base");
			double factor = this.itemConfig.getConfig().getDouble(
					"DungeonShop." + dungeonName + ".Item" + i + ".factor");
			// Grows with the square of the held item count. Example: 16 held, factor 0.5 and base
			// 1 give 256*0.5/64+1 = 3.
			itemAmount = (dungeonItemAmount * dungeonItemAmount * factor)
					/ 64 + itemBaseAmount;
			// Below 1, ID 0 is used, which is AIR among the legacy numeric IDs, so the slot shows
			// nothing.
			if (itemAmount < 1) {
				itemID = 0;
			}
			// The cast truncates, so 2.9 becomes 2.
			items[i] = new ItemStack(Material.getMaterial(itemID),
					(int) itemAmount, (short) itemData);
		}
		return items;
	}

}

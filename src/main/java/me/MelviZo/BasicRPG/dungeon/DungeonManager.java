/*
 * Keeps dungeon definitions in dungeons.yml and their shop entries in items.yml, and holds the
 * loaded dungeons in one static map shared by all instances. The constructor writes default world
 * and block settings. generateDungeon writes a fresh template for one name into both files.
 * loadDungeons builds a Dungeon for each name under "Dungeons" and keeps only those that pass
 * their health check. removeDungeon deletes a name from both files and the map, and getDungeon
 * reads only that map, so it finds nothing before loadDungeons has run.
 */
package me.MelviZo.BasicRPG.dungeon;

import java.util.HashMap;
import java.util.Map;

import me.MelviZo.BasicRPG.main.BasicRPG;
import me.MelviZo.BasicRPG.main.CustomConfig;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;

/**
 * <b>DungeonManager  </b> <i>Creates, loads and removes the dungeons of BasicRPG</i>
 * <b>  ~ A BasicRPG Class</b>
 *
 */
public final class DungeonManager {
    /** The Main. */
    private BasicRPG plugin;
    
    
	/** Name des Dungeons. */
	private String dungeonName;
		
	
	/** Die Config des Dungeon-Commands. */
	private CustomConfig dungeonConfig;
	
	/** Die Config der Items. */
	private CustomConfig itemConfig;
	
	/**
	 * Shared by every DungeonManager instance and keyed by the section names under "Dungeons".
	 * Only loadDungeons fills it, and removeDungeon removes an entry.
	 */
	private static Map<String, Dungeon> allDungeons = new HashMap<String, Dungeon>();
	
	
	
	
	/**
	 * Instantiates a new dungeon manager.
	 *
	 * @param main BasicRPG
	 */
	public DungeonManager(BasicRPG main) {
	    this.plugin = main;
	    // Both configs are opened per instance; the static map is the only state shared between
	    // managers.
	    itemConfig = new CustomConfig(main, "items.yml");
	    dungeonConfig = new CustomConfig(main, "dungeons.yml");
	    
	    // addDefault only supplies values for keys missing from the file, and copyDefaults(true)
	    // lets saveConfig write them, so settings an admin already changed stay as they are.
	    dungeonConfig.getConfig().addDefault("Configuration.dungeonWorld", "world");
	    dungeonConfig.getConfig().addDefault("Configuration.mainWorld", "world");
	    dungeonConfig.getConfig().addDefault("Player.PlayersIngame", new HashMap<String, Object>());
	    // LootBlockCreate reads these two IDs to recognise the base block and the loot block above
	    // it.
	    dungeonConfig.getConfig().addDefault("Configuration.baseBlock", 138);
	    dungeonConfig.getConfig().addDefault("Configuration.lootBlock", 20);
    	dungeonConfig.getConfig().options().copyDefaults(true);
    	dungeonConfig.saveConfig();
	}
	
	
	
	/**
	 * Generate dungeon.
	 *
	 * @param dungeonName String
	 */
	public final void generateDungeon(String dungeonName) {
		// Unlike the keys below, accessible goes in as a default, so calling this again for an
		// existing name keeps its accessible value while every set() key is reset to the template.
		dungeonConfig.getConfig().addDefault("Dungeons."+dungeonName+".accessible", true);
		dungeonConfig.getConfig().options().copyDefaults(true);
		
		// Positions start at zero; DungeonSignCreate rejects a sign while the dungeon's join or
		// leave location has X 0.
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".Corners.Pos1.x", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".Corners.Pos1.y", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".Corners.Pos1.z", 0);
		
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".Corners.Pos2.x", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".Corners.Pos2.y", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".Corners.Pos2.z", 0);
		
		
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".leavePosition.x", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".leavePosition.y", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".leavePosition.z", 0);
		// Yaw and pitch are written as doubles (0D), while the coordinates are ints.
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".leavePosition.yaw", 0D);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".leavePosition.pitch", 0D);
		
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".joinPosition.x", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".joinPosition.y", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".joinPosition.z", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".joinPosition.yaw", 0D);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".joinPosition.pitch", 0D);
		
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".joinPosition.sign.x", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".joinPosition.sign.y", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".joinPosition.sign.z", 0);
		

		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".leavePosition.sign.x", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".leavePosition.sign.y", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".leavePosition.sign.z", 0);
		
		// A new dungeon allows five players and starts empty; the join sign later shows these two
		// values as current / max.
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".maxPlayers", 5);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".currentPlayers", 0);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".available", true);
		dungeonConfig.getConfig().set("Dungeons."+dungeonName+".greeting", "Wilkommen in diesem Dungeon!");
		
		// This save covers only dungeons.yml; items.yml is written through its own config object
		// below.
		dungeonConfig.saveConfig();
		
		
		// items.yml-Generator
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".rewardItemName", dungeonName);
		
		// Nine shop entries, Item0 to Item8, each have the same four keys ID, data, factor and
		// base; factor mixes whole numbers such as 2 with decimals such as 0.9.
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item0.ID", 2);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item0.data", 0);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item0.factor", 2);	
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item0.base", 10);
		
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item1.ID", 17);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item1.data", 1);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item1.factor", 2);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item1.base", 5);
		
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item2.ID", 24);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item2.data", 0);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item2.factor", 1);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item2.base", 5);
		
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item3.ID", 265);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item3.data", 0);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item3.factor", 0.9);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item3.base", 2);
		
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item4.ID", 35);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item4.data", 0);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item4.factor", 0.6);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item4.base", 5);
		
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item5.ID", 274);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item5.data", 0);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item5.factor", 0.3);
		// Item5 and Item8 are the only entries with base 0.
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item5.base", 0);
		
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item6.ID", 263);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item6.data", 0);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item6.factor", 0.7);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item6.base", 5);
		
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item7.ID", 320);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item7.data", 0);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item7.factor", 3);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item7.base", 5);
		
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item8.ID", 264);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item8.data", 0);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item8.factor", 0.2);
		itemConfig.getConfig().set("DungeonShop." + dungeonName + ".Item8.base", 0);
		// One save after all nine entries writes the whole DungeonShop subtree for this name.
		itemConfig.saveConfig();
	}
	
	
	
	/**
	 * Load dungeons.
	 *
	 * @return int
	 */
	public final int loadDungeons() {
	    // If dungeons.yml has no Dungeons section, getConfigurationSection returns null, getKeys
	    // throws, and the outer catch returns 0.
	    try {
	        int i = 0;
	        ConfigurationSection configSection = dungeonConfig.getConfig().getConfigurationSection("Dungeons");
	        
	        // getKeys(false) yields only the direct children, one key per dungeon name, not their
	        // nested settings.
	        for(String s : configSection.getKeys(false)) {
	            try {
    	            // The inner try isolates each dungeon, so an exception while building or
    	            // checking one skips only that name.
    	            Dungeon targetDungeon = new Dungeon(plugin, s);
    	            System.out.println("[BasicRPG] Loading " + targetDungeon.getName() + "...");
    	            
                    // Only this exact green message counts as healthy; any other health text marks
                    // the dungeon as damaged.
                    if(targetDungeon.getDungeonHealth().equals(ChatColor.GREEN + "Keine Fehlerquellen gefunden!")) {
                        // put replaces any entry of the same name left from an earlier call.
                        allDungeons.put(s, targetDungeon);
                        i++;
                    } else {
                        System.err.println("The dungeon '" + targetDungeon.getName() + "' is damaged! Check ingame what happend: /rpgD info " + targetDungeon.getName());
                        // The exception is caught just below, which only moves on to the next
                        // name.
                        throw new Exception();
                    }
    	        } catch (Exception ex) {
    	            continue;
    	        }
	        }
	        // Counts only dungeons that passed; for example, three sections with one damaged
	        // return 2.
	        return i;
	    }catch (Exception ex) {
	        return 0;
	    }
	}
	
	
	
	// * Removes a dungeon from the dungeon.yml and items.yml
	/**
	 * Removes the dungeon.
	 *
	 * @param dungeonName Name des Dungeons
	 */
	public final void removeDungeon(String dungeonName) {
	    // Setting null drops the whole subtree of the dungeon; the loaded dungeon is dropped too.
	    allDungeons.remove(dungeonName);
	    dungeonConfig.getConfig().set("Dungeons."+dungeonName, null);
	    dungeonConfig.saveConfig();
	    
	    // Shop entries use the same name under DungeonShop, so both files lose the dungeon
	    // together.
	    itemConfig.getConfig().set("DungeonShop."+dungeonName, null);
	    itemConfig.saveConfig();
	}
	
	
	/**
	 * Gets the dungeon.
	 *
	 * @param dungeonName String
	 * @return Dungeon
	 */
	public final Dungeon getDungeon(String dungeonName) {
	    // Returns null for a name that was never loaded, failed its health check or was removed.
	    return allDungeons.get(dungeonName);
	}
}

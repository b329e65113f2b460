package me.MelviZo.BasicRPG.dungeon;

import me.MelviZo.BasicRPG.main.BasicRPG;
import me.MelviZo.BasicRPG.main.CustomConfig;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * <b>LootBlockCreate  </b> <i>This class controls and monitors the Loot-System. If a player tries to place a loot-block correctly, this class will control it</i>
 * <b>  ~ A BasicRPG Class</b>
 *
 */
public final class LootBlockCreate implements Listener {
	
	/** The Main. */
	private BasicRPG plugin;
	
	/** Die Config der Dungeons. */
	private CustomConfig dungeonConfig;

	/**
	 * Instantiates a new loot block create.
	 */
	public LootBlockCreate(BasicRPG main) {
		this.plugin = main;
		// A separate CustomConfig on the same dungeons.yml that DungeonManager writes.
		dungeonConfig = new CustomConfig(main, "dungeons.yml");
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	
	
	/**
     * On block create.
     *
     * @param event BlockPlaceEvent
     */
    @EventHandler
	public final void onBlockCreate(BlockPlaceEvent event) {
		
		// Die IDs für den Dungeon
		int baseBlockID = dungeonConfig.getConfig().getInt("Configuration.baseBlock");
		// getInt yields 0 for a missing key, so the IDs are compared against 0 then.
		int lootBlockID = dungeonConfig.getConfig().getInt("Configuration.lootBlock");
		
		
		
		// The partner block is always looked up in this world, not in the world of the placed
		// block. getWorld gives null if no world has that name.
		World dungeonWorld = plugin.getServer().getWorld(dungeonConfig.getConfig().getString("Configuration.dungeonWorld"));
		
		
		// The pair is detected in either order: a base block placed under an existing loot block,
		// or a loot block placed onto a base block.
		if (event.getBlockPlaced().getType().getId() == baseBlockID) {  // Wenn ein Grundstein gesetzt wird...
			
			int x = event.getBlockPlaced().getLocation().getBlockX();
			int y = event.getBlockPlaced().getLocation().getBlockY();
			int z = event.getBlockPlaced().getLocation().getBlockZ();
			
			// Example: a base block at y = 64 is checked against the block at y = 65.
			Location lootBlockLoc = new Location(dungeonWorld, x, y + 1, z); // ...wird der Block über dem Grundstein geprueft
			
			if (lootBlockLoc.getBlock().getType().getId() == lootBlockID) {  // Ist der obere Block der neuen Kombination ein Loot-Block?
				System.out.println("Arrival!");
				if (event.getPlayer().hasPermission("rpg.dungeon.admin") == false) {
					event.getPlayer().sendMessage(ChatColor.RED + "Diese Konstruktion ist reserviert!");  // Ohne Admin-Rechte wird der Block entfernt
					// Only the block just placed is removed. The block already standing stays, and
					// the event is not cancelled.
					event.getBlockPlaced().breakNaturally();

				} else {
					event.getPlayer().sendMessage(ChatColor.GOLD + "Loot-Block erstellt!");
				}
			}
		} else if (event.getBlockPlaced().getType().getId() == lootBlockID) {  // Wenn ein Loot-Block gesetzt wird...
			
			int x = event.getBlockPlaced().getLocation().getBlockX();
			int y = event.getBlockPlaced().getLocation().getBlockY();
			int z = event.getBlockPlaced().getLocation().getBlockZ();
			
			// Example: a loot block at y = 65 is checked against the block at y = 64.
			Location baseBlockLoc = new Location(dungeonWorld, x, y - 1, z); // ...wird der Block unter dem Loot-Block geprueft
			
			if (baseBlockLoc.getBlock().getType().getId() == baseBlockID) {
				if (event.getPlayer().hasPermission("rpg.dungeon.admin") == false) {
					event.getPlayer().sendMessage(ChatColor.RED + "Diese Konstruktion ist reserviert!");
					event.getBlockPlaced().breakNaturally();
				} else {
					event.getPlayer().sendMessage(ChatColor.GOLD + "Loot-Block erstellt!");
				}
			}
		}
	}
}

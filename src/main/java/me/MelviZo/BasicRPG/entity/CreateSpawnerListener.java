/*
 * Configures mob spawners that are placed on wool. When a spawner block is placed directly on top
 * of wool, the wool's data value picks the creature the spawner produces. The constructor
 * registers the instance, after which Bukkit calls onMobSpawnerCreate for every block placement.
 * Placements of other blocks, and spawners not standing on wool, pass through untouched. Only
 * players with the rpg.entity.admin permission may create such spawners.
 */
package me.MelviZo.BasicRPG.entity;

import me.MelviZo.BasicRPG.main.BasicRPG;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.CreatureType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public final class CreateSpawnerListener implements Listener{
	
	/**
	 * Used only to register the listener in the constructor; the handler never reads it.
	 */
	private BasicRPG plugin;
	
	// BlockPlaceEvent, wenn ein MobSpawner in der Welt gesetzt wird
	// Je nach Wollfarbe unter dem MobSpawner, wird das jeweilige SpawnEntity eingestellt
	@EventHandler
	public final void onMobSpawnerCreate(final BlockPlaceEvent event){
		if(event.getBlockPlaced().getType() == Material.MOB_SPAWNER){
			final int spawnerPosX = event.getBlockPlaced().getLocation().getBlockX();
			final int spawnerPosY = event.getBlockPlaced().getLocation().getBlockY();
			final int spawnerPosZ = event.getBlockPlaced().getLocation().getBlockZ();
			// Example: a spawner placed at (10, 64, -3) gives a base location of (10, 63, -3), the
			// block directly below, in the placing player's world.
			final Location baseLoc = new Location(event.getPlayer().getWorld(), spawnerPosX, spawnerPosY - 1, spawnerPosZ);
			if(baseLoc.getBlock().getType() == Material.WOOL){
				if(!(event.getPlayer().hasPermission("rpg.entity.admin"))){
					// A player without the permission has the spawner broken with breakNaturally,
					// so it drops as an item instead of staying in the world.
					event.getBlockPlaced().breakNaturally();
					event.getPlayer().sendMessage(ChatColor.RED + "Dieser Block ist hier reserviert!");
					return;
				}
				
				final byte baseBlockData = baseLoc.getBlock().getData();
				
				try{	// Wollfarbe unter dem MobSpawner checken, je nach Farbe, wird das jeweilige Entity spawnen!
					// Only values 0, 7, 13 and 15 change the spawner, and 0, 7 and 15 all set
					// SKELETON, differing only in the message sent. Any other value from 0 to 15
					// leaves the spawner as placed and sends no message.
					switch(baseBlockData){
						case 0:
							// getState returns a snapshot of the block, and setCreatureType
							// changes only that snapshot. update() writes it back to the world
							// block, so without it the spawner would stay unchanged.
							CreatureSpawner mobSpawner = (CreatureSpawner) event.getBlockPlaced().getState();
							mobSpawner.setCreatureType(CreatureType.SKELETON);
							mobSpawner.update();
							
							event.getPlayer().sendMessage(ChatColor.GOLD + "Geister Spawner erfolgreich erstellt!");
							break;
						case 1:
							break;
						case 2:
							break;
						case 3:
							break;
						case 4:
							break;
						case 5:
							break;
						case 6:
							break;
						case 7:
							CreatureSpawner mobSpawner7 = (CreatureSpawner) event.getBlockPlaced().getState();
							mobSpawner7.setCreatureType(CreatureType.SKELETON);
							mobSpawner7.update();
							
							event.getPlayer().sendMessage(ChatColor.GOLD + "Wither-Soldaten Spawner erfolgreich erstellt!");
							break;
						case 8:
							break;
						case 9:
							break;
						case 10:
							break;
						case 11:
							break;
						case 12:
							break;
						case 13:
							CreatureSpawner mobSpawner13 = (CreatureSpawner) event.getBlockPlaced().getState();
							mobSpawner13.setCreatureType(CreatureType.ZOMBIE);
							mobSpawner13.update();
							
							event.getPlayer().sendMessage(ChatColor.GOLD + "Goblin Spawner erfolgreich erstellt!");
							break;
						case 14:
							break;
						case 15:
							CreatureSpawner mobSpawner15 = (CreatureSpawner) event.getBlockPlaced().getState();
							mobSpawner15.setCreatureType(CreatureType.SKELETON);
							mobSpawner15.update();
							
							event.getPlayer().sendMessage(ChatColor.GOLD + "Elite-Withersoldaten Spawner erfolgreich erstellt!");
							break;
						default:
							// A value outside 0 to 15 throws here and the catch below swallows it,
							// so the method just returns with the spawner untouched.
							throw new Exception();
					}
				}	catch (Exception e){
					return;
				}
			}
		}
	}
	
	public CreateSpawnerListener(BasicRPG plugin){
		this.plugin = plugin;
		// Each constructed instance registers its own handler, so creating two would process every
		// placement twice.
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}

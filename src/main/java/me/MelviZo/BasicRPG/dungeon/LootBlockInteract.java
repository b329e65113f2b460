package me.MelviZo.BasicRPG.dungeon;

import me.MelviZo.BasicRPG.item.ItemManager;
import me.MelviZo.BasicRPG.main.BasicRPG;
import me.MelviZo.BasicRPG.main.CustomConfig;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Klasse interagiert mit Loot-Block. Beim Anklicken des Loot-Blocks (über dem Basis-Block) wird der Dungeon
 * beendet und der Spieler erhält ein zufälliges Item sowie das Dungeon-Item
 * @see Dungeon
 * @see ItemManager
 * @see CustomConfig
 */
public final class LootBlockInteract implements Listener {
    private BasicRPG plugin;
	private CustomConfig dungeonConfig;
	
	public LootBlockInteract(BasicRPG p) {
		plugin = p;
		dungeonConfig = new CustomConfig(plugin, "dungeons.yml");

		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public final void onCreate(PlayerInteractEvent e) {
		// The config is reloaded on every interact, not only on loot blocks, so entries written by
		// other listeners are seen.
		dungeonConfig.reloadConfig();
		//Nur fortfahren, wenn ein Block angeklickt wurde
		if(e.getClickedBlock() instanceof Block) {
			//Holt sich die ID des base und loot block
			int baseBlockID = dungeonConfig.getConfig().getInt("Configuration.baseBlock"),
					lootBlockID = dungeonConfig.getConfig().getInt("Configuration.lootBlock");

            //Prüft, ob der Block ein Loot-Block ist

            if(e.getClickedBlock().getType().getId() == lootBlockID) {

				//Loot-Block-Cords
	            int x = e.getClickedBlock().getLocation().getBlockX(),
		            y = e.getClickedBlock().getLocation().getBlockY(),
		            z = e.getClickedBlock().getLocation().getBlockZ();

		        // If no loaded world has this name, w is null and the world check below is false,
		        // so nothing happens.
		        World w = plugin.getServer().getWorld(dungeonConfig.getConfig().getString("Configuration.dungeonWorld"));
			
				if(e.getClickedBlock().getLocation().getWorld().equals(w)) {
					//Position 1 unter dem LootBlock, dort muss der Basis-Block liegen
					Location baseBlockLoc = new Location(w, x, y - 1, z);
					// A loot block counts only with the base block directly below it; a loot block
					// at y=64 needs the base block at y=63.
					if(baseBlockLoc.getBlock().getType().getId() == baseBlockID) {
						
						//Dungeon des Spielers aus der Config
						String dungeonName = dungeonConfig.getConfig()
								.getString("Player.PlayersIngame." + e.getPlayer().getName());

						// Any non-empty entry, including a status such as "logged-out...", is
						// taken as a dungeon name, and d.exists() decides.
						if (dungeonName != null && dungeonName.length() != 0) {
							Dungeon d = new Dungeon(plugin, dungeonName);
							// The player leaves the dungeon before loot is given. The try always
							// ends by throwing, so the catch runs on every path: the dungeon item,
							// inventory update and sound always follow.
							if (d.exists()) {
								//Beendet Dungeon
								d.forcePlayerLeave(e.getPlayer());
								//Erhält Loot
								try {
									//Generiert Item
									ItemStack loot = new ItemManager(plugin).getRandomDungeonItem(dungeonName);
									//Gibt Item
									e.getPlayer().getInventory().addItem(loot);
									//Informiert
									e.getPlayer().sendMessage(ChatColor.GOLD + "Du hast deine Belohnung erhalten!"
											+ ChatColor.GRAY + " [" + loot.getAmount() + " " + loot.getType().toString() + "]");
									//Springt immer in den catch-Block
									throw new NullPointerException();
								} catch (Exception ex) {
									//Gibt zusätzlich das Dungeon-Item
									e.getPlayer().getInventory().addItem(
											new ItemManager(plugin).getDungeonItem(dungeonName));
									//Update Player inventory
									e.getPlayer().updateInventory();
									//Spiele Passenden Sound ab
									e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.LEVEL_UP, 1, 1);
								}
							}
						} else {
							// Reached when a player without a PlayersIngame entry clicks a valid
							// loot block; they are sent to the main world spawn.
							e.getPlayer().sendMessage(ChatColor.RED + "Ein schwerer Fehler ist aufgetreten!");
							w = plugin.getServer().getWorld(dungeonConfig.getConfig().getString("Configuration.mainWorld"));
							e.getPlayer().teleport(w.getSpawnLocation());
						}
					}
				}
			}
		}
	}
}

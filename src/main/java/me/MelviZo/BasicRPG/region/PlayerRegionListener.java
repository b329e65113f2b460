/*
 * Keeps players who are inside a dungeon within its box. On each move it looks up the player's
 * dungeon name in dungeons.yml under Player.PlayersIngame. If the player's block position is
 * outside the two stored corners, it warns them and teleports them to the dungeon's join location.
 * Players with rpg.dungeon.admin are exempt.
 */
package me.MelviZo.BasicRPG.region;

import me.MelviZo.BasicRPG.dungeon.Dungeon;
import me.MelviZo.BasicRPG.main.BasicRPG;
import me.MelviZo.BasicRPG.main.CustomConfig;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public final class PlayerRegionListener implements Listener {
	
	// +++ P R I V A T E   O B J E C T S +++
	
	private BasicRPG plugin;
	/**
	 * A single CustomConfig for dungeons.yml is shared by both methods and reloaded at the start
	 * of each move event.
	 */
	private CustomConfig dungeonConfig;
	
	// +++ C O N S T R U C T O R +++
	
	public PlayerRegionListener(BasicRPG plugin){
		this.plugin = plugin;
		this.dungeonConfig = new CustomConfig(this.plugin, "dungeons.yml");
		
		this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}
	
	// +++ E V E N T S +++
	
	@EventHandler
	public final void checkPlayerPosition(PlayerMoveEvent event){
		
		// The reload comes before the player lookup and before isInDungeonRegion, which reads
		// corners from this same config without reloading it.
		this.dungeonConfig.reloadConfig();
		String dungeonName = this.dungeonConfig.getConfig().getString("Player.PlayersIngame." + event.getPlayer().getName());
		
		if(event.getPlayer().hasPermission("rpg.dungeon.admin")){
			return;
		}
		
		// A null or empty name means the player is in no dungeon, so no bounds check is made.
		if(dungeonName == null || dungeonName.length() == 0){
			return;
		}
		
		Dungeon targetDungeon = new Dungeon(this.plugin, dungeonName);
		
		if(!this.isInDungeonRegion(event.getPlayer(), targetDungeon)){
			// The warning and teleport happen only when the dungeon exists, so an entry naming a
			// missing dungeon produces neither.
			if(targetDungeon.exists()){
				event.getPlayer().sendMessage(ChatColor.RED + "Du darfst diesen Dungeon nicht verlassen!");
				event.getPlayer().teleport(targetDungeon.getJoinLoc());
			}
		}
	}
	
	// +++ C L A S S   M E T H O D S +++
	
	public final boolean isInDungeonRegion(Player player, Dungeon targetDungeon){
		
		// getInt returns 0 for missing keys, so a dungeon without stored corners is treated as the
		// single block at 0,0,0. The loops act as an inclusive range test per axis, with the
		// corners ordered by min and max. With Pos1.x = 10 and Pos2.x = 4 the range is 4 to 10, so
		// x = 7 passes and x = 11 fails.
		int bound_1X = this.dungeonConfig.getConfig().getInt("Dungeons." + targetDungeon.getName() + ".Corners.Pos1.x");
		int bound_1Y = this.dungeonConfig.getConfig().getInt("Dungeons." + targetDungeon.getName() + ".Corners.Pos1.y");
		int bound_1Z = this.dungeonConfig.getConfig().getInt("Dungeons." + targetDungeon.getName() + ".Corners.Pos1.z");
		
		int bound_2X = this.dungeonConfig.getConfig().getInt("Dungeons." + targetDungeon.getName() + ".Corners.Pos2.x");
		int bound_2Y = this.dungeonConfig.getConfig().getInt("Dungeons." + targetDungeon.getName() + ".Corners.Pos2.y");
		int bound_2Z = this.dungeonConfig.getConfig().getInt("Dungeons." + targetDungeon.getName() + ".Corners.Pos2.z");
		
		int playerPosX = player.getLocation().getBlockX();
		int playerPosY = player.getLocation().getBlockY();
		int playerPosZ = player.getLocation().getBlockZ();
		
		for(int x = Math.min(bound_1X, bound_2X); x <= Math.max(bound_1X, bound_2X); x++){
			if(playerPosX != x){ continue; }
			for(int y = Math.min(bound_1Y, bound_2Y); y <= Math.max(bound_1Y, bound_2Y); y++){
				if(playerPosY != y){ continue; }
				for(int z = Math.min(bound_1Z, bound_2Z); z <= Math.max(bound_1Z, bound_2Z); z++){
					if(playerPosZ == z){
						return true;
					}
				}
			}
		}
		
		// This is reached when any axis lies outside its range.
		return false;
	}
	
}

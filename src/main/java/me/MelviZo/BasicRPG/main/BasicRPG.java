package me.MelviZo.BasicRPG.main;

import me.MelviZo.BasicRPG.dungeon.DungeonCommandHandler;
import me.MelviZo.BasicRPG.dungeon.DungeonManager;
import me.MelviZo.BasicRPG.dungeon.DungeonSignCreate;
import me.MelviZo.BasicRPG.dungeon.DungeonSignInteract;
import me.MelviZo.BasicRPG.dungeon.LootBlockCreate;
import me.MelviZo.BasicRPG.dungeon.LootBlockInteract;
import me.MelviZo.BasicRPG.dungeon.PlayerActions;
import me.MelviZo.BasicRPG.dungeon.economy.DungeonShopInventory;
import me.MelviZo.BasicRPG.dungeon.economy.DungeonShopSign;
import me.MelviZo.BasicRPG.entity.CreateSpawnerListener;
import me.MelviZo.BasicRPG.entity.EntityCombat;
import me.MelviZo.BasicRPG.entity.EntityDeath;
import me.MelviZo.BasicRPG.entity.EntitySpawnListener;
import me.MelviZo.BasicRPG.entity.LootSkullInteract;
import me.MelviZo.BasicRPG.item.ItemCommandHandler;
import me.MelviZo.BasicRPG.item.ItemManager;
import me.MelviZo.BasicRPG.item.loot.LootManager;
import me.MelviZo.BasicRPG.region.PlayerRegionListener;
import me.MelviZo.admin.AdminCommandHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point: loads dungeon data, builds the managers and wires up every listener, then
 * routes the rpgD, rpgI and rpgA commands in onCommand.
 */
public final class BasicRPG extends JavaPlugin {
	
	/**
	 * Listener references are kept in fields so each instance stays reachable for the plugin's
	 * lifetime; each field is assigned only in registerEvents.
	 */
	private EntitySpawnListener EntitySpawnListener;
	private DungeonSignCreate DungeonSignCreate;
	private DungeonSignInteract DungeonSignInteract;
	private Environment Environment;
	private PlayerActions PlayerActions;
	private PlayerRegionListener PlayerRegionListener;
	private LootBlockInteract LootBlockInteract;
	private LootBlockCreate LootBlockCreate;
	private DungeonShopSign DungeonShopCreate;
	private DungeonShopInventory DungeonShopInventory;
	private CreateSpawnerListener CreateSpawnerListener;
	private EntityCombat EntityCombat;
	private EntityDeath EntityDeath;
	private LootSkullInteract LootSkullInteract;
	
	@Override
	public void onEnable() {
		
		// +++ H E A D +++
		System.out.println("__________________________________________________________________________________________________");
		ConsoleCommandSender console = this.getServer().getConsoleSender();
		console.sendMessage(ChatColor.GOLD + "=========================================== [BasicRPG] ===========================================");
		console.sendMessage(ChatColor.GOLD + "Plugin by ExampleAuthor");
		console.sendMessage(ChatColor.GOLD + "All rights belong to the owner!");
		console.sendMessage(ChatColor.GOLD + "==================================================================================================");
		
		// +++ L O A D   C O N F I G S +++
		
		System.out.println("[BasicRPG] Loading Dungeons...");
		// Dungeons are loaded before registerEvents runs, so no listener receives an event before
		// loadDungeons has finished.
		DungeonManager dungeonManager = new DungeonManager(this);
		
		// The returned count is used only for the console log line below.
		int amountOfDungeons = dungeonManager.loadDungeons();
		System.out.println("[BasicRPG] " + amountOfDungeons + " Dungeon(s) has/have been loaded!");
		System.out.println("[BasicRPG] Loading Data...");
		
		ItemManager itemManager = new ItemManager(this);
		LootManager LootManager = new LootManager(this);
		
		// +++ R E G I S T E R   E V E N T +++
		
		this.registerEvents();
		
		// +++ E N D +++
		System.out.println("[BasicRPG] Done!");
		System.out.println("__________________________________________________________________________________________________");
		
	}

	@Override
	public void onDisable() {
		System.out.println("[BasicRPG] Saving Data...");
		// The file names here must match the ones the listeners open; dungeons.yml, for example,
		// is also read by PlayerRegionListener on every move.
		CustomConfig ConfigItems = new CustomConfig(this, "items.yml");
		CustomConfig ConfigDungeons = new CustomConfig(this, "dungeons.yml");
		CustomConfig ConfigLoots = new CustomConfig(this, "loots.yml");
		ConfigItems.saveConfig();
		ConfigDungeons.saveConfig();
		ConfigLoots.saveConfig();
		
		// Runs after the three files are saved, removing this plugin's tasks from the scheduler.
		this.getServer().getScheduler().cancelTasks(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String args[]) {
		// Command names are compared ignoring case. With arguments, the call goes to the matching
		// handler and its result is returned. With none, a help list is shown to holders of the
		// admin permission.
		if(cmd.getName().equalsIgnoreCase("rpgD")){
			if(args.length != 0){
				DungeonCommandHandler commandHandler = new DungeonCommandHandler(this);
				return commandHandler.executeCommand(sender, cmd, cmdLabel, args);
			} else {
				
				CommandSender commandPlayer = sender;
				
				// Without the permission nothing is sent, and control falls through to the final
				// return false.
				if(commandPlayer.hasPermission("rpg.dungeon.admin")){
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD generate <Dungeon> || " + ChatColor.GRAY + "Erzeugt einen neuen Dungeon!");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD pos1 <Dungeon> || " + ChatColor.GRAY + "Erste Position der Begrenzung");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD pos2 <Dungeon> || " + ChatColor.GRAY + "Zweite Position der Begrenzung");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD setJoin <Dungeon> || " + ChatColor.GRAY + "Setzen der Einstiegsposition");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD setLeave <Dungeon> || " + ChatColor.GRAY + "Setzen der Ausstiegsposition");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD remove <Dungeon> || " + ChatColor.GRAY + "Entferne einen Dungeon");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD pause <Dungeon> || " + ChatColor.GRAY + "Pausiert einen Dungeon");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD continue <Dungeon> || " + ChatColor.GRAY + "Eröffnet einen Dungeon");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD setMaxPlayers <Amount> <Dungeon> || " + ChatColor.GRAY + "Spielerbegrenzung");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD forbidden <id> <Dungeon> || " + ChatColor.GRAY + "Füge verbotene Items hinzu!");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD reset <dungeon> || " + ChatColor.GRAY + "Werfe einen Spieler aus einem Dungeon!");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD kick <Player> || " + ChatColor.GRAY + "Werfe einen Spieler aus einem Dungeon!");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD forceJoin <Player> <Dungeon> || " + ChatColor.GRAY + "Lasse einen Spieler einen Dungeon beitreten");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD giveItem <Dungeon> || " + ChatColor.GRAY + "Gebe dir ein spezifisches Dungeon-Item!");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgD info <Dungeon> || " + ChatColor.GRAY + "Gebe dir ein spezifisches Dungeon-Item!");
					return true;
				}
			}
		} else if (cmd.getName().equalsIgnoreCase("rpgI")){
			if(args.length != 0){
				ItemCommandHandler handler = new ItemCommandHandler(this);
				return handler.executeCommand(sender, cmd, cmdLabel, args);
			} else {
				
				CommandSender commandPlayer = sender;
				
				if(commandPlayer.hasPermission("rpg.item.admin")){
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgI addDungeonLoot <ID> <Amount> <Dungeon> || " + ChatColor.GRAY + "Füge ein Item einen Dungeon hinzu!");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgI addLoot <-g,-b,-h,-m> <ID> <Amount> <Data> || " + ChatColor.GRAY + "Füge Beute hinzu!");
					return true;
				}
			}
		} else if (cmd.getName().equalsIgnoreCase("rpgA")){
			if(args.length != 0){
				AdminCommandHandler handler = new AdminCommandHandler(this);
				return handler.execute(sender, cmd, cmdLabel, args);
			} else {
				
				CommandSender commandPlayer = sender;
				
				if(commandPlayer.hasPermission("rpg.server.admin")){
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgA reload || " + ChatColor.GRAY + "Reloade das Plugin!");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgA performance || " + ChatColor.GRAY + "Erhalte die Servergesundheit.");
					commandPlayer.sendMessage(ChatColor.GOLD + "/rpgA skull <Player> || " + ChatColor.GRAY + "Veränder das Aussehen von Köpfen!");
					return true;
				}
			}
		}
		// Returning false makes Bukkit print the command's usage text from plugin.yml. That
		// happens for unknown command names and for argument-less calls by senders without the
		// permission.
		return false;
	}
	
	/**
	 * Each listener constructor registers itself, as PlayerRegionListener shows, so calling this
	 * method again would add a second, independent PlayerRegionListener alongside the first.
	 */
	public final void registerEvents(){
		this.DungeonSignCreate = new DungeonSignCreate(this);
		this.DungeonSignInteract = new DungeonSignInteract(this);
		this.Environment = new Environment(this);
		this.PlayerActions = new PlayerActions(this);
		this.PlayerRegionListener = new PlayerRegionListener(this);
		this.LootBlockInteract = new LootBlockInteract(this);
		this.LootBlockCreate = new LootBlockCreate(this);
		this.DungeonShopCreate = new DungeonShopSign(this);
		this.DungeonShopInventory = new DungeonShopInventory(this);
		this.EntitySpawnListener = new EntitySpawnListener(this);
		this.CreateSpawnerListener = new CreateSpawnerListener(this);
		this.EntityCombat = new EntityCombat(this);
		this.EntityDeath = new EntityDeath(this);
		this.LootSkullInteract = new LootSkullInteract(this);
	}
	
}

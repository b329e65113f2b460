/*
 * Main plugin class. On enable it prints a banner, loads dungeons through DungeonManager and
 * reports how many were loaded, constructs ItemManager and LootManager, then builds the listener
 * objects in registerEvents. onCommand dispatches rpgD, rpgI and rpgA: with arguments a new
 * handler object takes over, and without arguments a permitted sender gets a help list. On disable
 * it saves items.yml, dungeons.yml and loots.yml through new CustomConfig instances and cancels
 * the plugin's scheduled tasks.
 */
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

public final class BasicRPG extends JavaPlugin {
	
	/**
	 * These fields hold the listener instances created in registerEvents. They are assigned only
	 * there, so they stay null until onEnable has called it.
	 */
	private EntitySpawnListener entitySpawnListener;
	private DungeonSignCreate dungeonSignCreate;
	private DungeonSignInteract dungeonSignInteract;
	private Environment environment;
	private PlayerActions playerActions;
	private PlayerRegionListener playerRegionListener;
	private LootBlockInteract lootBlockInteract;
	private LootBlockCreate lootBlockCreate;
	private DungeonShopSign dungeonShopSign;
	private DungeonShopInventory dungeonShopInventory;
	private CreateSpawnerListener createSpawnerListener;
	private EntityCombat entityCombat;
	private EntityDeath entityDeath;
	private LootSkullInteract lootSkullInteract;
	
	@Override
	public void onEnable() {
		
		// +++ H E A D +++
		System.out.println("__________________________________________________________________________________________________");
		// The banner goes through the console sender so ChatColor.GOLD applies to it; the progress
		// lines around it use plain System.out.
		ConsoleCommandSender console = this.getServer().getConsoleSender();
		console.sendMessage(ChatColor.GOLD + "=========================================== [BasicRPG] ===========================================");
		console.sendMessage(ChatColor.GOLD + "Plugin by ExampleAuthor");
		console.sendMessage(ChatColor.GOLD + "All rights belong to the owner!");
		console.sendMessage(ChatColor.GOLD + "==================================================================================================");
		
		// +++ L O A D   C O N F I G S +++
		
		System.out.println("[BasicRPG] Loading Dungeons...");
		// Dungeons are loaded before items, loot and listeners are set up, so the dungeon count is
		// reported ahead of the data-loading message.
		DungeonManager dungeonManager = new DungeonManager(this);
		
		int amountOfDungeons = dungeonManager.loadDungeons();
		System.out.println("[BasicRPG] " + amountOfDungeons + " Dungeon(s) has/have been loaded!");
		System.out.println("[BasicRPG] Loading Data...");
		
		// ItemManager and LootManager are created only for what their constructors do; no
		// reference to either is kept.
		new ItemManager(this);
		new LootManager(this);
		
		// +++ R E G I S T E R   E V E N T +++
		
		this.registerEvents();
		
		// +++ E N D +++
		System.out.println("[BasicRPG] Done!");
		System.out.println("__________________________________________________________________________________________________");
		
	}

	@Override
	public void onDisable() {
		System.out.println("[BasicRPG] Saving Data...");
		// Each save builds a fresh CustomConfig for the file name and calls saveConfig on it; none
		// of the instances held by listeners or managers is reused here.
		new CustomConfig(this, "items.yml").saveConfig();
		new CustomConfig(this, "dungeons.yml").saveConfig();
		new CustomConfig(this, "loots.yml").saveConfig();
		
		// Runs after the three files are saved, removing this plugin's tasks from the scheduler.
		this.getServer().getScheduler().cancelTasks(this);
	}
	
	/**
	 * The command name is compared case-insensitively. With at least one argument, a new handler
	 * is constructed per call and its boolean result is returned unchanged. With no arguments, the
	 * help list is sent only when the sender holds that command's admin permission, and the method
	 * then returns true.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String args[]) {
		if(cmd.getName().equalsIgnoreCase("rpgD")){
			if(args.length != 0){
				DungeonCommandHandler commandHandler = new DungeonCommandHandler(this);
				return commandHandler.executeCommand(sender, cmd, cmdLabel, args);
			} else {
				
				// A sender without rpg.dungeon.admin gets no message here and drops through to the
				// final false.
				if(sender.hasPermission("rpg.dungeon.admin")){
					sender.sendMessage(ChatColor.GOLD + "/rpgD generate <Dungeon> || " + ChatColor.GRAY + "Erzeugt einen neuen Dungeon!");
					sender.sendMessage(ChatColor.GOLD + "/rpgD pos1 <Dungeon> || " + ChatColor.GRAY + "Erste Position der Begrenzung");
					sender.sendMessage(ChatColor.GOLD + "/rpgD pos2 <Dungeon> || " + ChatColor.GRAY + "Zweite Position der Begrenzung");
					sender.sendMessage(ChatColor.GOLD + "/rpgD setJoin <Dungeon> || " + ChatColor.GRAY + "Setzen der Einstiegsposition");
					sender.sendMessage(ChatColor.GOLD + "/rpgD setLeave <Dungeon> || " + ChatColor.GRAY + "Setzen der Ausstiegsposition");
					sender.sendMessage(ChatColor.GOLD + "/rpgD remove <Dungeon> || " + ChatColor.GRAY + "Entferne einen Dungeon");
					sender.sendMessage(ChatColor.GOLD + "/rpgD pause <Dungeon> || " + ChatColor.GRAY + "Pausiert einen Dungeon");
					sender.sendMessage(ChatColor.GOLD + "/rpgD continue <Dungeon> || " + ChatColor.GRAY + "Eröffnet einen Dungeon");
					sender.sendMessage(ChatColor.GOLD + "/rpgD setMaxPlayers <Amount> <Dungeon> || " + ChatColor.GRAY + "Spielerbegrenzung");
					sender.sendMessage(ChatColor.GOLD + "/rpgD forbidden <id> <Dungeon> || " + ChatColor.GRAY + "Füge verbotene Items hinzu!");
					sender.sendMessage(ChatColor.GOLD + "/rpgD reset <dungeon> || " + ChatColor.GRAY + "Werfe einen Spieler aus einem Dungeon!");
					sender.sendMessage(ChatColor.GOLD + "/rpgD kick <Player> || " + ChatColor.GRAY + "Werfe einen Spieler aus einem Dungeon!");
					sender.sendMessage(ChatColor.GOLD + "/rpgD forceJoin <Player> <Dungeon> || " + ChatColor.GRAY + "Lasse einen Spieler einen Dungeon beitreten");
					sender.sendMessage(ChatColor.GOLD + "/rpgD giveItem <Dungeon> || " + ChatColor.GRAY + "Gebe dir ein spezifisches Dungeon-Item!");
					sender.sendMessage(ChatColor.GOLD + "/rpgD info <Dungeon> || " + ChatColor.GRAY + "Gebe dir ein spezifisches Dungeon-Item!");
					return true;
				}
			}
		} else if (cmd.getName().equalsIgnoreCase("rpgI")){
			if(args.length != 0){
				ItemCommandHandler handler = new ItemCommandHandler(this);
				return handler.executeCommand(sender, cmd, cmdLabel, args);
			} else {
				
				if(sender.hasPermission("rpg.item.admin")){
					sender.sendMessage(ChatColor.GOLD + "/rpgI addDungeonLoot <ID> <Amount> <Dungeon> || " + ChatColor.GRAY + "Füge ein Item einen Dungeon hinzu!");
					sender.sendMessage(ChatColor.GOLD + "/rpgI addLoot <-g,-b,-h,-m> <ID> <Amount> <Data> || " + ChatColor.GRAY + "Füge Beute hinzu!");
					return true;
				}
			}
		} else if (cmd.getName().equalsIgnoreCase("rpgA")){
			if(args.length != 0){
				AdminCommandHandler handler = new AdminCommandHandler(this);
				// The admin handler is invoked through execute, while the dungeon and item
				// handlers use executeCommand.
				return handler.execute(sender, cmd, cmdLabel, args);
			} else {
				
				if(sender.hasPermission("rpg.server.admin")){
					sender.sendMessage(ChatColor.GOLD + "/rpgA reload || " + ChatColor.GRAY + "Reloade das Plugin!");
					sender.sendMessage(ChatColor.GOLD + "/rpgA performance || " + ChatColor.GRAY + "Erhalte die Servergesundheit.");
					sender.sendMessage(ChatColor.GOLD + "/rpgA skull <Player> || " + ChatColor.GRAY + "Veränder das Aussehen von Köpfen!");
					return true;
				}
			}
		}
		// This is reached for an unrecognised command name, or for an argument-less call by a
		// sender lacking the matching permission; Bukkit then shows the command's usage text.
		return false;
	}
	
	/**
	 * Each listener is constructed with the plugin and kept in a field. PlayerRegionListener
	 * registers itself with the plugin manager inside its own constructor, so building that object
	 * is what activates it. Calling this method again would construct a second set of objects.
	 */
	public final void registerEvents(){
		this.dungeonSignCreate = new DungeonSignCreate(this);
		this.dungeonSignInteract = new DungeonSignInteract(this);
		this.environment = new Environment(this);
		this.playerActions = new PlayerActions(this);
		this.playerRegionListener = new PlayerRegionListener(this);
		this.lootBlockInteract = new LootBlockInteract(this);
		this.lootBlockCreate = new LootBlockCreate(this);
		this.dungeonShopSign = new DungeonShopSign(this);
		this.dungeonShopInventory = new DungeonShopInventory(this);
		this.entitySpawnListener = new EntitySpawnListener(this);
		this.createSpawnerListener = new CreateSpawnerListener(this);
		this.entityCombat = new EntityCombat(this);
		this.entityDeath = new EntityDeath(this);
		this.lootSkullInteract = new LootSkullInteract(this);
	}
	
}

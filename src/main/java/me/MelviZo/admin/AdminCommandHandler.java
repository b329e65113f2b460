/*
 * Handles the plugin's admin subcommands. After a permission check it looks at the first argument
 * and either reloads the plugin by disabling and then enabling it, prints memory and processor
 * stats, or turns the skull the player is looking at into a player head for a given name. Input
 * that matches no branch ends with a not-found message and false; a sender without the permission
 * gets a refusal and true.
 */
package me.MelviZo.admin;

import me.MelviZo.BasicRPG.main.BasicRPG;

import org.bukkit.ChatColor;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class AdminCommandHandler {

	private BasicRPG plugin;

	public AdminCommandHandler(BasicRPG plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Führt einen Befehl aus.
	 * 
	 * @param sender
	 * 		Der CommandSender
	 * @param cmd
	 * 		Der Befehl
	 * @param cmdLabel
	 * 		Der Oberbefehl
	 * @param args
	 * 		Die Argumente
	 * @return 
	 * 		Wenn etwas erfolgreich ausgeführt wurde true, sonst false.
	 */
	public final boolean execute(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		// Every subcommand sits behind this single permission.
		if(sender.hasPermission("rpg.server.admin")) {
			if (args[0].equalsIgnoreCase("reload")) {
				if(args.length == 1) {
					// The plugin is disabled before it is enabled again, so the plugin goes
					// through its disable and enable steps as a full restart.
					plugin.getServer().getPluginManager().disablePlugin(plugin);
					plugin.getServer().getPluginManager().enablePlugin(plugin);
					sender.sendMessage(ChatColor.DARK_PURPLE + "Reload erfolgreich!");
					return true;
				} else {
					// After this message, control falls through to the not-found message below and
					// returns false.
					sender.sendMessage(ChatColor.RED + "Ungültige Argumente!");
				}
			} else if(args[0].equalsIgnoreCase("performance")) {
				Runtime server = Runtime.getRuntime();
				sender.sendMessage(ChatColor.DARK_PURPLE + "================ ServerStats ================");

				sender.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Servertechnik: ");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "Gesammter Arbeitsspeicher: " + ChatColor.BLUE + server.maxMemory() / (1024 * 1024) + " MB");
				// Each term is converted to whole MB before subtracting, so the rounding happens
				// per term.
				long currentMemory = (server.totalMemory() / (1024 * 1024))  - (server.freeMemory() / (1024 * 1024));
				// This uses the heap the JVM has reserved so far, not the maximum shown above, so
				// the percentage is measured against the reserved heap.
				long maxMemory = (server.totalMemory() / (1024 * 1024) );
				// Integer math truncates the result: 768 MB used of 1024 MB gives 76800 / 1024 =
				// 75%.
				int usagePerCent = (int)(((currentMemory * 100) / maxMemory));
				// Up to 50% shows green, 51 to 70% yellow, and anything above that red, so 75% is
				// shown in red.
				if(usagePerCent <= 50) {
					sender.sendMessage(ChatColor.LIGHT_PURPLE + "Auslastung: " + ChatColor.GREEN + currentMemory + " MB /" + maxMemory + " MB [" + usagePerCent + "%]" );
				} else if(usagePerCent <= 70) {
					sender.sendMessage(ChatColor.LIGHT_PURPLE + "Auslastung: " + ChatColor.YELLOW  + currentMemory + " MB /" + maxMemory + " MB [" + usagePerCent + "%]" );					
				} else {
					sender.sendMessage(ChatColor.LIGHT_PURPLE + "Auslastung: " + ChatColor.RED  + currentMemory + " MB /" + maxMemory + " MB [" + usagePerCent + "%]" );					
				}
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "Prozessoren[Virtuell]: " + ChatColor.BLUE + server.availableProcessors());
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "Bukkitversion: " + ChatColor.BLUE + plugin.getServer().getVersion());

				sender.sendMessage(ChatColor.DARK_PURPLE + "============================================");
				return true;
			} else if(args[0].equalsIgnoreCase("skull")) {
				if(args.length == 2) {
					try {
						// The target is the block the player looks at, up to 30 blocks away.
						Block targetBlock = ((Player) sender).getTargetBlock(null, 30);
						// A sender that is no player, or a target block that is not a skull, makes a
						// cast throw, and the catch reports it as "not a skull".
						Skull skull = (Skull) targetBlock.getState();
						skull.setSkullType(SkullType.PLAYER);
						skull.setOwner(args[1]);
						// Changes to the block state only reach the world block after this update
						// call.
						skull.update();
						return true;
					} catch(Exception e) {
						sender.sendMessage(ChatColor.RED + "Das ist kein Skull!");
						return true;
					}
				}
			}
			// This is reached for an unknown subcommand and for any known one given the wrong
			// number of arguments.
			sender.sendMessage(ChatColor.RED + "Keine Befehle gefunden zu: " + ChatColor.GRAY + args[0]);
			return false;
		} else {
			sender.sendMessage(ChatColor.RED + "Keine Permission für diesen Befehl!");
			return true;
		}
	}

}

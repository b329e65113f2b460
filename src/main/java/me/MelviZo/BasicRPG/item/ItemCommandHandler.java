/*
 * Runs the item admin subcommands for senders holding the rpg.item.admin permission.
 * addDungeonLoot checks that the named dungeon exists, then hands the item id, amount and optional
 * data to ItemManager. addLoot parses id, amount and data and passes them to one of four
 * LootManager lists chosen by a flag. Every outcome is reported to the sender in chat. The return
 * is false for invalid arguments or a missing dungeon and true otherwise.
 */
package me.MelviZo.BasicRPG.item;

import me.MelviZo.BasicRPG.dungeon.Dungeon;
import me.MelviZo.BasicRPG.item.loot.LootManager;
import me.MelviZo.BasicRPG.main.BasicRPG;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public final class ItemCommandHandler {

	private BasicRPG plugin;

	public ItemCommandHandler(BasicRPG plugin) {
		this.plugin = plugin;
	}

	/**
	 * Expects at least one argument, since args[0] is read before any length check.
	 */
	public final boolean executeCommand(CommandSender sender, Command cmd,
			String cmdLabel, String[] args) {

		String dungeonName;
		if (sender.hasPermission("rpg.item.admin")) {
			if (args[0].equalsIgnoreCase("addDungeonLoot")) {
				// The five arguments are subcommand, id, amount, data and dungeon name.
				if (args.length == 5) {
					try {
						// A non-numeric value throws here, and the catch below reports invalid
						// arguments.
						int itemID = Integer.parseInt(args[1]);
						int itemAmount = Integer.parseInt(args[2]);
						int data = Integer.parseInt(args[3]);
						dungeonName = args[4];
						Dungeon targetDungeon = new Dungeon(plugin,
								dungeonName);
						// A dungeon that does not exist is reported, and nothing is added.
						if (targetDungeon.exists()) {
							new ItemManager(plugin).addItemToDungeon(
									dungeonName, itemID, itemAmount, data);
							sender.sendMessage(ChatColor.GRAY
									+ Integer.toString(itemAmount) + " "
									+ Material.getMaterial(itemID).toString()
									+ ":" + data + ChatColor.GOLD
									+ " wurde dem Dungeon " + ChatColor.GRAY
									+ dungeonName + ChatColor.GOLD
									+ " hinzugefügt!");
							return true;
						} else {
							sender
									.sendMessage(ChatColor.RED
											+ "Dieser Dungeon existiert nicht!");
							return false;
						}
					} catch (Exception e) {
						sender.sendMessage(ChatColor.RED
								+ "Ungültige Argumente");
						return false;
					}
				}
				// Four arguments leave out the data value and use the overload without it. Any
				// other length skips both blocks and ends at the unknown-command message below.
				if (args.length == 4) {
					try {
						int itemID = Integer.parseInt(args[1]);
						int itemAmount = Integer.parseInt(args[2]);
						dungeonName = args[3];
						Dungeon targetDungeon = new Dungeon(plugin,
								dungeonName);
						if (targetDungeon.exists()) {
							new ItemManager(plugin).addItemToDungeon(
									dungeonName, itemID, itemAmount);
							sender.sendMessage(ChatColor.GRAY
									+ Integer.toString(itemAmount) + " "
									+ Material.getMaterial(itemID).toString()
									+ ChatColor.GOLD
									+ " wurde dem Dungeon " + ChatColor.GRAY
									+ dungeonName + ChatColor.GOLD
									+ " hinzugefügt!");
							return true;
						} else {
							sender
									.sendMessage(ChatColor.RED
											+ "Dieser Dungeon existiert nicht!");
							return false;
						}
					} catch (Exception e) {
						sender.sendMessage(ChatColor.RED
								+ "Ungültige Argumente");
						return false;
					}
				}
			} else if (args[0].equalsIgnoreCase("addLoot")) {
				// Expects a flag, then id, amount and data, five arguments in total.
				if (args.length == 5) {
					// Initialised because they are assigned inside the try yet read after it.
					int itemID = 0;
					int itemAmount = 0;
					short itemData = 0;
					try {
						itemID = Integer.parseInt(args[2]);
						itemAmount = Integer.parseInt(args[3]);
						// The data is narrowed to a short without a range check, so 70000 becomes
						// 4464.
						itemData = (short) Integer.parseInt(args[4]);
						// An id that names no material is invalid too.
						if (Material.getMaterial(itemID) == null) throw new IllegalArgumentException();
					} catch (Exception e) {
						sender.sendMessage(ChatColor.RED
								+ "Ungültige Argumente");
						return false;
					}
					// Flags match case-sensitively: -m is medium, -b boss, -h high and -g global
					// loot.
					switch (args[1]) {
					case "-m":
						new LootManager(plugin).addMediumLoot(itemID,
								itemAmount, itemData);
						sender.sendMessage(ChatColor.GRAY
								+ Integer.toString(itemAmount)
								+ " "
								+ Material.getMaterial(itemID).toString()
								+ ":" + itemData + ChatColor.GOLD + " wurde als normale Beute definiert!");
						return true;
					case "-b":
						new LootManager(plugin).addBossLoot(itemID, itemAmount,
								itemData);
						sender.sendMessage(ChatColor.GRAY
								+ Integer.toString(itemAmount)
								+ " "
								+ Material.getMaterial(itemID).toString()
								+ ":" + itemData + ChatColor.GOLD + " wurde als Boss-Beute definiert!");
						return true;
					case "-h":
						new LootManager(plugin).addHighLoot(itemID, itemAmount,
								itemData);
						sender.sendMessage(ChatColor.GRAY
								+ Integer.toString(itemAmount)
								+ " "
								+ Material.getMaterial(itemID).toString()
								+ ":" + itemData + ChatColor.GOLD + " wurde als hohe Beute definiert!");
						return true;
					case "-g":
						new LootManager(plugin).addGlobalLoot(itemID,
								itemAmount, itemData);
						sender.sendMessage(ChatColor.GRAY
								+ Integer.toString(itemAmount)
								+ " "
								+ Material.getMaterial(itemID).toString()
								+ ":" + itemData + ChatColor.GOLD + " wurde als globale Beute definiert!");
						return true;
					default:
						sender
								.sendMessage(ChatColor.RED
										+ "Das Attribut: '"
										+ ChatColor.GRAY
										+ args[1]
										+ "' "
										+ ChatColor.RED
										+ " ist nicht verfügbar! Benutze: -g, -b, -h oder -m!");
						// An unknown flag still returns true, unlike invalid arguments.
						return true;
					}
				} else {
					sender.sendMessage(ChatColor.RED
							+ "Ungültige Argumente");
					return false;
				}
			}
			// Reached for an unknown subcommand and for addDungeonLoot with neither four nor five
			// arguments.
			sender.sendMessage(ChatColor.RED
					+ "Keine Befehle gefunden zu: " + ChatColor.GRAY
					+ args[0]);
			return true;
		} else {
			sender.sendMessage(ChatColor.RED
					+ "Keine Permission für diesen Befehl!");
			// A missing permission also returns true, after the refusal message.
			return true;
		}
	}

}

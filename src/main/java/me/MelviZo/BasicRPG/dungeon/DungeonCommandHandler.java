/*
 * Dispatches the dungeon admin subcommands. It treats the sender as a player, checks the admin
 * permission, then picks a branch by comparing args[0] case-insensitively against each subcommand
 * name. Most branches check the argument count, build a Dungeon handle for the named dungeon and
 * test exists() before calling one Dungeon, DungeonManager or ItemManager method, then reply with
 * a German chat message. The method returns true when a branch finishes or reports a known
 * problem. It returns false for a wrong argument count, an unknown subcommand, an unparseable
 * number or an empty argument array.
 */
package me.MelviZo.BasicRPG.dungeon;

import me.MelviZo.BasicRPG.item.ItemManager;
import me.MelviZo.BasicRPG.main.BasicRPG;
import me.MelviZo.BasicRPG.main.CustomConfig;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Holds only the plugin reference. Every command builds new Dungeon, DungeonManager, CustomConfig
 * or ItemManager objects, so nothing is kept between calls.
 */
public final class DungeonCommandHandler {
	
	/**
	 * Passed into every helper object constructed below, so they all work against the same plugin
	 * instance.
	 */
	private BasicRPG plugin;

	public DungeonCommandHandler(BasicRPG plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * The warning suppression covers the deprecated calls used below, such as the numeric Material
	 * lookup in the forbidden branch.
	 */
	@SuppressWarnings("deprecation")
	public final boolean executeCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		// This try only catches ArrayIndexOutOfBoundsException. Every read of args[1] or args[2]
		// below sits behind a length check, so the catch is reached when args is empty and args[0]
		// is read.
		try {
			
			// The sender is used as a Player for the permission check and for every reply and
			// inventory action below.
			Player commandPlayer = (Player) sender;
			// Without the admin permission no subcommand runs. The sender gets a refusal and true
			// is returned, so no usage error is reported.
			if(commandPlayer.hasPermission("rpg.dungeon.admin")) {
	
				//Generate a new dungeon
				if(args[0].equalsIgnoreCase("generate")) {
					if(args.length == 2) {
						String dungeonName = args[1];
						// The name may be up to 16 characters long, so a 17-character name is
						// refused before any dungeon data is touched.
						if(dungeonName.length() <= 16) {
							Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
							// generateDungeon is only called for a name that does not exist yet,
							// so an existing dungeon is never generated a second time.
							if(!targetDungeon.exists()) {
								new DungeonManager(plugin).generateDungeon(dungeonName);
								commandPlayer.sendMessage(ChatColor.GOLD + "Der Dungeon " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " wurde erfolgreich erstellt!");
								return true;
							} else {
								commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert bereits!");
								return true;
							}
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Der Name des Dungeons darf maximal 16 Zeichen lang sein!");
							return true;
						}
					} else {
						// A wrong argument count only sends a message and does not return here, so
						// control falls through to the final return false.
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Remove dungeon
				else if(args[0].equalsIgnoreCase("remove")) {
					// Form: remove <name>. Unlike generate, there is no length limit on the name,
					// only the exists() check.
					if(args.length == 2) {
						String dungeonName = args[1];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							new DungeonManager(plugin).removeDungeon(dungeonName);
							commandPlayer.sendMessage(ChatColor.GOLD + "Der Dungeon " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " wurde erfolgreich gelöscht!");
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Set position 1
				else if(args[0].equalsIgnoreCase("pos1")) {
					// Form: pos1 <name>. The Dungeon receives the player object itself, and the
					// reply describes the result as the player's current position.
					if(args.length == 2) {
						String dungeonName = args[1];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							targetDungeon.setCornerPos1(commandPlayer);
							commandPlayer.sendMessage(ChatColor.GOLD + "Erste Position für " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " an der aktuellen Position gesetzt!");
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Set position 2
				else if(args[0].equalsIgnoreCase("pos2")) {
					// Form: pos2 <name>. This mirrors pos1 but calls setCornerPos2.
					if(args.length == 2) {
						String dungeonName = args[1];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							targetDungeon.setCornerPos2(commandPlayer);
							commandPlayer.sendMessage(ChatColor.GOLD + "Zweite Position für " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " an der aktuellen Position gesetzt!");
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Set join position
				else if(args[0].equalsIgnoreCase("setJoin")) {
					// Form: setJoin <name>. The player is handed to setJoinPosition in the same
					// way as for the corner positions.
					if(args.length == 2) {
						String dungeonName = args[1];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							targetDungeon.setJoinPosition(commandPlayer);
							commandPlayer.sendMessage(ChatColor.GOLD + "Einstiegspunkt für " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " an der aktuellen Position gesetzt!");
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Set leave position
				else if(args[0].equalsIgnoreCase("setLeave")) {
					// Form: setLeave <name>. This mirrors setJoin but calls setLeavePosition.
					if(args.length == 2) {
						String dungeonName = args[1];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							targetDungeon.setLeavePosition(commandPlayer);
							commandPlayer.sendMessage(ChatColor.GOLD + "Austiegspunkt für " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " an der aktuellen Position gesetzt!");
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Pause dungeon
				else if(args[0].equalsIgnoreCase("pause")) {
					if(args.length == 2) {
						String dungeonName = args[1];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							// Pausing sets the availability flag to false and announces the
							// closing to the whole server through broadcastMessage rather than
							// only to the sender.
							targetDungeon.setDungeonAvailable(false);
							plugin.getServer().broadcastMessage(ChatColor.AQUA + "[Mitteilung] " + ChatColor.GOLD + "Der Dungeon " + ChatColor.GRAY +
									dungeonName + ChatColor.GOLD + " wurde geschlossen!");
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Continue dungeon
				else if(args[0].equalsIgnoreCase("continue")) {
					if(args.length == 2) {
						String dungeonName = args[1];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							// This is the reverse of pause: availability is set to true and the
							// reopening is broadcast server-wide.
							targetDungeon.setDungeonAvailable(true);
							plugin.getServer().broadcastMessage(ChatColor.AQUA + "[Mitteilung] " + ChatColor.GOLD +
									"Der Dungeon " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " ist wieder verfügbar!");
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Reset a dungeon and all players inside
				else if(args[0].equalsIgnoreCase("reset")) {
					if(args.length == 2) {
						String dungeonName = args[1];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							// All work for the reset happens inside resetDungeonPlayer; this
							// branch only confirms it to the sender.
							targetDungeon.resetDungeonPlayer();
							commandPlayer.sendMessage(ChatColor.GOLD + "Der Dungeon " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " wurde resetet!");
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Set max players for a dungeon
				else if(args[0].equalsIgnoreCase("setMaxPlayers")) {
					// The argument order here is amount, then name, unlike most other branches.
					// For example, setMaxPlayers 4 Crypt parses args[1] as 4 and uses args[2],
					// Crypt, as the dungeon.
					if(args.length == 3) {
						int playerAmount;
						try {
							// Input that is not an int, such as four, throws
							// NumberFormatException. The catch reports invalid arguments and
							// returns false before any dungeon is looked up.
							playerAmount = Integer.parseInt(args[1]);
						} catch (Exception e) {
							commandPlayer.sendMessage(ChatColor.RED + "Die Argumente sind ungültig!");
							return false;
						}		
						String dungeonName = args[2];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							targetDungeon.setMaxPlayers(playerAmount);
							commandPlayer.sendMessage(ChatColor.GOLD + "Die maximale Spieleranzahl wurde im Dungeon " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " auf " +
									ChatColor.GRAY + playerAmount + ChatColor.GOLD + " gesetzt!");
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Add a forbidden item to a dungeon
				else if(args[0].equalsIgnoreCase("forbidden")) {
					// Form: forbidden <id> <name>. The numeric id comes first and the dungeon name
					// second.
					if(args.length == 3) {
						int itemId;
						try {
							// The item is given as a numeric id and mapped to a Material through
							// the deprecated int lookup. An id that names no material is invalid too.
							itemId = Integer.parseInt(args[1]);
							if (Material.getMaterial(itemId) == null) throw new IllegalArgumentException();
						} catch (Exception e) {
							commandPlayer.sendMessage(ChatColor.RED + "Die Argumente sind ungültig!");
							return false;
						}
						String dungeonName = args[2];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							// The same id is looked up again for the blacklist entry and for the
							// reply. Both lookups return the material that was already checked for
							// null above.
							targetDungeon.addBlacklist(Material.getMaterial(itemId));
							commandPlayer.sendMessage(ChatColor.GRAY + Material.getMaterial(itemId).toString() + ChatColor.GOLD + " wurde der Blacklist des Dungeons " +
									ChatColor.GRAY + dungeonName + ChatColor.GOLD + " hinzugefügt!");
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Kick and operator or player out from the dungeon
				else if(args[0].equalsIgnoreCase("kick")) {
					// This inner try catches any exception in the kick branch and reports it as
					// player not found. If no online player matches, getPlayer returns null and
					// the isOnline call throws, which lands here.
					try {
						if(args.length == 2) {
							// The dungeon is not given as an argument. It is read from
							// dungeons.yml under Player.PlayersIngame.<name>, with the name
							// exactly as typed. For example, kick Alex reads
							// Player.PlayersIngame.Alex.
							String dungeonName = new CustomConfig(plugin, "dungeons.yml").getConfig().getString("Player.PlayersIngame." + args[1]);
							Player targetPlayer = plugin.getServer().getPlayer(args[1]);
							if(targetPlayer.isOnline()) {
								Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
								// If the configured name does not resolve to an existing dungeon,
								// the target is reported as not in a dungeon, with the same
								// wording as the isInDungeon check below.
								if(targetDungeon.exists()) {
									if(targetDungeon.isInDungeon(targetPlayer)) {
										// Kicking oneself only confirms the leave to the sender.
										// Kicking another player also sends that player a notice.
										if(targetPlayer.getName().equals(commandPlayer.getName())) {
											targetDungeon.forcePlayerLeave(targetPlayer);
											commandPlayer.sendMessage(ChatColor.GOLD + "Du hast den Dungeon " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " verlassen!");
											return true;
										} else {
											targetDungeon.forcePlayerLeave(targetPlayer);
											commandPlayer.sendMessage(ChatColor.GOLD + "Der Spieler " + ChatColor.GRAY + targetPlayer.getName() + ChatColor.GOLD + " wurde aus den Dungeon " +
													ChatColor.GRAY + dungeonName + ChatColor.GOLD + " geworfen!");
											targetPlayer.sendMessage(ChatColor.RED + "Du wurdest aus dem Dungeon geworfen!");
											return true;
										}
									} else {
										// The wording depends on whether the target is the sender,
										// but the outcome is the same: nothing is changed and true
										// is returned.
										if(targetPlayer.getName().equals(commandPlayer.getName())) {
											commandPlayer.sendMessage(ChatColor.RED + "Du bist in keinem Dungeon!");
											return true;
										} else {
											commandPlayer.sendMessage(ChatColor.RED + "Der Spieler " + ChatColor.GRAY + targetPlayer.getName() + ChatColor.RED + " ist in keinem Dungeon!");
											return true;
										}
									}
								} else {
									if(targetPlayer.getName().equals(commandPlayer.getName())) {
										commandPlayer.sendMessage(ChatColor.RED + "Du bist in keinem Dungeon!");
										return true;
									} else {
										commandPlayer.sendMessage(ChatColor.RED + "Der Spieler " + ChatColor.GRAY + targetPlayer.getName() + ChatColor.RED + " ist in keinem Dungeon!");
										return true;
									}
								}
							} else {
								// Reached when getPlayer returns a player whose isOnline reports
								// false. The reply then uses that player's name.
								commandPlayer.sendMessage(ChatColor.RED + "Der Spieler " + ChatColor.GRAY + targetPlayer.getName() + ChatColor.RED + " ist nicht online!");
								return true;
							}
						} else {
							// A wrong argument count is not an exception, so it escapes the inner
							// catch and falls through to the final return false.
							commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
						}
					} catch (Exception e) { commandPlayer.sendMessage(ChatColor.RED + "Spieler nicht gefunden!"); return true; }
				}
	
				//Force a player to join a dungeon
				else if(args[0].equalsIgnoreCase("forceJoin")) {
					// Form: forceJoin <player> <dungeon>. Here the player comes first and the
					// dungeon second. The catch works as in kick, so an unmatched player name is
					// reported as player not found.
					try {
						if(args.length == 3) {
							String dungeonName = args[2];
							Player targetPlayer = plugin.getServer().getPlayer(args[1]);
							if(targetPlayer.isOnline()) {
								Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
								if(targetDungeon.exists()) {
									// Both cases call forcePlayerJoin. The cases differ only in
									// whether a separate notice is also sent to the joined player.
									if(targetPlayer.getName().equals(commandPlayer.getName())) {
										targetDungeon.forcePlayerJoin(targetPlayer);
										commandPlayer.sendMessage(ChatColor.GOLD + "Du bist den Dungeon " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " beigetreten!");
										return true;
									} else {
										targetDungeon.forcePlayerJoin(targetPlayer);
										commandPlayer.sendMessage(ChatColor.GOLD + "Der Spieler " + ChatColor.GRAY + targetPlayer.getName() + ChatColor.GOLD + " ist dem Dungeon " +
												ChatColor.GRAY + dungeonName + ChatColor.GOLD + " beigetreten!");
										targetPlayer.sendMessage(ChatColor.GOLD + "Du bist dem Dungeon " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " beigetreten!");
										return true;
									}
								} else {
									commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
									return true;
								}
							} else {
								commandPlayer.sendMessage(ChatColor.RED + "Der Spieler " + ChatColor.GRAY + targetPlayer.getName() + ChatColor.RED + " ist nicht online!");
								return true;
							}
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
						}
					} catch (Exception e) { commandPlayer.sendMessage(ChatColor.RED + "Spieler nicht gefunden!"); return true; }
				}
	
				//Add a greeting message to a dungeon
				else if(args[0].equalsIgnoreCase("greeting")) {
					// At least three arguments are needed, since every word from args[2] on forms
					// the greeting.
					if(args.length > 2) {
						String dungeonName = args[1];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							String greeting = "";
							// Each word is followed by one space, so the stored greeting ends with
							// a trailing space. For example, greeting Crypt Willkommen hier stores
							// the string Willkommen hier followed by a space.
							for(int i = 2; i < args.length; i++) {
								greeting = greeting + args[i] + " ";
							}
							targetDungeon.setGreeting(greeting);
							commandPlayer.sendMessage(ChatColor.GOLD + "Die Nachricht: '" + ChatColor.GRAY + greeting + ChatColor.GOLD + "' wurde dem Dungeon " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " hinzugefügt!");
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Show informations about a dungeon
				else if(args[0].equalsIgnoreCase("info")) {
					// All output for the info subcommand comes from showInfo; this branch sends
					// nothing itself on success.
					if(args.length == 2) {
						String dungeonName = args[1];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							targetDungeon.showInfo(commandPlayer);
							return true;
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				//Give player the dungeon item
				else if(args[0].equalsIgnoreCase("giveItem")) {
					// Form: giveItem <name> [amount]. With two arguments ItemManager decides the
					// stack size, and with three the parsed amount is passed on.
					if(args.length == 2) {
						String dungeonName = args[1];
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							// firstEmpty returns -1 when the inventory has no empty slot. In that
							// case the item is not built and the inventory-full message is sent
							// instead.
							if(commandPlayer.getInventory().firstEmpty() != -1) {
								ItemStack item = new ItemManager(plugin).getDungeonItem(dungeonName);
								commandPlayer.getInventory().addItem(item);
								// The inventory is resent to the client after the item is added.
								commandPlayer.updateInventory();
								// The reply takes the count and display name from the built stack,
								// so it shows what ItemManager produced rather than the typed
								// argument.
								String itemName = item.getItemMeta().getDisplayName();
								commandPlayer.sendMessage(ChatColor.GOLD + "Du hast '" + ChatColor.GRAY + item.getAmount() + " " + itemName + ChatColor.GOLD + "' erhalten!");
								return true;
							} else {
								commandPlayer.sendMessage(ChatColor.RED + "Dein Inventar ist voll!");
								return true;
							}
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else if(args.length == 3) {
						String dungeonName = args[1];
						int amount;
						try {
							// A non-numeric amount is reported with the generic argument message,
							// and false is returned before the dungeon is checked.
							amount = Integer.parseInt(args[2]);
						} catch (Exception e) {
							commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
							return false;
						}
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						if(targetDungeon.exists()) {
							if(commandPlayer.getInventory().firstEmpty() != -1) {
								ItemStack item = new ItemManager(plugin).getDungeonItem(dungeonName, amount);
								commandPlayer.getInventory().addItem(item);
								commandPlayer.updateInventory();
								String itemName = item.getItemMeta().getDisplayName();
								commandPlayer.sendMessage(ChatColor.GOLD + "Du hast '" + ChatColor.GRAY + item.getAmount() + " " + itemName + ChatColor.GOLD + "' erhalten!");
								return true;
							} else {
								commandPlayer.sendMessage(ChatColor.RED + "Dein Inventar ist voll!");
								return true;
							}
						} else {
							commandPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
							return true;
						}
					} else {
						commandPlayer.sendMessage(ChatColor.RED + "Nicht definierte Argumente!");
					}
				}
	
				else {
					// An unknown subcommand is echoed back to the sender, then control falls
					// through to return false.
					commandPlayer.sendMessage(ChatColor.RED + "Keine Befehle gefunden zu: " + ChatColor.GRAY + args[0]);
				}
	
				// Reached only by branches that did not return: a wrong argument count or an
				// unknown subcommand.
				return false;
			} else {
				commandPlayer.sendMessage(ChatColor.RED + "Du hast keine Permissions für diesen Befehl!");
				return true;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// An empty argument array ends here with false and sends no message.
			return false;
		}
	}

}

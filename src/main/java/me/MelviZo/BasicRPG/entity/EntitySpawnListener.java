/*
 * Gives creatures from mob spawners a role chosen by the wool placed under the spawner. For each
 * spawner spawn, the handler searches a cube of blocks around the spawn point for a spawner and
 * reads the colour value of a wool block directly below it. It switches on that value to set
 * equipment, names, skeleton type or health on the spawned entity. The rank within a role is
 * rolled from one random number between 0 and just under 100. The constructor registers the
 * listener, so constructing it is all that is needed for events to arrive.
 */
package me.MelviZo.BasicRPG.entity;

import me.MelviZo.BasicRPG.main.BasicRPG;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class EntitySpawnListener implements Listener {

	/**
	 * Used for listener registration in the constructor; the handler itself does not read it.
	 */
	private BasicRPG plugin;

	public EntitySpawnListener(BasicRPG plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public final void onEntitySpawn(CreatureSpawnEvent event) {
		// Only spawner spawns are changed; natural, egg or plugin spawns pass through untouched.
		if (event.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.SPAWNER)) {
			Block spawnBlock = event.getLocation().getBlock();
			Block baseBlock;
			int spawnerPosX;
			int spawnerPosY;
			int spawnerPosZ;
			double randomCent;
			// Scans offsets -5 to +5 on each axis, 1331 positions in all. The label lets the
			// default case leave all three loops at once, while every other break only leaves the
			// switch and the search goes on.
			loop1: for (int z = -5; z <= 5; z++) {
				for (int x = -5; x <= 5; x++) {
					for (int y = -5; y <= 5; y++) {
						// A match does not end the search. If several spawners in range have wool
						// below them, each applies its case in turn to the same entity, and later
						// ones overwrite names and items set by earlier ones.
						if (spawnBlock.getRelative(x, y, z).getType().equals(Material.MOB_SPAWNER)) {
							// The spawner's own block coordinates are needed to build the location
							// one block below it.
							spawnerPosX = spawnBlock.getRelative(x, y, z)
									.getLocation().getBlockX();
							spawnerPosY = spawnBlock.getRelative(x, y, z)
									.getLocation().getBlockY();
							spawnerPosZ = spawnBlock.getRelative(x, y, z)
									.getLocation().getBlockZ();
							// The wool block below the spawner selects the monster type
							baseBlock = new Location(spawnBlock.getRelative(x,
									y, z).getWorld(), spawnerPosX,
									spawnerPosY - 1, spawnerPosZ)
									.getBlock();
							// A spawner without wool below it leaves the entity unchanged, and the
							// scan continues.
							if (baseBlock.getType() == Material.WOOL) {
								// For wool the data byte is its colour value, and that value alone
								// selects the case.
								byte baseBlockData = baseBlock.getData();
								switch (baseBlockData) {
								// Cases holding only a break are colours that change nothing.
								case 0:
									try {
										// If the spawner produces something other than a skeleton,
										// this cast throws and the catch leaves the entity as
										// spawned.
										Skeleton ghost = (Skeleton) event
												.getEntity();
										ghost.addPotionEffect(new PotionEffect(
												PotionEffectType.INVISIBILITY,
												1000000, 1000000)); //Set invisible
										// randomCent ranges from 0 up to but not including 100.
										// For example, 30.0 fails the first test and passes the
										// second, giving an iron-sword Geist.
										randomCent = Math.random() * 100;
										if ((int) randomCent < 10) {
											// 10% chance for elite geist
											ghost.getEquipment()
													.setItemInHand(
															new ItemStack(Material.DIAMOND_SWORD));
											ghost.setCustomName("Elite-Geist");
											// A drop chance of 0 keeps the sword from dropping
											// when the mob dies.
											ghost.getEquipment()
													.setItemInHandDropChance(0);
											// This break leaves the switch, not the loops.
											break;
										} else if (randomCent < 45) {
											// 35% chance for normal geist
											ghost.getEquipment()
													.setItemInHand(
															new ItemStack(Material.IRON_SWORD));
											ghost.setCustomName("Geist");
											ghost.getEquipment()
													.setItemInHandDropChance(0);
											break;
										} else if (randomCent < 100) {
											// 55% chance for novice geist
											ghost.getEquipment()
													.setItemInHand(
															new ItemStack(Material.STONE_SWORD));
											ghost.setCustomName("Geist");
											ghost.getEquipment()
													.setItemInHandDropChance(0);
											break;
										} else {
											throw new Exception();
										}
									} catch (Exception e) {
										// Exceptions inside the case, such as a failed cast, are
										// swallowed and end the case without falling into the next
										// one.
										break;
									}
								case 1:
									//TODO: Monst
									break;
								case 2:
									//TODO: Monst
									break;
								case 3:
									//TODO: Monst
									break;
								case 4:
									//TODO: Monst
									break;
								case 5:
									//TODO: Monst
									break;
								case 6:
									//TODO: Monst
									break;
								case 7:
									try {
										// The same cast rule as for colour 0 applies: a
										// non-skeleton makes the catch end the case.
										Skeleton witherSoldier = (Skeleton) event
												.getEntity();
										randomCent = Math.random() * 100;
										// The helmet is a skull item with damage value 1, set
										// before the rank roll so every rank wears it.
										witherSoldier
												.getEquipment()
												.setHelmet(
														new ItemStack(
																Material.SKULL_ITEM,
																1,
																(short) 1));
										// The armour drop chances are set to 0 so armour is not
										// dropped on death.
										witherSoldier.getEquipment()
												.setHelmetDropChance(0);
										witherSoldier
												.getEquipment()
												.setChestplateDropChance(0);
										witherSoldier.getEquipment()
												.setLeggingsDropChance(0);
										witherSoldier.getEquipment()
												.setBootsDropChance(0);
										// The thresholds give 0 to 15 Witherhauptmann, 15 to 45
										// Withersoldat and 45 to 100 Withernovize; a roll of 44.9
										// falls in the middle band.
										if ((int) randomCent < 15) {
											// 15% chance for Witherhauptmann
											witherSoldier
													.getEquipment()
													.setItemInHand(
															new ItemStack(
																	Material.DIAMOND_SWORD));
											witherSoldier
													.setCustomName("Witherhauptmann");
											break;
										} else if (randomCent < 45) {
											// 30% chance for Withersoldat
											witherSoldier
													.getEquipment()
													.setItemInHand(
															new ItemStack(
																	Material.IRON_SWORD));
											witherSoldier
													.setCustomName("Withersoldat");
											break;
										} else if (randomCent < 100) {
											// 55% chance for Withernovize
											witherSoldier
													.getEquipment()
													.setItemInHand(
															new ItemStack(
																	Material.STONE_SWORD));
											witherSoldier
													.setCustomName("Withernovize");
											break;
										} else {
											throw new Exception();
										}
									} catch (Exception e) {
										break;
									}
								case 8:
									//TODO: Monst
									break;
								case 9:
									//TODO: Monst
									break;
								case 10:
									//TODO: Monst
									break;
								case 11:
									//TODO: Monst
									break;
								case 12:
									//TODO: Monst
									break;
								case 13:
									try {
										// Only zombies pass this cast; anything else is left as
										// spawned.
										Zombie goblin = (Zombie) event
												.getEntity();
										goblin.setBaby(true);
										goblin.setCustomName("Goblin");
										goblin.getEquipment().setItemInHand(
												new ItemStack(Material.IRON_SWORD));
										goblin.getEquipment()
												.setItemInHandDropChance(0);
										// The name is set but hidden from the nameplate.
										goblin.setCustomNameVisible(false);
									} catch (Exception e) {
										break;
									}
									// Needed because the try ends without a break on success;
									// without it, control would fall into the next case.
									break;
								case 14:
									//TODO: Monst
									break;
								case 15:
									try {
										Skeleton witherSoldier = (Skeleton) event
												.getEntity();
										// Turns the spawned skeleton into a wither skeleton before
										// equipping it.
										witherSoldier
												.setSkeletonType(Skeleton.SkeletonType.WITHER);
										randomCent = Math.random() * 100;
										// All five slot drop chances are zeroed up front, so every
										// rank below keeps its gear on death.
										witherSoldier.getEquipment()
												.setHelmetDropChance(0);
										witherSoldier
												.getEquipment()
												.setChestplateDropChance(0);
										witherSoldier.getEquipment()
												.setLeggingsDropChance(0);
										witherSoldier.getEquipment()
												.setBootsDropChance(0);
										witherSoldier
												.getEquipment()
												.setItemInHandDropChance(0);
										// The bands are 0 to 20 Elite-Witherhauptmann, 20 to 95
										// Elite-Withersoldat and 95 to 100 Witherfürst; a roll of
										// 96.3 gives the Witherfürst in gold helmet and diamond
										// armour.
										if ((int) randomCent < 20) {
											// 20% chance for Elite-Witherhauptmann
											witherSoldier
													.getEquipment()
													.setItemInHand(
															new ItemStack(
																	Material.DIAMOND_SWORD));
											witherSoldier
													.setCustomName("Elite-Witherhauptmann");
											witherSoldier
													.getEquipment()
													.setChestplate(
															new ItemStack(
																	Material.IRON_CHESTPLATE));
											witherSoldier
													.getEquipment()
													.setLeggings(
															new ItemStack(
																	Material.IRON_LEGGINGS));
											witherSoldier
													.getEquipment()
													.setBoots(
															new ItemStack(
																	Material.IRON_BOOTS));
											// Only this rank gets a raised maximum health, and
											// starts with all of it.
											witherSoldier.setMaxHealth(100);
											// Health is set after the maximum because Bukkit
											// rejects a health value above the current maximum,
											// which would throw and end the case through the
											// catch.
											witherSoldier.setHealth(100);
											break;
										} else if (randomCent < 95) {
											// 75% chance for Elite-Withersoldat
											witherSoldier
													.getEquipment()
													.setItemInHand(
															new ItemStack(
																	Material.IRON_SWORD));
											witherSoldier
													.setCustomName("Elite-Withersoldat");
											witherSoldier
													.getEquipment()
													.setChestplate(
															new ItemStack(
																	Material.IRON_CHESTPLATE));
											witherSoldier
													.getEquipment()
													.setLeggings(
															new ItemStack(
																	Material.IRON_LEGGINGS));
											witherSoldier
													.getEquipment()
													.setBoots(
															new ItemStack(
																	Material.IRON_BOOTS));
											break;
										} else if (randomCent < 100) {
											// 5% chance for Witherfürst
											witherSoldier
													.getEquipment()
													.setItemInHand(
															new ItemStack(
																	Material.DIAMOND_SWORD));
											witherSoldier
													.setCustomName("Witherfürst");
											witherSoldier
													.getEquipment()
													.setHelmet(
															new ItemStack(
																	Material.GOLD_HELMET));
											witherSoldier
													.getEquipment()
													.setChestplate(
															new ItemStack(
																	Material.DIAMOND_CHESTPLATE));
											witherSoldier
													.getEquipment()
													.setLeggings(
															new ItemStack(
																	Material.DIAMOND_LEGGINGS));
											witherSoldier
													.getEquipment()
													.setBoots(
															new ItemStack(
																	Material.DIAMOND_BOOTS));
											break;
										} else {
											throw new Exception();
										}
									} catch (Exception e) {
										break;
									}
								// Any data value outside the listed cases ends the whole search,
								// not just the check of this spawner.
								default:
									break loop1;
								}
							}
						}
					}
				}
			}
		}
	}
}

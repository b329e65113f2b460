/*
 * Hands out loot when a player clicks a skull block carrying their own name. The loot manager must
 * report that it is packed, and the player must have a free slot. The skull is then removed, and a
 * task one tick later puts a single random item into a fresh nine-slot inventory and opens it for
 * that player. Any exception along the way is swallowed.
 */
package me.MelviZo.BasicRPG.entity;

import me.MelviZo.BasicRPG.item.loot.LootManager;
import me.MelviZo.BasicRPG.main.BasicRPG;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LootSkullInteract implements Listener {

	private BasicRPG plugin;

	public LootSkullInteract(BasicRPG plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public final void onSkullInteract(final PlayerInteractEvent event) {
		// A click on air gives a null block, which fails this test.
		if (event.getClickedBlock() instanceof Block) {
			final Block targetBlock = event.getClickedBlock();
			if (targetBlock.getType().toString()
					.equalsIgnoreCase("skull")) {
				try {
					if (!new LootManager(plugin).isPacked()) {
						return;
					} else {
						Skull lootSkull = (Skull) targetBlock.getState();
						String skullOwner = lootSkull.getOwner();
						// Skulls owned by someone else are ignored; a skull with no owner throws
						// here, and the empty catch ends the handler.
						if (!skullOwner.equals(event.getPlayer().getName())) {
							return;
						} else {
							// firstEmpty returns -1 when no slot is free, and in that case the
							// skull stays in place.
							if (event.getPlayer().getInventory().firstEmpty() != -1) {
								// Setting the block to air removes the skull before the loot
								// opens, so a second click finds no skull.
								event.getClickedBlock().setTypeId(0, true);
								// Each click gets its own inventory, so clicks in the same tick keep
								// their loot apart.
								final Inventory lootInv = Bukkit.createInventory(null, 9,
										"Beute für "
												+ event.getPlayer().getName());
								plugin.getServer().getScheduler()
										.scheduleSyncDelayedTask(plugin, new Runnable() {
											public void run() {
												// All three items are drawn on each run, though only
												// one of them is added.
												ItemStack mediumLoot = new LootManager(
														plugin)
														.getRandomMediumLoot();
												ItemStack highLoot = new LootManager(
														plugin)
														.getRandomHighLoot();
												ItemStack bossLoot = new LootManager(
														plugin)
														.getRandomBossLoot();
												double random = Math
														.random() * 100;
												// Only the whole-number part counts: 1 to 69 gives
												// medium loot, 72 to 94 high loot, and 0, 70, 71 and
												// 95 to 99 boss loot. For example, 70.4 becomes 70
												// and yields boss loot.
												if ((int) random > 0
														&& (int) random < 70) {
													lootInv.addItem(mediumLoot);
												} else if ((int) random > 71
														&& (int) random < 95) {
													lootInv.addItem(highLoot);
												} else {
													lootInv.addItem(bossLoot);
												}
												event.getPlayer().openInventory(
														lootInv);
											}
										}, 1L);
							} else {
								event.getPlayer().sendMessage(
										ChatColor.RED + "Dein Inventar ist voll!");
							}

							return;
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
}

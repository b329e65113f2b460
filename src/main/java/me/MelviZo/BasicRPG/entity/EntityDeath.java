/*
 * Listens for entity deaths and, when an online player made the kill, may add one extra loot item
 * or place a player skull at the spot where the mob died. Each death re-reads loots.yml and turns
 * each tier's probability into a percentage. One shared roll is compared against the tier chosen
 * from the mob type and its custom name. Unnamed mobs of the listed types can only give global
 * loot. Named zombies and skeletons on the name list use the medium, high or boss rates. Every
 * path ends in a return, so no switch case falls through to the next.
 */
package me.MelviZo.BasicRPG.entity;

import me.MelviZo.BasicRPG.item.loot.LootManager;
import me.MelviZo.BasicRPG.main.BasicRPG;
import me.MelviZo.BasicRPG.main.CustomConfig;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Skull;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles the death event on its own; the event's own drop list is never changed, so vanilla drops
 * still happen alongside anything spawned here.
 */
public class EntityDeath implements Listener {

	/**
	 * Kept so that each death can build its own config reader and LootManager instances.
	 */
	private BasicRPG plugin;

	/**
	 * Registration happens inside the constructor, so each new instance becomes one more live
	 * listener on the plugin manager.
	 */
	public EntityDeath(BasicRPG plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Runs once per entity death of any kind; types not listed below fall to the default branch
	 * and return at once.
	 */
	@EventHandler
	public final void onMobDeath(EntityDeathEvent event) {
		// Captured before any branching because every drop and skull placement uses this same
		// location.
		final Location deathLoc = event.getEntity().getLocation();
		// one roll in [0, 100) per death, compared against the chance of the matching loot tier
		final double random = Math.random() * 100;
		// getKiller is null when no player dealt the killing blow; the instanceof test below is
		// false for null, which covers that case.
		Player killer = event.getEntity().getKiller();
		// A fresh reader is built and reloaded on every death, so edits to loots.yml apply to the
		// next kill without a restart.
		final CustomConfig customConfig = new CustomConfig(plugin, "loots.yml");

		customConfig.reloadConfig();
		// Stored probabilities are fractions scaled to percent. For example, 0.25 becomes 25,
		// matching the 0 to 100 range of the roll.
		final double globalRate = customConfig.getConfig().getDouble("GlobalLoot.probability") * 100;
		final double mediumRate = customConfig.getConfig().getDouble("MediumLoot.probability") * 100;
		final double highRate = customConfig.getConfig().getDouble("HighLoot.probability") * 100;
		final double bossRate = customConfig.getConfig().getDouble("BossLoot.probability") * 100;

		// Kills by non-players or by players who are no longer online get no extra loot at all.
		if (killer instanceof Player && killer.isOnline()) {
			// The entity type's string form picks the branch. Every branch casts the entity to the
			// class matching that type.
			switch (event.getEntityType().toString()) {
			case "CREEPER":
				try {
					Creeper creeper = (Creeper) event.getEntity();
					String name = creeper.getCustomName();
					// Null or empty custom names count as an ordinary mob and go to the global
					// tier.
					if ((name == null) || (name.length() == 0)) {
						// A new LootManager is built for each check and each drop. When
						// isRestricted returns true, unnamed mobs drop nothing extra.
						if (!(new LootManager(plugin).isRestricted())) {
							// The roll succeeds when it lands above 100 minus the rate. With a
							// rate of 25 the threshold is 75, so rolls in (75, 100) succeed, about
							// a quarter of deaths. A rate of 0 gives a threshold of 100, which a
							// roll below 100 never passes.
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						// The return ends the handler here so control never reaches the name
						// switch for unnamed mobs.
						return;
					}
					// For this type no custom name leads to loot; a named one returns without a
					// drop.
					switch (name) {
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			case "SPIDER":
				try {
					Spider spider = (Spider) event.getEntity();
					String name = spider.getCustomName();
					if ((name == null) || (name.length() == 0)) {
						if (!(new LootManager(plugin).isRestricted())) {
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					}
					switch (name) {
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			case "CAVE_SPIDER":
				try {
					CaveSpider cavespider = (CaveSpider) event.getEntity();
					String name = cavespider.getCustomName();
					if ((name == null) || (name.length() == 0)) {
						if (!(new LootManager(plugin).isRestricted())) {
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					}
					switch (name) {
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			case "ENDERMAN":
				try {
					Enderman enderman = (Enderman) event.getEntity();
					String name = enderman.getCustomName();
					if ((name == null) || (name.length() == 0)) {
						if (!(new LootManager(plugin).isRestricted())) {
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					}
					switch (name) {
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			case "SILVERFISH":
				try {
					Silverfish silverfish = (Silverfish) event.getEntity();
					String name = silverfish.getCustomName();
					if ((name == null) || (name.length() == 0)) {
						if (!(new LootManager(plugin).isRestricted())) {
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					}
					switch (name) {
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			case "PIG_ZOMBIE":
				try {
					PigZombie pigzombie = (PigZombie) event.getEntity();
					String name = pigzombie.getCustomName();
					if ((name == null) || (name.length() == 0)) {
						if (!(new LootManager(plugin).isRestricted())) {
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					}
					switch (name) {
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			case "BLAZE":
				try {
					Blaze blaze = (Blaze) event.getEntity();
					String name = blaze.getCustomName();
					if ((name == null) || (name.length() == 0)) {
						if (!(new LootManager(plugin).isRestricted())) {
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					}
					switch (name) {
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			case "SLIME":
				try {
					Slime slime = (Slime) event.getEntity();
					String name = slime.getCustomName();
					if ((name == null) || (name.length() == 0)) {
						if (!(new LootManager(plugin).isRestricted())) {
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					}
					switch (name) {
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			case "MAGMA_CUBE":
				try {
					MagmaCube magmacube = (MagmaCube) event.getEntity();
					String name = magmacube.getCustomName();
					if ((name == null) || (name.length() == 0)) {
						if (!(new LootManager(plugin).isRestricted())) {
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					}
					switch (name) {
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			case "GHAST":
				try {
					Ghast ghast = (Ghast) event.getEntity();
					String name = ghast.getCustomName();
					if ((name == null) || (name.length() == 0)) {
						if (!(new LootManager(plugin).isRestricted())) {
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					}
					switch (name) {
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			case "ZOMBIE":
				try {
					Zombie zombie = (Zombie) event.getEntity();
					String name = zombie.getCustomName();
					if ((name == null) || (name.length() == 0)) {
						if (!(new LootManager(plugin).isRestricted())) {
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					}
					switch (name) {
					// Zombies named Goblin use the medium rate. The exact name match is
					// case-sensitive.
					case "Goblin":
						// When isPacked is true, a successful roll places a skull block instead of
						// dropping an item from the tier.
						if (new LootManager(plugin).isPacked()) {
							if (random > 100 - mediumRate) {
								// The block at the death location becomes a skull. It replaces
								// whatever block occupied that spot.
								deathLoc.getBlock().setType(Material.SKULL);
								// Block state is read after the type change so the cast to Skull
								// matches the new block.
								Skull skull = (Skull) deathLoc.getBlock().getState();
								// The skull's owner is set to the killer's name, so it shows that
								// player's head.
								skull.setOwner(killer.getName());
								// Bukkit block states are snapshots, and without update() the
								// owner change would not reach the world.
								skull.update();
							}
						} else {
							if (random > 100 - mediumRate) {
								ItemStack loot = new LootManager(plugin).getRandomMediumLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			case "SKELETON":
				try {
					Skeleton skeleton = (Skeleton) event.getEntity();
					String name = skeleton.getCustomName();
					if ((name == null) || (name.length() == 0)) {
						if (!(new LootManager(plugin).isRestricted())) {
							if (random > 100 - globalRate) {
								ItemStack loot = new LootManager(plugin).getRandomGlobalLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					}
					// Each listed skeleton name maps to one rate and one loot tier. Names not on
					// the list fall to the default and get nothing extra.
					switch (name) {
					case "Geist":
						if (new LootManager(plugin).isPacked()) {
							if (random > 100 - mediumRate) {
								deathLoc.getBlock().setType(Material.SKULL);
								Skull skull = (Skull) deathLoc.getBlock().getState();
								skull.setOwner(killer.getName());
								skull.update();
							}
						} else {
							if (random > 100 - mediumRate) {
								ItemStack loot = new LootManager(plugin).getRandomMediumLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					// Here the roll uses the medium rate, but the item comes from the high loot
					// tier.
					case "Witherhauptmann":
						if (new LootManager(plugin).isPacked()) {
							if (random > 100 - mediumRate) {
								deathLoc.getBlock().setType(Material.SKULL);
								Skull skull = (Skull) deathLoc.getBlock().getState();
								skull.setOwner(killer.getName());
								skull.update();
							}
						} else {
							if (random > 100 - mediumRate) {
								ItemStack loot = new LootManager(plugin).getRandomHighLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					// Elite variants roll against the high rate and drop from the high tier.
					case "Elite-Geist":
						if (new LootManager(plugin).isPacked()) {
							if (random > 100 - highRate) {
								deathLoc.getBlock().setType(Material.SKULL);
								Skull skull = (Skull) deathLoc.getBlock().getState();
								skull.setOwner(killer.getName());
								skull.update();
							}
						} else {
							if (random > 100 - highRate) {
								ItemStack loot = new LootManager(plugin).getRandomHighLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					case "Elite-Witherhauptmann":
						if (new LootManager(plugin).isPacked()) {
							if (random > 100 - highRate) {
								deathLoc.getBlock().setType(Material.SKULL);
								Skull skull = (Skull) deathLoc.getBlock().getState();
								skull.setOwner(killer.getName());
								skull.update();
							}
						} else {
							if (random > 100 - highRate) {
								ItemStack loot = new LootManager(plugin).getRandomHighLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					// Only this name uses the boss rate and the boss loot tier.
					case "Witherf\u00fcrst":
						if (new LootManager(plugin).isPacked()) {
							if (random > 100 - bossRate) {
								deathLoc.getBlock().setType(Material.SKULL);
								Skull skull = (Skull) deathLoc.getBlock().getState();
								skull.setOwner(killer.getName());
								skull.update();
							}
						} else {
							if (random > 100 - bossRate) {
								ItemStack loot = new LootManager(plugin).getRandomBossLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					// Uses the medium rate and the medium tier, the same pairing as Geist and
					// Withernovize.
					case "Withersoldat":
						if (new LootManager(plugin).isPacked()) {
							if (random > 100 - mediumRate) {
								deathLoc.getBlock().setType(Material.SKULL);
								Skull skull = (Skull) deathLoc.getBlock().getState();
								skull.setOwner(killer.getName());
								skull.update();
							}
						} else {
							if (random > 100 - mediumRate) {
								ItemStack loot = new LootManager(plugin).getRandomMediumLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					case "Elite-Withersoldat":
						if (new LootManager(plugin).isPacked()) {
							if (random > 100 - highRate) {
								deathLoc.getBlock().setType(Material.SKULL);
								Skull skull = (Skull) deathLoc.getBlock().getState();
								skull.setOwner(killer.getName());
								skull.update();
							}
						} else {
							if (random > 100 - highRate) {
								ItemStack loot = new LootManager(plugin).getRandomHighLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					case "Withernovize":
						if (new LootManager(plugin).isPacked()) {
							if (random > 100 - mediumRate) {
								deathLoc.getBlock().setType(Material.SKULL);
								Skull skull = (Skull) deathLoc.getBlock().getState();
								skull.setOwner(killer.getName());
								skull.update();
							}
						} else {
							if (random > 100 - mediumRate) {
								ItemStack loot = new LootManager(plugin).getRandomMediumLoot();
								deathLoc.getWorld().dropItemNaturally(deathLoc, loot);
							}
						}
						return;
					// Unlisted skeleton names return without a roll being used.
					default:
						return;
					}
				} catch (Exception e) {
					return;
				}
			// Entity types missing from the list above, including players, end here without loot.
			default:
				return;
			}
		}
	}
}

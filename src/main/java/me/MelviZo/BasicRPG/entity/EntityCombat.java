/*
 * Changes combat between players and skeletons or zombies, keyed by the mob's exact custom name.
 * onMobHit first drops any hit that is not one player against one non-player. When a mob hits a
 * player, the name sets the damage, replacing the original, and may add a potion effect or a
 * sound. When a player hits a mob, only a sound plays for certain names. Mobs with no custom name,
 * or a name not listed, keep the game's normal behaviour.
 */
package me.MelviZo.BasicRPG.entity;

import me.MelviZo.BasicRPG.main.BasicRPG;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class EntityCombat implements Listener{

	/**
	 * Used only to register the listener in the constructor.
	 */
	private BasicRPG plugin;

	// Kämpfe zwischen Spielern und Mobs / Entities

	@EventHandler
	public final void onMobHit(final EntityDamageByEntityEvent event){
		final EntityType offenderType = event.getDamager().getType();
		final EntityType victimType = event.getEntity().getType();

		// Hits with no player, or with two players, are left to the game; after these checks
		// exactly one side is a player.
		if(!( victimType == EntityType.PLAYER || offenderType == EntityType.PLAYER)) return;
		if(victimType == EntityType.PLAYER && offenderType == EntityType.PLAYER) return;

		if(victimType == EntityType.PLAYER){
			// Switching on the type's name means only a damager of type SKELETON or ZOMBIE is
			// handled. Every other damager type falls out of the switch with the damage unchanged.
			switch(offenderType.toString()){

			case "SKELETON":
				try {
					final Skeleton skeleton = (Skeleton)event.getDamager();
					final Player victimPlayer = (Player)event.getEntity();

					final String skeletonName = skeleton.getCustomName();

					// Names must match exactly, including case and any colour codes; a null or
					// empty name skips all changes.
					if(skeletonName != null && skeletonName.length() != 0){
						switch(skeletonName){

						case "Geist":
							// isSimilar compares type, durability and meta but not stack size, so
							// a worn sword does not match a fresh one. Holding neither sword
							// leaves the damage unchanged.
							if(skeleton.getEquipment().getItemInHand().isSimilar(new ItemStack(Material.STONE_SWORD))){
								event.setDamage(2);
								// PotionEffect takes the duration in ticks and then the amplifier,
								// so this is 20 ticks, one second, of blindness at amplifier 20.
								victimPlayer.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20, 20));
							}
							if(skeleton.getEquipment().getItemInHand().isSimilar(new ItemStack(Material.IRON_SWORD))){
								event.setDamage(3);
								victimPlayer.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 35, 35));
							}
							break;
						case "Elite-Geist":
							event.setDamage(5);
							victimPlayer.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 50, 50));
							break;

						case "Withernovize":
							event.setDamage(2);
							break;

						case "Withersoldat":
							event.setDamage(3);
							break;
						case "Elite-Withersoldat":
							event.setDamage(4);

							skeleton.getWorld().playSound(skeleton.getLocation(), Sound.WITHER_IDLE, 1.0f, 1.0f);
							break;
						case "Witherhauptmann":
							event.setDamage(4);
							break;
						case "Elite-Witherhauptmann":
							event.setDamage(5);

							skeleton.getWorld().playSound(skeleton.getLocation(), Sound.WITHER_IDLE, 1.0f, 1.0f);
							break;
						case "Witherfürst":
							event.setDamage(8);

							skeleton.getWorld().playSound(skeleton.getLocation(), Sound.WITHER_SHOOT, 1.0f, 1.0f);

							// 150 ticks is 7.5 seconds of nausea at amplifier 100.
							victimPlayer.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 150, 100));
							break;
						}
					}
				}	catch (Exception e){
					// A failed cast or any other exception ends handling for this hit and keeps
					// whatever damage was already set.
					break;
				}
				break;
			case "ZOMBIE":
				try {
					final Zombie zombie = (Zombie)event.getDamager();
					final Player victimPlayer = (Player)event.getEntity();
					final String zombieName = zombie.getCustomName();
					// This break leaves the ZOMBIE case of the outer switch, because no inner
					// switch is open yet.
					if(zombieName == null || zombieName.length() == 0)break;

					switch(zombieName){
					case "Goblin":
						event.setDamage(2);
						// Poison for 20 ticks, one second, at amplifier 0, the lowest level.
						victimPlayer.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 20, 0));
						break;
					}
				}	catch (Exception e){
					break;
				}	
			}
		} else if(offenderType == EntityType.PLAYER){
			// When a player hits a mob, the damage is never changed here. The sound plays at the
			// attacking player's location, not the mob's, and names listed without a sound have no
			// effect.
			switch(victimType.toString()){

			case "SKELETON":
				try {

					final Skeleton skeleton = (Skeleton)event.getEntity();
					final Player offenderPlayer = (Player)event.getDamager();
					final String skeletonName = skeleton.getCustomName();
					if(skeletonName == null || skeletonName.length() == 0)break;

					switch(skeletonName){
					case "Witherfürst":
						offenderPlayer.getWorld().playSound(offenderPlayer.getLocation(), Sound.WITHER_HURT, 1.0f, 1.0f);
						break;
					case "Witherhauptmann":
						break;
					case "Elite-Witherhauptmann":
						offenderPlayer.getWorld().playSound(offenderPlayer.getLocation(), Sound.WITHER_HURT, 1.0f, 1.0f);
						break;
					case "Geist":
						offenderPlayer.getWorld().playSound(offenderPlayer.getLocation(), Sound.BLAZE_HIT, 1.0f, 1.0f);
						break;
					case "Elite-Geist":
						offenderPlayer.getWorld().playSound(offenderPlayer.getLocation(), Sound.BLAZE_HIT, 1.0f, 1.0f);
						break;
					case "Withernovize":
						break;
					case "Withersoldat":
						break;
					case "Elite-Withersoldat":
						offenderPlayer.getWorld().playSound(offenderPlayer.getLocation(), Sound.WITHER_HURT, 1.0f, 1.0f);
						break;
					}
				}	catch (Exception e){
					break;
				}
				break;
			case "ZOMBIE":
				try {
					final Zombie zombie = (Zombie)event.getEntity();
					final Player offenderPlayer = (Player)event.getDamager();
					final String zombieName = zombie.getCustomName();
					if(zombieName == null || zombieName.length() == 0)break;

					switch(zombieName){
					case "Goblin":
						break;
					}
				}	catch (Exception e){
					break;
				}	
			}
		}
	}

	public EntityCombat(BasicRPG plugin){
		this.plugin = plugin;
		// Building the object activates it; a second instance would handle every hit twice.
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
		}
}

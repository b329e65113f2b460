/*
 * Turns admin-written signs into DungeonShop signs and opens the shop when one is clicked.
 * onSignCreate bolds the second line only for holders of rpg.dungeon.admin, and onSignInteract
 * matches only that bold form, so signs typed by other players stay inert.
 */
package me.MelviZo.BasicRPG.dungeon.economy;

import me.MelviZo.BasicRPG.main.BasicRPG;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Klasse regelt DungeonShop Schild
 * Admins erstellen ein Schild mit "[DungeonShop]" in der zweiten Zeile
 * Bei Interaktion mit dem Schild wird der DungeonShop geöffnet
 * @see DungeonShopInventory
 */
public final class DungeonShopSign implements Listener {
	private BasicRPG plugin;
	//Einmal registrierter Shop-Listener, wird bei jeder Interaktion wiederverwendet
	private DungeonShopInventory shopInventory;
	
	public DungeonShopSign(BasicRPG plugin) {
		this.plugin = plugin;

		plugin.getServer().getPluginManager().registerEvents(this, this.plugin);

	}

	@EventHandler(priority = EventPriority.NORMAL)
	public final void onSignCreate(SignChangeEvent e) {
		String line1 = e.getLine(0),
				line2 = e.getLine(1),
				line3 = e.getLine(2),
				line4 = e.getLine(3);
		// All four lines must match exactly: an empty first, third and fourth line, and plain
		// "[DungeonShop]" in the second.
		if(line1.equals("")
				&& line2.equals("[DungeonShop]")
				&& line3.equals("")
				&& line4.equals("")) {
			Player eventPlayer = e.getPlayer();
			if(eventPlayer.hasPermission("rpg.dungeon.admin")) {
				e.setLine(1, ChatColor.BOLD + "[DungeonShop]");

				eventPlayer.sendMessage(ChatColor.GOLD + "Ein DungeonShop wurde erfolgreich erstellt!");
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public final void onSignInteract(PlayerInteractEvent e) {
		// A click on air has no block, so getClickedBlock is null; that exception and any other
		// end in the empty catch below.
		try {
			if(e.getClickedBlock().getState() instanceof Sign) {
				Sign targetSign = (Sign) e.getClickedBlock().getState();
				String line1 = targetSign.getLine(0),
						line2 = targetSign.getLine(1),
						line3 = targetSign.getLine(2),
						line4 = targetSign.getLine(3);
				if(line1.equals("")
						&& line2.equals(ChatColor.BOLD + "[DungeonShop]")
						&& line3.equals("")
						&& line4.equals("")) {
					// Made once and reused, because each DungeonShopInventory registers itself as
					// a listener and keeps its own inventory lists; creating one per click would
					// add another set of handlers each time.
					if(shopInventory == null) {
						shopInventory = new DungeonShopInventory(plugin);
					}
					shopInventory.openDungeonInventory(e.getPlayer());
				}
			}
		}
		catch (Exception ignored) { }
	}
}

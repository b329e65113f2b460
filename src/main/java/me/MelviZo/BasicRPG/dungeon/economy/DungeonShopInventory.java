/*
 * Runs a two-step trophy exchange in 9-slot inventories. openDungeonInventory shows a shop with an
 * instruction paper and registers it in shopInventories. Dropping a trophy into one of the shop's
 * top slots unregisters the shop and closes it one tick later. Two ticks after that, a selection
 * inventory opens, filled by ItemManager according to the trophy's dungeon and count. Clicking a
 * non-paper item in the selection gives that item and closes it. Membership in the two lists is
 * how the handlers tell their own inventories apart from others with a similar title.
 */
package me.MelviZo.BasicRPG.dungeon.economy;

import java.util.ArrayList;
import java.util.List;

import me.MelviZo.BasicRPG.dungeon.Dungeon;
import me.MelviZo.BasicRPG.item.ItemManager;
import me.MelviZo.BasicRPG.main.BasicRPG;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Klasse regelt das DungeonShop Inventar
 * Legt ein Spieler eine Trophäe in die obere Leiste, wird das Inventar verzögert geschlossen
 * Anschließend wird ein Auswahl-Inventar geöffnet
 * Im Auswahl-Inventar werden Items gelistet, von denen eines per Klick gegeben wird
 * @see Dungeon
 * @see Bukkit
 */
public final class DungeonShopInventory implements Listener {
    private BasicRPG plugin;
    /**
     * Set to the shop that openDungeonInventory opened last and reset to null at every click; the
     * handlers work from the lists, not from this field.
     */
    private Inventory dungeonInv = null;
    //Von diesem Listener geöffnete Shop- und Auswahl-Inventare
    private final List<Inventory> shopInventories = new ArrayList<Inventory>();
    private final List<Inventory> lootInventories = new ArrayList<Inventory>();

    public DungeonShopInventory(BasicRPG plugin) {
        this.plugin = plugin;

        plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public final void onFillDungeonInventory(InventoryClickEvent e) {
        dungeonInv = null;
        try {
	        // Raw slots 0 to 8 are the nine slots of the opened top inventory; clicks in the
	        // player's own inventory below have higher raw numbers and are ignored.
	        if (e.getRawSlot() < 9 && e.getRawSlot() >= 0) {
		        if (e.getCursor().getType() != Material.AIR) {
			        //Item am Mauszeiger
			        final ItemStack dungeonItem = e.getCursor();
			        // The amount is read at click time; the delayed task uses this copy to size
			        // the offer. A right click places only one trophy of the stack.
			        final int dungeonItemAmount = e.isRightClick() ? 1 : e.getCursor().getAmount();
			        // The trophy's first lore line is taken as the dungeon name; an item with no
			        // lore ends in the NullPointerException caught below.
			        final String dungeonName = dungeonItem.getItemMeta().getLore().get(0);

			        Dungeon d = new Dungeon(plugin, dungeonName);

			        if (d.exists()) {
				        final Player eventPlayer = (Player) e.getWhoClicked();
				        // Only a shop opened by openDungeonInventory, still registered and titled
				        // with the clicking player's name, accepts a trophy; a drop into any other
				        // 9-slot inventory is left alone.
				        if (shopInventories.contains(e.getInventory())
						        && e.getInventory().getName().contains(eventPlayer.getName())) {
					        // Unregistering before the close below stops onCloseInventory from
					        // handing the shop's contents back, so the trophy placed here is not
					        // returned.
					        shopInventories.remove(e.getInventory());
					        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

						        public void run() {
							        eventPlayer.closeInventory();
						        }
					        }, 1L);

					        final Inventory lootInv = Bukkit.createInventory(null,
							        9,
							        "Auswahl für " + e.getWhoClicked().getName());
					        // Registered at once so that onPlayerGetItem and onCloseInventory
					        // recognise it as soon as it is shown.
					        lootInventories.add(lootInv);

					        // Runs at tick 3, after the close scheduled for tick 1, so the
					        // selection opens only once the shop view is gone.
					        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						        public void run() {
							        ItemStack[] items =
									        new ItemManager(plugin).getDungeonShopItems(dungeonName, dungeonItemAmount);

							        lootInv.clear();

							        for (int i = 0; i < items.length; i++) {
								        lootInv.setItem(i, items[i]);
							        }

							        eventPlayer.openInventory(lootInv);
						        }
					        }, 3L);
				        }
			        }
		        }
	        }
        }
        catch (NullPointerException ex) {
           ex.printStackTrace();
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public final void onPlayerGetItem(InventoryClickEvent e) {
        final Player eventPlayer = (Player) e.getWhoClicked();
	    if (lootInventories.contains(e.getInventory()) && e.getInventory().getName().contains("Auswahl für ")) {
		    // Cancelling keeps the clicked item from being picked up or moved, so only the item
		    // added below reaches the player.
		    e.setCancelled(true);
		    if (e.getRawSlot() < 9 && e.getRawSlot() >= 0) {
			    // Empty slots and the paper are not choices; clicking them leaves the selection
			    // open.
			    if (e.getCurrentItem().getType() != Material.AIR && e.getCurrentItem().getType() != Material.PAPER) {
				    eventPlayer.getInventory().addItem(e.getCurrentItem());
				    eventPlayer.sendMessage(ChatColor.GOLD + "Du erhälst: " + ChatColor.GRAY + e.getCurrentItem().getAmount() + " " + e.getCurrentItem().getType().toString());
				    // Removing it first turns the close below into a no-op for onCloseInventory,
				    // and the clear afterwards leaves the closed selection empty.
				    lootInventories.remove(e.getInventory());
				    eventPlayer.closeInventory();

				    e.getInventory().clear();
			    }
		    }
	    }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public final void onCloseInventory(InventoryCloseEvent e) {
        // Closing either kind unregisters it. Removing an inventory that is not in a list changes
        // nothing. A shop still registered took no trophy, so what was put in it goes back.
        if (shopInventories.remove(e.getInventory())) {
            // Null entries are empty slots; the instruction paper is held back so that only what
            // the player placed is returned.
            for (ItemStack item : e.getInventory().getContents()) {
                if (item != null && item.getType() != Material.PAPER) e.getPlayer().getInventory().addItem(item);
            }
        }
        lootInventories.remove(e.getInventory());
    }

    public final void openDungeonInventory(Player p) {
        dungeonInv = Bukkit.createInventory(null, 9, "DungeonShop für " + p.getName());

        ItemStack descItem = new ItemStack(Material.PAPER);
        ItemMeta descItemData = descItem.getItemMeta();
        descItemData.setDisplayName(ChatColor.GOLD + "Wie benutze ich den DungeonShop?");
        ArrayList<String> lore = new ArrayList<String>();
        lore.add(ChatColor.GRAY + "1. Klicke auf das DungeonShop Schild");
        lore.add(" ");
        lore.add(ChatColor.GRAY + "2. Ziehe die gewünschte Trophäe in die");
        lore.add(ChatColor.GRAY + "obere Leiste des Inventares");
        lore.add(" ");
        lore.add(ChatColor.GRAY + "3. Es werden nun Items nach der");
        lore.add(ChatColor.GRAY + "Anzahl der Trophäen in das Inventar gelegt");
        lore.add(" ");
        lore.add(ChatColor.GRAY + "4. Das Item wird nun automatisch in dein");
        lore.add(ChatColor.GRAY + "Inventar gelegt und der");
        lore.add(ChatColor.GRAY + "DungeonShop schliesst sich wieder!");
        descItemData.setLore(lore);

        descItem.setItemMeta(descItemData);

        dungeonInv.setItem(4, descItem);
        // Registering lets onFillDungeonInventory accept a trophy here, and lets onCloseInventory
        // return the contents if the shop is closed without one.
        shopInventories.add(dungeonInv);
        p.openInventory(dungeonInv);
    }
}

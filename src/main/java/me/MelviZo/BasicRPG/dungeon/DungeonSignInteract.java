/*
 * Reacts to right-clicks on signs formatted by DungeonSignCreate, sending the player into or out
 * of the named dungeon or telling them why not. The bold first line marks a dungeon sign, line two
 * names the dungeon, and the coloured text on line three picks join, full, leave or not available.
 * Before a join, the player's inventory is checked against the dungeon's blacklisted item IDs.
 */
package me.MelviZo.BasicRPG.dungeon;

import me.MelviZo.BasicRPG.main.BasicRPG;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * <b>DungeonSignInteract  ~ A BasicRPG Class</b> <i>Handles clicks on the Join- and Leave-Signs</i>
 *
 */
public final class DungeonSignInteract implements Listener {
    
    /** The Main. */
    private BasicRPG plugin;
    
    /**
     * Instantiates a new dungeon sign interact.
     */
    public DungeonSignInteract(BasicRPG main) {
        this.plugin = main;
        // Building the listener registers it, so each instance receives every interact event.
        main.getServer().getPluginManager().registerEvents(this, main);
    }
    

	// * Handelt es sich bei dem Sign um ein Join/Leave-Sign, so führe zugehörige Maßnahmen aus
	/**
     * On sign interact.
     *
     * @param event PlayerInteractEvent
     */
    @EventHandler
	public final void onSignInteract(PlayerInteractEvent event) {

		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// instanceof is false for null, so clicks that report no block stop here.
			if (event.getClickedBlock() instanceof Block) {
				if (event.getClickedBlock().getState() instanceof Sign) {
					Sign targetSign = (Sign)event.getClickedBlock().getState();
					
					// Compares with the formatted text DungeonSignCreate writes, so signs without
					// that formatting do nothing.
					if (targetSign.getLine(0).equalsIgnoreCase(ChatColor.BOLD + "[Dungeon]")) {
						String dungeonName = targetSign.getLine(1);
						
						if (dungeonName == null || dungeonName.length() == 0) {
							return;
						}
						
						String dungeonState = targetSign.getLine(2);
						
						Sound dungeonJoinSound = Sound.DOOR_OPEN;
						Sound dungeonLeaveSound = Sound.DOOR_CLOSE;
						
						// A new Dungeon is built from the name on every click; nothing is cached
						// between clicks.
						Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
						
						// State strings must match the creator's colours exactly apart from letter
						// case; any other text matches no branch and the click does nothing.
						if (dungeonState.equalsIgnoreCase(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Betreten")) {
							Player eventPlayer = event.getPlayer();
							
							
							try {
                                // The first blacklisted material found in the inventory ends the
                                // handler with a message and no join.
                                for(int blacklistItem : targetDungeon.getBlacklistIDs()) {
                                    Material mat = Material.getMaterial(blacklistItem);
                                    
                                    if(event.getPlayer().getInventory().contains(mat)) {
                                        event.getPlayer().sendMessage(ChatColor.GRAY + mat.toString() + ChatColor.RED + " ist nicht in diesem Dungeon erlaubt!");
                                        return;
                                    }
                                }
                                // Kein verbotenes Item gefunden: der Beitritt erfolgt im catch-Block
                                throw new NullPointerException();
							} catch (NullPointerException npe) {
							    // The sound plays before forcePlayerJoin runs, whatever that call
							    // then does.
							    eventPlayer.playSound(eventPlayer.getLocation(), dungeonJoinSound, 1, 1);
	                            targetDungeon.forcePlayerJoin(eventPlayer);
							}

						} else if (dungeonState.equalsIgnoreCase(ChatColor.DARK_RED + "Voll")) {
							Player eventPlayer = event.getPlayer();
							// A full sign only informs the player.
							eventPlayer.sendMessage(ChatColor.RED + "Der Dungeon ist voll!");
							
						} else if (dungeonState.equalsIgnoreCase(ChatColor.DARK_BLUE + "Verlassen")) {
							Player eventPlayer = event.getPlayer();
							eventPlayer.playSound(eventPlayer.getLocation(), dungeonLeaveSound, 1, 1);
							
							// Leave signs run no checks; the player is sent out right after the
							// sound.
							targetDungeon.forcePlayerLeave(eventPlayer);
						} else if (dungeonState.equalsIgnoreCase(ChatColor.DARK_RED + "N.A")) {
							Player eventPlayer = event.getPlayer();
							eventPlayer.sendMessage(ChatColor.RED + "Der Dungeon ist nicht verfügbar!");
						}
					}
				}
			}
		}
	}
}

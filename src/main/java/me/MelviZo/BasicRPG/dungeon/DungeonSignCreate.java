/*
 * Turns a sign an admin writes with "[Dungeon]" on its first line into a formatted join or leave
 * sign for the dungeon named on line two, and breaks it in every rejected case. "Betreten" on line
 * three with "Spieler" on line four makes a join sign; "Verlassen" makes a leave sign. The
 * rewritten lines are the strings DungeonSignInteract matches on click, and the sign is handed to
 * the Dungeon to record its position.
 */
package me.MelviZo.BasicRPG.dungeon;

import me.MelviZo.BasicRPG.main.BasicRPG;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

/**
 * <b>DungeonSignCreate  </b> <i>Creates the Join- and Leave-Signs of the dungeons</i>
 * <b>  ~ A BasicRPG Class</b>
 *
 */
public final class DungeonSignCreate implements Listener {
    
    /** The Main. */
    private BasicRPG plugin;
    
    /**
     * Instantiates a new dungeon sign create.
     */
    public DungeonSignCreate(BasicRPG main) {
        this.plugin = main;
        // Constructing the object registers it, so a second instance would handle every sign
        // change a second time.
        main.getServer().getPluginManager().registerEvents(this, main);
    }
    
	// * Creates Join- and Leave-Signs (syntax: line[]) and registers the positions
	/**
     * On join sign create.
     *
     * @param event SignChangeEvent
     */
    @EventHandler
	public void onJoinSignCreate(SignChangeEvent event) {
		Player eventPlayer = event.getPlayer();
		
		if (event.getLine(0).equalsIgnoreCase("[Dungeon]")) {
			String line1 = event.getLine(1);
			
			if (event.getPlayer().hasPermission("rpg.dungeon.admin")) { // Hat Admin-Rechte
				// An empty name line returns without breaking the sign, leaving it as plain text.
				if (line1 == null || line1.length() == 0) {
					return;
				}
				
				String dungeonName = event.getLine(1);
				Dungeon targetDungeon = new Dungeon(plugin, dungeonName);
				
				if (targetDungeon.exists() == true) {
					// A join or leave location with X 0, the value generateDungeon writes, is
					// treated as not yet defined.
					if (targetDungeon.getJoinLoc().getX() == 0 || targetDungeon.getLeaveLoc().getX() == 0) {
						eventPlayer.sendMessage(ChatColor.RED + "Du musst erst Join- und Leave-Position definieren!");
						event.getBlock().breakNaturally();
						return;
					}
				} else {
					eventPlayer.sendMessage(ChatColor.RED + "Dieser Dungeon existiert nicht!");
					event.getBlock().breakNaturally();
					return;
				}
				
				if (event.getLine(2).equalsIgnoreCase("Betreten")) {
					// Join signs also need "Spieler" on line four; any other text there breaks the
					// sign.
					if (event.getLine(3).equalsIgnoreCase("Spieler")) {
						eventPlayer.sendMessage(ChatColor.GOLD + "Join-Sign erfolgreich für den Dungeon " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " erstellt!");
						
						// Initialize the Sign
						event.setLine(0, ChatColor.BOLD + "[Dungeon]");
						event.setLine(1, dungeonName);
						// Line three carries the state text that DungeonSignInteract compares to
						// choose join, full or not available.
						event.setLine(2, targetDungeon.getJoinSignAvailabilityLine());
						// Shows current over maximum players, for example 0 / 5 for the counts
						// generateDungeon writes.
						event.setLine(3, ChatColor.BLUE + "" + targetDungeon.getCurrentPlayers() + " / " + targetDungeon.getMaxPlayers());
						
						Sign joinSign = (Sign)event.getBlock().getState();
						targetDungeon.setJoinSignPos(joinSign);
						
					} else {
						eventPlayer.sendMessage(ChatColor.RED + "Fehler in der Syntax!");
						event.getBlock().breakNaturally();
						return;
					}
				} else if (event.getLine(2).equalsIgnoreCase("Verlassen")) {
					
					eventPlayer.sendMessage(ChatColor.GOLD + "Leave-Sign erfolgreich für den Dungeon " + ChatColor.GRAY + dungeonName + ChatColor.GOLD + " erstellt!");
				
					// Initialize the Sign
					event.setLine(0, ChatColor.BOLD + "[Dungeon]");
					event.setLine(1, dungeonName);
					// This dark blue "Verlassen" is what the leave branch of the click handler
					// matches, after it has checked the bold first line.
					event.setLine(2, ChatColor.DARK_BLUE + "Verlassen");
					event.setLine(3, "");
					
					Sign leaveSign = (Sign)event.getBlock().getState();
					targetDungeon.setLeaveSignPos(leaveSign);
					
				} else {
					eventPlayer.sendMessage(ChatColor.RED + "Fehler in der Syntax!");
					event.getBlock().breakNaturally();
					return;
				}
			} else {
				// Without the admin permission, a sign starting with "[Dungeon]" is broken and
				// dropped.
				eventPlayer.sendMessage(ChatColor.RED + "Dieses Schild ist reserviert!");
				event.getBlock().breakNaturally();
				return;
			}
		} else {
			return;
		}
	}
}

package me.MelviZo.BasicRPG.dungeon;

import me.MelviZo.BasicRPG.main.BasicRPG;
import me.MelviZo.BasicRPG.main.CustomConfig;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Klasse verwaltet Spieler Ereignisse (Verlassen, Joinen, Tod, Respawn) innerhalb eines Dungeons.
 * Der Status des Spielers wird in der Config vermerkt, sodass er beim nächsten Join bzw. Respawn
 * automatisch zum Spawn der Hauptwelt teleportiert werden kann.
 * @see CustomConfig
 */
public final class PlayerActions implements Listener {
    private BasicRPG plugin;
	private CustomConfig dungeonConfig;

    public PlayerActions(BasicRPG p) {
        this.plugin = p;
		dungeonConfig = new CustomConfig(plugin, "dungeons.yml");

		plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

	/**
	 * Beim Verlassen eines Spielers wird er automatisch aus dem Dungeon entfernt
	 * und als "logged-out..." vermerkt
     */
	@EventHandler(priority = EventPriority.HIGH)
	public final void onPlayerLeave(PlayerQuitEvent e) {
		// Reloaded so the entry reflects what other listeners have saved.
		dungeonConfig.reloadConfig();
		Player ePlayer = e.getPlayer();
		String dungeonName = dungeonConfig.getConfig().getString("Player.PlayersIngame." + ePlayer.getName());
		if(dungeonName != null && dungeonName.length() != 0) {
			Dungeon d = new Dungeon(plugin, dungeonName);
			if(d.exists()) {
				if(d.isInDungeon(ePlayer)) {
					d.removePlayerFromDungeon(ePlayer);
					d.updateJoinSign();
					// Reloaded again before writing, so the save starts from the file's current
					// contents and not the copy read at the top.
					dungeonConfig.reloadConfig();
					// onPlayerJoin matches "logged-out..." case-insensitively to teleport the
					// player on the next join.
					dungeonConfig.getConfig().set("Player.PlayersIngame." + ePlayer.getName(), "logged-out...");
					dungeonConfig.saveConfig();
				}
			}
		}
	}

    /**
     * Beim Joinen eines Spielers, der sich im Dungeon ausgeloggt hat, wird er verzögert
     * zum Spawn der Hauptwelt teleportiert
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public final void onPlayerJoin(final PlayerJoinEvent e) {
	    // A player without an entry gives a null status. The NullPointerException from
	    // equalsIgnoreCase is caught, and the join goes on without action.
	    try {
		    final Player ePlayer = e.getPlayer();
		    String status = dungeonConfig.getConfig().getString("Player.PlayersIngame." + ePlayer.getName());
		    if(status.equalsIgnoreCase("logged-out...")) {
			    ePlayer.sendMessage(ChatColor.GRAY.toString() + ChatColor.ITALIC + "Du bist in einem Dungeon! Teleportiere...");
			    // The teleport runs 50 ticks later (2.5 seconds at 20 ticks per second). The entry
			    // is cleared only after the teleport.
			    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				    public void run() {
					    // Reloaded so the save keeps what others wrote during the wait.
					    dungeonConfig.reloadConfig();
					    String worldName = dungeonConfig.getConfig().getString("Configuration.mainWorld");
					    World w = plugin.getServer().getWorld(worldName);
					    ePlayer.teleport(w.getSpawnLocation());
					    dungeonConfig.getConfig().set("Player.PlayersIngame." + ePlayer.getName(), null);
					    dungeonConfig.saveConfig();
				    }
			    }, 50L);
		    }
	    } catch(NullPointerException ignored) { }
    }
	
	@EventHandler(priority = EventPriority.NORMAL)
	public final void onPlayerDeath(PlayerDeathEvent e) {
		dungeonConfig.reloadConfig();
		Player ePlayer = e.getEntity();
		String dungeonName = dungeonConfig.getConfig().getString("Player.PlayersIngame." + ePlayer.getName());
		if(dungeonName != null && dungeonName.length() != 0) {
			Dungeon d = new Dungeon(plugin, dungeonName);
			if(d.exists()) {
				if(d.isInDungeon(ePlayer)) {
					d.removePlayerFromDungeon(ePlayer);
					d.updateJoinSign();
					d.removeDungeonLabel(ePlayer);
					e.setDeathMessage(ChatColor.DARK_GRAY + ePlayer.getName() + " ist in einem Dungeon gestorben!");
					
					// Reloaded before writing, as in onPlayerLeave.
					dungeonConfig.reloadConfig();
					
					// onPlayerSpawn picks up "Died..." to move the respawn to the main world.
					dungeonConfig.getConfig().set("Player.PlayersIngame." + ePlayer.getName(), "Died...");
					dungeonConfig.saveConfig();
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public final void onPlayerSpawn(PlayerRespawnEvent e) {
		// Reloaded so the save below keeps what others wrote since onPlayerDeath saved "Died...".
		dungeonConfig.reloadConfig();
		String playerStatus = dungeonConfig.getConfig().getString("Player.PlayersIngame." + e.getPlayer().getName());
		if(playerStatus != null && playerStatus.length() != 0) {
			if(playerStatus.equalsIgnoreCase("Died...")) {
				// The entry is cleared before respawning, so a later respawn uses the normal
				// location.
				dungeonConfig.getConfig().set("Player.PlayersIngame." + e.getPlayer().getName(), null);
				dungeonConfig.saveConfig();

                String worldName = dungeonConfig.getConfig().getString("Configuration.mainWorld");
                World w = plugin.getServer().getWorld(worldName);
                e.setRespawnLocation(w.getSpawnLocation());
            }
		}
	}
}

// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired before the player is moved: getPlayer().getLocation() is still where the step starts. */
public class PlayerMoveEvent extends PlayerEvent {
	public PlayerMoveEvent(Player player) {
		super(player);
	}
}

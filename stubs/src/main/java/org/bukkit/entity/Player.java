// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;

/** An op holds every permission, anyone else none. */
public class Player extends LivingEntity implements org.bukkit.command.CommandSender {
	private final Server server;
	private final String name;
	private boolean op;
	private final Inventory inventory;
	private boolean online = true;
	private Inventory openInventory;
	private ItemStack itemOnCursor = new ItemStack(Material.AIR);
	private Block targetBlock;
	private Scoreboard scoreboard;

	public Player(Server server, String name, Location location) {
		super(EntityType.PLAYER, location);
		this.server = server;
		this.name = name;
		this.inventory = new Inventory(name, 36);
		setLabel(name);
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	@Override
	public boolean hasPermission(String permission) {
		// Bukkit also checks attachments and each permission's default, so a non-op can hold some.
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	/**
	 * Always true here, whereas Bukkit returns false when the teleport event is cancelled.
	 */
	public boolean teleport(Location location) {
		moveTo(location);
		System.out.println("* " + name + " teleported to " + location);
		return true;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/**
	 * Empty here, whereas Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("* " + name + " hears " + sound);
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	/** The block set by the console's look action, else the block the player stands in. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// Both arguments are ignored, unlike Bukkit, which traces the line of sight.
		return targetBlock != null ? targetBlock : getLocation().getBlock();
	}

	public void setTargetBlock(Block targetBlock) {
		this.targetBlock = targetBlock;
	}

	public ItemStack getItemOnCursor() {
		return itemOnCursor;
	}

	public void setItemOnCursor(ItemStack item) {
		itemOnCursor = item == null ? new ItemStack(Material.AIR) : item;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		closeInventory();
		openInventory = inventory;
		System.out.println("* " + name + " opens " + inventory);
	}

	public void closeInventory() {
		if (openInventory == null) return;
		server.getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory));
		System.out.println("* " + name + " closes \"" + openInventory.getName() + "\"");
		openInventory = null;
	}
}

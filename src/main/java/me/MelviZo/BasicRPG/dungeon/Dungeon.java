/*
 * Manages one named dungeon whose state lives in the dungeons.yml file. Settings sit under
 * "Dungeons.<name>", and a "Player.PlayersIngame" map records, for each player name, the dungeon
 * that player is in. Each setter writes its keys and saves straight away, and the getters read the
 * file each time they are called. Joining and leaving chain several steps: a teleport, an update
 * of the counter and the map, a refresh of the join sign and a change to the sidebar label.
 * getDungeonHealth and showInfo read the same keys to report positions left at (0,0,0), sign
 * positions without a sign, and a counter that disagrees with the map.
 */
package me.MelviZo.BasicRPG.dungeon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import me.MelviZo.BasicRPG.item.ItemManager;
import me.MelviZo.BasicRPG.main.BasicRPG;
import me.MelviZo.BasicRPG.main.CustomConfig;
import me.MelviZo.BasicRPG.region.PlayerRegionListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Each instance is bound to one dungeon name. Instances for different names all work on the same
 * dungeons.yml, each through its own CustomConfig.
 */
public final class Dungeon {

	
	/**
	 * Forms the middle segment of every "Dungeons.<name>" key and is the value stored for each
	 * player in PlayersIngame, so a different name reaches different saved data.
	 */
	private String dungeonName;
	/**
	 * Gives access to the server for world and player lookups, and is passed on to CustomConfig,
	 * ItemManager and PlayerRegionListener.
	 */
	private BasicRPG plugin;
	/**
	 * Handle to dungeons.yml; every read and write in this class goes through it.
	 */
	private CustomConfig dungeonConfig;

	
	/**
	 * Creates a dungeon named by dungeonName and writes the default values to dungeonConfig if they are missing.
	 * 
	 * @param plugin
	 * @param dungeonName 
	 */
	public Dungeon(BasicRPG plugin, String dungeonName) {
		this.dungeonName = dungeonName;
		this.plugin = plugin;
		dungeonConfig = new CustomConfig(plugin, "dungeons.yml");
		// Defaults are registered after the reload and applied with copyDefaults(true), then
		// saved. A file without world names therefore falls back to "world" for both worlds.
		dungeonConfig.reloadConfig();
		dungeonConfig.getConfig().addDefault("Configuration.dungeonWorld", "world");
		dungeonConfig.getConfig().addDefault("Configuration.mainWorld", "world");
		dungeonConfig.getConfig().addDefault("Player.PlayersIngame", Collections.emptyMap());
		dungeonConfig.getConfig().options().copyDefaults(true);
		dungeonConfig.saveConfig();
		
	}
	
	
	/**
	 * Creates a dungeon label showing the greeting in the sidebar scoreboard.
	 * 
	 * @param player Changes the scoreboard of this player
	 */
	public final void addDungeonLabel(Player player) {
		String greeting = getGreeting();
		
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		// A fresh scoreboard is built on every call, so the player's previous sidebar and
		// objectives are replaced once finally assigns it.
		Scoreboard board = manager.getNewScoreboard();
		Objective objective = board.registerNewObjective("dungeon", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName(ChatColor.GOLD + dungeonName.toUpperCase());
		try {
			
			// getGreeting returns null when no greeting is stored. toCharArray then throws, the
			// generic handler logs it, and the player still receives a board holding only the
			// title.
			char[] greetingLetters = greeting.toCharArray();
			// One line is budgeted per 12 characters, rounded up, with at least one line for an
			// empty greeting. The wrap can need more lines than this when words are long, and the
			// ArrayIndexOutOfBoundsException handler covers that case. Example: a 22-character
			// greeting gets ceil(22/12.0) = 2 lines.
			int lines = (int) Math.ceil(greetingLetters.length/12.0);
			if (lines == 0) lines = 1;
			String[] label = new String[lines];
			for (int i = 0; i < label.length; i++) label[i] = "";
			
			int x = 0;
			int currentLine = 0;
			
			// Wrap the greeting: after 8 letters a space starts a new line, after 16 letters a new line is forced
			for (int i = 0; i < greetingLetters.length; i++) {
				// Stops once a space-triggered break has moved past the budgeted lines. The forced
				// break below raises the same exception when it writes to label[currentLine]
				// beyond the array.
				if (lines <= currentLine) throw new ArrayIndexOutOfBoundsException();
	
				// A leading space is dropped so the first line does not start blank. Spaces within
				// the first 8 letters of a line are kept as ordinary letters.
				if (i == 0 && String.valueOf(greetingLetters[i]).equals(" ")) continue;
				
				if (x < 8) {
				
					label[currentLine] = label[currentLine] + String.valueOf(greetingLetters[i]);
					x++;
					
				} else if (x < 16) {
					
					// The space that triggers the break is consumed and written to neither line.
					if (String.valueOf(greetingLetters[i]).equals(" ")) {
						
						currentLine++;
						x = 0;
						
					} else {
						
						label[currentLine] = label[currentLine] + String.valueOf(greetingLetters[i]);
						x++;
						
					}
					
				} else {
					
					// The letter that forces the break starts the new line.
					currentLine++;
					label[currentLine] = label[currentLine] + String.valueOf(greetingLetters[i]);
					// x restarts at 1 because the letter that forced the break is already on the
					// new line.
					x = 1;
				
				}
				
			}
			
			List<String> list = Arrays.asList(label);
			// Reversing gives the first text line the highest score, because the sidebar lists
			// higher scores above lower ones. In the example above, "Hello brave" gets score 1 and
			// shows above "adventurer" at score 0.
			Collections.reverse(list);
			label = list.toArray(new String[0]);
			Score[] scoreLabel = new Score[lines];
			for (int i = 0; i < scoreLabel.length; i++) {
					
					// Each text line becomes a fake player entry named by its text. Two identical
					// lines map to one entry, which keeps the later score.
					scoreLabel[i] = objective.getScore(Bukkit.getOfflinePlayer(label[i]));
					scoreLabel[i].setScore(i);
					
			}
			
		} catch (ArrayIndexOutOfBoundsException e) {
			
			// Reached when the wrap needs more lines than budgeted. No text line is shown, because
			// scores are only set after the loop finishes.
			System.err.println("[BasicRPG] The DungeonDescription in " + dungeonName + " has failed!");
			System.err.println("[BasicRPG] The Words are too long!");
			e.printStackTrace();
		} catch (Exception e) {
			
			System.err.println("[BasicRPG] me.MelviZo.Dungeon.addDungeonLabel(Player):void throws an unexpected Exception!");
			System.err.println("[BasicRPG] Check the Dugeon '" + dungeonName + "' !");
			System.err.println("[BasicRPG] Code# 002");
			e.printStackTrace();
		} finally {
		
		// Runs after success and after each caught failure, so the player gets the new board even
		// when it holds only the title.
		player.setScoreboard(board);
		}
	}
	
	
	/**
	 * Removes the dungeon label from player's scoreboard
	 * 
	 * @param player Remove label from player's scoreboard
	 */
	public final void removeDungeonLabel(Player player) {
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		// An empty new board clears the label and anything else the player's previous scoreboard
		// showed.
		Scoreboard board = manager.getNewScoreboard();
		player.setScoreboard(board);
	}
	
	
	/**
	 * Checks if the player is in Dungeon
	 * 
	 * @param player Check this Player
	 * @return True, if the player is in the Dungeon.
	 */
	public final boolean isInDungeon(Player player) {
		// Matches on the player-name key only, so a player recorded in any dungeon counts as in
		// this one. Unlike getPlayers, the stored dungeon name is not compared.
		ConfigurationSection configSection = dungeonConfig.getConfig().getConfigurationSection("Player.PlayersIngame");
		for (String playerName : configSection.getKeys(false)) {
			if (playerName.equals(player.getName())) return true;
		}
		return false;
	}
	
	
	/**
	 * Checks if the dungeon is available.
	 * 
	 * @return True, if the dungeon is available.
	 */
	public final boolean isAvailable() {
		// getBoolean yields false for a missing key, so a dungeon reads as unavailable until
		// setDungeonAvailable(true) stores the flag.
		return dungeonConfig.getConfig().getBoolean("Dungeons." + dungeonName + ".available");
	}
	
	
	/**
	 * Resets at dungeonConfig the value of currentPlayers to 0;
	 */
	public final void resetDungeonPlayer() {
		// Only the counter is reset. PlayersIngame entries naming this dungeon stay, and
		// getDungeonHealth reports a count mismatch while any remain.
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".currentPlayers", 0);
		dungeonConfig.saveConfig();
		// Refreshes the join sign so it shows 0 and the recomputed availability line.
		this.updateJoinSign();
	}
	
	
	/**
	 * Gets a array of IDs which are blacklisted by this dungeon
	 * 
	 * @return A array with blacklisted IDs
	 * @throws NullPointerException if ConfigurationSection of the Dungeon's blacklist is null.
	 */
	public final int[] getBlacklistIDs() throws NullPointerException {
		// Keys under blacklist are material names written by addBlacklist, and their values are
		// numeric ids. Without a blacklist section, configSection is null and the size call throws
		// the declared NullPointerException, which showInfo catches.
		ConfigurationSection configSection = dungeonConfig.getConfig().getConfigurationSection("Dungeons." + dungeonName + ".blacklist");
		int[] ids = new int[configSection.getKeys(false).size()];
		int i = 0;
		for (String itemName : configSection.getKeys(false)) {
			// getInt yields 0 for a missing value or one that is not a number.
			int item = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".blacklist." + itemName);
			ids[i] = item;
			i++;
		}
		return ids;
	}
	
	
	/**
	 * Adds a material to the blacklist
	 * 
	 * @param mat Material to blacklist
	 */
	public final void addBlacklist(Material mat) {
		// Keyed by material name, so blacklisting the same material twice overwrites one entry
		// instead of adding a second id.
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".blacklist." + mat.toString(), mat.getId());
		dungeonConfig.saveConfig();
	}
	
	
	/**
	 * Joins a forced Player into the dungeon
	 * 
	 * 
	 * @param player Which player will join the dungeon
	 */
	public final void forcePlayerJoin(Player player) {
		// Teleports first, then records the player and refreshes the sign so it shows the raised
		// count. No availability or capacity check is made here.
		player.teleport(getJoinLoc());
		addPlayerToDungeon(player);
		updateJoinSign();
		// Every active potion effect is removed by its type on entry.
		Collection<PotionEffect> activeEffects = player.getActivePotionEffects();

		for (PotionEffect effect : activeEffects) {
			player.removePotionEffect(effect.getType());
		}
		player.sendMessage(ChatColor.GOLD + "[" + dungeonName + "] " + ChatColor.GRAY + getGreeting());
		// The chat message and the sidebar both show the same stored greeting.
		addDungeonLabel(player);
	}
	
	
	/**
	 * Lets a forced Player leave the dungeon
	 * 
	 * @param player Which player will leave the dungeon
	 */
	public final void forcePlayerLeave(Player player) {
		// Mirrors forcePlayerJoin: the counter and map are updated before updateJoinSign so the
		// sign shows the lowered count, and the label board is replaced last.
		player.teleport(getLeaveLoc());
		removePlayerFromDungeon(player);
		updateJoinSign();
		removeDungeonLabel(player);
	}
	
	
	/**
	 * Checks the accessible flag of the dungeon in dungeonConfig
	 * @return True, if the dungeon is marked as accessible.
	 */
	public final boolean exists() {
		// Reads the accessible flag, which no method here writes; a missing key gives false.
		return dungeonConfig.getConfig().getBoolean("Dungeons." + dungeonName + ".accessible");
	}
	
	
	/**
	 * Removes a player from the dungeon.
	 * -currentPlayers-
	 * 
	 * @param player Remove this player from the dungeon
	 */
	public final void removePlayerFromDungeon(Player player) {
		int currentPlayers = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".currentPlayers");
		// The counter does not drop below 0, so a leave without a matching join leaves it at 0.
		// The player's map entry is removed whichever dungeon it named.
		if (currentPlayers > 0) currentPlayers = currentPlayers -1;
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".currentPlayers", currentPlayers);
		dungeonConfig.saveConfig();
		// Setting null deletes the player's key from PlayersIngame.
		dungeonConfig.getConfig().set("Player.PlayersIngame." + player.getName(), null);
		dungeonConfig.saveConfig();
	}
	
	
	/**
	 * Adds a player to the dungeon
	 * +currentPlayers+
	 * 
	 * @param player Adds this player to the dungeon
	 */
	public final void addPlayerToDungeon(Player player) {
		int currentPlayers = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".currentPlayers");
		// Checks neither maxPlayers nor duplicates. A second call for the same player raises the
		// counter again, while the map keeps one entry for that player.
		currentPlayers++;
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".currentPlayers", currentPlayers);
		dungeonConfig.saveConfig();
		// The stored value is this dungeon's name, which getPlayers and getDungeonHealth compare
		// against.
		dungeonConfig.getConfig().set("Player.PlayersIngame." + player.getName(), dungeonName);
		dungeonConfig.saveConfig();
	}
	
	
	/**
	 * The values in the Join-Sign gets updated
	 */
	public final void updateJoinSign() {
		try {
			// Unset sign coordinates read as 0, so an unconfigured dungeon looks up the block at
			// (0,0,0) in the main world.
			int x = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.sign.x");
			int y = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.sign.y");
			int z = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.sign.z");
			World mainWorld = getMainWorld();
			// The cast succeeds only when the block's state is a Sign. Any other block throws
			// ClassCastException, which is logged below and leaves the world unchanged.
			Sign joinSign = (Sign) (new Location(mainWorld, x, y, z)).getBlock().getState();
			joinSign.setLine(0, ChatColor.BOLD + "[Dungeon]");
			joinSign.setLine(1, dungeonName);
			joinSign.setLine(2, getJoinSignAvailabilityLine());
			// The fourth line shows current against maximum, e.g. "2 / 4".
			joinSign.setLine(3, "" + ChatColor.BLUE + getCurrentPlayers() + " / " + getMaxPlayers());
			// Changes to the BlockState reach the world only after update.
			joinSign.update();
		} catch (ClassCastException e) {
			
			System.err.println("[BasicRPG] me.MelviZo.Dungeon.updateJoinSign throws an unexpected Exception: ClassCastException!");
			System.err.println("[BasicRPG] Check the Dugeon '" + dungeonName + "' !");
			System.err.println("[BasicRPG] Code# 001");
		}
	}
	
	
	/**
	 * Sets at dungeonConfig the location for the Pos1-Corner.
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public final void setCornerPos1(int x, int y, int z) {
		// Writes the same keys as the Player overload; getCorner1 later reads them as a location
		// in the dungeon world.
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos1.x", x);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos1.y", y);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos1.z", z);
		dungeonConfig.saveConfig();
	}
	
	
	/**
	 * Sets at dungeonConfig the Pos1-Corner to the block position of the player.
	 * 
	 * @param player
	 */
	public final void setCornerPos1(Player player) {
		// Block coordinates are floored from the player's position, so x = -3.4 is stored as -4.
		int x = player.getLocation().getBlockX();
		int y = player.getLocation().getBlockY();
		int z = player.getLocation().getBlockZ();
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos1.x", x);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos1.y", y);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos1.z", z);
		dungeonConfig.saveConfig();
	}
	
	
	/**
	 * Sets at dungeonConfig the Pos2-Corner to the block position of the player.
	 * 
	 * @param player
	 */
	public final void setCornerPos2(Player player) {
		int x = player.getLocation().getBlockX();
		int y = player.getLocation().getBlockY();
		int z = player.getLocation().getBlockZ();
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos2.x", x);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos2.y", y);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos2.z", z);
		dungeonConfig.saveConfig();
	}
	
	
	/**
	 * Pos2 counterpart of setCornerPos1(int, int, int).
	 */
	public final void setCornerPos2(int x, int y, int z) {
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos2.x", x);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos2.y", y);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".Corners.Pos2.z", z);
		dungeonConfig.saveConfig();
	}
	
	
	/**
	 * getJoinLoc reads the join position back in the dungeon world.
	 */
	public final void setJoinPosition(int x, int y, int z, float yaw, float pitch) {
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.x", x);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.y", y);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.z", z);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.yaw", yaw);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.pitch", pitch);
		dungeonConfig.saveConfig();
	}


	public final void setJoinPosition(Player player) {
		int x = player.getLocation().getBlockX();
		int y = player.getLocation().getBlockY();
		int z = player.getLocation().getBlockZ();
		// Yaw and pitch are stored as the player's exact floats, while x, y and z are block
		// coordinates.
		float yaw = player.getLocation().getYaw();
		float pitch = player.getLocation().getPitch();
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.x", x);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.y", y);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.z", z);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.yaw", yaw);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.pitch", pitch);
		dungeonConfig.saveConfig();
	}
	
	
	/**
	 * getLeaveLoc reads the leave position back in the main world.
	 */
	public final void setLeavePosition(int x, int y, int z, float yaw, float pitch) {
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.x", x);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.y", y);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.z", z);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.yaw", yaw);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.pitch", pitch);
		dungeonConfig.saveConfig();
	}


	public final void setLeavePosition(Player player) {
		int x = player.getLocation().getBlockX();
		int y = player.getLocation().getBlockY();
		int z = player.getLocation().getBlockZ();
		float yaw = player.getLocation().getYaw();
		float pitch = player.getLocation().getPitch();
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.x", x);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.y", y);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.z", z);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.yaw", yaw);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.pitch", pitch);
		dungeonConfig.saveConfig();
	}
	
	
	/**
	 * Stores only coordinates, not the world; getJoinSignLoc and updateJoinSign place the sign in
	 * the main world.
	 */
	public final void setJoinSignPos(Sign joinSign) {
		int x = joinSign.getLocation().getBlockX();
		int y = joinSign.getLocation().getBlockY();
		int z = joinSign.getLocation().getBlockZ();
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.sign.x", x);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.sign.y", y);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".joinPosition.sign.z", z);
		dungeonConfig.saveConfig();
	}
	
	/**
	 * Leave-sign coordinates sit under leavePosition.sign, beside the leave-position keys, and are
	 * read back in the main world.
	 */
	public final void setLeaveSignPos(Sign leaveSign) {
		int x = leaveSign.getLocation().getBlockX();
		int y = leaveSign.getLocation().getBlockY();
		int z = leaveSign.getLocation().getBlockZ();
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.sign.x", x);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.sign.y", y);
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".leavePosition.sign.z", z);
		dungeonConfig.saveConfig();
	}


	public final Location getJoinSignLoc() {
		int x = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.sign.x");
		int y = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.sign.y");
		int z = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.sign.z");
		return new Location(getMainWorld(), x, y, z);
	}
	
	public final Location getLeaveSignLoc() {
		int x = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".leavePosition.sign.x");
		int y = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".leavePosition.sign.y");
		int z = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".leavePosition.sign.z");
		return new Location(getMainWorld(), x, y, z);
	}


	/**
	 * The sign is refreshed so both the maximum and the availability line reflect the new limit.
	 */
	public final void setMaxPlayers(int maxPlayers) {
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".maxPlayers", maxPlayers);
		dungeonConfig.saveConfig();
		this.updateJoinSign();
	}


	/**
	 * Unlike resetDungeonPlayer, this leaves the join sign unrefreshed.
	 */
	public final void setCurrentPlayer(int currentPlayers) {
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".currentPlayers", currentPlayers);
		dungeonConfig.saveConfig();
	}


	public void setDungeonAvailable(boolean available) {
		// The true branch saves the flag and then rebuilds every sign line through updateJoinSign.
		if (available == true) {
			dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".available", true);
			dungeonConfig.saveConfig();
			updateJoinSign();
		} else {
			// The false branch writes only the availability line, matching what
			// getJoinSignAvailabilityLine returns for an unavailable dungeon. A ClassCastException
			// from a non-sign block propagates here, and because it comes before the set,
			// available keeps its old value.
			int x = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.sign.x");
			int y = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.sign.y");
			int z = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.sign.z");
			
			World mainWorld = getMainWorld();
			Sign joinSign = (Sign) (new Location(mainWorld, x, y, z)).getBlock().getState();
			joinSign.setLine(2, ChatColor.DARK_RED + "N.A");
			joinSign.update();
			dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".available", false);
			dungeonConfig.saveConfig();
		}
	}
	
	
	/**
	 * The greeting is used as the join chat message and as the text addDungeonLabel wraps into the
	 * sidebar.
	 */
	public final void setGreeting(String greeting) {
		dungeonConfig.getConfig().set("Dungeons." + dungeonName + ".greeting", greeting);
		dungeonConfig.saveConfig();
	}


	/**
	 * Example: an available dungeon with maxPlayers 4 and currentPlayers 3 gives the Betreten
	 * line. At 4 of 4, or with maxPlayers unset and read as 0, it gives Voll. An unavailable
	 * dungeon gives N.A whatever the counts.
	 */
	public final String getJoinSignAvailabilityLine() {
		String enter = "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + "Betreten";
		String full = ChatColor.DARK_RED + "Voll";
		String error = ChatColor.DARK_RED + "ERROR";
		String notAvailable = ChatColor.DARK_RED + "N.A";
		
		if (dungeonConfig.getConfig().getBoolean("Dungeons." + dungeonName + ".available") == true) {
			
			if (getMaxPlayers() > getCurrentPlayers()) {
				return enter;
			
			} else if (getMaxPlayers() <= getCurrentPlayers()) {
				return full;
			
			} else {
				return error;
			}
			
		} else {
			return notAvailable;
		}
	}


	public final int getMaxPlayers() {
		return dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".maxPlayers");
	}


	public final int getCurrentPlayers() {
		return dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".currentPlayers");
	}
	
	
	/**
	 * Built in the dungeon world, while getLeaveLoc uses the main world; unset coordinates give
	 * (0,0,0).
	 */
	public final Location getJoinLoc() {
		int x = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.x");
		int y = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.y");
		int z = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.z");
		float yaw = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.yaw");
		float pitch = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".joinPosition.pitch");
		return new Location(getDungeonWorld(), x, y, z, yaw, pitch);
	}


	public final Location getLeaveLoc() {
		int x = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".leavePosition.x");
		int y = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".leavePosition.y");
		int z = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".leavePosition.z");
		float yaw = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".leavePosition.yaw");
		float pitch = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".leavePosition.pitch");
		return new Location(getMainWorld(), x, y, z, yaw, pitch);
	}
	
	
	/**
	 * Gets the world configured as dungeon world.
	 * 
	 * @return
	 */
	public final World getDungeonWorld() {
		String worldName = dungeonConfig.getConfig().getString("Configuration.dungeonWorld");
		// getWorld returns null when no loaded world has that name, and each Location built from
		// the result then has no world.
		return plugin.getServer().getWorld(worldName);
	}
	
	
	/**
	 * Gets the world configured as main world.
	 * @return
	 */
	public final World getMainWorld() {
		String worldName = dungeonConfig.getConfig().getString("Configuration.mainWorld");
		return plugin.getServer().getWorld(worldName);
	}
	
	
	/**
	 * Gives all players into an Array which are in the dungeon.
	 * @return
	 */
	public final Player[] getPlayers() {
		List<Player> playerIngame = new ArrayList<Player>();
		ConfigurationSection configSection = dungeonConfig.getConfig().getConfigurationSection("Player.PlayersIngame");
		for (String playerName : configSection.getKeys(false)) {
			// Returns only entries whose stored dungeon name equals this one and whose player is
			// found online; offline players stay in the file and are skipped.
			if (dungeonConfig.getConfig().getString("Player.PlayersIngame." + playerName).equals(dungeonName)) {
				Player targetPlayer = plugin.getServer().getPlayer(playerName);
				if (targetPlayer != null && targetPlayer.isOnline() == true) {
					playerIngame.add(targetPlayer);
				}
			}
		}
		// The array has exactly the list's size, so a dungeon with no online players yields a
		// zero-length array.
		Player[] players = new Player[playerIngame.size()];
		for (int i = 0; i < players.length; i++) {
			players[i] = playerIngame.get(i);
		}
		return players;
	}


	/**
	 * Unset corner keys read as 0, which getDungeonHealth treats as undefined.
	 */
	public final Location getCorner1() {
		int x = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".Corners.Pos1.x");
		int y = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".Corners.Pos1.y");
		int z = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".Corners.Pos1.z");
		World world = getDungeonWorld();
		return new Location(world, x, y, z);
	}


	public final Location getCorner2() {
		int x = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".Corners.Pos2.x");
		int y = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".Corners.Pos2.y");
		int z = dungeonConfig.getConfig().getInt("Dungeons." + dungeonName + ".Corners.Pos2.z");
		World world = getDungeonWorld();
		return new Location(world, x, y, z);
	}


	public final String getName() {
		return dungeonName;
	}
	
	
	/**
	 * Return the dungeonGreeting which is recorded in the dungeonConfig.
	 * 
	 * @return dungeonGreeting of the config
	 */
	public final String getGreeting() {
		// Returns null when no greeting has been set.
		return dungeonConfig.getConfig().getString("Dungeons." + dungeonName + ".greeting");
	}


	/**
	 * Shows the dungeon information
	 * @param player Show these information to the player
	 */
	public final void showInfo(Player player) {
		player.sendMessage(ChatColor.GOLD + "========================================");
		player.sendMessage(ChatColor.GOLD + "Dungeon: " + ChatColor.GRAY + dungeonName);
		// The health string is computed each time info is shown, which repeats its sign-block
		// lookups and region checks.
		player.sendMessage(ChatColor.GOLD + "Fehlerstatus: " + ChatColor.GREEN + ChatColor.ITALIC + this.getDungeonHealth());
		player.sendMessage(ChatColor.GOLD + "Maximale Spieleranzahl: " + ChatColor.GRAY + getMaxPlayers());
		player.sendMessage(ChatColor.GOLD + "Momentane Spieleranzahl: " + ChatColor.GRAY + getCurrentPlayers());
		
		
		try {
		String blacklist = "";
		// A missing blacklist section, or an id with no matching Material, raises
		// NullPointerException inside this block, and the catch prints the label with an empty
		// list.
		int[] blacklistIDs = getBlacklistIDs();
		for (int i = 0; i < blacklistIDs.length; i++) {
			// A separator follows every id except the last, so ids for STONE and DIRT render as
			// "STONE, DIRT".
			if (i+1 != blacklistIDs.length) {
				blacklist += Material.getMaterial(blacklistIDs[i]).toString() + ", ";
			} else {
				blacklist += Material.getMaterial(blacklistIDs[i]).toString();
			}
		}
		player.sendMessage(ChatColor.GOLD + "Blacklist: " + ChatColor.GRAY + blacklist);
		
		} catch (NullPointerException e) {
			
			player.sendMessage(ChatColor.GOLD + "Blacklist: ");
		}
		
		// Loot comes from ItemManager for this dungeon name. A NullPointerException from the
		// lookup or from any item leaves the Loot line empty.
		try {
			String loot = "";
			ItemManager iManager = new ItemManager(plugin);
			ItemStack[] lootItems = iManager.getLoot(dungeonName);
			for (int i = 0; i < lootItems.length; i++) {
				Material lootMat = lootItems[i].getType();
				int amount = lootItems[i].getAmount();
				byte data = lootItems[i].getData().getData();
				
				if (i+1 != lootItems.length) {
					// Each entry shows the amount, the material name and the data byte, e.g. "3
					// WOOL:14", with ", " between entries.
					loot += amount + " " + lootMat.toString() + ":" + data + ", ";
				} else {
					loot += amount + " " + lootMat.toString() + ":" + data;
				}
			}
			player.sendMessage(ChatColor.GOLD + "Loot: " + ChatColor.GRAY + loot);
			} catch (NullPointerException e) {
				player.sendMessage(ChatColor.GOLD + "Loot: ");
			}
		player.sendMessage(ChatColor.GOLD + "Verf\u00fcgbar: " + ChatColor.GRAY + this.isAvailable());
		player.sendMessage(ChatColor.GOLD + "Nachricht: " + ChatColor.GRAY + getGreeting());
		// Each coordinate line calls the location getter once per axis, reading the config again
		// each time.
		player.sendMessage(ChatColor.GOLD + "Eckpunkt 1: " + ChatColor.GRAY + " x: " + this.getCorner1().getBlockX() + " y: " + this.getCorner1().getBlockY() + " z: " + this.getCorner1().getBlockZ());
		player.sendMessage(ChatColor.GOLD + "Eckpunkt 2: " + ChatColor.GRAY + " x: " + this.getCorner2().getBlockX() + " y: " + this.getCorner2().getBlockY() + " z: " + this.getCorner2().getBlockZ());
		player.sendMessage(ChatColor.GOLD + "Einstiegspunkt: " + ChatColor.GRAY + " x: " + this.getJoinLoc().getBlockX() + " y: " + this.getJoinLoc().getBlockY() + " z: " + this.getJoinLoc().getBlockZ());
		player.sendMessage(ChatColor.GOLD + "Ausstiegspunkt: " + ChatColor.GRAY + " x: " + this.getLeaveLoc().getBlockX() + " y: " + this.getLeaveLoc().getBlockY() + " z: " + this.getLeaveLoc().getBlockZ());
		player.sendMessage(ChatColor.GOLD + "Einstiegs-Schild: " + ChatColor.GRAY + " x: " + this.getJoinSignLoc().getBlockX() + " y: " + this.getJoinSignLoc().getBlockY() + " z: " + this.getJoinSignLoc().getBlockZ());
		player.sendMessage(ChatColor.GOLD + "Ausstiegs-Schild: " + ChatColor.GRAY + " x: " + this.getLeaveSignLoc().getBlockX() + " y: " + this.getLeaveSignLoc().getBlockY() + " z: " + this.getLeaveSignLoc().getBlockZ());
		player.sendMessage(ChatColor.GOLD + "Dungeon-Welt: " + ChatColor.GRAY + this.getDungeonWorld().getName());
		player.sendMessage(ChatColor.GOLD + "Haupt-Welt: " + ChatColor.GRAY + this.getMainWorld().getName());
		player.sendMessage(ChatColor.GOLD + "========================================");
	}
	
	
	/**
	 * Builds a string with all detected dungeon errors.
	 * @return A message which contains the found dungeon errors.
	 */
	public final String getDungeonHealth() {
		String result = "";
		// A corner at exactly (0,0,0) cannot be told apart from an unset one, because getInt reads
		// missing keys as 0.
		if ((this.getCorner1().getBlockX() == 0) && (this.getCorner1().getBlockY() == 0) && (this.getCorner1().getBlockZ() == 0)) {
			result += ChatColor.RED + "Eckpunkt 1 ist nicht definiert! ";
		}
		
		if ((this.getCorner2().getBlockX() == 0) && (this.getCorner2().getBlockY() == 0) && (this.getCorner2().getBlockZ() == 0)) {
			result += ChatColor.RED + "Eckpunkt 2 ist nicht definiert! ";
		}
		
		if ((this.getLeaveLoc().getBlockX() == 0) && (this.getLeaveLoc().getBlockY() == 0) && (this.getLeaveLoc().getBlockZ() == 0)) {
			result += ChatColor.RED + "Der Ausstiegspunkt ist nicht definiert! ";
		}
		
		if ((this.getJoinLoc().getBlockX() == 0) && (this.getJoinLoc().getBlockY() == 0) && (this.getJoinLoc().getBlockZ() == 0)) {
			result += ChatColor.RED + "Der Einstiegspunkt ist nicht definiert! ";
		}
		
		if ((this.getJoinSignLoc().getBlockX() == 0) && (this.getJoinSignLoc().getBlockY() == 0) && (this.getJoinSignLoc().getBlockZ() == 0)) {
			result += ChatColor.RED + "Es gibt kein Join-Sign! ";
		}
		
		if ((this.getLeaveSignLoc().getBlockX() == 0) && (this.getLeaveSignLoc().getBlockY() == 0) && (this.getLeaveSignLoc().getBlockZ() == 0)) {
			result += ChatColor.RED + "Es gibt kein Leave-Sign! ";
		}
		
		try {
			// Only the cast matters here: a block whose state is not a Sign makes it throw, and
			// the catch adds the message.
			Sign state = (Sign) (this.getLeaveSignLoc().getBlock().getState());
		} catch (Exception e) {
			result += ChatColor.DARK_RED + "An der Leave-Sign Position ist kein Schild!";
		}
		
		try {
			Sign state = (Sign) (this.getJoinSignLoc().getBlock().getState());
		} catch (Exception e) {
			result += ChatColor.DARK_RED + "An der Join-Sign Position ist kein Schild!";
		}
		
		// Counts PlayersIngame entries naming this dungeon, using the same filter as getPlayers
		// but without the online check. A missing section or null value stops the count in the
		// silent catch, keeping what was counted so far.
		ConfigurationSection configSection = dungeonConfig.getConfig().getConfigurationSection("Player.PlayersIngame");
		int i = 0;
		try {
		for (String playerName : configSection.getKeys(false)) {
			if (dungeonConfig.getConfig().getString("Player.PlayersIngame." + playerName).equals(dungeonName)) {
				i++;
			}
		}
		} catch (Exception e) {
			
		}
		// Region checks cover only online players, and at most one message is added, at the first
		// player found outside.
		Player[] playersIngame = getPlayers();
		for (Player player : playersIngame) {
			if (!(new PlayerRegionListener(plugin).isInDungeonRegion(player, this))) {
				result += ChatColor.RED + "Spieler im Dungeon sind au\u00dferhalb der Dungeon-Region! ";
				break;
			}
		}
		
		// A mismatch between the map count and the stored counter is reported, e.g. two entries
		// while currentPlayers is 3.
		if (i != this.getCurrentPlayers()) {
			result += ChatColor.RED + "Die Anzahl der Spieler ist fehlerhaft!";
		}
		
		// An empty result means no check fired, and the all-clear message is returned instead.
		if (result.length() == 0) result += ChatColor.GREEN + "Keine Fehlerquellen gefunden!";
		
		return result;
	}
}

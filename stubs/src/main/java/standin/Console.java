// Stand-in (stubs/) for the game server: loads the plug-in jars of plugins/ and turns console actions into events.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads one action a line (see README) in the folder it runs in: plugins/ holds the jars, world.txt the
 * blocks between runs. Each input line is echoed after "> ".
 */
public final class Console {
	private final File folder;
	private final Server server = new Server();
	private final World world = server.getWorld("world");
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, LivingEntity> mobs = new LinkedHashMap<String, LivingEntity>();

	public static void main(String[] args) throws IOException {
		new Console(new File(".")).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Loads the world and enables each plug-in of plugins/. */
	public Console(File folder) throws IOException {
		this.folder = folder;
		File worldFile = new File(folder, "world.txt");
		if (worldFile.isFile()) world.load(Files.readAllLines(worldFile.toPath(), StandardCharsets.UTF_8));
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			try {
				load(jar);
			} catch (Exception e) {
				System.out.println("! Could not load " + jar.getName() + ": " + e);
			}
		}
	}

	private void load(File jar) throws Exception {
		Map<String, Object> description;
		try (JarFile file = new JarFile(jar); InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
			description = new Yaml().load(in);
		}
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Console.class.getClassLoader());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, new File(folder, "plugins/" + description.get("name")), description);
		plugins.add(plugin);
		System.out.println("* Enabling " + description.get("name") + " " + description.get("version"));
		server.getPluginManager().enablePlugin(plugin);
	}

	/** Runs the actions up to "stop" or the end of input, then disables the plug-ins and saves the world. */
	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			line = line.replaceAll("(^|\\s)#(\\s.*|$)", "").trim();
			if (line.isEmpty()) continue;
			System.out.println("> " + line);
			if (line.equals("stop")) break;
			try {
				execute(line);
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
		}
		for (JavaPlugin plugin : plugins) {
			server.getPluginManager().disablePlugin(plugin);
		}
		Files.write(new File(folder, "world.txt").toPath(), world.save(), StandardCharsets.UTF_8);
		System.out.println("* Server stopped");
	}

	private void execute(String line) {
		String[] a = line.split("\\s+");
		if (a.length > 1 && a[1].startsWith("/")) {
			command(a[0].equals("console") ? server.getConsoleSender() : player(a[0]), a[1].substring(1),
					Arrays.copyOfRange(a, 2, a.length));
			return;
		}
		switch (a[0]) {
		case "join": {
			Player player = server.getKnownPlayers().computeIfAbsent(a[1].toLowerCase(),
					name -> new Player(server, a[1], world.getSpawnLocation()));
			player.setOp(a.length > 2 && a[2].equals("op"));
			player.setOnline(true);
			System.out.println("* " + a[1] + " joined at " + player.getLocation());
			call(new PlayerJoinEvent(player));
			break;
		}
		case "quit":
			call(new PlayerQuitEvent(player(a[1])));
			player(a[1]).setOnline(false);
			System.out.println("* " + a[1] + " left");
			break;
		case "tp":
			player(a[1]).teleport(a.length > 6 ? new Location(world, d(a[2]), d(a[3]), d(a[4]), (float) d(a[5]), (float) d(a[6])) : location(a, 2));
			break;
		case "move": {
			Player player = player(a[1]);
			Location from = player.getLocation();
			call(new PlayerMoveEvent(player));
			if (player.getLocation() == from) {
				player.moveTo(new Location(world, d(a[2]), d(a[3]), d(a[4]), from.getYaw(), from.getPitch()));
				System.out.println("* " + player + " walks to " + player.getLocation());
			}
			break;
		}
		case "set":
			set(location(a, 1).getBlock(), a[4]);
			break;
		case "place": {
			Block block = location(a, 2).getBlock();
			set(block, a[5]);
			call(new BlockPlaceEvent(block, player(a[1])));
			break;
		}
		case "sign": {
			Block block = location(a, 2).getBlock();
			block.setType(Material.SIGN_POST);
			String[] lines = Arrays.copyOf(line.split("\\s+", 6)[5].split("\\|", -1), 4);
			Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
			call(new SignChangeEvent(block, player(a[1]), lines));
			if (block.getType() == Material.SIGN_POST) {
				Sign sign = (Sign) block.getState();
				for (int i = 0; i < 4; i++) sign.setLine(i, lines[i]);
				sign.update();
			}
			show(block);
			break;
		}
		case "click":
			call(new PlayerInteractEvent(player(a[1]), a.length > 5 && a[5].equals("left") ? Action.LEFT_CLICK_BLOCK
					: Action.RIGHT_CLICK_BLOCK, location(a, 2).getBlock()));
			break;
		case "look":
			player(a[1]).setTargetBlock(location(a, 2).getBlock());
			break;
		case "give":
			player(a[1]).getInventory().addItem(item(a[2], Integer.parseInt(a[3])));
			break;
		case "effect":
			player(a[1]).addPotionEffect(new PotionEffect(PotionEffectType.valueOf(a[2]), 600, 0));
			break;
		case "spawn":
			spawn(EntityType.valueOf(a[1].toUpperCase()), location(a, 2), SpawnReason.NATURAL);
			break;
		case "spawner": {
			Location at = location(a, 1);
			if (!(at.getBlock().getState() instanceof CreatureSpawner)) throw new IllegalArgumentException("no spawner there");
			EntityType type = EntityType.valueOf(((CreatureSpawner) at.getBlock().getState()).getCreatureType().name());
			// The mob appears one block along x from the spawner, whereas a real spawner picks
			// random spots around itself.
			spawn(type, new Location(world, at.getBlockX() + 1, at.getBlockY(), at.getBlockZ()), SpawnReason.SPAWNER);
			break;
		}
		case "hit": {
			// Every hit starts at 1 damage here, while the game derives the damage from the
			// attacker's weapon and effects.
			EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(entity(a[1]), entity(a[2]), 1);
			call(event);
			System.out.println("* " + a[1] + " hits " + a[2] + " for " + event.getDamage() + " damage");
			break;
		}
		case "kill":
			kill((LivingEntity) entity(a[1]), a.length > 2 ? entity(a[2]) : null);
			break;
		case "respawn": {
			PlayerRespawnEvent event = new PlayerRespawnEvent(player(a[1]), world.getSpawnLocation());
			call(event);
			player(a[1]).teleport(event.getRespawnLocation());
			break;
		}
		case "cursor": {
			Player player = player(a[1]);
			player.setItemOnCursor(player.getInventory().getItem(Integer.parseInt(a[2])));
			player.getInventory().setItem(Integer.parseInt(a[2]), null);
			System.out.println("* " + player + " holds " + player.getItemOnCursor() + " on the cursor");
			break;
		}
		case "invclick":
			inventoryClick(player(a[1]), Integer.parseInt(a[2]), a.length > 3 && a[3].equals("right"));
			break;
		case "close":
			player(a[1]).closeInventory();
			break;
		case "wait":
			server.getScheduler().advance(Long.parseLong(a[1]));
			break;
		case "inv":
			System.out.println("  inventory of " + player(a[1]).getInventory() + "\n    cursor: " + player(a[1]).getItemOnCursor());
			break;
		case "open":
			Inventory open = player(a[1]).getOpenInventory();
			System.out.println("  " + (open == null ? "nothing open" : "open: " + open));
			break;
		case "block":
			show(location(a, 1).getBlock());
			break;
		case "board":
			String sidebar = player(a[1]).getScoreboard() == null ? null : player(a[1]).getScoreboard().getSidebar();
			System.out.println("  sidebar: " + (sidebar == null ? "none" : sidebar));
			break;
		case "at":
			System.out.println("  " + a[1] + " at " + player(a[1]).getLocation() + ", effects " + player(a[1]).getActivePotionEffects());
			break;
		default:
			throw new IllegalArgumentException("unknown action " + a[0]);
		}
	}

	/** Runs the plug-in command named by the label; on false the sender gets its usage from plugin.yml. */
	@SuppressWarnings("unchecked")
	private void command(CommandSender player, String label, String[] args) {
		for (JavaPlugin plugin : plugins) {
			Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) plugin.getDescription().get("commands");
			for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
				if (!command.getKey().equalsIgnoreCase(label)) continue;
				boolean done;
				try {
					done = plugin.onCommand(player, new Command(command.getKey()), label, args);
				} catch (RuntimeException e) {
					player.sendMessage("An internal error occurred while attempting to perform this command");
					e.printStackTrace();
					return;
				}
				if (!done) player.sendMessage(String.valueOf(command.getValue().get("usage")).replace("<command>", label));
				return;
			}
		}
		player.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	private void spawn(EntityType type, Location location, SpawnReason reason) {
		String name = Arrays.stream(type.name().split("_")).map(word -> word.charAt(0) + word.substring(1).toLowerCase())
				.collect(Collectors.joining());
		LivingEntity mob;
		try {
			mob = (LivingEntity) Class.forName("org.bukkit.entity." + name).getConstructor(Location.class).newInstance(location);
		} catch (ReflectiveOperationException e) {
			mob = new LivingEntity(type, location);
		}
		String id = "#" + (mobs.size() + 1);
		mob.setLabel(id);
		mobs.put(id, mob);
		call(new CreatureSpawnEvent(mob, reason));
		System.out.println("* " + id + " " + type + (mob.getCustomName() == null ? "" : " \"" + mob.getCustomName() + "\"")
				+ (mob instanceof Skeleton ? " " + ((Skeleton) mob).getSkeletonType() : "")
				+ (mob instanceof Zombie && ((Zombie) mob).isBaby() ? " baby" : "") + " at " + location
				+ ", health " + mob.getHealth() + ", max health " + mob.getMaxHealth() + ", " + mob.getEquipment());
	}

	/** A player drops the inventory; a mob only what the plug-in drops. */
	private void kill(LivingEntity victim, Entity killer) {
		victim.setKiller(killer instanceof Player ? (Player) killer : null);
		if (victim instanceof Player) {
			Player player = (Player) victim;
			// The drops are gathered before the death event and dropped from this list, so a
			// listener cannot change them through the event; on a Bukkit server the items left in
			// the event's drop list are the ones dropped.
			List<ItemStack> drops = new ArrayList<ItemStack>();
			for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
				if (player.getInventory().getItem(slot).getType() != Material.AIR) drops.add(player.getInventory().getItem(slot));
			}
			PlayerDeathEvent event = new PlayerDeathEvent(player, player + (killer == null ? " died" : " was slain by " + killer));
			call(event);
			player.getInventory().clear();
			drops.forEach(item -> world.dropItemNaturally(player.getLocation(), item));
			System.out.println("[Death] " + ChatColor.stripColor(event.getDeathMessage()));
		} else {
			call(new EntityDeathEvent(victim));
			System.out.println("* " + victim + " died");
		}
	}

	/**
	 * Raw slots count the open inventory first, then the player's own; the cursor stack goes into the slot, or
	 * with a right click one item of it into an empty slot.
	 */
	private void inventoryClick(Player player, int rawSlot, boolean right) {
		Inventory top = player.getOpenInventory();
		if (top == null) throw new IllegalStateException(player + " has no inventory open");
		Inventory clicked = rawSlot < top.getSize() ? top : player.getInventory();
		int slot = rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
		ItemStack current = clicked.getItem(slot);
		InventoryClickEvent event = new InventoryClickEvent(player, top, rawSlot, current, right);
		call(event);
		ItemStack cursor = player.getItemOnCursor();
		if (!event.isCancelled() && right && cursor.getType() != Material.AIR && current.getType() == Material.AIR) {
			clicked.setItem(slot, cursor.copy(1));
			player.setItemOnCursor(cursor.getAmount() > 1 ? cursor.copy(cursor.getAmount() - 1) : null);
		} else if (!event.isCancelled()) {
			// Every other click swaps cursor and slot here, whereas the game merges similar stacks
			// and, on a right click with an empty cursor, picks up half the stack.
			clicked.setItem(slot, player.getItemOnCursor());
			player.setItemOnCursor(current);
		}
	}

	private void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	private void show(Block block) {
		System.out.println("  block " + ChatColor.stripColor(block.toString().replace("\t", " | ")));
	}

	private Player player(String name) {
		Player player = server.getKnownPlayers().get(name.toLowerCase());
		if (player == null) throw new IllegalArgumentException("no player " + name);
		return player;
	}

	private Entity entity(String name) {
		if (!name.startsWith("#")) return player(name);
		if (!mobs.containsKey(name)) throw new IllegalArgumentException("no mob " + name);
		return mobs.get(name);
	}

	private Location location(String[] a, int from) {
		return new Location(world, d(a[from]), d(a[from + 1]), d(a[from + 2]));
	}

	private static double d(String number) {
		return Double.parseDouble(number);
	}

	/** MATERIAL[:DATA], by name or legacy id. */
	private static ItemStack item(String text, int amount) {
		String[] parts = text.split(":");
		Material material = parts[0].matches("\\d+") ? Material.getMaterial(Integer.parseInt(parts[0])) : Material.valueOf(parts[0].toUpperCase());
		if (material == null) throw new IllegalArgumentException("no material " + parts[0]);
		return new ItemStack(material, amount, parts.length > 1 ? Short.parseShort(parts[1]) : 0);
	}

	private static void set(Block block, String text) {
		ItemStack item = item(text, 1);
		block.setType(item.getType());
		block.setData(item.getData().getData());
	}
}

/*
 * Runs the packaged plugin through Session scripts, then checks what the server printed and what
 * the plugin wrote to dungeons.yml, items.yml and loots.yml. Each Session keeps one server folder,
 * so a second run() restarts the server over the files the first run left, which is how
 * persistence is tested. Each script line is echoed as "> line"; a player's message is prefixed
 * "[Name] ", and console replies have no prefix.
 */
package me.MelviZo.BasicRPG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/** Start, stop and the admin commands that only touch the YAML files. */
public class CommandJobsTest {

	@Test
	public void startWritesDefaultsAndCountsHealthyDungeonsOnTheNextStart() throws Exception {
		Session session = new Session();
		String first = session.run(Session.BUILD);
		assertTrue(first.contains("Plugin by ExampleAuthor"));
		// BUILD generates crypt only after the plugin has loaded its dungeons, so this start
		// reports 0.
		assertTrue(first.contains("[BasicRPG] 0 Dungeon(s) has/have been loaded!"));
		assertEquals(138, session.yaml("dungeons.yml", "Configuration.baseBlock"));
		// Session.yaml returns SnakeYAML's map for the section, and Map.equals compares entries,
		// so an empty section equals Map.of().
		assertEquals(Map.of(), session.yaml("dungeons.yml", "Player.PlayersIngame"));
		assertEquals(true, session.yaml("loots.yml", "Configuration.restrictedLoot"));
		assertEquals(0.7, session.yaml("loots.yml", "BossLoot.probability"));
		assertTrue(session.file("items.yml").contains("DungeonItems"));

		// An empty script just starts and stops the server on the same folder, so crypt saved by
		// the first run is loaded and counted.
		String second = session.run();
		assertTrue(second.contains("[BasicRPG] 1 Dungeon(s) has/have been loaded!"));
	}

	@Test
	public void stopKeepsTheFilesAndCancelsTasks() throws Exception {
		Session session = new Session();
		session.run(Session.BUILD, "click Bob 4 64 4", "quit Bob");
		String dungeons = session.file("dungeons.yml");
		// On rejoining, Bob is told he will be teleported, and that teleport is delayed (50 ticks
		// in DungeonJobsTest's quit test). The reload stops the plugin before 60 ticks pass, so no
		// teleport is printed.
		String out = session.run("join Bob", "join Alice op", "Alice /rpgA reload", "wait 60");
		assertTrue(out.contains("Teleportiere..."));
		assertFalse(out.contains("Bob teleported"));
		// dungeons.yml must be byte-for-byte what it was before this run, even though the reload
		// saves data.
		assertEquals(dungeons, session.file("dungeons.yml"));
	}

	@Test
	public void helpListsSubcommandsToOpsAndUsageToOthers() throws Exception {
		// Each command without arguments prints help: ops get one line per subcommand joined by "
		// || ", Bob gets a single usage line, and the console gets the list without a name prefix.
		String out = new Session().run("join Alice op", "join Bob", "Alice /rpgD", "Alice /rpgI", "Alice /rpgA", "Bob /rpgA",
				"console /rpgD", "console /rpgI", "console /rpgA");
		assertTrue(out.contains("[Alice] /rpgD forceJoin <Player> <Dungeon> || "));
		assertTrue(out.contains("[Alice] /rpgI addLoot <-g,-b,-h,-m> <ID> <Amount> <Data> || "));
		assertTrue(out.contains("[Alice] /rpgA skull <Player> || "));
		assertTrue(out.contains("[Bob] /rpgA <reload|performance|skull> ..."));
		assertFalse(out.contains("[Bob] /rpgA reload"));
		assertTrue(out.contains("> console /rpgD\n/rpgD generate <Dungeon> || "));
		assertTrue(out.contains("> console /rpgI\n/rpgI addDungeonLoot "));
		assertTrue(out.contains("> console /rpgA\n/rpgA reload || "));
	}

	@Test
	public void generateWritesDefaultsAndRefusesTakenOrLongNames() throws Exception {
		Session session = new Session();
		// abcdefghijklmnopq has 17 letters, one over the 16-character limit.
		String out = session.run("join Alice op", "Alice /rpgD generate crypt", "Alice /rpgD generate crypt",
				"Alice /rpgD generate abcdefghijklmnopq", "join Bob", "Bob /rpgD generate cave");
		assertTrue(out.contains("[Alice] Der Dungeon crypt wurde erfolgreich erstellt!"));
		assertTrue(out.contains("[Alice] Dieser Dungeon existiert bereits!"));
		assertTrue(out.contains("[Alice] Der Name des Dungeons darf maximal 16 Zeichen lang sein!"));
		assertTrue(out.contains("[Bob] Du hast keine Permissions für diesen Befehl!"));
		assertEquals(5, session.yaml("dungeons.yml", "Dungeons.crypt.maxPlayers"));
		assertEquals("Wilkommen in diesem Dungeon!", session.yaml("dungeons.yml", "Dungeons.crypt.greeting"));
		// generate also seeds a per-dungeon DungeonShop section in items.yml next to the
		// dungeons.yml entry.
		assertEquals(17, session.yaml("items.yml", "DungeonShop.crypt.Item1.ID"));
		assertEquals(0.2, session.yaml("items.yml", "DungeonShop.crypt.Item8.factor"));
		assertNull(session.yaml("dungeons.yml", "Dungeons.abcdefghijklmnopq"));
		assertNull(session.yaml("dungeons.yml", "Dungeons.cave"));
	}

	@Test
	public void removeDropsBothEntriesAndRefusesUnknownNames() throws Exception {
		Session session = new Session();
		String out = session.run("join Alice op", "Alice /rpgD generate crypt", "Alice /rpgD generate cave",
				"Alice /rpgD remove crypt", "Alice /rpgD remove crypt");
		assertTrue(out.contains("[Alice] Der Dungeon crypt wurde erfolgreich gelöscht!"));
		assertTrue(out.contains("[Alice] Dieser Dungeon existiert nicht!"));
		// remove clears both the dungeons.yml entry and the items.yml shop section, and leaves
		// cave untouched.
		assertNull(session.yaml("dungeons.yml", "Dungeons.crypt"));
		assertNull(session.yaml("items.yml", "DungeonShop.crypt"));
		assertEquals(true, session.yaml("dungeons.yml", "Dungeons.cave.accessible"));
	}

	@Test
	public void addDungeonLootSavesItemsOfExistingDungeonsOnly() throws Exception {
		Session session = new Session();
		// Arguments are ID, amount, an optional data value, and the dungeon name last. Entries are
		// keyed by material name, as the assertions show: DIAMOND for 264, LOG for 17.
		String out = session.run("join Alice op", "Alice /rpgD generate crypt", "Alice /rpgI addDungeonLoot 264 3 crypt",
				"Alice /rpgI addDungeonLoot 17 8 2 crypt", "Alice /rpgI addDungeonLoot 264 3 cave");
		assertTrue(out.contains("[Alice] 8 LOG:2 wurde dem Dungeon crypt hinzugefügt!"));
		assertTrue(out.contains("[Alice] Dieser Dungeon existiert nicht!\n[Alice] /rpgI "));
		assertEquals(3, session.yaml("items.yml", "DungeonItems.crypt.DIAMOND.amount"));
		assertEquals(2, session.yaml("items.yml", "DungeonItems.crypt.LOG.data"));
		assertNull(session.yaml("items.yml", "DungeonItems.cave"));
	}

	@Test
	public void addLootSavesIntoTheFlaggedTierAndRefusesOtherFlags() throws Exception {
		Session session = new Session();
		// The flag picks the tier: -g GlobalLoot, -m MediumLoot, -h HighLoot, -b BossLoot. Flags
		// are case-sensitive, so -M is refused with the list of valid flags.
		String out = session.run("join Alice op", "Alice /rpgI addLoot -g 263 5 0", "Alice /rpgI addLoot -m 264 1 0",
				"Alice /rpgI addLoot -h 266 2 0", "Alice /rpgI addLoot -b 399 1 0", "Alice /rpgI addLoot -M 1 1 0",
				"Alice /rpgI addLoot -g eins 1 0", "Alice /rpgI addLoot -m 426 1 0", "console /rpgI addLoot -h 264 1 0");
		assertTrue(out.contains("[Alice] 1 NETHER_STAR:0 wurde als Boss-Beute definiert!"));
		assertTrue(out.contains("[Alice] Das Attribut: '-M'  ist nicht verfügbar! Benutze: -g, -b, -h oder -m!"));
		assertTrue(out.contains("[Alice] Ungültige Argumente\n[Alice] /rpgI "));
		assertTrue(out.contains("> Alice /rpgI addLoot -m 426 1 0\n[Alice] Ungültige Argumente"));
		// Only the console's -h 264 line puts DIAMOND into HighLoot, so the console may add loot
		// too.
		assertEquals(264, session.yaml("loots.yml", "HighLoot.DIAMOND.ID"));
		assertEquals(5, session.yaml("loots.yml", "GlobalLoot.COAL.amount"));
		assertEquals(264, session.yaml("loots.yml", "MediumLoot.DIAMOND.ID"));
		assertEquals(2, session.yaml("loots.yml", "HighLoot.GOLD_INGOT.amount"));
		assertEquals(0.7, session.yaml("loots.yml", "BossLoot.probability"));
		assertNull(session.yaml("loots.yml", "MediumLoot.STONE"));
	}

	@Test
	public void reloadRegistersEachListenerOnceAndPerformanceReports() throws Exception {
		String out = new Session().run(Session.BUILD, "Alice /rpgA reload", "Alice /rpgA reload x", "Alice /rpgA performance",
				"Bob /rpgA reload", "click Bob 4 64 4", "console /rpgA performance");
		assertTrue(out.contains("[BasicRPG] Saving Data...\n"));
		// The reload loads crypt, which BUILD created in this same run, so it counts 1 where a
		// fresh start counts 0.
		assertTrue(out.contains("[BasicRPG] 1 Dungeon(s) has/have been loaded!"));
		assertTrue(out.contains("[Alice] Reload erfolgreich!"));
		assertTrue(out.contains("[Alice] Ungültige Argumente!"));
		assertTrue(out.contains("[Alice] Prozessoren[Virtuell]: " + Runtime.getRuntime().availableProcessors()));
		assertTrue(out.contains("[Alice] Bukkitversion: stand-in 1.0"));
		assertTrue(out.contains("\nBukkitversion: stand-in 1.0"));
		assertTrue(out.contains("[Bob] Keine Permission für diesen Befehl!"));
		// split with limit -1 counts occurrences. A single DOOR_OPEN after the reload means the
		// listeners were not registered a second time, which would have played the sound twice.
		assertEquals(1, out.split("Bob hears DOOR_OPEN", -1).length - 1);
	}
}

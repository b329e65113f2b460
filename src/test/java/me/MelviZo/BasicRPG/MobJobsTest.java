/*
 * Builds spawners on wool of four colours and fills all four loot tiers (SPAWNERS), then spawns,
 * fights and kills mobs through Session scripts. Mobs get ids #1, #2 and so on in spawn order
 * within one run. Every run restarts the server, so ids start over and players must join again.
 * Loot rules are changed between runs by editing the text of loots.yml with Session.replace.
 */
package me.MelviZo.BasicRPG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Spawners on wool, the mobs they make, their combat, their loot and the loot skull. */
public class MobJobsTest {

	/** Wool 0, 7, 13 and 15 under spawners placed by Alice; every loot tier filled. */
	private static final String SPAWNERS = String.join("\n", "join Alice op", "join Bob", "set 50 63 50 WOOL:0",
			"place Alice 50 64 50 MOB_SPAWNER", "set 60 63 60 WOOL:7", "place Alice 60 64 60 MOB_SPAWNER", "set 70 63 70 WOOL:13",
			"place Alice 70 64 70 MOB_SPAWNER", "set 80 63 80 WOOL:15", "place Alice 80 64 80 MOB_SPAWNER",
			"Alice /rpgI addLoot -g 263 5 0", "Alice /rpgI addLoot -m 264 1 0", "Alice /rpgI addLoot -h 266 2 0",
			"Alice /rpgI addLoot -b 399 1 0");

	@Test
	public void spawnersOnWoolAreSetForEntityAdminsOnly() throws Exception {
		// Bob's spawner on wool is refused and removed. Alice's spawner on wool 3 stays a plain
		// PIG spawner, with no message.
		String out = new Session().run(SPAWNERS, "block 60 64 60", "block 70 64 70", "set 90 63 90 WOOL:15",
				"place Bob 90 64 90 MOB_SPAWNER", "block 90 64 90", "set 40 63 40 WOOL:3", "place Alice 40 64 40 MOB_SPAWNER",
				"block 40 64 40");
		assertTrue(out.contains("[Alice] Geister Spawner erfolgreich erstellt!"));
		assertTrue(out.contains("[Alice] Elite-Withersoldaten Spawner erfolgreich erstellt!"));
		assertTrue(out.contains("block 60 64 60 MOB_SPAWNER:0 | SKELETON"));
		assertTrue(out.contains("block 70 64 70 MOB_SPAWNER:0 | ZOMBIE"));
		assertTrue(out.contains("[Bob] Dieser Block ist hier reserviert!"));
		assertTrue(out.contains("block 90 64 90 AIR:0"));
		assertTrue(out.contains("> place Alice 40 64 40 MOB_SPAWNER\n> block 40 64 40\n  block 40 64 40 MOB_SPAWNER:0 | PIG"));
	}

	@Test
	public void spawnedMobsBecomeTheirWoolsVariants() throws Exception {
		// Eight rounds of the wool 0, 7 and 15 spawners (24 mobs), 22 more from wool 15, one from
		// wool 13 and one spawned by hand make the 48 counted below.
		String script = SPAWNERS + "\nspawner 50 64 50\nspawner 60 64 60\nspawner 80 64 80".repeat(8)
				+ "\nspawner 80 64 80".repeat(22) + "\nspawner 70 64 70\nspawn SKELETON 51 64 51";
		String out = new Session().run(script);
		Matcher spawned = Pattern.compile("\\* #\\d+ ((SKELETON|ZOMBIE) .*)").matcher(out);
		int mobs = 0;
		while (spawned.find()) {
			String mob = spawned.group(1);
			mobs++;
			// Each SKELETON or ZOMBIE line must match one known variant by name, type and gear, or
			// be the hand-spawned skeleton with nothing in its hand.
			assertTrue(mob, mob.matches("SKELETON \"(Elite-Geist\" NORMAL .*hand=1 DIAMOND_SWORD|Geist\" NORMAL .*hand=1 (IRON|STONE)_SWORD).*")
					|| mob.matches("SKELETON \"(Witherhauptmann\" NORMAL .*hand=1 DIAMOND|Withersoldat\" NORMAL .*hand=1 IRON"
							+ "|Withernovize\" NORMAL .*hand=1 STONE)_SWORD:0, helmet=1 SKULL_ITEM:1.*")
					|| mob.matches("SKELETON \"(Elite-Witherhauptmann\" WITHER .*health 100.0, max health 100.0, hand=1 DIAMOND_SWORD.*IRON_BOOTS"
							+ "|Elite-Withersoldat\" WITHER .*hand=1 IRON_SWORD.*IRON_BOOTS|Witherfürst\" WITHER .*GOLD_HELMET.*DIAMOND_BOOTS).*")
					|| mob.matches("ZOMBIE \"Goblin\" baby .*hand=1 IRON_SWORD:0.*")
					|| mob.matches("SKELETON NORMAL at world 51.0 64.0 51.0 .*hand=1 AIR:0.*"));
		}
		assertEquals(48, mobs);
		// #1 comes from the wool 0 spawner, the first spawn in the script.
		assertTrue(out.contains("* #1 gets INVISIBILITY (1000000 ticks, amplifier 1000000)"));
	}

	@Test
	public void namedMobsHitPlayersHardAndSoundWhenHit() throws Exception {
		// #1 is the wool 13 Goblin, #2 comes from the wool 0 spawner, and #3 is a plain skeleton.
		String out = new Session().run(SPAWNERS, "spawner 70 64 70", "spawner 50 64 50", "spawn SKELETON 51 64 51",
				"hit #1 Bob", "hit Bob #2", "hit #3 Bob", "hit #1 #2");
		// A named mob hitting a player adds 20 ticks of POISON and deals 2.0, where the plain #3
		// deals 1.0.
		assertTrue(out.contains("* Bob gets POISON (20 ticks, amplifier 0)\n* #1 hits Bob for 2.0 damage"));
		// The hit sound plays at 0 64 0, where Bob stands.
		assertTrue(out.contains("* sound BLAZE_HIT at world 0.0 64.0 0.0 (0.0/0.0)\n* Bob hits #2 for 1.0 damage"));
		assertTrue(out.contains("> hit #3 Bob\n* #3 hits Bob for 1.0 damage"));
		// Against another mob, the named #1 deals only 1.0.
		assertTrue(out.contains("> hit #1 #2\n* #1 hits #2 for 1.0 damage"));
	}

	@Test(timeout = 60000)
	public void mobsKilledByPlayersDropTheirTiersLoot() throws Exception {
		Session empty = new Session();
		empty.run("join Alice op", "set 70 63 70 WOOL:13", "place Alice 70 64 70 MOB_SPAWNER");
		// replace works on raw text, so it relies on loots.yml holding exactly "probability: 0.7".
		empty.replace("loots.yml", "probability: 0.7", "probability: 1.0");
		// With no loot configured, a player kill drops nothing.
		assertTrue(empty.run("join Bob", "spawner 70 64 70", "kill #1 Bob").contains("> kill #1 Bob\n* #1 died"));

		Session session = new Session();
		session.run(SPAWNERS);
		session.replace("loots.yml", "probability: 0.7", "probability: 1.0");
		String out = session.run("join Bob", "spawner 70 64 70", "kill #1 Bob", "spawner 70 64 70", "kill #2",
				"spawn CREEPER 100 64 100", "kill #3 Bob");
		// The wool 13 mob, spawned at 71 64 70, drops the single MediumLoot item.
		assertTrue(out.contains("> kill #1 Bob\n* drop 1 DIAMOND:0 at world 71.0 64.0 70.0 (0.0/0.0)\n* #1 died"));
		// No drop for a kill without a player, nor for a creeper from no spawner while
		// restrictedLoot is true.
		assertTrue(out.contains("> kill #2\n* #2 died"));
		assertTrue(out.contains("> kill #3 Bob\n* #3 died"));

		session.replace("loots.yml", "restrictedLoot: true", "restrictedLoot: false");
		// With restrictedLoot false, the creeper drops the GlobalLoot coal. The wool 7 mob may
		// drop either the diamond or the gold, so both are accepted.
		out = session.run("join Bob", "spawn CREEPER 100 64 100", "kill #1 Bob", "spawner 60 64 60", "kill #2 Bob");
		assertTrue(out.contains("> kill #1 Bob\n* drop 5 COAL:0 at world 100.0 64.0 100.0"));
		assertTrue(Pattern.compile("> kill #2 Bob\n\\* drop (1 DIAMOND|2 GOLD_INGOT):0 at world 61.0 64.0 60.0").matcher(out).find());

		session.replace("loots.yml", "packedLoot: false", "packedLoot: true");
		out = session.run("join Bob", "spawner 70 64 70", "kill #1 Bob", "block 71 64 70");
		// With packedLoot true no item drops; instead, a skeleton skull owned by Bob is placed
		// where the mob stood.
		assertTrue(out.contains("> kill #1 Bob\n* #1 died\n> block 71 64 70\n  block 71 64 70 SKULL:0 | SKELETON | Bob"));
	}

	@Test
	public void lootSkullOpensOneLootItemForItsOwner() throws Exception {
		Session session = new Session();
		session.run(SPAWNERS);
		session.replace("loots.yml", "probability: 0.7", "probability: 1.0");
		session.replace("loots.yml", "packedLoot: false", "packedLoot: true");
		String out = session.run("join Alice op", "join Bob", "spawner 70 64 70", "kill #1 Bob", "click Alice 71 64 70",
				"block 71 64 70", "click Bob 71 64 70", "block 71 64 70", "wait 1");
		assertTrue(out.contains("> click Alice 71 64 70\n> block 71 64 70\n  block 71 64 70 SKULL:0"));
		assertTrue(out.contains("> block 71 64 70\n  block 71 64 70 AIR:0"));
		// The item may come from the medium, high or boss tier. The plugin's own output must
		// follow slot 0 directly, so the inventory holds one item.
		assertTrue(Pattern.compile("\\* Bob opens \"Beute für Bob\":\n    0: (1 DIAMOND|2 GOLD_INGOT|1 NETHER_STAR):0\n\\[BasicRPG\\]")
				.matcher(out).find());
		assertFalse(out.contains("Alice opens"));
	}
}

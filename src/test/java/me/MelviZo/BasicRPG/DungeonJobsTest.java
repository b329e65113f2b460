/*
 * Most tests start from Session.BUILD, which builds dungeon crypt: corners 10 64 10 and 30 70 30,
 * join position 12 64 12 (yaw 90, pitch 10), leave position 5 64 5 (yaw 180), join sign at 4 64 4
 * and leave sign at 20 64 20. Each test then drives one feature and checks the printed output and
 * dungeons.yml. The join sign reads "[Dungeon] | name | state | current / max", so player counts
 * and states are read from "block 4 64 4" dumps. Alice is the op; Bob is the usual player without
 * op.
 */
package me.MelviZo.BasicRPG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The jobs on a built dungeon: its commands, signs, players, region, loot block and shop. */
public class DungeonJobsTest {

	@Test
	public void cornersAndPositionsAreTakenFromThePlayer() throws Exception {
		Session session = new Session();
		// pos1 for a dungeon that was never generated is refused.
		String out = session.run(Session.BUILD, "Alice /rpgD pos1 cave");
		assertTrue(out.contains("[Alice] Dieser Dungeon existiert nicht!"));
		// Corners and positions are saved as whole block coordinates (Integer in the YAML), while
		// yaw and pitch keep float values, so 90 and 10 come back as 90.0 and 10.0.
		assertEquals(30, session.yaml("dungeons.yml", "Dungeons.crypt.Corners.Pos2.z"));
		assertEquals(70, session.yaml("dungeons.yml", "Dungeons.crypt.Corners.Pos2.y"));
		assertEquals(12, session.yaml("dungeons.yml", "Dungeons.crypt.joinPosition.x"));
		assertEquals(90.0, session.yaml("dungeons.yml", "Dungeons.crypt.joinPosition.yaw"));
		assertEquals(10.0, session.yaml("dungeons.yml", "Dungeons.crypt.joinPosition.pitch"));
		assertEquals(180.0, session.yaml("dungeons.yml", "Dungeons.crypt.leavePosition.yaw"));
	}

	@Test
	public void pauseAndContinueSwitchTheJoinSign() throws Exception {
		Session session = new Session();
		// While paused, the sign's state reads N.A instead of Betreten and sign clicks are
		// refused. continue restores Betreten and keeps available true.
		String out = session.run(Session.BUILD, "Alice /rpgD pause crypt", "block 4 64 4", "click Bob 4 64 4",
				"Alice /rpgD continue crypt", "block 4 64 4");
		assertTrue(out.contains("[Broadcast] [Mitteilung] Der Dungeon crypt wurde geschlossen!"));
		assertTrue(out.contains("crypt | N.A | 0 / 5"));
		assertTrue(out.contains("[Bob] Der Dungeon ist nicht verfügbar!"));
		assertTrue(out.contains("[Broadcast] [Mitteilung] Der Dungeon crypt ist wieder verfügbar!"));
		// This match is anchored to the echo of the second dump, so the dump after continue is the
		// one that must show Betreten.
		assertTrue(out.contains("> block 4 64 4\n  block 4 64 4 SIGN_POST:0 | [Dungeon] | crypt | Betreten | 0 / 5"));
		assertEquals(true, session.yaml("dungeons.yml", "Dungeons.crypt.available"));
	}

	@Test
	public void setMaxPlayersRedrawsTheSignAndRefusesNonNumbers() throws Exception {
		Session session = new Session();
		// The number comes before the dungeon name. "eins" is refused with the usage line, and the
		// limit stays at 1.
		String out = session.run(Session.BUILD, "Alice /rpgD setMaxPlayers 1 crypt", "Alice /rpgD setMaxPlayers eins crypt",
				"block 4 64 4", "click Bob 4 64 4", "block 4 64 4");
		assertTrue(out.contains("[Alice] Die Argumente sind ungültig!\n[Alice] /rpgD "));
		assertTrue(out.contains("crypt | Betreten | 0 / 1"));
		// With Bob inside and a limit of 1, current equals max and the state switches to Voll.
		assertTrue(out.contains("crypt | Voll | 1 / 1"));
		assertEquals(1, session.yaml("dungeons.yml", "Dungeons.crypt.maxPlayers"));
	}

	@Test
	public void forbiddenItemsKeepTheirHolderOut() throws Exception {
		Session session = new Session();
		// 276 is stored under DIAMOND_SWORD and 426 is rejected; the result for the word Schwert
		// is not checked.
		String out = session.run(Session.BUILD, "Alice /rpgD forbidden 276 crypt", "Alice /rpgD forbidden Schwert crypt",
				"Alice /rpgD forbidden 426 crypt", "give Bob DIAMOND_SWORD 1", "click Bob 4 64 4", "at Bob");
		assertTrue(out.contains("[Alice] DIAMOND_SWORD wurde der Blacklist des Dungeons crypt hinzugefügt!"));
		assertTrue(out.contains("[Bob] DIAMOND_SWORD ist nicht in diesem Dungeon erlaubt!"));
		// The blacklisted sword keeps Bob out, so he stays at 0 64 0, where players enter the
		// server.
		assertTrue(out.contains("Bob at world 0.0 64.0 0.0"));
		assertTrue(out.contains("> Alice /rpgD forbidden 426 crypt\n[Alice] Die Argumente sind ungültig!"));
		assertEquals(276, session.yaml("dungeons.yml", "Dungeons.crypt.blacklist.DIAMOND_SWORD"));
	}

	@Test
	public void resetZeroesTheCount() throws Exception {
		Session session = new Session();
		// reset sets currentPlayers back to 0 and redraws the sign, although Bob is still inside.
		String out = session.run(Session.BUILD, "click Bob 4 64 4", "Alice /rpgD reset crypt", "block 4 64 4");
		assertTrue(out.contains("[Alice] Der Dungeon crypt wurde resetet!"));
		assertTrue(out.contains("crypt | Betreten | 0 / 5"));
		assertEquals(0, session.yaml("dungeons.yml", "Dungeons.crypt.currentPlayers"));
	}

	@Test
	public void kickSendsThePlayerToTheLeavePosition() throws Exception {
		Session session = new Session();
		// Kick is tried on a player inside, the same player again, the sender himself and an
		// unknown name; each case has its own message.
		String out = session.run(Session.BUILD, "click Bob 4 64 4", "Alice /rpgD kick Bob", "Alice /rpgD kick Bob",
				"Alice /rpgD kick Alice", "Alice /rpgD kick Zed");
		// The kicked player is sent to the leave position, yaw 180 included, before Alice gets her
		// confirmation.
		assertTrue(out.contains("* Bob teleported to world 5.0 64.0 5.0 (180.0/0.0)\n[Alice] Der Spieler Bob wurde aus den Dungeon crypt geworfen!"));
		assertTrue(out.contains("[Bob] Du wurdest aus dem Dungeon geworfen!"));
		assertTrue(out.contains("[Alice] Der Spieler Bob ist in keinem Dungeon!"));
		assertTrue(out.contains("[Alice] Du bist in keinem Dungeon!"));
		assertTrue(out.contains("[Alice] Spieler nicht gefunden!"));
		assertEquals(0, session.yaml("dungeons.yml", "Dungeons.crypt.currentPlayers"));
		// Kicking lowers the count from 1 to 0 and removes Bob's Player.PlayersIngame entry.
		assertNull(session.yaml("dungeons.yml", "Player.PlayersIngame.Bob"));
	}

	@Test
	public void forceJoinBringsThePlayerIn() throws Exception {
		Session session = new Session();
		// Bob has POISON before the forced join; the later "effects []" from "at Bob" shows that
		// joining cleared it.
		String out = session.run(Session.BUILD, "effect Bob POISON", "Alice /rpgD forceJoin Bob crypt", "at Bob",
				"block 4 64 4", "Alice /rpgD forceJoin Zed crypt");
		assertTrue(out.contains("* Bob teleported to world 12.0 64.0 12.0 (90.0/10.0)"));
		assertTrue(out.contains("[Bob] [crypt] Wilkommen in diesem Dungeon!"));
		assertTrue(out.contains("[Alice] Der Spieler Bob ist dem Dungeon crypt beigetreten!"));
		assertTrue(out.contains("effects []"));
		// A forced join counts like a sign join: the sign shows 1 / 5 and PlayersIngame maps Bob
		// to crypt.
		assertTrue(out.contains("crypt | Betreten | 1 / 5"));
		assertTrue(out.contains("[Alice] Spieler nicht gefunden!"));
		assertEquals("crypt", session.yaml("dungeons.yml", "Player.PlayersIngame.Bob"));
	}

	@Test
	public void greetingIsSentOnJoinAndShownInTheSidebar() throws Exception {
		Session session = new Session();
		// The greeting is every word after the dungeon name, each followed by a space, hence the
		// trailing space in "Tief unten wartet ". A greeting with no words is refused.
		String out = session.run(Session.BUILD, "Alice /rpgD greeting crypt Tief unten wartet", "Alice /rpgD greeting crypt",
				"click Bob 4 64 4", "board Bob");
		assertTrue(out.contains("[Alice] Die Nachricht: 'Tief unten wartet ' wurde dem Dungeon crypt hinzugefügt!"));
		assertTrue(out.contains("[Alice] Nicht definierte Argumente!"));
		assertTrue(out.contains("[Bob] [crypt] Tief unten wartet "));
		// The sidebar title is the dungeon name in capitals. The greeting is split into lines
		// scored downwards, here "Tief unten" at 1 and "wartet" at 0.
		assertTrue(out.contains("sidebar: CRYPT\n    1 Tief unten\n    0 wartet"));
		assertEquals("Tief unten wartet ", session.yaml("dungeons.yml", "Dungeons.crypt.greeting"));
	}

	@Test
	public void infoShowsTheFactsAndWhatIsMissing() throws Exception {
		// crypt is complete, while cave is freshly generated, so info on cave lists every missing
		// corner, position and sign.
		String out = new Session().run(Session.BUILD, "Alice /rpgD info crypt", "Alice /rpgD generate cave",
				"Alice /rpgD info cave");
		assertTrue(out.contains("[Alice] Fehlerstatus: Keine Fehlerquellen gefunden!"));
		assertTrue(out.contains("[Alice] Einstiegs-Schild:  x: 4 y: 64 z: 4"));
		assertTrue(out.contains("[Alice] Eckpunkt 2:  x: 30 y: 70 z: 30"));
		// The error text is matched verbatim, including where two messages meet without a space.
		assertTrue(out.contains("[Alice] Fehlerstatus: Eckpunkt 1 ist nicht definiert! Eckpunkt 2 ist nicht definiert! "
				+ "Der Ausstiegspunkt ist nicht definiert! Der Einstiegspunkt ist nicht definiert! Es gibt kein Join-Sign! "
				+ "Es gibt kein Leave-Sign! An der Leave-Sign Position ist kein Schild!An der Join-Sign Position ist kein Schild!"));
	}

	@Test
	public void giveItemHandsOutTrophiesUnlessTheInventoryIsFull() throws Exception {
		// 2304 stones are 36 stacks of 64, enough to fill every slot left after the trophies, so
		// the next giveItem, which has no count, is refused.
		String out = new Session().run(Session.BUILD, "Alice /rpgD giveItem crypt 3", "inv Alice", "give Alice STONE 2304",
				"Alice /rpgD giveItem crypt");
		assertTrue(out.contains("[Alice] Du hast '3 crypt' erhalten!"));
		// The trophy is a NETHER_STAR named after the dungeon, with the dungeon name and a shop
		// hint as lore.
		assertTrue(out.contains("0: 3 NETHER_STAR:0 \"crypt\" [crypt, Kann im DungeonShop umgetauscht werden!]"));
		assertTrue(out.contains("[Alice] Dein Inventar ist voll!"));
	}

	@Test
	public void skullCommandSetsTheOwnerOfTheSkullAimedAt() throws Exception {
		// No dungeon is needed: Alice aims at a SKULL block and names Bob. Aiming one block
		// higher, at air, gives the not-a-skull message.
		String out = new Session().run("join Alice op", "set 9 64 9 SKULL", "look Alice 9 64 9", "Alice /rpgA skull Bob",
				"block 9 64 9", "look Alice 9 65 9", "Alice /rpgA skull Bob");
		assertTrue(out.contains("block 9 64 9 SKULL:0 | PLAYER | Bob"));
		assertTrue(out.contains("[Alice] Das ist kein Skull!"));
	}

	@Test
	public void signsAreMadeByAdminsForDungeonsWithPositions() throws Exception {
		Session session = new Session();
		// Each sign line prints the block it leaves behind. Four signs are refused: Bob's, the one
		// for cave before it exists, cave's without positions, and crypt's with Niemand on the
		// fourth line. That gives exactly four AIR:0 lines.
		String out = session.run(Session.BUILD, "sign Bob 3 64 3 [Dungeon]|crypt|Verlassen|",
				"sign Alice 3 64 3 [Dungeon]|cave|Verlassen|", "Alice /rpgD generate cave", "sign Alice 3 64 3 [Dungeon]|cave|Betreten|Spieler",
				"sign Alice 2 64 2 [Dungeon]|crypt|Betreten|Niemand");
		// An accepted join sign is rewritten, with the count 0 / 5 in place of Spieler on the
		// fourth line.
		assertTrue(out.contains("block 4 64 4 SIGN_POST:0 | [Dungeon] | crypt | Betreten | 0 / 5"));
		assertTrue(out.contains("block 20 64 20 SIGN_POST:0 | [Dungeon] | crypt | Verlassen | "));
		assertTrue(out.contains("[Bob] Dieses Schild ist reserviert!"));
		assertTrue(out.contains("[Alice] Dieser Dungeon existiert nicht!"));
		assertTrue(out.contains("[Alice] Du musst erst Join- und Leave-Position definieren!"));
		assertTrue(out.contains("[Alice] Fehler in der Syntax!"));
		assertEquals(4, out.split("AIR:0\n", -1).length - 1);
		// Each sign's block coordinates are saved under the sign key of its join or leave
		// position.
		assertEquals(20, session.yaml("dungeons.yml", "Dungeons.crypt.leavePosition.sign.x"));
		assertEquals(4, session.yaml("dungeons.yml", "Dungeons.crypt.joinPosition.sign.z"));
	}

	@Test
	public void signClicksJoinAndLeave() throws Exception {
		Session session = new Session();
		// With a limit of 1, Alice's click while Bob is inside finds crypt full.
		String out = session.run(Session.BUILD, "Alice /rpgD setMaxPlayers 1 crypt", "click Bob 4 64 4", "board Bob",
				"click Alice 4 64 4", "click Bob 20 64 20", "board Bob", "click Bob 4 64 4 left");
		// Joining plays DOOR_OPEN, teleports to the join position, then sends the greeting, in
		// that order.
		assertTrue(out.contains("* Bob hears DOOR_OPEN\n* Bob teleported to world 12.0 64.0 12.0 (90.0/10.0)\n[Bob] [crypt] Wilkommen"));
		assertTrue(out.contains("sidebar: CRYPT\n"));
		assertTrue(out.contains("[Alice] Der Dungeon ist voll!"));
		// The leave sign plays DOOR_CLOSE, teleports to the leave position and removes the
		// sidebar.
		assertTrue(out.contains("* Bob hears DOOR_CLOSE\n* Bob teleported to world 5.0 64.0 5.0 (180.0/0.0)"));
		assertTrue(out.contains("sidebar: none"));
		// A single DOOR_OPEN shows that neither Alice's refused click nor Bob's final left click
		// on the join sign played it.
		assertEquals(1, out.split("DOOR_OPEN", -1).length - 1);
		assertEquals(0, session.yaml("dungeons.yml", "Dungeons.crypt.currentPlayers"));
	}

	@Test
	public void walkingOutOfTheRegionSendsBackToTheJoinPosition() throws Exception {
		// The corners span x 10 to 30. Bob at x 31 is still let through, and only x 32 sends him
		// back to the join position. The op Alice clicks the join sign too, yet walks to x 32
		// unhindered.
		String out = new Session().run(Session.BUILD, "click Bob 4 64 4", "move Bob 20 64 20", "move Bob 31 64 20",
				"move Bob 32 64 20", "click Alice 4 64 4", "move Alice 31 64 20", "move Alice 32 64 20");
		assertTrue(out.contains("* Bob walks to world 20.0 64.0 20.0"));
		assertTrue(out.contains("> move Bob 32 64 20\n[Bob] Du darfst diesen Dungeon nicht verlassen!\n* Bob teleported to world 12.0 64.0 12.0"));
		assertTrue(out.contains("* Alice walks to world 32.0 64.0 20.0"));
	}

	@Test
	public void quitAndDeathInADungeonEndInTheMainWorld() throws Exception {
		Session session = new Session();
		// Count trace: Bob joins and quits (0), Carl joins (1), Alice joins (2), Alice dies (1),
		// Dave joins (2). Quitting and dying both lower the count. Bob, rejoining while listed, is
		// still at the join position after 49 ticks and is moved to 0 64 0 one tick later.
		String out = session.run(Session.BUILD, "click Bob 4 64 4", "quit Bob", "block 4 64 4", "join Bob", "wait 49",
				"at Bob", "join Carl", "click Carl 4 64 4", "wait 1", "click Alice 4 64 4", "kill Alice", "join Dave",
				"click Dave 4 64 4", "respawn Alice", "respawn Alice");
		assertTrue(out.contains("crypt | Betreten | 0 / 5"));
		assertTrue(out.contains("[Bob] Du bist in einem Dungeon! Teleportiere..."));
		assertTrue(out.contains("Bob at world 12.0 64.0 12.0"));
		assertTrue(out.contains("> wait 1\n* Bob teleported to world 0.0 64.0 0.0"));
		assertTrue(out.contains("[Death] Alice ist in einem Dungeon gestorben!"));
		// After respawning, Alice is sent to 0 64 0 rather than back into crypt.
		assertTrue(out.contains("> respawn Alice\n* Alice teleported to world 0.0 64.0 0.0"));
		assertEquals(2, session.yaml("dungeons.yml", "Dungeons.crypt.currentPlayers"));
		assertEquals("crypt", session.yaml("dungeons.yml", "Player.PlayersIngame.Carl"));
		assertEquals("crypt", session.yaml("dungeons.yml", "Player.PlayersIngame.Dave"));
		assertNull(session.yaml("dungeons.yml", "Player.PlayersIngame.Bob"));
		assertNull(session.yaml("dungeons.yml", "Player.PlayersIngame.Alice"));
	}

	@Test
	public void lootBlockIsForAdminsAndEndsTheDungeonWithLoot() throws Exception {
		// Bob may place the beacon, but his glass on top is refused and removed. Alice's glass at
		// the same spot becomes the loot block.
		String out = new Session().run(Session.BUILD, "Alice /rpgI addDungeonLoot 264 3 crypt", "place Bob 15 64 15 BEACON",
				"place Bob 15 65 15 GLASS", "block 15 65 15", "place Alice 15 65 15 GLASS", "click Bob 15 65 15",
				"click Bob 4 64 4", "click Bob 15 65 15", "inv Bob");
		assertTrue(out.contains("[Bob] Diese Konstruktion ist reserviert!"));
		assertTrue(out.contains("block 15 65 15 AIR:0"));
		assertTrue(out.contains("[Alice] Loot-Block erstellt!"));
		// Clicking the loot block while not in a dungeon gives the error message instead of loot.
		assertTrue(out.contains("[Bob] Ein schwerer Fehler ist aufgetreten!"));
		// Inside crypt, the loot block sends Bob to the leave position, hands out crypt's dungeon
		// loot of 3 diamonds, then plays LEVEL_UP.
		assertTrue(out.contains("* Bob teleported to world 5.0 64.0 5.0 (180.0/0.0)\n[Bob] Du hast deine Belohnung erhalten! [3 DIAMOND]\n* Bob hears LEVEL_UP"));
		// Besides the dungeon loot, one crypt trophy lands in the next slot.
		assertTrue(out.contains("0: 3 DIAMOND:0\n    1: 1 NETHER_STAR:0 \"crypt\""));
	}

	@Test
	public void shopTradesTrophiesForScaledItems() throws Exception {
		// A sign with [DungeonShop] on its second line becomes a shop only when the op writes it;
		// Bob's sign at 7 64 7 opens nothing.
		String out = new Session().run(Session.BUILD, "sign Alice 6 64 6 |[DungeonShop]||", "sign Bob 7 64 7 |[DungeonShop]||",
				"click Bob 7 64 7", "Alice /rpgD giveItem crypt 16", "click Alice 6 64 6", "cursor Alice 0", "invclick Alice 0",
				"wait 3", "invclick Alice 8", "invclick Alice 7", "inv Alice", "give Alice DIAMOND 3", "click Alice 6 64 6",
				"cursor Alice 1", "invclick Alice 2", "close Alice", "Alice /rpgD giveItem crypt 16", "click Alice 6 64 6",
				"cursor Alice 2", "invclick Alice 0 right", "wait 3", "inv Alice");
		assertTrue(out.contains("[Alice] Ein DungeonShop wurde erfolgreich erstellt!"));
		assertFalse(out.contains("Bob opens"));
		// Clicking the shop opens a per-player menu with PAPER in slot 4. Clicking it with the
		// trophies on the cursor moves on to the selection menu.
		assertTrue(out.contains("* Alice opens \"DungeonShop für Alice\":\n    4: 1 PAPER:0"));
		// With 16 trophies the selection offers 18 GRASS in slot 0, and its last listed slot is 7,
		// holding 17 GRILLED_PORK.
		assertTrue(out.contains("* Alice closes \"DungeonShop für Alice\"\n* Alice opens \"Auswahl für Alice\":\n    0: 18 GRASS:0"));
		assertTrue(out.contains("    7: 17 GRILLED_PORK:0\n>"));
		assertTrue(out.contains("[Alice] Du erhälst: 17 GRILLED_PORK"));
		// Picking slot 7 gives the pork and uses up the cursor's trophies.
		assertTrue(out.contains("inventory of \"Alice\":\n    0: 17 GRILLED_PORK:0\n    cursor: 1 AIR:0"));
		// In the second round, 15 trophies remain on the cursor after the right click, and the
		// diamonds stay in slot 1; the selection then offers 10 GRASS instead of 18.
		assertTrue(out.contains("0: 17 GRILLED_PORK:0\n    1: 3 DIAMOND:0\n    cursor: 15 NETHER_STAR:0"));
		assertTrue(out.contains("* Alice opens \"Auswahl für Alice\":\n    0: 10 GRASS:0"));
	}
}

/*
 * Each test writes the plug-in's files before the server starts, so they are read when the plug-in
 * is enabled, and then checks what console lines print or which files are left. A restriction
 * entry is id:data:name with an optional limit: x as data matches any data value, a missing limit
 * refuses the block outright, and a line whose number does not parse is logged and skipped.
 */
package me.IxtaRio.QuantumLimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the jobs rest on: how restriction entries are read and matched, which group's entries apply, and
 * whose data the periodic reset takes.
 */
class RulesTest {
	@TempDir
	Path folder;

	@Test
	void entriesTakeAnyDataForXDenyWithoutALimitAndSkipALineWithABadNumber() throws Exception {
		ServerConsole.write(folder, "Restrictions.yml",
				"Restrictions:\n  Blocks:\n    Default:\n    - 5:x:Planks:1\n    - 46:0:TNT\n    - 1:zero:Stone:0\n");
		try (ServerConsole server = new ServerConsole(folder)) {
			server.type("join alice");
			// 5:3 matches the x entry, and as the first plank it is under the limit of 1.
			assertTrue(server.type("place alice 5:3 0 64 0").contains("place: allowed"));
			// 5:1 has another data value but counts toward the same entry, so it goes past the
			// limit.
			assertTrue(server.type("place alice 5:1 1 64 0").contains("You may not place more than 1 Planks"));
			assertTrue(server.type("place alice 46 2 64 0").contains("You may not place TNT"));
			String stone = server.type("place alice 1 3 64 0");
			// "zero" is not a number, so the line is logged and skipped, and stone stays
			// unrestricted.
			assertTrue(stone.contains("[SEVERE] [QuantumLimiter] An Error occurred while parsing \"1:zero:Stone:0\""));
			assertTrue(stone.contains("place: allowed"));
		}
	}

	@Test
	void anEntryWithADataValueMatchesOnlyThatValueForBlocksAndItems() throws Exception {
		ServerConsole.write(folder, "Restrictions.yml", "Restrictions:\n  Blocks:\n    Default:\n    - 35:14:RedWool:0\n"
				+ "  Crafting:\n    Default:\n    - 35:14:RedWool\n");
		try (ServerConsole server = new ServerConsole(folder)) {
			server.type("join alice");
			assertTrue(server.type("place alice 35:14 0 64 0").contains("place: cancelled"));
			// Only data 14 matches the entry, so red wool is refused and 35:1 is allowed.
			assertTrue(server.type("place alice 35:1 0 64 0").contains("place: allowed"));
			assertTrue(server.type("craft alice 35:14").contains("craft: cancelled"));
			assertTrue(server.type("craft alice 35:1").contains("craft: allowed"));
		}
	}

	@Test
	void aGroupsOwnListReplacesDefaultAndItsShopLimitOverridesIt() throws Exception {
		ServerConsole.write(folder, "Restrictions.yml", "Restrictions:\n  Blocks:\n    vip:\n    - 54:x:Chest:3\n"
				+ "  Plugins:\n    ChestShop:\n      ShopLimit:\n        vip: -1\n");
		try (ServerConsole server = new ServerConsole(folder)) {
			String placed = server.type("join vera vip", "place vera 46 0 64 0", "place vera 54 1 64 0",
					"place vera 54 2 64 0", "place vera 54 3 64 0", "place vera 54 4 64 0");
			// split with -1 keeps trailing empty pieces, so the piece count minus one is the
			// number of "cancelled" results, and only TNT is expected to be refused because vip's
			// own list replaces Default.
			assertEquals(1, placed.split("cancelled", -1).length - 1);
			assertTrue(placed.contains("You may not place more than 3 Chest, vera."));
			server.type("set 0 64 10 54", "set 0 64 20 54");
			assertTrue(server.type("shop vera 1 64 10").contains("SHOP_CREATED_SUCCESSFULLY"));
			assertTrue(server.type("shop vera 1 64 20").contains("SHOP_CREATED_SUCCESSFULLY"));
		}
	}

	@Test
	void theResetTakesPlayersNotSeenForTheDaysAndNeverWhenTheyAreNegative() throws Exception {
		// carol last played at time 0, far more than 30 days ago.
		Files.writeString(folder.resolve("players.txt"), "carol default false 0\n");
		ServerConsole.write(folder, "PlayerData/carol.yml", "Kept: true\n");
		ServerConsole.write(folder, "Settings.yml", "DaysBeforeDataDeletion: -1\n");
		try (ServerConsole server = new ServerConsole(folder)) {
			server.type("join alice", "place alice 54 0 64 0", "tick");
		}
		assertTrue(ServerConsole.read(folder, "PlayerData/carol.yml").contains("Kept: true"));
		ServerConsole.write(folder, "Settings.yml", "DaysBeforeDataDeletion: 30\n");
		try (ServerConsole server = new ServerConsole(folder)) {
			server.type("tick");
			// With 30 days carol is reset, while alice, who joined in the first run, keeps her
			// place.
			assertEquals("{}\n", ServerConsole.read(folder, "PlayerData/carol.yml"));
			assertTrue(ServerConsole.read(folder, "PlayerData/alice.yml").contains("world,0,64,0"));
		}
	}
}

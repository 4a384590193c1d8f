package me.IxtaRio.QuantumLimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test for each job the plug-in offers, typed at the stand-in server's console.
 */
class JobsTest {
	/**
	 * JUnit gives each test a new empty folder, so every server starts with no world, no known
	 * players and no plug-in files.
	 */
	@TempDir
	Path folder;

	/**
	 * Each call starts a new server process in this folder, and args such as --no-chestshop are
	 * passed on to StandInServer's command line.
	 */
	private ServerConsole start(String... args) throws IOException {
		return new ServerConsole(folder, args);
	}

	private String file(String name) throws IOException {
		return ServerConsole.read(folder, name);
	}

	@Test
	void startWritesTheSettingsAndAFileForEachKnownPlayerAndStopSavesThem() throws Exception {
		// Closing this first server types stop, so players.txt and the plug-in's files are on disk
		// before the second start.
		try (ServerConsole server = start()) {
			assertTrue(server.started.contains("[INFO] [QuantumLimiter] QuantumLimiter was Successfully Enabled."));
			server.type("join alice");
		}
		try (ServerConsole server = start()) {
			// alice is known only through players.txt from the first run, yet her file is expected
			// to exist and to hold an empty YAML map.
			assertEquals("{}\n", file("PlayerData/alice.yml"));
			for (String name : new String[] {"Settings.yml", "Restrictions.yml", "Locales.yml"}) {
				assertTrue(file(name).startsWith("# ######## QuantumLimiter ########\n"), name);
			}
			assertTrue(file("Settings.yml").contains("DaysBeforeDataDeletion: 30"));
			assertTrue(file("Restrictions.yml").contains("- 54:x:Chest:2"));
			assertTrue(file("Locales.yml").contains("DenyPlace_Limit:"));
			// Players read from players.txt start offline, and StandInServer rejects console lines
			// for offline players, so alice must join again before she can place.
			server.type("join alice", "place alice 54 0 64 0");
			assertTrue(server.stop().contains("QuantumLimiter was Successfully Disabled."));
		}
		// The file is read after the stop above, and the chest's place is expected in it as
		// world,x,y,z.
		assertTrue(file("PlayerData/alice.yml").contains("- world,0,64,0"));
	}

	@Test
	void theHelpAnswersNoArgumentAndAnUnknownOne() throws Exception {
		try (ServerConsole server = start()) {
			assertTrue(server.type("ql").contains("## Command Reference ##\n/ql reload - Reloads"));
			// StandInServer removes a leading slash before it looks up the command, and an unknown
			// argument is expected to get the same reference as no argument.
			assertTrue(server.type("/ql what").contains("## Command Reference ##"));
		}
	}

	@Test
	void reloadReadsAnEditedLimit() throws Exception {
		try (ServerConsole server = start()) {
			// The file is written while the server runs, so only the reload below can make the
			// limit of 1 replace the default of 2.
			ServerConsole.write(folder, "Restrictions.yml", "Restrictions:\n  Blocks:\n    Default:\n    - 54:x:Chest:1\n");
			assertTrue(server.type("ql reload").contains("Settings & Locales Successfully Reloaded."));
			String placed = server.type("join alice", "place alice 54 0 64 0", "place alice 54 1 64 0");
			// The first chest is allowed, and the second, at the new limit of 1, gets the message,
			// with the prompt between the two results.
			assertTrue(placed.contains("place: allowed\n> [alice] [QuantumLimiter] You may not place more than 1 Chest"));
		}
	}

	@Test
	void reloadDataReadsThePlayerFilesAgain() throws Exception {
		try (ServerConsole server = start()) {
			server.type("join alice", "place alice 54 0 64 0", "place alice 54 1 64 0");
			// The file is emptied after alice has placed two chests, which is the default limit.
			ServerConsole.write(folder, "PlayerData/alice.yml", "{}\n");
			assertTrue(server.type("ql reload data").contains("Player Data Successfully Reloaded."));
			// The reload leaves the file empty, so it read the two places without writing them
			// back.
			assertEquals("{}\n", file("PlayerData/alice.yml"));
			// A third chest, which a count of 2 would refuse, is allowed because the count was
			// read again from the empty file.
			assertTrue(server.type("place alice 54 2 64 0").contains("place: allowed"));
		}
	}

	@Test
	void saveWritesThePlayerData() throws Exception {
		try (ServerConsole server = start()) {
			server.type("join alice", "place alice 54 0 64 0");
			assertTrue(server.type("ql save").contains("Player Data Successfully Saved."));
			assertTrue(file("PlayerData/alice.yml").contains("Placed: 1"));
		}
	}

	@Test
	void cleanupDropsChangedBlocksAndBrokenShopsOnTheNextTick() throws Exception {
		try (ServerConsole server = start()) {
			// The sign at 1,64,0 has the chest at 0,64,0 beside it, so the shop is made, and that
			// chest is then replaced by stone.
			server.type("join alice", "place alice 54 0 64 0", "shop alice 1 64 0", "tick", "set 0 64 0 1");
			assertTrue(server.type("ql cleanup").contains("Cleaned Up Player data."));
			// The shop's place is still in the file right after the command, and it is dropped
			// only on the next tick.
			assertTrue(file("PlayerData/alice.yml").contains("world,1,64,0"));
			server.type("tick");
			// After that tick both places are gone: the chest's block is no longer a chest, and
			// the shop has lost its chest.
			assertFalse(file("PlayerData/alice.yml").contains("world,0,64,0"));
			assertFalse(file("PlayerData/alice.yml").contains("world,1,64,0"));
		}
	}

	@Test
	void aPlayerWithoutThePermissionIsRefused() throws Exception {
		try (ServerConsole server = start()) {
			server.type("join alice");
			String refused = "[alice] [QuantumLimiter] You do not have the permission necessary to perform the command.";
			// alice was never made op, unlike the console, whose hasPermission always returns
			// true.
			assertTrue(server.type("as alice ql reload").contains(refused));
			assertTrue(server.type("as alice ql save").contains(refused));
			assertTrue(server.type("as alice ql cleanup").contains(refused));
		}
	}

	@Test
	void placementsPastTheLimitOrOfADeniedBlockAreCancelledButNotForBypass() throws Exception {
		try (ServerConsole server = start()) {
			server.type("join alice", "join bob", "op bob");
			// The equality pins the order: the third chest, past the default limit of 2, prints
			// the message before its result, and the trailing "> " is the next prompt.
			assertEquals("place: allowed\n> place: allowed\n> [alice] [QuantumLimiter] You may not place more than 2 Chest, alice.\n"
					+ "place: cancelled\n> ", server.type("place alice 54 0 64 0", "place alice 54 1 64 0", "place alice 54 2 64 0"));
			// The cancelled place put back the block that was there before, which here is air,
			// 0:0.
			assertTrue(server.type("block 2 64 0").contains("block 2,64,0: 0:0"));
			// TNT's entry has no limit, so even the first TNT block is refused.
			assertTrue(server.type("place alice 46 3 64 0").contains("You may not place TNT, alice.\nplace: cancelled"));
			// bob was made op, and neither his third chest nor his TNT is cancelled.
			assertFalse(server.type("place bob 54 4 64 0", "place bob 54 5 64 0", "place bob 54 6 64 0", "place bob 46 7 64 0")
					.contains("cancelled"));
		}
	}

	@Test
	void breakingARestrictedBlockLowersTheCountAndDropsThePlace() throws Exception {
		try (ServerConsole server = start()) {
			server.type("join alice", "place alice 54 0 64 0", "place alice 54 1 64 0");
			// Breaking one of two chests leaves a count of 1, so the next chest fits under the
			// limit of 2.
			assertTrue(server.type("break alice 0 64 0").contains("break: allowed"));
			assertTrue(server.type("place alice 54 2 64 0").contains("place: allowed"));
			server.type("ql save");
			assertFalse(file("PlayerData/alice.yml").contains("world,0,64,0"));
		}
	}

	@Test
	void craftingAListedItemIsCancelled() throws Exception {
		try (ServerConsole server = start()) {
			server.type("join alice");
			assertTrue(server.type("craft alice 46").contains("[alice] [QuantumLimiter] You may not craft TNT, alice.\ncraft: cancelled"));
			assertTrue(server.type("craft alice 54").contains("craft: allowed"));
		}
	}

	/** Players who join after the start, as the restrictions' defaults limit chests to 2. */
	@Test
	void aPlayerWhoJoinsAfterTheStartIsLimitedAndOthersCannotBreakTheirBlocksOrShops() throws Exception {
		try (ServerConsole server = start()) {
			// alice reaches the default limit of 2 chests.
			server.type("join alice", "join bob", "place alice 54 0 64 0", "place alice 54 1 64 0");
			assertTrue(server.type("place alice 54 2 64 0").contains("You may not place more than 2 Chest, alice.\nplace: cancelled"));
			assertTrue(server.type("break bob 0 64 0").contains("[bob] [QuantumLimiter] This block belongs to alice, bob.\nbreak: cancelled"));
			// The chest at 5,64,0 is set by the console rather than placed by alice, and the sign
			// at 6,64,0 beside it makes her shop.
			server.type("set 5 64 0 54", "shop alice 6 64 0");
			assertTrue(server.type("break bob 6 64 0").contains("break: cancelled"));
			assertTrue(server.type("break alice 0 64 0").contains("break: allowed"));
		}
	}

	@Test
	void anExplosionSparesTrackedBlocks() throws Exception {
		try (ServerConsole server = start()) {
			server.type("join alice", "place alice 54 0 64 0", "set 1 64 0 1");
			// Only the stone at 1,64,0 is listed as destroyed, so the tracked chest at 0,64,0 was
			// taken out of the explosion.
			assertTrue(server.type("explode 0 64 0 1 64 0").contains("explode: destroyed 1,64,0\n"));
			assertTrue(server.type("block 0 64 0").contains("54:0"));
		}
	}

	@Test
	void shopsPastTheLimitAreRefusedAndTheirSignRemoved() throws Exception {
		try (ServerConsole server = start()) {
			server.type("join alice", "set 0 64 0 54", "set 0 64 5 54");
			assertTrue(server.type("shop alice 1 64 0").contains("shop: SHOP_CREATED_SUCCESSFULLY"));
			// Making a shop again at the same sign is expected to succeed, while a new sign past
			// the limit of 1 is refused.
			assertTrue(server.type("shop alice 1 64 0").contains("shop: SHOP_CREATED_SUCCESSFULLY"));
			assertTrue(server.type("shop alice 1 64 5").contains(
					"[alice] [QuantumLimiter] You may not own more than 1 shops, alice.\nshop: OTHER"));
			// The refused sign at 1,64,5 has been turned back into air.
			assertTrue(server.type("block 1 64 5").contains("0:0"));
		}
	}

	@Test
	void destroyingOrBreakingAShopLowersTheCount() throws Exception {
		try (ServerConsole server = start()) {
			server.type("join alice", "set 0 64 0 54", "set 0 64 5 54", "set 0 64 10 54", "shop alice 1 64 0",
					"unshop alice 1 64 0");
			// The unshop above brought the count from 1 to 0, so this shop fits under the default
			// limit of 1.
			assertTrue(server.type("shop alice 1 64 5").contains("SHOP_CREATED_SUCCESSFULLY"));
			// Breaking the sign itself also lowers the count, which leaves room for the shop at
			// 1,64,10.
			server.type("break alice 1 64 5");
			assertTrue(server.type("shop alice 1 64 10").contains("SHOP_CREATED_SUCCESSFULLY"));
			// A shop is counted down once, by its sign, when its chest is broken and then the shop destroyed.
			ServerConsole.write(folder, "Restrictions.yml", "Restrictions:\n  Plugins:\n    ChestShop:\n      ShopLimit:\n        Default: 2\n");
			server.type("ql reload", "set 0 64 15 54", "set 0 64 20 54", "set 0 64 25 54", "shop alice 1 64 15",
					"break alice 0 64 15", "unshop alice 1 64 15", "shop alice 1 64 20");
			// With the limit of 2, the shop at 1,64,10 makes 1, the shop at 15 makes 2, breaking
			// its chest and then destroying it takes the count to 1, and the shop at 20 makes 2,
			// so this one is refused; counting down twice would have left room for it.
			assertTrue(server.type("shop alice 1 64 25").contains("shop: OTHER"));
		}
	}

	@Test
	void theCleanUpsRunEvery6000And36000Ticks() throws Exception {
		try (ServerConsole server = start()) {
			// 1 + 5999 = 6000 ticks have passed, and the changed chest's place is still in the
			// saved file.
			server.type("join alice", "place alice 54 0 64 0", "tick", "set 0 64 0 1", "tick 5999", "ql save");
			assertTrue(file("PlayerData/alice.yml").contains("world,0,64,0"));
			server.type("tick");
			// After tick 6001 the place is gone, and the file was rewritten without a ql save.
			assertFalse(file("PlayerData/alice.yml").contains("world,0,64,0"));
			// This replaces the whole file with one key, and 0 days makes alice's data old enough
			// for deletion at once.
			ServerConsole.write(folder, "Settings.yml", "DaysBeforeDataDeletion: 0\n");
			// 6001 + 29999 = 36000 ticks, and alice's new place is still in the saved file.
			server.type("ql reload", "place alice 54 1 64 0", "tick 29999", "ql save");
			assertTrue(file("PlayerData/alice.yml").contains("world,1,64,0"));
			server.type("tick");
			// The next tick empties alice's file to an empty map.
			assertEquals("{}\n", file("PlayerData/alice.yml"));
		}
	}

	@Test
	void withoutChestShopTheOtherJobsStillWork() throws Exception {
		try (ServerConsole server = start("--no-chestshop")) {
			String printed = server.type("join alice", "join bob", "place alice 54 0 64 0", "place alice 54 1 64 0",
					"place alice 54 2 64 0", "break bob 0 64 0", "set 1 64 0 1", "tick", "ql save", "shop alice 5 64 0");
			assertTrue(printed.contains("place: cancelled\n> [bob] [QuantumLimiter] This block belongs to alice"));
			assertTrue(printed.contains("ChestShop is not loaded."));
			assertFalse(printed.contains("Exception"));
			// The chest replaced by stone at 1,64,0 is no longer in the file saved after one tick.
			assertFalse(file("PlayerData/alice.yml").contains("world,1,64,0"));
		}
	}

	@Test
	void playerDataOutlivesARestart() throws Exception {
		try (ServerConsole server = start()) {
			server.type("join alice", "place alice 54 0 64 0", "place alice 54 1 64 0", "set 0 64 5 54", "shop alice 1 64 5");
		}
		// Shops are stored as serialized objects whose ==: key names their class.
		assertTrue(file("PlayerData/alice.yml").contains("==: me.IxtaRio.QuantumLimiter.CustomData.PCShopData"));
		try (ServerConsole server = start()) {
			server.type("join alice", "set 0 64 10 54");
			// The count of 2 chests is read back from the file, so a third is refused.
			assertTrue(server.type("place alice 54 2 64 0").contains("place: cancelled"));
			assertTrue(server.type("shop alice 1 64 10").contains("shop: OTHER"));
			// Breaking a chest saved in the first run still lowers the count, so the third chest
			// fits again.
			assertTrue(server.type("break alice 0 64 0", "place alice 54 2 64 0").contains("place: allowed"));
		}
		// StandInServer writes players.txt as "name group op lastPlayed", and alice, who joined
		// without a group, is expected as default and not op.
		assertTrue(Files.readString(folder.resolve("players.txt")).startsWith("alice default false "));
	}
}

/*
 * Compares each stored block and shop location with the world and drops the entries that no longer
 * match, lowering the matching counter by one for each. Shop checks run only when a plugin named
 * ChestShop is loaded. After both passes, all configurations are saved together.
 */
package me.IxtaRio.QuantumLimiter.Tasks;

import java.util.Iterator;
import java.util.Set;

import me.IxtaRio.QuantumLimiter.Configurations.ConfigurationManager;
import me.IxtaRio.QuantumLimiter.Configurations.PlayerConfiguration;
import me.IxtaRio.QuantumLimiter.CustomData.BlockData;
import me.IxtaRio.QuantumLimiter.CustomData.PCShopData;
import me.IxtaRio.QuantumLimiter.CustomData.ShopBlock;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This class is used to clean the corrupted block data (player configuration) like
 * shop locations and block locations.
 */
public class CleanUp extends BukkitRunnable {

	private final ConfigurationManager manager;

	public CleanUp(ConfigurationManager manager) {
		this.manager = manager;
	}

	private void removeCorruptedBlockData() {
		Set<PlayerConfiguration> playerConfigs = manager.getPCManager().getAllPCs();
		Iterator<Location> locIterator = null;
		Set<BlockData> blockData = null;
		Location currentLoc = null;
		Block locBlock = null;

		for (PlayerConfiguration currentConfig : playerConfigs) {
			blockData = currentConfig.getPlacedBlocks();

			for (BlockData currentBD : blockData) {
				locIterator = currentBD.getLocations().iterator();

				while (locIterator.hasNext()) {
					currentLoc = locIterator.next();
					locBlock = currentLoc.getBlock();

					// A location survives only if the block now at it still matches this
					// BlockData.
					if (currentBD.isSimilar(locBlock)) {
						continue;
					}

					// The count falls by one for each dropped location, so 5 placed with 2
					// mismatches ends at 3.
					currentBD.setPlaced(currentBD.getPlaced() - 1);
					// The iterator's remove is used because removing from the set inside a
					// for-each would throw ConcurrentModificationException.
					locIterator.remove();
				}

				// The updated BlockData is written back to its configuration so that the save at
				// the end includes it.
				currentConfig.setBlockData(currentBD);
			}
		}
	}

	private void removeCorruptedSignData() {
		Set<PlayerConfiguration> playerConfigs = manager.getPCManager().getAllPCs();
		Iterator<Location> locIterator = null;
		Location currentLoc = null;
		PCShopData pcData = null;
		Block locBlock = null;
		ShopBlock shopBlock = null;

		for (PlayerConfiguration currentConfig : playerConfigs) {
			pcData = currentConfig.getShopData();

			locIterator = pcData.getLocations().iterator();
			while (locIterator.hasNext()) {
				currentLoc = locIterator.next();
				locBlock = currentLoc.getBlock();
				// Each stored location is wrapped as a ShopBlock, and its isValid result decides
				// whether the entry is kept.
				shopBlock = new ShopBlock(locBlock);

				if (shopBlock.isValid()) {
					continue;
				}

				pcData.setShopAmount(pcData.getShopAmount() - 1);
				locIterator.remove();
			}

			currentConfig.setShopData(pcData);
		}
	}

	@Override
	public void run() {
		removeCorruptedBlockData();

		if (Bukkit.getServer().getPluginManager().getPlugin("ChestShop") != null) {
			removeCorruptedSignData();
		}

		// The save comes last, so it holds the results of both cleanup passes.
		manager.getPCManager().saveAllPCs();
	}

}

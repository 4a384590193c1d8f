/*
 * Keeps blocks recorded in any player configuration from being broken by other players or
 * destroyed by explosions. For a break, the breaker's own configuration is skipped by name, and
 * the first other configuration that holds data for the block cancels the event and sends a locale
 * message. For an explosion, each matching block is removed from the event's block list so that it
 * survives.
 */
package me.IxtaRio.QuantumLimiter.Listeners;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.IxtaRio.QuantumLimiter.Commands;
import me.IxtaRio.QuantumLimiter.Configurations.ConfigurationManager;
import me.IxtaRio.QuantumLimiter.Configurations.PlayerConfiguration;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * This listener is used to prevent tracked Blocks from being broken by
 * other players or destroyed by explosions
 */
public class ProtectionListener implements Listener {

	private final ConfigurationManager manager;

	public ProtectionListener(ConfigurationManager manager) {
		this.manager = manager;
	}

	/**
	 * LOWEST priority runs this before other handlers, and ignoreCancelled skips breaks that are
	 * already cancelled.
	 */
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent event) {
		if (event.getPlayer().hasPermission("QuantumLimiter.bypass.protections")) {
			return;
		}

		Player player = event.getPlayer();
		Block block = event.getBlock();
		Set<PlayerConfiguration> playerConfigs = manager.getPCManager().getAllPCs();

		String denyBreakMsg = manager.getLocales().getConfiguration()
				.getString("Blocks.DenyBreak_Ownership");
		// The template is read and '&' colour codes are translated once, before the loop, even
		// when no configuration matches.
		denyBreakMsg = ChatColor.translateAlternateColorCodes('&', denyBreakMsg);

		for (PlayerConfiguration currentConfig : playerConfigs) {
			// Names are compared, so a player can always break blocks tracked in their own
			// configuration.
			if (currentConfig.getPlayer().getName().equals(player.getName())) {
				continue;
			}

			if (currentConfig.containsDataRelativeTo(event.getBlock())) {
				// When no item name is found, the template is sent with any $ItemName placeholder
				// left as written.
				String itemName = manager.getRestrictions().getBlockName(player, block);
				if (itemName != null) {
					player.sendMessage(
							denyBreakMsg.replaceAll("\\$Owner", currentConfig.getPlayer().getName())
									.replaceAll("\\$Player", player.getName())
									.replaceAll("\\$Prefix", Commands.getPrefix())
									.replaceAll("\\$ItemName", itemName));
				} else {
					player.sendMessage(
							denyBreakMsg.replaceAll("\\$Owner", currentConfig.getPlayer().getName())
									.replaceAll("\\$Player", player.getName())
									.replaceAll("\\$Prefix", Commands.getPrefix()));
				}
				// Only the first matching owner is reported, because the return stops the scan.
				event.setCancelled(true);
				return;
			}
		}
	}

	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
	public void onEntityExplode(EntityExplodeEvent event) {
		List<Block> explodedBlocks = event.blockList();
		Set<PlayerConfiguration> configs = manager.getPCManager().getAllPCs();
		Iterator<Block> blockIterator = explodedBlocks.iterator();
		Block currentBlock = null;

		while (blockIterator.hasNext()) {
			currentBlock = blockIterator.next();

			for (PlayerConfiguration currentConfig : configs) {
				if (currentConfig.containsDataRelativeTo(currentBlock)) {
					// Removing the block from the explosion's block list spares it, and the break
					// stops the iterator from being removed twice for one block.
					blockIterator.remove();
					break;
				}
			}
		}
	}

}

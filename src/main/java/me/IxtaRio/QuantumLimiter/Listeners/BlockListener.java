package me.IxtaRio.QuantumLimiter.Listeners;

import java.util.List;

import me.IxtaRio.QuantumLimiter.Commands;
import me.IxtaRio.QuantumLimiter.Configurations.ConfigurationManager;
import me.IxtaRio.QuantumLimiter.Configurations.PlayerConfiguration;
import me.IxtaRio.QuantumLimiter.CustomData.BlockData;
import me.IxtaRio.QuantumLimiter.CustomData.ConfigData;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Counts restricted blocks placed per player and cancels placements beyond the configured limit.
 */
public class BlockListener implements Listener {

  private final ConfigurationManager manager;

  public BlockListener(ConfigurationManager manager) {
    this.manager = manager;
  }

  /**
   * LOWEST runs before other plugins, so a cancel here is seen by later handlers;
   * already-cancelled events are skipped.
   */
  @EventHandler (priority = EventPriority.LOWEST, ignoreCancelled = true)
  public void onBlockPlace(BlockPlaceEvent event) {
    if (event.getPlayer().hasPermission("QuantumLimiter.bypass.blocks")) {
      return;
    } // If the player has the permission to bypass the listener.

    Player player = event.getPlayer();
    Block placedBlock = event.getBlock();

    PlayerConfiguration playerConfig = this.manager.getPCManager().getPC(player);
    List<ConfigData> restrictedBlocks = this.manager.getRestrictions()
        .getBlockRestrictions(player);

    String denyLimitMsg = this.manager.getLocales().getConfiguration()
        .getString("Blocks.DenyPlace_Limit");
    String denyAllMsg = this.manager.getLocales().getConfiguration()
        .getString("Blocks.DenyPlace_All");

    // '&' color codes are translated before the placeholders are filled, so player names cannot
    // inject colors.
    denyLimitMsg = ChatColor.translateAlternateColorCodes('&', denyLimitMsg);
    denyAllMsg = ChatColor.translateAlternateColorCodes('&', denyAllMsg);

    BlockData previousData = null;

    // The loop does not stop after a match, so overlapping entries (a wildcard and a specific data
    // value) each count the same placement.
    for (ConfigData currentData : restrictedBlocks) {
      if (currentData.isSimilar(placedBlock)) {
        if (currentData.isDenied()) {
          player.sendMessage(denyAllMsg
              .replaceAll("\\$Player", player.getName())
              .replaceAll("\\$Limit", String.valueOf(currentData.getLimit()))
              .replaceAll("\\$ItemName", currentData.getName())
              .replaceAll("\\$Prefix", Commands.getPrefix()));
          event.setCancelled(true);
          return;
        } // If the block placing is cancelled totally.

        previousData = playerConfig.getBlockData(currentData.getUniqueID());
        if (previousData != null) {
          // Example: with a limit of 5 and 5 already placed, 5 + 1 > 5 blocks the sixth.
          if (previousData.getPlaced() + 1 > currentData.getLimit()) {
            player.sendMessage(denyLimitMsg
                .replaceAll("\\$Player", player.getName())
                .replaceAll("\\$Limit", String.valueOf(currentData.getLimit()))
                .replaceAll("\\$ItemName", currentData.getName())
                .replaceAll("\\$Prefix",
                    Commands.getPrefix()));
            event.setCancelled(true);
            return;
          } else {
            // If the placed block is allowed, the data will be updated.
            previousData.setPlaced(previousData.getPlaced() + 1);
            previousData.getLocations().add(placedBlock.getLocation());
          } // If the limit has not been exceeded yet.

        } else {
          // First placement of this type starts the count at 1.
          previousData = new BlockData(currentData.getID(), currentData.getData());
          previousData.setPlaced(1);
          previousData.getLocations().add(placedBlock.getLocation());
        } // if (previousData != null)

        // The name is refreshed from the config on every placement, so renames in the config carry
        // over.
        previousData.setName(currentData.getName());
        playerConfig.setBlockData(previousData);
      } // If the placed block matches the block in the list.

    } // For all the restricted blocks.

  }

  /**
   * Lowers the count when a restricted block is broken; blocks placed by anyone count against the
   * breaker.
   */
  @EventHandler (priority = EventPriority.LOWEST, ignoreCancelled = true)
  public void onBlockBreak(BlockBreakEvent event) {
    if (event.getPlayer().hasPermission("QuantumLimiter.bypass.blocks")) {
      return;
    } // If the player has the permission to bypass the listener.

    Player player = event.getPlayer();
    Block brokenBlock = event.getBlock();

    PlayerConfiguration playerConfig = this.manager.getPCManager().getPC(player);
    List<ConfigData> restrictedBlocks = this.manager.getRestrictions()
        .getBlockRestrictions(player);

    BlockData previousData = null;

    for (ConfigData currentData : restrictedBlocks) {
      if (currentData.isSimilar(brokenBlock)) {
        previousData = playerConfig.getBlockData(currentData.getUniqueID());
        // Stops at zero so the stored count never goes negative.
        if (previousData == null || previousData.getPlaced() - 1 < 0) {
          return;
        } // If there is no data or the count would drop below zero.

        previousData.setPlaced(previousData.getPlaced() - 1);
        previousData.getLocations().remove(brokenBlock.getLocation());
        playerConfig.setBlockData(previousData);
      } // If the block is similar to the removed block.

    } // For all the restricted blocks.
  }

}

package me.IxtaRio.QuantumLimiter.Listeners;

import com.Acrobot.ChestShop.ChestShop;
import com.Acrobot.ChestShop.Events.PreShopCreationEvent;
import com.Acrobot.ChestShop.Events.ShopDestroyedEvent;

import me.IxtaRio.QuantumLimiter.Commands;
import me.IxtaRio.QuantumLimiter.Configurations.ConfigurationManager;
import me.IxtaRio.QuantumLimiter.Configurations.PlayerConfiguration;
import me.IxtaRio.QuantumLimiter.CustomData.PCShopData;
import me.IxtaRio.QuantumLimiter.CustomData.ShopBlock;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Counts ChestShop shops per player against the group's shop limit.
 */
public class ChestShopListener implements Listener {

  private final ChestShop chestShop;
  private final ConfigurationManager manager;

  public ChestShopListener(ConfigurationManager manager, ChestShop chestShop) {
    this.manager = manager;
    this.chestShop = chestShop;
  }

  @SuppressWarnings("deprecation")
  private void breakBlock(Player breaker, Block block) {
    // If the breaker is in creative, the Sign will vanish with no drops.
    if (breaker.getGameMode() == GameMode.CREATIVE) {
      block.setType(Material.AIR);
    } else {
      block.breakNaturally();
    } // If the Player's GameMode is CREATIVE.

  }

  @EventHandler (priority = EventPriority.LOWEST, ignoreCancelled = true)
  public void onBlockBreak(BlockBreakEvent event) {
    // Counts a shop as removed when the player breaks either its sign or its chest.
    if (this.chestShop.isEnabled()
        && !event.getPlayer().hasPermission("QuantumLimiter.bypass.shops")) {
      ShopBlock sBlock = new ShopBlock(event.getBlock());

      Player player = event.getPlayer();
      PlayerConfiguration playerConfig = this.manager.getPCManager().getPC(player);
      PCShopData pcData = playerConfig.getShopData();
      int shopLimit = this.manager.getRestrictions().getShopLimit(player);

      if (shopLimit < 0) {
        // If a negative value is set, the limit is considered infinite.
        return;
      } // If the shop limit is negative, there isn't a limit.

      // A player with no recorded shops has nothing to decrement.
      if (pcData.getShopAmount() == 0 && pcData.getLocations().isEmpty()) {
        return; // If the player hasn't created a shop.
      } // If the the PC hasn't any created shop

      if (!sBlock.isValid()) {
        return; // If the block is not a chestshop.
      } // If the ShopBlock is not valid.

      // Shops are counted by their sign's location, whichever half was broken.
      if (!pcData.getLocations().contains(sBlock.getSign().getLocation())) {
        return; // If the shop was not counted for the player.
      } // If the sign's location is not stored in the HashSet.

      // Not bounded at zero, unlike onShopDestruction.
      pcData.setShopAmount(pcData.getShopAmount() - 1);
      pcData.getLocations().remove(sBlock.getSign().getLocation());
      playerConfig.setShopData(pcData);
    }
  }

  @EventHandler (priority = EventPriority.LOWEST, ignoreCancelled = true)
  public void onShopCreation(PreShopCreationEvent event) {
    if (this.chestShop.isEnabled()
        && !event.getPlayer().hasPermission("QuantumLimiter.bypass.shops")) {
      Sign placedSign = event.getSign();
      Player player = event.getPlayer();

      PlayerConfiguration playerConfig = this.manager.getPCManager().getPC(player);
      PCShopData shopData = playerConfig.getShopData();

      int shopLimit = this.manager.getRestrictions().getShopLimit(player);
      String denyShopCreation = this.manager.getLocales().getConfiguration()
          .getString("Plugins.ChestShop.DenyShopCreation");
      // Here placeholders are filled before colors are translated, unlike the other listeners.
      denyShopCreation = ChatColor.translateAlternateColorCodes('&', denyShopCreation
          .replaceAll("\\$Player", player.getName())
          .replaceAll("\\$Limit", String.valueOf(shopLimit))
          .replaceAll("\\$Prefix", Commands.getPrefix()));

      if (shopLimit < 0) {
        // If a negative value is set, the limit is considered infinite.
        return;
      } // If the value is lower than zero, then there is infinity shops.

      // A sign already recorded is not counted again, so re-creating a shop on the same spot is
      // free.
      if (shopData.getLocations().contains(placedSign.getLocation())) {
        return; // If the current location was already in the list.
      } // If the location is already store in the HashSet.

      // Only shops that would otherwise succeed count toward the limit.
      if (event.getOutcome() != PreShopCreationEvent.CreationOutcome.SHOP_CREATED_SUCCESSFULLY) {
        return; // If the shop creation will not be successful regardless.
      } // If the shop will not be created due other reasons.

      // Example: with a limit of 3 and 3 shops, 4 > 3 denies it and removes the sign.
      if (shopData.getShopAmount() + 1 > shopLimit) {
        event.setOutcome(PreShopCreationEvent.CreationOutcome.OTHER);
        player.sendMessage(denyShopCreation);
        this.breakBlock(player, placedSign.getBlock());
      } else {
        shopData.setShopAmount(shopData.getShopAmount() + 1);
        shopData.getLocations().add(placedSign.getLocation());
        playerConfig.setShopData(shopData);
      } // If the Sign placed is in excess.

    }
  }

  @EventHandler (priority = EventPriority.LOWEST, ignoreCancelled = true)
  public void onShopDestruction(ShopDestroyedEvent event) {
    if (this.chestShop.isEnabled()
        && !event.getDestroyer().hasPermission("QuantumLimiter.bypass.shops")) {
      Sign destroyedSign = event.getSign();
      Player player = event.getDestroyer();

      PlayerConfiguration playerConfig = this.manager.getPCManager().getPC(player);
      PCShopData shopData = playerConfig.getShopData();

      int shopLimit = this.manager.getRestrictions().getShopLimit(player);

      // Unlimited players are not tracked, so counts stay unchanged while the limit is negative.
      if (shopLimit < 0) {
        // If a negative value is set, the limit is considered infinite.
        return;
      } // If the value is lower than zero, then there is infinity shops.

      // Keeps the count from going below zero.
      if (shopData.getShopAmount() - 1 < 0) {
        return; // If the created shop amount will be lower than zero.
      } // If you end up with less than zero shops.

      if (!shopData.getLocations().contains(destroyedSign.getLocation())) {
        return; // If the shop was not counted for the player.
      } // If the sign's location is not stored in the HashSet.

      shopData.setShopAmount(shopData.getShopAmount() - 1);
      shopData.getLocations().remove(destroyedSign.getLocation());
      playerConfig.setShopData(shopData);
    }
  }

}

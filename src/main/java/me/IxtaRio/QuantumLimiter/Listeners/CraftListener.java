/*
 * Stops players from crafting any item on their crafting restriction list. Non-player clickers and
 * players with the crafting bypass permission are skipped. The deny message comes from the locales
 * file with placeholders filled in.
 */
package me.IxtaRio.QuantumLimiter.Listeners;

import java.util.List;

import me.IxtaRio.QuantumLimiter.Commands;
import me.IxtaRio.QuantumLimiter.Configurations.ConfigurationManager;
import me.IxtaRio.QuantumLimiter.CustomData.ConfigData;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class CraftListener implements Listener {

  private final ConfigurationManager manager;

  public CraftListener(ConfigurationManager manager) {
    this.manager = manager;
  }

  @EventHandler (priority = EventPriority.LOWEST, ignoreCancelled = true)
  public void onItemCraft(CraftItemEvent event) {
    if (event.getWhoClicked() instanceof Player
        && !event.getWhoClicked().hasPermission("QuantumLimiter.bypass.crafting")) {
      Player player = (Player) event.getWhoClicked();
      // Matching uses the recipe's result. A restriction with data -1 matches any data value of
      // that ID.
      ItemStack result = event.getRecipe().getResult();

      List<ConfigData> restrictedItems = this.manager.getRestrictions().getCraftRestrictions(
          player);
      String denyCraftMsg = this.manager.getLocales().getConfiguration()
          .getString("Crafting.DenyItemCraft");

      // Color codes are translated before the placeholders are replaced, so codes inside
      // substituted names or the prefix stay untranslated.
      denyCraftMsg = ChatColor.translateAlternateColorCodes('&', denyCraftMsg);
      for (ConfigData currentData : restrictedItems) {
        // Any match denies the craft, whatever the entry's limit.
        if (currentData.isSimilar(result)) {
          // replaceAll treats each replacement as a regex replacement, so a $ or backslash in a
          // substituted value is treated specially.
          player.sendMessage(denyCraftMsg
              .replaceAll("\\$ItemName", currentData.getName())
              .replaceAll("\\$Prefix", Commands.getPrefix())
              .replaceAll("\\$Player", player.getName()));
          // Cancelling stops the craft, and returning after the first match sends only one
          // message.
          event.setCancelled(true);
          return;
        } // If the data is similar, the item will not be crafted.

      } // For all the craftable but restricted items.

    } // If the clicked entity is a player without the bypass permission.

  }

}

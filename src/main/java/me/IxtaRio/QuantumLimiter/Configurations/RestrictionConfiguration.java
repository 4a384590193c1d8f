/*
 * Reads per-group restriction settings from a configuration file. The group is the primary group
 * that QuantumLimiter.PERMISSIONS reports for the player. Block and crafting lookups read a string
 * list under the group's key and fall back to the Default list. FormattingUtils then turns that
 * list into ConfigData entries, using this file's path. The shop limit is an integer from the
 * ChestShop ShopLimit section, and a group value replaces Default when one is present.
 */
package me.IxtaRio.QuantumLimiter.Configurations;

import java.util.List;

import me.IxtaRio.QuantumLimiter.CustomData.ConfigData;
import me.IxtaRio.QuantumLimiter.QuantumLimiter;
import me.IxtaRio.QuantumLimiter.Utils.FormattingUtils;

import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class RestrictionConfiguration extends AdvancedConfiguration {

  public RestrictionConfiguration(String fileName) {
    super(fileName);
  }

  /**
   * A non-empty group list replaces the Default list completely; the two lists are never merged.
   * For example, if VIP lists two blocks and Default lists five, a VIP player is checked against
   * only those two.
   */
  public List<ConfigData> getBlockRestrictions(OfflinePlayer player) {
    if (player == null) {
      throw new IllegalArgumentException("The Player is Null.");
    } // if (player == null)

    String group = QuantumLimiter.PERMISSIONS.getPrimaryGroup(player.getPlayer());
    List<String> groupRestrictions = getConfiguration().getStringList(
        "Restrictions.Blocks." + group);
    List<String> rawBlockRestrictions = getConfiguration().getStringList(
        "Restrictions.Blocks.Default");

    // An empty or missing group list falls back to Default, so a group cannot use an empty list to
    // lift the Default restrictions.
    if (groupRestrictions != null && !groupRestrictions.isEmpty()) {
      rawBlockRestrictions = groupRestrictions;
    } // if (groupRestrictions != null && !groupRestrictions.isEmpty())

    return FormattingUtils.toConfigDataList(rawBlockRestrictions, getPath());
  }

  public List<ConfigData> getCraftRestrictions(OfflinePlayer player) {
    if (player == null) {
      throw new IllegalArgumentException("The Player is Null.");
    } // if (player == null)

    String group = QuantumLimiter.PERMISSIONS.getPrimaryGroup(player.getPlayer());
    List<String> groupRestrictions = getConfiguration().getStringList(
        "Restrictions.Crafting." + group);
    List<String> rawCraftRestrictions = getConfiguration().getStringList(
        "Restrictions.Crafting.Default");

    if (groupRestrictions != null && !groupRestrictions.isEmpty()) {
      rawCraftRestrictions = groupRestrictions;
    } // if (groupRestrictions != null && !groupRestrictions.isEmpty())

    return FormattingUtils.toConfigDataList(rawCraftRestrictions, getPath());
  }

  /**
   * The ShopLimit section must exist, because shopSection is used without a null check.
   */
  public int getShopLimit(OfflinePlayer player) {
    if (player == null) {
      throw new IllegalArgumentException("The Player is Null.");
    } // if (player == null)

    String group = QuantumLimiter.PERMISSIONS.getPrimaryGroup(player.getPlayer());
    ConfigurationSection shopSection = getConfiguration().getConfigurationSection(
        "Restrictions.Plugins.ChestShop.ShopLimit");

    // Bukkit's getInt returns 0 when Default is missing. For example, with Default 3 and VIP 10,
    // VIP players get 10 and everyone else gets 3.
    int shopLimit = shopSection.getInt("Default");

    // The override applies only when the group key holds an integer, so a non-numeric group value
    // keeps Default.
    if (shopSection.isInt(group)) {
      shopLimit = shopSection.getInt(group);
    } // If there is an override of the shop limit for the group.

    return shopLimit;
  }

  /**
   * Returns the name of the first restriction, in list order, that matches the block, or null if
   * none matches.
   */
  public String getBlockName(Player player, Block block) {
    List<ConfigData> restrictedBlocks = this.getBlockRestrictions(player);
    for (ConfigData currentData : restrictedBlocks) {
      if (currentData.isSimilar(block)) {
        return currentData.getName();
      } // if (currentData.isSimilar(block))
    } // For all the restrictions.

    return null;
  }

}

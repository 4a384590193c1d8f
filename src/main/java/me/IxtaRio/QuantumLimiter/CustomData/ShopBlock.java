/*
 * Pairs a shop sign with its chest, starting from either block and using ChestShop's uBlock
 * helpers to find the other. isValid is true only when both halves were found.
 */
package me.IxtaRio.QuantumLimiter.CustomData;

import com.Acrobot.ChestShop.Utils.uBlock;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;

public class ShopBlock {

  private Sign sign;
  private Chest chest;

  /**
   * Any block that is neither a sign nor a chest leaves both fields null, and so is not valid.
   */
  public ShopBlock(Block block) {
    if (block.getState() instanceof Sign) {
      this.sign = (Sign) block.getState();
      this.chest = uBlock.findConnectedChest(sign);
    } else if (block.getState() instanceof Chest) {
      this.chest = (Chest) block.getState();
      this.sign = uBlock.getConnectedSign(chest);
    }
  }

  public Chest getChest() {
    return this.chest;
  }

  public Sign getSign() {
    return this.sign;
  }

  public boolean isValid() {
    if (this.sign != null && this.chest != null) {
      return true;
    } else {
      return false;
    } // if (this.sign != null && this.chest != null)
  }

}

package me.IxtaRio.QuantumLimiter.CustomData;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

/**
 * Base for id/data pairs; a data value of -1 acts as a wildcard matching any data value.
 */
public abstract class PrimitiveData {

  private final int id;
  private final byte data;
  private String name;

  public PrimitiveData (final int id, final byte data) {
    this.id = id;
    this.data = data;
  }

  public byte getData () {
    return this.data;
  }

  public int getID () {
    return this.id;
  }

  public String getName () {
    return this.name;
  }

  /**
   * Key used for per-player storage, e.g. id 35 with data 14 gives "35(14)".
   */
  public String getUniqueID () {
    return new StringBuilder().append(this.getID()).append('(').append(this.getData())
        .append(')').toString();
  }

  public boolean isSimilar (Block block) {
    // A -1 wildcard compares the type id only.
    if (this.getData() == -1) {
      if (this.getID() == block.getTypeId()) {
        return true;
      } // If the IDs are the same.

    } else if (this.getID() == block.getTypeId() && this.getData() == block.getData()) {
      return true;
    } // If the IDs and Data are the same.

    return false;
  }

  public boolean isSimilar (ItemStack item) {
    if (this.getData() == -1) {
      if (this.getID() == item.getTypeId()) {
        return true;
      } // If the IDs are the same.

    } else if (this.getID() == item.getTypeId()
        && this.getData() == item.getData().getData()) {
      return true;
    } // If the IDs and Data are the same.

    return false;
  }

  /**
   * A Material carries no data value, so only wildcard entries can match it.
   */
  public boolean isSimilar (Material material) {
    if (this.getData() == -1 && this.getID() == material.getId()) {
      return true;
    } // If the IDs are the same and we don't care about data.

    return false;
  }

  public boolean isSimilar (MaterialData data) {
    if (this.getData() == -1) {
      if (this.getID() == data.getItemTypeId()) {
        return true;
      } // If the IDs are the same.

    } else if (this.getID() == data.getItemTypeId() && this.getData() == data.getData()) {
      return true;
    } // If the IDs and Data are the same.

    return false;
  }

  public boolean isSimilar (PrimitiveData item) {
    if (this.getData() == -1) {
      if (this.getID() == item.getID()) {
        return true;
      } // If the IDs are the same.

    } else if (this.getID() == item.getID() && this.getData() == item.getData()) {
      return true;
    } // If the IDs and Data are the same.

    return false;
  }

  public void setName (String name) {
    this.name = name;
  }

}

/*
 * A restriction entry that adds a limit to a block or item type; a limit of zero means the type is
 * denied outright.
 */
package me.IxtaRio.QuantumLimiter.CustomData;

public class ConfigData extends PrimitiveData {

  /**
   * Defaults to 0 until setLimit is called, so a new entry reports isDenied as true.
   */
  private int limit;

  public ConfigData(int id, byte data) {
    super(id, data);
  }

  public int getLimit() {
    return this.limit;
  }

  public boolean isDenied() {
    if (this.getLimit() == 0) {
      return true;
    } else {
      return false;
    } // If the limit is zero.

  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

}

/*
 * Records how many times a player has used one item type and data value. The data is saved through
 * Bukkit configuration serialization under Name, ID, Data and Used. Unlike BlockData, it stores no
 * locations.
 */
package me.IxtaRio.QuantumLimiter.CustomData;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

@SuppressWarnings("serial")
public class ItemData extends PrimitiveData implements ConfigurationSerializable {

  /**
   * Starts at 0 until setUsed is called.
   */
  private int used;

  public ItemData(int id, byte data) {
    super(id, data);
  }

  public int getUsed() {
    return this.used;
  }

  @Override
  public Map<String, Object> serialize() {
    Map<String, Object> finalMap = new HashMap<String, Object>();

    finalMap.put("Name", this.getName());
    finalMap.put("ID", this.getID());
    finalMap.put("Data", this.getData());
    finalMap.put("Used", this.getUsed());

    return finalMap;
  }

  public void setUsed(int used) {
    this.used = used;
  }

  public static ItemData deserialize(Map<String, Object> initialMap) {
    int id = 0;
    int used = 0;
    byte data = 0;
    String name = null;

    // Values are parsed from their string form, so both numbers and numeric strings work. A
    // missing ID, Used or Data key throws NumberFormatException. Data must fit a byte.
    id = Integer.valueOf(String.valueOf(initialMap.get("ID")));
    used = Integer.valueOf(String.valueOf(initialMap.get("Used")));
    data = Byte.valueOf(String.valueOf(initialMap.get("Data")));
    // A missing Name becomes the text "null".
    name = String.valueOf(initialMap.get("Name"));

    ItemData finalData = new ItemData(id, data);
    finalData.setName(name);
    finalData.setUsed(used);
    return finalData;
  }

}

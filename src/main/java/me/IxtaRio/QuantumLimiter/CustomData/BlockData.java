/*
 * Tracks, for one block type and data value, how many blocks a player has placed and where they
 * are. The count and the location list are separate fields, and nothing here keeps them in step.
 * serialize writes Name, ID, Data, Placed and Locations. deserialize parses these back and reads
 * Locations as a list of strings.
 */
package me.IxtaRio.QuantumLimiter.CustomData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.IxtaRio.QuantumLimiter.Utils.SerializationUtils;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

@SuppressWarnings("serial")
public class BlockData extends PrimitiveData implements ConfigurationSerializable {

  /**
   * Starts at 0 until setPlaced is called.
   */
  private int placed;
  /**
   * The live list is returned by getLocations, so callers add and remove locations in place.
   */
  private List<Location> locations;

  public BlockData(int id, byte data) {
    super(id, data);
    this.locations = new ArrayList<Location>();
  }

  public List<Location> getLocations() {
    return this.locations;
  }

  public int getPlaced() {
    return this.placed;
  }

  @Override
  public Map<String, Object> serialize() {
    Map<String, Object> finalMap = new HashMap<String, Object>();

    finalMap.put("Name", this.getName());
    finalMap.put("ID", this.getID());
    finalMap.put("Data", this.getData());
    finalMap.put("Placed", this.getPlaced());
    finalMap.put("Locations", SerializationUtils.serializeLocationList(this.getLocations()));

    return finalMap;
  }

  public void setLocations(List<Location> locations) {
    this.locations = locations;
  }

  public void setPlaced(int placed) {
    this.placed = placed;
  }

  public static BlockData deserialize(Map<String, Object> initialMap) {
    int id = 0;
    int placed = 0;
    byte data = 0;
    String name = null;

    // Each value goes through String.valueOf before parsing, so both stored numbers and numeric
    // strings are accepted. A missing key becomes "null" and throws NumberFormatException. Data
    // must fit a byte, -128 to 127.
    id = Integer.valueOf(String.valueOf(initialMap.get("ID")));
    placed = Integer.valueOf(String.valueOf(initialMap.get("Placed")));
    data = Byte.valueOf(String.valueOf(initialMap.get("Data")));
    // A missing Name comes back as the text "null", not as a null reference.
    name = String.valueOf(initialMap.get("Name"));
    List<Location> locations = SerializationUtils
        .deserializeLocationList((List<String>) initialMap.get("Locations"));

    BlockData finalData = new BlockData(id, data);
    finalData.setName(name);
    finalData.setPlaced(placed);
    finalData.setLocations(locations);
    return finalData;
  }
}

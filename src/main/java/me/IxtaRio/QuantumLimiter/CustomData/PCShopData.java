/*
 * Holds a player's created-shop count and a set of shop locations. The count and the set are
 * stored separately, and the setters never sync them. serialize writes the set as a list of
 * strings under CreatedShopLocations and the count under CreatedShopAmount. deserialize rebuilds
 * the object through the list constructor.
 */
package me.IxtaRio.QuantumLimiter.CustomData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.IxtaRio.QuantumLimiter.Utils.SerializationUtils;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

@SuppressWarnings("serial")
public class PCShopData implements ConfigurationSerializable {

  /**
   * A set, so each location is counted at most once.
   */
  private Set<Location> locations;
  private int createdAmount;

  /**
   * Copies the list into a new HashSet, which drops duplicate locations. For example, three
   * entries with two equal locations leave a set of two.
   */
  public PCShopData(List<Location> locations, int createdAmount) {
    this.createdAmount = createdAmount;
    this.locations = new HashSet<Location>(locations);
  }

  public PCShopData(Set<Location> locations, int createdAmount) {
    this.createdAmount = createdAmount;
    // Keeps the given set itself, so later changes through either reference are visible to both.
    this.locations = locations;
  }

  public Set<Location> getLocations() {
    return this.locations;
  }

  public int getShopAmount() {
    return this.createdAmount;
  }

  @Override
  public Map<String, Object> serialize() {
    Map<String, Object> finalMap = new HashMap<String, Object>();

    // Converted to a list for storage, in HashSet iteration order rather than insertion order.
    List<Location> shopLocs = new ArrayList<Location>(this.getLocations());
    int createdShops = this.getShopAmount();

    finalMap.put("CreatedShopAmount", createdShops);
    finalMap.put("CreatedShopLocations", SerializationUtils.serializeLocationList(shopLocs));

    return finalMap;
  }

  public void setLocations(Set<Location> locations) {
    this.locations = locations;
  }

  public void setShopAmount(int createdAmount) {
    this.createdAmount = createdAmount;
  }

  @SuppressWarnings("unchecked")
  public static PCShopData deserialize(Map<String, Object> initialMap) {
    List<String> locations = (List<String>) initialMap.get("CreatedShopLocations");
    // The cast unboxes directly, so a missing amount throws NullPointerException and a non-Integer
    // value throws ClassCastException.
    int created = (Integer) initialMap.get("CreatedShopAmount");

    return new PCShopData(SerializationUtils.deserializeLocationList(locations), created);
  }
}

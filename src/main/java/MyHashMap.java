import java.util.HashMap;

public class MyHashMap {

  private HashMap<String, Double> data = new HashMap<String, Double>();

  public void put(String key, Double value) {
    this.data.put(key, value);
  }

  public boolean containsKey(String key) {
    return this.data.containsKey(key);
  }

  public Double get(String key) {
    return this.data.get(key);
  }

}

import java.util.HashMap;

public class MyHashMap2 {

  private HashMap<String, String> data = new HashMap<String, String>();

  public void put(String key, String value) {
    this.data.put(key, value);
  }

  public boolean containsKey(String key) {
    return this.data.containsKey(key);
  }

  public String get(String key) {
    return this.data.get(key);
  }

}

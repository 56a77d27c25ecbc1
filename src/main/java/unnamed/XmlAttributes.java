package unnamed;

import java.util.LinkedHashMap;

/**
 * The attributes of an XML element, in document order.
 */
public class XmlAttributes {
  /**
   * Insertion order keeps getNames in the order the values were set. Setting a name again keeps
   * its place.
   */
  private LinkedHashMap values = new LinkedHashMap();

  public void setValue(String name, String value) {
    values.put(name, value);
  }

  public String getValue(String name) {
    return (String) values.get(name);
  }

  public String[] getNames() {
    return (String[]) values.keySet().toArray(new String[values.size()]);
  }
}

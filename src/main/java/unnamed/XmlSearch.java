package unnamed;

import java.util.Vector;

/**
 * Finds elements by name in a parsed XML tree, the node itself included, depth first.
 */
public class XmlSearch {
  public static XmlNode findFirst(XmlNode node, String name) {
    Vector found = findAll(node, name);
    // findAll gives null when nothing matches, so this gives null too. Otherwise it gives the
    // first match in depth-first order.
    return found == null ? null : (XmlNode) found.firstElement();
  }

  /**
   * Every element of the name, or null when there is none.
   */
  public static Vector findAll(XmlNode node, String name) {
    Vector found = new Vector();
    collect(node, name, found);
    return found.isEmpty() ? null : found;
  }

  private static void collect(XmlNode node, String name, Vector found) {
    // The exact, case-sensitive name is compared. A node is checked before its children, so a
    // matching root comes first.
    if (node.getName().equals(name)) {
      found.addElement(node);
    }
    for (int i = 0; i < node.getChildren().size(); i++) {
      collect((XmlNode) node.getChildren().elementAt(i), name, found);
    }
  }
}

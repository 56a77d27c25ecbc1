package unnamed;

import java.awt.Component;
import java.awt.Container;

/**
 * Lets every Normalizable component of a container take its parent's look, top down.
 */
public class ComponentNormalizer {
  public static void normalizeAll(Container container) {
    Component[] children = container.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof Normalizable) {
        ((Normalizable) children[i]).normalize();
      }
      // A Normalizable container is normalized before its children, so each child sees its
      // parent's new look.
      if (children[i] instanceof Container) {
        normalizeAll((Container) children[i]);
      }
    }
  }
}

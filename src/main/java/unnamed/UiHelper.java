package unnamed;

import java.awt.Component;

/**
 * Readies a designer panel once it is built: its components take their parents' look.
 */
public class UiHelper {
  public static void register(Component component) {
    // Only containers have children to normalize; other components are left as they are.
    if (component instanceof java.awt.Container) {
      ComponentNormalizer.normalizeAll((java.awt.Container) component);
    }
  }
}

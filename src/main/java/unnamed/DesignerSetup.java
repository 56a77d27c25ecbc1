package unnamed;

import com.zerog.util.IAResourceBundle;

/**
 * What the designer sets up before its first window: its text.
 */
public class DesignerSetup {
  public static void initialize() {
    // Must run before the first window, whose text comes from these bundles.
    IAResourceBundle.initializeDesignTimeBundles();
  }
}

package unnamed;

import com.zerog.ia.installer.util.Preferences;

/**
 * The licence settings kept in the preferences: serial, licence file and licence server.
 */
public class LicenseConfig {
  /**
   * The same keys as LicenseWizardDialog's; both must name the same preferences.
   */
  private static final String[] KEYS = { "designer.license.serial", "designer.license.file.path", "designer.license.server.host", "designer.license.server.port" };
  private static LicenseConfig instance = new LicenseConfig();

  public static LicenseConfig getInstance() {
    return instance;
  }

  /**
   * Forgets the licence settings, so that the licence is configured again.
   */
  public void reset() {
    Preferences p = Preferences.getPreferences();
    for (int i = 0; i < KEYS.length; i++) {
      // Emptied, not removed; the wizard reads an empty value just as a missing one.
      p.setStringProperty(KEYS[i], "");
    }
    // Writes the emptied settings to the preferences store.
    p.writeProperties();
  }
}

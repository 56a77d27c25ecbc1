package unnamed;

import com.zerog.ia.licensing.EditionHelper;

/**
 * Whether this designer is licensed: it is when a licence activated an edition.
 */
public class LicenseManager {
  /**
   * Decided once when the class loads; later only setLicensed changes it.
   */
  private static boolean licensed = EditionHelper.determineEdition() != EditionHelper.NO_EDITION;

  public static boolean isLicensed() {
    return licensed;
  }

  public static void setLicensed(boolean licensed) {
    LicenseManager.licensed = licensed;
  }
}

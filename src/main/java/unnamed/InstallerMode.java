package unnamed;

/**
 * What the installer runtime is doing: a first install, the maintenance of an installed product
 * (adding features), or an uninstall.
 */
public class InstallerMode {

  public static final int INSTALL = 0;
  public static final int MAINTENANCE = 1;
  public static final int UNINSTALL = 2;

  /**
   * The mode is shared by the whole runtime and is INSTALL until set.
   */
  private static int mode = INSTALL;

  public static int getMode() {
    return mode;
  }

  /**
   * The value is not checked against the three constants.
   */
  public static void setMode(int newMode) {
    mode = newMode;
  }

  /**
   * The uninstaller's buttons are sized for its own labels (Help, Exit, OK).
   */
  public static boolean useAlternateLabels() {
    // True only when uninstalling.
    return mode == UNINSTALL;
  }
}

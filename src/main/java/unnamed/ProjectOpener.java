package unnamed;

import com.zerog.ia.installer.Installer;

/**
 * A window that opens a project once it has been made.
 */
public interface ProjectOpener {
  /**
   * Opens the project of the installer once it has been made.
   */
  void openInstaller(Installer installer);
}

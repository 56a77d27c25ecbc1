package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * Makes a launcher (a MakeExecutable action) for a project: prepare makes it, the caller sets it
 * up and puts it in the tree, and finish names it after the product when it was given no name.
 */
public class LauncherCreator {
  private Installer installer;
  private MagicFolder folder;
  private MakeExecutable launcher;

  /**
   * The launcher goes in the folder, or in the install folder when none is given.
   */
  public LauncherCreator(Installer installer, MagicFolder folder) {
    this.installer = installer;
    this.folder = folder;
  }

  /**
   * Must run before getMakeExecutable or finish, which use the launcher it makes.
   */
  public void prepare() {
    launcher = new MakeExecutable();
    launcher.setInstaller(installer);
  }

  public MakeExecutable getMakeExecutable() {
    return launcher;
  }

  public void finish() {
    // A null or empty name is replaced by the product name.
    if (launcher.getDestinationName() == null || launcher.getDestinationName().length() == 0) {
      launcher.setDestinationName(installer.getInstallerInfoData().getProductName());
    }
    // A launcher that the caller already placed in the tree is left where it is.
    if (launcher.getVisualParent() == null) {
      installer.getOSHost().getGhostDirectory(folder != null ? folder : installer.getInstallDir()).addVisualChild(launcher);
    }
    // Marks the project as changed, so that it is saved.
    installer.setSaveDirty(true);
  }
}

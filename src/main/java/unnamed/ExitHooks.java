package unnamed;

import java.io.File;

/**
 * Work done when the designer quits: the designer's temporary folder is emptied and removed.
 */
public class ExitHooks {
  public static void runAll() {
    // The temporary folder sits in the "resource" class-path entry.
    delete(new File(DesignerLauncher.findClassPathEntry("resource"), "designerTemp"));
  }

  private static void delete(File file) {
    // null for a plain file or a missing folder, which ends the recursion.
    File[] children = file.listFiles();
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        delete(children[i]);
      }
    }
    // Children go first because a folder must be empty to be deleted; a failed delete is ignored.
    file.delete();
  }
}

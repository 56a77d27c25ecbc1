package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;

import java.awt.Frame;

/**
 * Remembers, when the designer quits, the size of its window and the project that was open.
 */
public class DesignerSession {
  public static void save(Frame frame, Installer installer) {
    Preferences p = Preferences.getPreferences();
    // Stored as width x height, e.g. "800x600".
    p.setStringProperty("designer.window.size", frame.getWidth() + "x" + frame.getHeight());
    // Without an open project the last-project entry is left as it was.
    if (installer != null && installer.getProjectFile() != null) {
      p.setStringProperty("designer.last.project", installer.getProjectFile().getAbsolutePath());
    }
    p.writeProperties();
  }
}

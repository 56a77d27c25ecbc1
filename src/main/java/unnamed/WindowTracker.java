package unnamed;

import java.awt.Window;
import java.util.Vector;

/**
 * Keeps the dialogs and windows that are showing, in the order they were shown.
 */
public class WindowTracker {

  private static WindowTracker instance;

  private Vector windows = new Vector();

  /**
   * Synchronized, so that callers on different threads get the same single instance.
   */
  public static synchronized WindowTracker getInstance() {
    if (instance == null) {
      instance = new WindowTracker();
    }
    return instance;
  }

  public synchronized void windowShown(Window window) {
    // Removing first moves a window shown again to the end and keeps each window listed once.
    windows.remove(window);
    windows.add(window);
  }

  public synchronized void windowHidden(Window window) {
    windows.remove(window);
  }
}

package unnamed;

import java.io.File;

/**
 * A window that takes the application-menu requests of the desktop (about, open, print, quit).
 */
public interface ApplicationEventHandler {

  void aboutRequested();

  /**
   * file is the document the desktop asks to open.
   */
  void openDocumentRequested(File file);

  void printDocumentRequested(File file);

  void quitRequested();
}

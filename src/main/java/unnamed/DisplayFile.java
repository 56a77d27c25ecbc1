package unnamed;

import java.io.File;

/**
 * A file as the folder dialogs show it.
 */
public class DisplayFile extends File {

  public DisplayFile(String path) {
    super(path);
  }

  /**
   * The file's name; empty for a root, which has none.
   */
  public static String getDisplayName(File file) {
    // getName gives "" for a root such as "/".
    return file.getName();
  }
}

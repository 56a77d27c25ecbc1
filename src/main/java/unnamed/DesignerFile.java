package unnamed;

import java.io.File;

/**
 * A file the designer is about to write; making its folders makes the folders it goes in.
 */
public class DesignerFile extends File {
  public DesignerFile(String parent, String child) {
    super(parent, child);
  }

  @Override
  public boolean mkdirs() {
    // Only the parent folders are made, never this path itself, so the file can be written next.
    File parent = getAbsoluteFile().getParentFile();
    // False when there is no parent or it could not be made.
    return parent != null && (parent.isDirectory() || parent.mkdirs());
  }
}

package unnamed;

import java.io.File;

/**
 * A path on a classic Mac OS volume.
 */
public class MacVolumeFile extends File {

  /**
   * Adds no behaviour; the path is kept as File keeps it.
   */
  public MacVolumeFile(String path) {
    super(path);
  }
}

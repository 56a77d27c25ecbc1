package unnamed;

import java.io.File;

/**
 * A project file the user named: a project (.iap_xml, .iap) or a merge module (.iam.zip).
 */
public class ProjectFileRef {
  private File file;

  public ProjectFileRef(String path) {
    this.file = new File(path);
  }

  public File getFile() {
    return file;
  }

  public boolean isMergeModule() {
    // Lower-cased first, so .IAM.ZIP counts as a merge module too.
    return file.getName().toLowerCase().endsWith(".iam.zip");
  }

  /**
   * The name a project is listed under in Open Recent.
   */
  public static String getDisplayName(File file) {
    // The name alone, without its folder.
    return file.getName();
  }
}

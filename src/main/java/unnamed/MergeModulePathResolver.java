/*
 * Maps a zip entry path to an output file, with path variables substituted. Merge resource paths
 * go under the merge resources variable and the merge name, other paths under the base directory.
 * The result must stay inside its root.
 */
package unnamed;

import com.zerog.common.java.io.FileUtil;
import com.zerog.ia.installer.util.ZGPathManager;

import java.io.File;
import java.io.IOException;

public class MergeModulePathResolver
  implements PathResolver
{
  private File baseDir;
  private String mergeName;
  
  public MergeModulePathResolver(File baseDir, String mergeName)
  {
    this.baseDir = baseDir;
    this.mergeName = mergeName;
  }
  
  public File resolve(String path)
    throws IOException
  {
    if (FileUtil.isMergeResourcePath(path)) {
      path = "$IA_MERGE_RESOURCES$" + File.separator + this.mergeName + File.separator + path;
    }
    String substituted = ZGPathManager.getInstance().getSubstitutedFilePath(path);
    // merge resource paths are not resolved against the base directory
    String resolvedPath = new File(path.startsWith("$IA_MERGE_RESOURCES$") ? null : this.baseDir, substituted).getPath();
    File file = new File(resolvedPath);
    File root;
    if (path.startsWith("$IA_MERGE_RESOURCES$")) {
      root = new File(ZGPathManager.getInstance().getSubstitutedFilePath("$IA_MERGE_RESOURCES$"));
    } else {
      root = this.baseDir == null ? new File(".") : this.baseDir;
    }
    requireWithin(root, file);
    InstallerLog.debug("transformed: [" + path + "] to [" + file + "]");
    return file;
  }
  
  private static void requireWithin(File base, File file)
    throws IOException
  {
    String basePath = base.getCanonicalPath();
    String filePath = file.getCanonicalPath();
    // Comparing against the root plus a separator keeps "/out2/x" from passing for root "/out".
    // With root "/out", "../x" canonicalizes to "/x" and throws.
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if ((!filePath.equals(basePath)) && (!filePath.startsWith(prefix))) {
      throw new IOException("Entry is outside of the target directory: " + file);
    }
  }
}

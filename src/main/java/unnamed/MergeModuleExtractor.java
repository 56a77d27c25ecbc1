/*
 * Extracts a merge module zip. It first installs a merge-module path resolver and a default
 * listener, and, when no filter is set, a filter excluding the names read from the module's .ccm
 * entries.
 */
package unnamed;

import com.zerog.common.java.io.FileUtil;

import java.io.IOException;
import java.util.List;

public class MergeModuleExtractor
  extends ZipExtractor
{
  @Override
  public List extract()
    throws IOException
  {
    setResolver(createResolver());
    setListener(this.listener == null ? new DefaultExtractionListener() : this.listener);
    if (this.filter == null) {
      MergeModule module = new MergeModule(this.zipFile.getPath());
      try
      {
        setFilter(new MergeModuleEntryFilter(module.readCcmLines()));
      }
      finally
      {
        // Closes the module even if reading the .ccm lines fails.
        module.close();
      }
    }
    return super.extract();
  }
  
  private PathResolver createResolver()
  {
    if (this.resolver == null) {
      return new MergeModulePathResolver(this.outputDirectory, FileUtil.getBaseName(this.zipFile));
    }
    return this.resolver;
  }
}

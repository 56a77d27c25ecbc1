/*
 * Extracts every accepted, non-blank entry of a zip into files chosen by a path resolver, in zip
 * order. Each name passes the filter and then the resolver. File entries get their parent
 * directories created and their data copied, and directory entries are created. Each target then
 * goes to the listener and into the returned list. Without a resolver, names are substituted by
 * the path manager and placed under the output directory, and a target outside it fails.
 */
package unnamed;

import com.zerog.ia.installer.util.ZGPathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor
  implements Extractor
{
  public File zipFile;
  public File outputDirectory;
  public EntryFilter filter;
  public PathResolver resolver;
  public ExtractionListener listener;
  public ZGPathManager pathManager = ZGPathManager.getInstance();
  
  public void setZipFile(File file)
  {
    this.zipFile = file;
  }
  
  /**
   * A null directory becomes "."; otherwise path variables in the absolute path are substituted.
   */
  public void setOutputDirectory(File dir)
  {
    if (dir == null) {
      this.outputDirectory = new File(".");
    } else {
      this.outputDirectory = new File(this.pathManager.getSubstitutedFilePath(dir.getAbsolutePath()));
    }
  }
  
  public void setFilter(EntryFilter entryFilter)
  {
    this.filter = entryFilter;
  }
  
  /**
   * With no filter set, each call returns a new accept-all filter.
   */
  public EntryFilter getFilter()
  {
    if (this.filter != null) {
      return this.filter;
    }
    return new EntryFilter()
    {
      public boolean accepts(String name)
      {
        return true;
      }
    };
  }
  
  public void setResolver(PathResolver pathResolver)
  {
    this.resolver = pathResolver;
  }
  
  public void setListener(ExtractionListener extractionListener)
  {
    this.listener = extractionListener;
  }
  
  public List extract()
    throws IOException
  {
    List extracted = new ArrayList();
    // The default resolver is stored in the field, so later extract calls reuse it.
    if (this.resolver == null) {
      this.resolver = new PathResolver()
      {
        public File resolve(String path)
          throws IOException
        {
          // File(null, child) uses the child alone. With no output directory, paths therefore stay
          // relative to the working directory, matching the "." base.
          File base = ZipExtractor.this.outputDirectory == null ? new File(".") : ZipExtractor.this.outputDirectory;
          return requireWithin(base, new File(ZipExtractor.this.outputDirectory, ZipExtractor.this.pathManager.getSubstitutedFilePath(path)));
        }
      };
    }
    ZipFile zip = new ZipFile(this.zipFile);
    try
    {
      EntryFilter entryFilter = getFilter();
      Enumeration entries = zip.entries();
      while (entries.hasMoreElements())
      {
        ZipEntry entry = (ZipEntry)entries.nextElement();
        if ((entry.getName().trim().length() > 0) && (entryFilter.accepts(entry.getName())))
        {
          String name = entry.getName();
          InputStream in = zip.getInputStream(entry);
          // A resolver may return null to skip an entry. An IOException from the resolver, such as
          // for an entry outside its root, stops the whole extraction.
          File target = this.resolver.resolve(name);
          if (!entry.isDirectory())
          {
            if (target != null)
            {
              if (!target.getParentFile().exists())
              {
                InstallerLog.info("creating: " + target.getParentFile().getAbsolutePath());
                if (!target.getParentFile().mkdirs()) {
                  throw new IOException("Failed to create output directory: " + target.getParent());
                }
              }
              StreamUtil.copy(in, new FileOutputStream(target));
              if (this.listener != null) {
                this.listener.onExtracted(target);
              }
              extracted.add(target);
            }
          }
          else if ((entry.isDirectory()) && (target != null))
          {
            if (!target.exists())
            {
              InstallerLog.info("creating: " + target.getParentFile().getAbsolutePath());
              if (!target.mkdirs()) {
                throw new IOException("Failed to create output directory: " + target.getParent());
              }
            }
            if (this.listener != null) {
              this.listener.onExtracted(target);
            }
            extracted.add(target);
          }
        }
      }
    }
    finally
    {
      // The zip is closed even when resolving, copying or the listener throws.
      zip.close();
    }
    return extracted;
  }
  
  /**
   * Returns the file unchanged when its canonical path equals the base or lies under it; otherwise
   * it throws.
   */
  private static File requireWithin(File base, File file)
    throws IOException
  {
    String basePath = base.getCanonicalPath();
    String filePath = file.getCanonicalPath();
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if ((!filePath.equals(basePath)) && (!filePath.startsWith(prefix))) {
      throw new IOException("Entry is outside of the target directory: " + file);
    }
    return file;
  }
}

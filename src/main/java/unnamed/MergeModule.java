package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Wraps a merge module archive. The no-argument form is marked invalid from the start.
 */
public class MergeModule
{
  private ZipFile zipFile;
  private File file;
  private boolean valid;
  private Boolean readLocFlag = null;
  private IOException openError;
  
  public MergeModule()
  {
    this.valid = false;
  }
  
  public MergeModule(String path)
  {
    this(new File(path));
  }
  
  /**
   * A missing file keeps valid set to true with no zip opened. A corrupt zip clears the valid
   * flag, as do other I/O errors, which are also logged. Later reads throw the error on.
   */
  public MergeModule(File file)
  {
    this.valid = true;
    this.readLocFlag = null;
    try
    {
      this.file = file;
      if (file.exists())
      {
        this.zipFile = new ZipFile(file);
        checkFile();
      }
    }
    catch (ZipException e)
    {
      this.valid = false;
      this.openError = e;
    }
    catch (IOException e)
    {
      this.valid = false;
      this.openError = e;
      logError("MergeModule::(String)- IOException: " + e.getMessage());
    }
  }
  
  public File getFile()
  {
    return this.file;
  }
  
  public ZipFile getZipFile()
  {
    return this.zipFile;
  }
  
  public boolean isValid()
  {
    return this.valid;
  }
  
  /**
   * Computed lazily and cached. This fails with a null zip if the file did not exist when
   * constructed, and with the error if it could not be opened.
   */
  public boolean hasReadLoc()
  {
    if (this.readLocFlag == null) {
      if (this.openError != null) {
        throw new UncheckedIOException(this.openError);
      }
      this.readLocFlag = (getZipFile().getEntry("readLoc") != null ? Boolean.TRUE : Boolean.FALSE);
    }
    return this.readLocFlag.booleanValue();
  }
  
  public void setReadLoc(boolean readLoc)
  {
    this.readLocFlag = (readLoc ? Boolean.TRUE : Boolean.FALSE);
  }
  
  public void checkFile()
  {
    if (!this.file.exists())
    {
      this.valid = false;
      return;
    }
  }
  
  private static void readLinesInto(InputStream in, List lines)
    throws IOException
  {
    // Uses the platform default charset.
    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    String line = reader.readLine();
    while (line != null)
    {
      lines.add(line);
      line = reader.readLine();
    }
    reader.close();
  }
  
  /**
   * Collects the lines of every .ccm entry, in entry order, into one list.
   */
  public List readCcmLines()
    throws IOException
  {
    ArrayList lines = new ArrayList();
    ZipFile zip = getZipFile();
    if (this.openError != null) {
      throw this.openError;
    }
    Enumeration entries = zip.entries();
    while (entries.hasMoreElements())
    {
      ZipEntry entry = (ZipEntry)entries.nextElement();
      if (entry.getName().endsWith(".ccm")) {
        readLinesInto(zip.getInputStream(entry), lines);
      }
    }
    return lines;
  }
  
  public void close()
    throws IOException
  {
    if (this.zipFile != null) {
      this.zipFile.close();
    }
  }
  
  public void logError(String message)
  {
    System.err.println(message);
  }
}

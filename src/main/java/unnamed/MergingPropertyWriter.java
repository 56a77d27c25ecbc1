/*
 * Rewrites a properties file while keeping its existing lines: the constructor loads them,
 * property calls edit the in-memory list, and flush writes the list through the base writer. When
 * the file already had lines, addLine and addComment are ignored, so the old layout is not
 * repeated. A new or empty file gets them appended.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class MergingPropertyWriter
  extends PropertyWriter
{
  public Vector lines = new Vector();
  public StringBuffer pendingLine = new StringBuffer();
  public boolean hasExistingLines = false;
  
  public MergingPropertyWriter(File file)
    throws IOException
  {
    if ((file.exists()) && (file.isFile()))
    {
      this.lines.addAll(readLines(file));
      if (this.lines.size() > 0) {
        this.hasExistingLines = true;
      }
    }
  }
  
  @Override
  public void addLine(String text)
  {
    if (!this.hasExistingLines)
    {
      this.pendingLine.append(text);
      this.lines.add(this.pendingLine.toString());
      this.pendingLine = new StringBuffer();
    }
  }
  
  @Override
  public void removeKeys(Collection keys)
  {
    super.removeKeys(keys);
    Iterator iterator = keys.iterator();
    while (iterator.hasNext())
    {
      String key = (String)iterator.next();
      removeProperty(this.lines, key);
    }
  }
  
  @Override
  public void addComment(String text)
  {
    if (!this.hasExistingLines) {
      this.lines.add(text);
    }
  }
  
  /**
   * Skips keys the base class reports as removed. Otherwise it replaces an existing key=value line
   * in place, or appends the comment, key=value and a blank line.
   */
  @Override
  public void addProperty(String comment, String key, String value)
  {
    if ((!isRemovedKey(key)) && (!replaceProperty(this.lines, comment, key, value)))
    {
      this.lines.add(comment);
      this.lines.add(key + "=" + value);
      this.lines.add("");
    }
  }
  
  @Override
  public void flush()
  {
    Enumeration elements = this.lines.elements();
    while (elements.hasMoreElements()) {
      writeLine((String)elements.nextElement());
    }
    if (this.pendingLine.length() > 0) {
      write(this.pendingLine.toString());
    }
    super.flush();
  }
  
  private static Vector readLines(File file)
    throws IOException
  {
    Vector result = new Vector();
    if ((file.exists()) && (file.isFile()) == true) {
      try (BufferedReader reader = new BufferedReader(new FileReader(file)))
      {
        String line = "";
        while ((line = reader.readLine()) != null) {
          result.addElement(line);
        }
      }
    }
    return result;
  }
  
  /**
   * Scans from the end, so only the last line whose trimmed text starts with key= is replaced. Its
   * comment is swapped only if the line above starts with "# key=". For ["# port=1", "port=1"],
   * adding port=2 with comment "# port=2" gives ["# port=2", "port=2"].
   */
  private static boolean replaceProperty(Vector lines, String comment, String key, String value)
  {
    for (int i = lines.size() - 1; i >= 0; i--) {
      if (((String)lines.elementAt(i)).trim().startsWith(key + "="))
      {
        lines.removeElementAt(i);
        lines.insertElementAt(key + "=" + value, i);
        if ((i - 1 >= 0) && (((String)lines.elementAt(i - 1)).startsWith("# " + key + "=")))
        {
          lines.removeElementAt(i - 1);
          lines.insertElementAt(comment, i - 1);
        }
        return true;
      }
    }
    return false;
  }
  
  /**
   * Removes every matching line, the blank line after it and a "# key=" comment before it. The
   * decrements make the loop re-check the index that now holds the next line. For example, ["#
   * k=1", "k=1", "", "x=2"] becomes ["x=2"].
   */
  private static void removeProperty(Vector lines, String key)
  {
    for (int i = 0; i < lines.size(); i++) {
      if (((String)lines.elementAt(i)).trim().startsWith(key + "="))
      {
        if ((lines.size() > i + 1) && (((String)lines.elementAt(i + 1)).equals(""))) {
          lines.removeElementAt(i + 1);
        }
        lines.removeElementAt(i);
        if ((i - 1 >= 0) && (((String)lines.elementAt(i - 1)).startsWith("# " + key + "=")))
        {
          lines.removeElementAt(i - 1);
          i--;
        }
        i--;
      }
    }
  }
}

/*
 * Writes comments, lines and property blocks of comment, key=value and a blank line straight out,
 * skipping properties whose key is marked removed.
 */
package unnamed;

public class SimplePropertyWriter
  extends PropertyWriter
{
  @Override
  public void addComment(String text)
  {
    writeLine(text);
  }
  
  @Override
  public void addProperty(String comment, String key, String value)
  {
    if (!isRemovedKey(key))
    {
      writeLine(comment);
      writeLine(key + "=" + value);
      writeLine("");
    }
  }
  
  @Override
  public void addLine(String line)
  {
    writeLine(line);
  }
}

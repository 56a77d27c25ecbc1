package unnamed;

public class SimplePropertyWriter
  extends PropertyWriter
{
  @Override
  public void addComment(String text)
  {
    // Comment text is written without a line break, so it joins the next line written.
    write(text);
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

/*
 * Base class for writers of properties output, where subclasses turn comments, properties and
 * lines into text through write and writeLine. All of that text goes to one PrintWriter that
 * encodes ISO 8859-1. setOutputStream must be called before any write, and flush sends the
 * buffered text on to the stream.
 */
package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Writes a properties file: comments, key=value pairs and plain lines, in ISO 8859-1 like
 * java.util.Properties. Keys given to removeKeys are left out.
 */
public abstract class PropertyWriter
{
    /**
     * Keys gathered over all removeKeys calls; a key added twice changes nothing for isRemovedKey.
     */
    private Collection removedKeys = new ArrayList();
    private PrintWriter printWriter;

    public void setOutputStream(OutputStream stream)
    {
        // Replaces any earlier writer without flushing it.
        printWriter = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.ISO_8859_1));
    }

    public abstract void addComment(String text);

    public abstract void addProperty(String comment, String key, String value);

    public abstract void addLine(String line);

    public void write(String text)
    {
        printWriter.print(text);
    }

    public void writeLine(String line)
    {
        printWriter.println(line);
    }

    public void removeKeys(Collection keys)
    {
        removedKeys.addAll(keys);
    }

    public boolean isRemovedKey(String key)
    {
        return removedKeys.contains(key);
    }

    public void flush()
    {
        printWriter.flush();
    }
}

/*
 * Tests the two property writers. SimplePropertyWriter writes comments, lines and properties in
 * the order given. MergingPropertyWriter rewrites an existing file by updating, removing and
 * appending properties, or writes in order when the file is new. Keys passed to removeKeys are
 * left out together with their comment lines.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertyWriterTest
{
    @TempDir
    File dir;

    @Test
    void simpleWriterWritesInOrderAndSkipsRemovedKeys()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SimplePropertyWriter writer = new SimplePropertyWriter();
        writer.setOutputStream(bytes);
        writer.removeKeys(Arrays.asList("gone"));
        writer.addComment("# made");
        writer.addLine("#header");
        writer.addProperty("# a=", "a", "1");
        writer.addProperty("# gone=", "gone", "x");
        writer.flush();
        String n = System.lineSeparator();
        // Each property comes out as its comment line, then key=value, then a blank line; the
        // property named gone is dropped entirely.
        assertEquals("# made" + n + "#header" + n + "# a=" + n + "a=1" + n + n, bytes.toString());
    }

    @Test
    void mergingWriterUpdatesTheFileInPlace() throws Exception
    {
        File file = new File(dir, "app.lax");
        Files.write(file.toPath(), Arrays.asList("# keep", "# a=old", "a=1", "", "b=2", ""));
        MergingPropertyWriter writer = new MergingPropertyWriter(file);
        writer.addComment("ignored ");
        writer.addProperty("# a=new", "a", "3");
        writer.removeKeys(Arrays.asList("b"));
        writer.addProperty("# c=", "c", "4");
        // FileOutputStream empties the file when opened, so it is opened only after the writer is
        // built; the kept lines in the result show the writer has read the old content by then.
        writer.setOutputStream(new FileOutputStream(file));
        writer.flush();
        // a keeps its place with the new comment and value, b and its blank line are gone, and c
        // is appended; the added comment is not written into an existing file.
        assertEquals(Arrays.asList("# keep", "# a=new", "a=3", "", "# c=", "c=4", ""), Files.readAllLines(file.toPath()));
    }

    @Test
    void mergingWriterWritesANewFileInOrder() throws Exception
    {
        File file = new File(dir, "new.lax");
        MergingPropertyWriter writer = new MergingPropertyWriter(file);
        writer.addComment("# made");
        writer.addLine("x=1");
        writer.setOutputStream(new FileOutputStream(file));
        writer.flush();
        assertEquals(Arrays.asList("# made", "x=1"), Files.readAllLines(file.toPath()));
    }
}

/*
 * Writes the same entries to a plain report and to a tab-separated one, and compares the lines
 * each produces.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportWriterTest
{
    @TempDir
    File dir;

    @Test
    void plainAndFileReportsWriteTheirEntries() throws Exception
    {
        File plain = new File(dir, "plain.txt");
        File tabbed = new File(dir, "tabbed.txt");
        for (File file : new File[] { plain, tabbed })
        {
            // Kind 0 gives the plain writer and 1 the tabbed one, judged by the lines each file
            // holds at the end.
            ReportWriter writer = ReportWriter.create(file == plain ? 0 : 1, file);
            writer.setExcludedNames(Arrays.asList("secret"));
            writer.printText("Summary: ");
            writer.printObjectLine(Integer.valueOf(2));
            writer.printEntry("Expand Archive:", "/opt/app", "SUCCESSFUL");
            writer.printBlankLine();
            assertTrue(writer.isExcluded("secret"));
            writer.close();
        }
        // printText and printObjectLine join on one line; the plain report pads the label with
        // spaces to a fixed column, while the tabbed report puts a tab between label, path and
        // status.
        assertEquals(Arrays.asList("Summary: 2", "Expand Archive:           /opt/app SUCCESSFUL", ""), Files.readAllLines(plain.toPath()));
        assertEquals(Arrays.asList("Summary: 2", "Expand Archive:\t/opt/app\tSUCCESSFUL", ""), Files.readAllLines(tabbed.toPath()));
    }
}

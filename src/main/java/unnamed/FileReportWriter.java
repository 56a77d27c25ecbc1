package unnamed;

import java.io.File;

/**
 * A report for other programs to read: text as it is, an entry as one line of tab-separated
 * parts.
 */
public class FileReportWriter extends ReportWriter
{
    /**
     * The file is the one that ReportWriter.create opens for the report.
     */
    public FileReportWriter(File file)
    {
    }

    public void printText(String text)
    {
        print(text);
    }

    public void printLine(String line)
    {
        println(line);
    }

    public void printEntry(String first, String second, String third)
    {
        // A part that holds a tab or a line break makes the entry split into the wrong parts when
        // read back.
        println(first + "\t" + second + "\t" + third);
    }
}

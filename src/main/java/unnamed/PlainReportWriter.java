package unnamed;

/**
 * A report to read: text as it is, an entry as one line with its first part in a column of 26.
 */
public class PlainReportWriter extends ReportWriter
{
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
        // The first part is fitted to 26 characters so the second parts line up. Second and third
        // are joined by one space.
        println(TextUtil.fitToWidth(first, 26) + second + " " + third);
    }
}

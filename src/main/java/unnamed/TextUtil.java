package unnamed;

/**
 * Text helpers for the install log.
 */
public class TextUtil
{
    /**
     * The text padded with spaces to the width, so that what follows it in a log line starts in
     * one column; longer text is kept whole.
     */
    public static String fitToWidth(String text, int width)
    {
        // A null text becomes "null". Example: ("abc", 5) gives "abc" plus two spaces; a width of
        // 0 or less adds nothing.
        StringBuffer buffer = new StringBuffer(String.valueOf(text));
        while (buffer.length() < width)
        {
            buffer.append(' ');
        }
        return buffer.toString();
    }
}

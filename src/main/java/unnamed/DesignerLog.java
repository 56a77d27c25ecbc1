package unnamed;

/**
 * The designer's log. Debug and detail lines only go out when the designer was started with the
 * Java property INCLUDE_DEBUG set to true.
 */
public class DesignerLog
{
    /**
     * Read once when the class loads; setting the property later changes nothing.
     */
    private static final boolean DEBUG = Boolean.getBoolean("INCLUDE_DEBUG");

    public static void debug(String message)
    {
        if (DEBUG)
        {
            System.out.println(message);
        }
    }

    public static void info(String message)
    {
        System.out.println(message);
    }

    public static void logInfo(String message)
    {
        info(message);
    }

    /**
     * Detail lines follow the debug switch, while logInfo always prints.
     */
    public static void logDetail(String message)
    {
        debug(message);
    }
}

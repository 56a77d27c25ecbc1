package unnamed;

/**
 * The installer's log. Notices, information, warnings and errors always go out; debug and trace
 * lines only when the installer was started with the Java property INCLUDE_DEBUG set to true.
 */
public class InstallerLog
{
    /**
     * Read once when the class loads, so setting the property later changes nothing. Only "true",
     * in any case, turns it on.
     */
    private static final boolean DEBUG = Boolean.getBoolean("INCLUDE_DEBUG");

    public static boolean isDebugEnabled()
    {
        return DEBUG;
    }

    /**
     * Trace and debug share the same flag.
     */
    public static boolean isTraceEnabled()
    {
        return DEBUG;
    }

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

    public static void warning(String message)
    {
        System.err.println("Warning: " + message);
    }

    public static void error(String message)
    {
        System.err.println("Error: " + message);
    }

    /**
     * log, logInfo and logNotice all print like info, to standard output.
     */
    public static void log(String message)
    {
        info(message);
    }

    public static void logDebug(String message)
    {
        debug(message);
    }

    public static void logInfo(String message)
    {
        info(message);
    }

    public static void logNotice(String message)
    {
        info(message);
    }
}

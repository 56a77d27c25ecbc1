package unnamed;

/**
 * The installer runtime's log, written to standard output.
 */
public class InstallerLog
{

    public static void logInfo(String message)
    {
        System.out.println(message);
    }

    public static void logNotice(String message)
    {
        System.out.println(message);
    }
}

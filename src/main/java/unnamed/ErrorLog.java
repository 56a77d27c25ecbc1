package unnamed;

/**
 * Where errors of the designer and the build are reported.
 */
public class ErrorLog
{
    public static void logError(String message)
    {
        // Goes to standard error, unlike DesignerLog, which prints to standard output.
        System.err.println(message);
    }

    public static void log(String message, Throwable cause)
    {
        System.err.println(message);
        // A null cause prints only the message, with no stack trace.
        if (cause != null)
        {
            cause.printStackTrace();
        }
    }
}

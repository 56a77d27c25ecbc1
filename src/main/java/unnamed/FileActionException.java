package unnamed;

/**
 * A file that an action reads or writes on the target machine could not be handled.
 */
public class FileActionException extends Exception
{
    public FileActionException(String message)
    {
        super(message);
    }

    /**
     * Keeps the cause, e.g. the IOException from setting attributes.
     */
    public FileActionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

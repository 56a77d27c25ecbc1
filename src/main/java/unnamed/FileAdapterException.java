package unnamed;

/**
 * A file operation that failed: the operation ("read", "write", "rename", "delete") and the path
 * are part of the message.
 */
public class FileAdapterException extends java.io.IOException
{
    public FileAdapterException(String message, String operation, Exception cause, String path)
    {
        // E.g. "Access denied (write /tmp/a)", with the cause kept.
        super(message + " (" + operation + " " + path + ")", cause);
    }
}

package unnamed;

/**
 * A file of the build could not be copied. Unchecked, so that build steps that also handle
 * IOException can catch it on its own.
 */
public class BuildCopyException extends RuntimeException
{
    private String fileName;

    public BuildCopyException(String fileName, Throwable cause)
    {
        // The message includes the cause's text, e.g. "Could not copy a.jar: java.io.IOException:
        // ...".
        super("Could not copy " + fileName + ": " + cause, cause);
        this.fileName = fileName;
    }

    public String getFileName()
    {
        return fileName;
    }
}

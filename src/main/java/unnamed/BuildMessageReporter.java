package unnamed;

/**
 * Reports the problems of a build, each with the piece that had it.
 */
public class BuildMessageReporter
{
    private static BuildMessageReporter instance = new BuildMessageReporter();

    public static BuildMessageReporter getInstance()
    {
        return instance;
    }

    /**
     * Only the source and message are printed; the other arguments take no part in the output.
     */
    public void reportError(String source, Object file, Object exception, String message)
    {
        System.err.println("Build error: " + source + ": " + message);
    }

    public void reportWarning(String message, boolean important)
    {
        System.err.println("Build warning: " + message);
    }
}

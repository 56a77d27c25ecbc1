package unnamed;

/**
 * Thrown by a build step when the user has cancelled the build.
 */
public class BuildCancelledException extends Exception
{
    public BuildCancelledException()
    {
        // The message is fixed; no cause or step comes with it.
        super("The build was cancelled");
    }
}

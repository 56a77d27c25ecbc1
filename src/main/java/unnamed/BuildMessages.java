package unnamed;

/**
 * Messages of the build that runs: errors go to its build log, and the last status code is
 * kept for the designer.
 */
public class BuildMessages
{
    public static final int STATUS_PROPERTY_WRITE_ERROR = 1;
    public static final int STATUS_VM_INSTALLER_ERROR = 2;

    private static BuildManager current;
    private static int statusCode;

    /**
     * Starting a build clears the status code, so a code read later belongs to this build.
     */
    static void setCurrentBuild(BuildManager manager)
    {
        current = manager;
        statusCode = 0;
    }

    public static void showError(String message)
    {
        // With no build running, the message goes to standard error instead.
        if (current != null)
        {
            current.addBuildMessage(message);
        }
        else
        {
            System.err.println(message);
        }
    }

    public static void setStatusCode(int code)
    {
        statusCode = code;
    }

    public static int getStatusCode()
    {
        return statusCode;
    }
}

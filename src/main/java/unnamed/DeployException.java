package unnamed;

/**
 * The application server did not deploy or undeploy an archive.
 */
public class DeployException extends Exception
{
    /**
     * The message alone describes the failure; no cause is kept.
     */
    public DeployException(String message)
    {
        super(message);
    }
}

package unnamed;

/**
 * Makes the deployer for a type of application server.
 */
public class DeployerFactory
{
    /**
     * Every server type gets an ApplicationServerDeployer; the type is passed on unchecked here.
     */
    public static J2eeDeployer create(String serverType)
    {
        return new ApplicationServerDeployer(serverType);
    }
}

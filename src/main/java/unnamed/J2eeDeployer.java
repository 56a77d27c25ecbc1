package unnamed;

/**
 * Deploys archives to a JEE application server of one type and undeploys them, through the
 * server's own deployment tools.
 */
public interface J2eeDeployer
{
    public String getName();

    /**
     * The deployment plan that goes with the next archive deployed.
     */
    public void setPlanPath(String planPath);

    /**
     * Whether the server's deployment tools were bundled into the installer at build time.
     */
    public void setBundleAtBuild(boolean bundleAtBuild);

    /**
     * The deployment factory class of the server's tools, as their jar's manifest names it.
     */
    public void setManagerClass(String managerClass);

    /**
     * Failures are reported by throwing DeployException.
     */
    public void deploy(String archivePath, String serverPath, boolean authenticate, String username, String password, String hostname, String port) throws DeployException;

    /**
     * Takes the archive's name, where deploy takes its path.
     */
    public void undeploy(String archiveName, String serverPath, boolean authenticate, String username, String password, String hostname, String port) throws DeployException;

    /**
     * The jars, zips and folders of them that hold the deployment tools of the server installed
     * at the path.
     */
    public String[] listArchives(String serverPath);

    /**
     * The jar whose manifest names the deployment factory class.
     */
    public String resolveJarPath(String serverPath);
}

package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for a JEE application server and its deployment tools, which these machines lack.
 * The server is a folder (the server path): a deployed archive is copied into its "deploy"
 * folder and each request is written to its "deployments.log"; undeploy removes the archive.
 * The tools are the jars of its "lib" folder, "lib/deploy-tool.jar" naming the deployment
 * factory in its manifest. It refuses a server path that is not a folder, an archive that is not
 * there, and a login without a user name.
 */
public class ApplicationServerDeployer implements J2eeDeployer
{
    private String serverType;
    private String planPath;
    private String managerClass;

    public ApplicationServerDeployer(String serverType)
    {
        this.serverType = serverType;
    }

    public String getName()
    {
        return serverType + " deployer";
    }

    public void setPlanPath(String planPath) { this.planPath = planPath; }
    public void setBundleAtBuild(boolean bundleAtBuild) { }
    public void setManagerClass(String managerClass) { this.managerClass = managerClass; }

    public void deploy(String archivePath, String serverPath, boolean authenticate, String username, String password, String hostname, String port) throws DeployException
    {
        File archive = new File(archivePath);
        File deployed = new File(server(serverPath, authenticate, username), "deploy/" + archive.getName());
        try
        {
            deployed.getParentFile().mkdirs();
            Files.copy(archive.toPath(), deployed.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new DeployException("Cannot deploy " + archivePath + ": " + e);
        }
        log(serverPath, "deploy " + archive.getName() + " to " + hostname + ":" + port + " user=" + username + " plan=" + planPath + " manager=" + managerClass);
    }

    public void undeploy(String archiveName, String serverPath, boolean authenticate, String username, String password, String hostname, String port) throws DeployException
    {
        if (!new File(server(serverPath, authenticate, username), "deploy/" + archiveName).delete())
        {
            throw new DeployException(archiveName + " is not deployed on " + serverPath);
        }
        log(serverPath, "undeploy " + archiveName + " from " + hostname + ":" + port + " user=" + username);
    }

    public String[] listArchives(String serverPath)
    {
        return new String[] { new File(serverPath, "lib").getPath() };
    }

    public String resolveJarPath(String serverPath)
    {
        return new File(serverPath, "lib/deploy-tool.jar").getPath();
    }

    private File server(String serverPath, boolean authenticate, String username) throws DeployException
    {
        if (!new File(serverPath).isDirectory())
        {
            throw new DeployException("No " + serverType + " server at " + serverPath);
        }
        if (authenticate && (username == null || username.length() == 0))
        {
            throw new DeployException("Login refused: no user name");
        }
        return new File(serverPath);
    }

    private void log(String serverPath, String line) throws DeployException
    {
        try (FileWriter out = new FileWriter(new File(serverPath, "deployments.log"), true))
        {
            out.write(line + "\n");
        }
        catch (IOException e)
        {
            throw new DeployException(e.toString());
        }
    }
}

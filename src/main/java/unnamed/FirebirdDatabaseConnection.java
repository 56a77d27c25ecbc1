package unnamed;

import com.zerog.ia.installer.util.DependenciesPropertyData;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.Vector;

public class FirebirdDatabaseConnection extends AbstractDatabaseConnection implements DatabaseConnection
{
	public FirebirdDatabaseConnection()
	{
		port = "3050";
		driverClassName = "org.firebirdsql.jdbc.FBDriver";
	}
	
	public String getUrl()
	{
		return "jdbc:firebirdsql://" + getHost() + ":" + getPort() + "/" + getDatabase();
	}

    public Vector getDependencies()
    {
    	Vector deps = new Vector();	
    	// The driver jar and license.jar come from db/drivers/JayBird, and the four support jars
    	// come from its lib subfolder. Each file name is passed with the absolute path of its
    	// folder.
    	deps.add(new DependenciesPropertyData("firebirdsql.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/JayBird").getAbsolutePath()));
		deps.add(new DependenciesPropertyData("jaas.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/JayBird/lib").getAbsolutePath()));
		deps.add(new DependenciesPropertyData("log4j-core.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/JayBird/lib").getAbsolutePath()));
		deps.add(new DependenciesPropertyData("mini-concurrent.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/JayBird/lib").getAbsolutePath()));
		deps.add(new DependenciesPropertyData("mini-j2ee.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/JayBird/lib").getAbsolutePath()));		
		deps.add(new DependenciesPropertyData("license.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/JayBird").getAbsolutePath()));
    	
    	return deps;
    }
}

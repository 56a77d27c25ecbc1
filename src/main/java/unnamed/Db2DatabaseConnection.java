package unnamed;

import com.zerog.ia.installer.util.DependenciesPropertyData;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.Vector;

public class Db2DatabaseConnection extends AbstractDatabaseConnection implements DatabaseConnection
{
	public Db2DatabaseConnection()
	{
		port = "50000";
		driverClassName = "com.ibm.db2.jcc.DB2Driver";
	}
	
	public String getUrl()
	{
		return "jdbc:db2://" + getHost() + ":" + getPort() + "/" + getDatabase();
	}

    /**
     * Both jars are listed from db/drivers/DB2 under the resource directory.
     */
    public Vector getDependencies()
    {
    	Vector deps = new Vector();
    	deps.add(new DependenciesPropertyData("db2jcc.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/DB2").getAbsolutePath()));
    	deps.add(new DependenciesPropertyData("sqlj.zip", new File(ZGUtil.getResourceDirectory(), "db/drivers/DB2").getAbsolutePath()));
    	
    	return deps;
    }
}

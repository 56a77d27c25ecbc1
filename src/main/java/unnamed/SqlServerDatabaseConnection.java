package unnamed;

import com.zerog.ia.installer.util.DependenciesPropertyData;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.Vector;

public class SqlServerDatabaseConnection extends AbstractDatabaseConnection implements DatabaseConnection
{
	public SqlServerDatabaseConnection()
	{
		port = "1433";
		driverClassName = "net.sourceforge.jtds.jdbc.Driver";
	}
	
    public String getUrl()
    {
    	return "jdbc:jtds:sqlserver://" + getHost() + ":" + getPort() + "/" + getDatabase();
    }	
    
    /**
     * Both jars come from db/drivers/jTDS.
     */
    public Vector getDependencies()
    {
    	Vector deps = new Vector();
    	deps.add(new DependenciesPropertyData("jtds-1.2.2.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/jTDS").getAbsolutePath()));
    	deps.add(new DependenciesPropertyData("license.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/jTDS").getAbsolutePath()));
    	return deps;
    }
}

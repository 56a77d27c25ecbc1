package unnamed;

import com.zerog.ia.installer.util.DependenciesPropertyData;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.Vector;

public class MySqlDatabaseConnection extends AbstractDatabaseConnection implements DatabaseConnection
{
	public MySqlDatabaseConnection()
	{
		port = "3306";
		driverClassName = "com.mysql.jdbc.Driver";
	}
	
	public String getUrl()
	{
		return "jdbc:mysql://" + getHost() + ":" + getPort() + "/" + getDatabase();
	}
	
    /**
     * The driver jar comes from db/drivers/ConnectorJ.
     */
    public Vector getDependencies()
    {
    	Vector deps = new Vector();	
    	deps.add(new DependenciesPropertyData("mysql-connector-java-5.1.7-bin.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/ConnectorJ").getAbsolutePath()));
    	return deps;
    }
}

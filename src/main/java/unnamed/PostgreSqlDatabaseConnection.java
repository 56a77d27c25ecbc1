package unnamed;

import com.zerog.ia.installer.util.DependenciesPropertyData;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.Vector;

public class PostgreSqlDatabaseConnection extends AbstractDatabaseConnection implements DatabaseConnection
{
	public PostgreSqlDatabaseConnection()
	{
		port = "5432";
		driverClassName = "org.postgresql.Driver";
	}
	
    public String getUrl()
    {
    	return "jdbc:postgresql://" + getHost() + ":" + getPort() + "/" + getDatabase();
    }
    
    /**
     * Both the driver jar and license.jar come from db/drivers/PostgreSQL.
     */
    public Vector getDependencies()
    {
    	Vector deps = new Vector();	
    	deps.add(new DependenciesPropertyData("postgresql-8.3-604.jdbc3.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/PostgreSQL").getAbsolutePath()));
		deps.add(new DependenciesPropertyData("license.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/PostgreSQL").getAbsolutePath()));
    	return deps;
    }
}

/*
 * Connection settings for the Oracle thin driver on default port 1521. The database field follows
 * a colon rather than a slash, so dbhost with orcl gives jdbc:oracle:thin:@dbhost:1521:orcl. The
 * single bundled jar comes from db/drivers/Oracle.
 */
package unnamed;

import com.zerog.ia.installer.util.DependenciesPropertyData;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.Vector;

public class OracleDatabaseConnection extends AbstractDatabaseConnection implements DatabaseConnection
{
	public OracleDatabaseConnection()
	{
		port = "1521";
		driverClassName = "oracle.jdbc.OracleDriver";
	}
	
    public String getUrl()
    {
    	//jdbc:oracle:thin:@my-server:1521:orcl
    	return "jdbc:oracle:thin:@" + getHost() + ":" + getPort() + ":" + getDatabase(); // sid
    }	
	
    public Vector getDependencies()
    {
    	Vector deps = new Vector();
    	deps.add(new DependenciesPropertyData("ojdbc14.jar", new File(ZGUtil.getResourceDirectory(), "db/drivers/Oracle").getAbsolutePath()));
    	return deps;
    }
}

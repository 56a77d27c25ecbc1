/*
 * Connection whose JDBC URL is whatever the user edits into the template, which starts as a
 * placeholder pattern. Host, port, database and user are not required and no driver files are
 * bundled, but a password is still required, and driverClassName starts empty, so it must be set
 * before runSqlScript.
 */
package unnamed;

import java.util.Vector;

public class GenericDatabaseConnection extends AbstractDatabaseConnection implements DatabaseConnection
{
	public GenericDatabaseConnection()
	{
		super();
		urlTemplate = "jdbc:dbms://server_path:port/database_name";
	}

    public String getUrl()
    {
    	return getUrlTemplate();
    }	
	
    public boolean isUrlEditable()
    {
    	return true;
    }
    
    public boolean requiresHost()
    {
    	return false;
    }
	
    public boolean requiresPort()
    {
    	return false;
    }
	
    public boolean requiresDatabase()
    {
    	return false;
    }
	
    public boolean requiresUser()
    {
    	return false;
    }
    
    public Vector getDependencies()
    {
    	return new Vector();
    }
}

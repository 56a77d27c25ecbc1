package unnamed;

import com.zerog.ia.installer.hosts.DBHost;

/**
 * A MS SQL Server database host, as DbHostFactory makes it from its template name.
 */
public class SqlServerHost extends DBHost
{
    /**
     * Each call makes a new connection.
     */
    public DatabaseConnection createConnection()
    {
        return new SqlServerDatabaseConnection();
    }
}

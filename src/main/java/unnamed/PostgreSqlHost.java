package unnamed;

import com.zerog.ia.installer.hosts.DBHost;

/**
 * A PostgreSQL database host, as DbHostFactory makes it from its template name.
 */
public class PostgreSqlHost extends DBHost
{
    public DatabaseConnection createConnection()
    {
        // Returns a new connection on each call; none is shared.
        return new PostgreSqlDatabaseConnection();
    }
}

package unnamed;

import com.zerog.ia.installer.hosts.DBHost;

/**
 * A Oracle database host, as DbHostFactory makes it from its template name.
 */
public class OracleHost extends DBHost
{
    public DatabaseConnection createConnection()
    {
        // Returns a new connection on each call; none is shared.
        return new OracleDatabaseConnection();
    }
}

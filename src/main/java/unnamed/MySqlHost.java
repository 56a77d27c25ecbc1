package unnamed;

import com.zerog.ia.installer.hosts.DBHost;

/**
 * A MySQL database host, as DbHostFactory makes it from its template name.
 */
public class MySqlHost extends DBHost
{
    public DatabaseConnection createConnection()
    {
        // Returns a new connection on each call; none is shared.
        return new MySqlDatabaseConnection();
    }
}

package unnamed;

import com.zerog.ia.installer.hosts.DBHost;

/**
 * A Interbase database host, as DbHostFactory makes it from its template name.
 */
public class InterbaseHost extends DBHost
{
    public DatabaseConnection createConnection()
    {
        // Each call returns a new connection.
        return new JayBirdDatabaseConnection();
    }
}

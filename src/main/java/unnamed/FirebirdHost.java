package unnamed;

import com.zerog.ia.installer.hosts.DBHost;

/**
 * A Firebird database host, as DbHostFactory makes it from its template name.
 */
public class FirebirdHost extends DBHost
{
    /**
     * Each call returns a new connection; none is shared between callers.
     */
    public DatabaseConnection createConnection()
    {
        return new FirebirdDatabaseConnection();
    }
}

package unnamed;

import com.zerog.ia.installer.hosts.DBHost;

/**
 * A DB2 database host, as DbHostFactory makes it from its template name.
 */
public class Db2Host extends DBHost
{
    /**
     * Each call makes a new DB2 connection; none is shared between callers.
     */
    public DatabaseConnection createConnection()
    {
        return new Db2DatabaseConnection();
    }
}

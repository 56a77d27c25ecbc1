package unnamed;

import com.zerog.ia.installer.hosts.DBHost;

/**
 * A database host reached through any JDBC driver, as DbHostFactory makes it from its template
 * name.
 */
public class GenericJdbcHost extends DBHost
{
}

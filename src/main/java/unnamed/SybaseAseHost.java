package unnamed;

import com.zerog.ia.installer.hosts.DBHost;

/**
 * A Sybase ASE database host, as DbHostFactory makes it from its template name.
 */
public class SybaseAseHost extends DBHost
{
}

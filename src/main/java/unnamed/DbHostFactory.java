/*
 * Maps a template name to a new database host object. Eight fixed names each select their own host
 * class. The generic host matches either a localized label or a fixed English name, and any other
 * name yields null.
 */
package unnamed;

import com.zerog.ia.installer.hosts.DBHost;
import com.zerog.util.IAResourceBundle;

public class DbHostFactory
{

    public DbHostFactory()
    {
    }

    public static DBHost createDbHost(String template)
    {
        if(template.equals("MySQL"))
            return new MySqlHost();
        if(template.equals("Oracle"))
            return new OracleHost();
        if(template.equals("MS SQL Server"))
            return new SqlServerHost();
        if(template.equals("DB2"))
            return new Db2Host();
        if(template.equals("Interbase"))
            return new InterbaseHost();
        if(template.equals("Firebird"))
            return new FirebirdHost();
        if(template.equals("PostgreSQL"))
            return new PostgreSqlHost();
        if(template.equals("Sybase ASE"))
            return new SybaseAseHost();
        // The localized label is looked up on each call, so a label in the current language and
        // the English name both select the generic host.
        if(template.equals(getLocalizedString("generic")) || template.equals("Generic JDBC Connection"))
            return new GenericJdbcHost();
        else
            return null;
    }

    private static String getLocalizedString(String key)
    {
        return IAResourceBundle.getValue("Designer.Dashboard.DBHost." + key);
    }
}

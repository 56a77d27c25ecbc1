package com.zerog.ia.installer.hosts;

import unnamed.DatabaseConnection;
import unnamed.GenericDatabaseConnection;

/**
 * A database server the project runs SQL scripts on, and how to reach and log in to it; each kind
 * of server has its own subclass, which DbHostFactory makes from the server type.
 */
public class DBHost extends InstallHost
{
    /**
     * The server type of a new host, as DbHostFactory names it.
     */
    public static final String DEFAULT_SERVER_TYPE = "PostgreSQL";

    /**
     * Each new host starts with DEFAULT_SERVER_TYPE.
     */
    private String serverType = DEFAULT_SERVER_TYPE;
    private String hostname = "";
    private String port = "";
    private String database = "";
    private String username = "";
    /**
     * Returned as stored. RunSQLScriptAction substitutes variables in it before handing it to the
     * connection.
     */
    private String password = "";
    /**
     * RunSQLScriptAction uses this and urlTemplate only when the connection's URL is editable.
     */
    private String driverClassName = "";
    private String urlTemplate = "";

    public static String[] getSerializableProperties()
    {
        return new String[] { "serverType", "hostname", "port", "database", "username", "password", "driverClassName",
                "urlTemplate" };
    }

    /**
     * The connection that runs scripts on this kind of server; a kind without a connection of its
     * own is reached through the driver class and URL template of a generic JDBC connection.
     */
    public DatabaseConnection createConnection()
    {
        // Subclasses for other kinds of server override this with a connection of their own.
        return new GenericDatabaseConnection();
    }

    public String getServerType() { return serverType; }
    public void setServerType(String s) { this.serverType = s; }
    public String getHostname() { return hostname; }
    public void setHostname(String s) { this.hostname = s; }
    public String getPort() { return port; }
    public void setPort(String s) { this.port = s; }
    public String getDatabase() { return database; }
    public void setDatabase(String s) { this.database = s; }
    public String getUsername() { return username; }
    public void setUsername(String s) { this.username = s; }
    public String getPassword() { return password; }
    public void setPassword(String s) { this.password = s; }
    public String getDriverClassName() { return driverClassName; }
    public void setDriverClassName(String s) { this.driverClassName = s; }
    public String getUrlTemplate() { return urlTemplate; }
    public void setUrlTemplate(String s) { this.urlTemplate = s; }
}

/*
 * Runs real SQL scripts through the program's database connection classes against live servers,
 * then reads the tables back over plain JDBC. It also checks each connection type's declared
 * driver files and required settings, and the class the host factory makes for each display name.
 * Server settings come from system properties read once into static fields, and connect copies
 * them into any connection. Each script is written to its own file in the JUnit temp directory and
 * passed by path, with ";" as the statement separator.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.util.DependenciesPropertyData;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs scripts against the PostgreSQL and MariaDB servers that .ci/run starts. The settings
 * db.host, db.pgport, db.mysqlport, db.user, db.password and db.name default to this machine.
 */
class DatabaseConnectionTest
{
    /**
     * These are read when the class loads, so the properties must be set before that, for example
     * with -D on the JVM command line.
     */
    static final String HOST = System.getProperty("db.host", "localhost");
    static final String USER = System.getProperty("db.user", "iatest");
    static final String PASSWORD = System.getProperty("db.password", "iatest");
    static final String NAME = System.getProperty("db.name", "iatest");

    @TempDir
    Path dir;

    /**
     * The type parameter lets callers keep the subclass type for calls that only that subclass
     * has. The port is passed as a string, matching setPort.
     */
    static <T extends DatabaseConnection> T connect(T c, String port)
    {
        c.setHost(HOST);
        c.setPort(port);
        c.setDatabase(NAME);
        c.setUser(USER);
        c.setPassword(PASSWORD);
        return c;
    }

    static PostgreSqlDatabaseConnection postgres()
    {
        return connect(new PostgreSqlDatabaseConnection(), System.getProperty("db.pgport", "5432"));
    }

    String script(String text) throws Exception
    {
        // createTempFile gives each call a unique name, so several scripts in one test do not
        // overwrite each other.
        Path p = Files.createTempFile(dir, "s", ".sql");
        Files.writeString(p, text);
        return p.toString();
    }

    /** Runs the script, then reads the table back through a plain JDBC connection. */
    List<String> runAndRead(AbstractDatabaseConnection c, String table) throws Exception
    {
        // 'a;b' puts the separator inside a quoted literal, which must not split the statement,
        // and 'it''s' uses the doubled-quote escape. DROP TABLE IF EXISTS lets the test run again
        // against a server that kept the table.
        c.runSqlScript(script("DROP TABLE IF EXISTS " + table + ";\n"
            + "CREATE TABLE " + table + " (id INT, name VARCHAR(20));\n"
            + "INSERT INTO " + table + " VALUES (1, 'a;b'), (2, 'it''s');\n"
            + "UPDATE " + table + " SET name = 'two' WHERE id = 2;\n"), ";");
        // The two-row INSERT should appear in the log as an affected-row count of 2, and the whole
        // log is shown if the assertion fails.
        assertTrue(c.getLog().contains(AbstractDatabaseConnection.affectedRowsLabel + ": 2\n"), c.getLog());
        List<String> rows = new ArrayList<>();
        // Reading back through DriverManager with the connection's own URL means the check does
        // not depend on the program's reading code. The UPDATE turns row 2 into "2=two".
        try(Connection conn = DriverManager.getConnection(c.getUrl(), USER, PASSWORD);
            ResultSet rs = conn.createStatement().executeQuery("SELECT id, name FROM " + table + " ORDER BY id"))
        {
            while(rs.next())
                rows.add(rs.getInt(1) + "=" + rs.getString(2));
        }
        return rows;
    }

    @Test
    void runsScriptOnPostgreSqlAndMariaDb() throws Exception
    {
        // Each server and test uses its own table name, so runs against a shared database do not
        // collide.
        assertEquals(List.of("1=a;b", "2=two"), runAndRead(postgres(), "ia_pg_rows"));
        MySqlDatabaseConnection mysql = connect(new MySqlDatabaseConnection(), System.getProperty("db.mysqlport", "3306"));
        assertEquals(List.of("1=a;b", "2=two"), runAndRead(mysql, "ia_my_rows"));
    }

    @Test
    void genericConnectionUsesGivenDriverAndUrl() throws Exception
    {
        GenericDatabaseConnection c = new GenericDatabaseConnection();
        c.setDriverClassName("org.postgresql.Driver");
        // The generic connection borrows the URL built by the PostgreSQL class and gets no host,
        // port or database, since it takes the whole URL.
        c.setUrlTemplate(postgres().getUrl());
        c.setUser(USER);
        c.setPassword(PASSWORD);
        assertEquals(List.of("1=a;b", "2=two"), runAndRead(c, "ia_generic_rows"));
    }

    @Test
    void failuresEndInSqlScriptException() throws Exception
    {
        PostgreSqlDatabaseConnection c = postgres();
        // The first statement fails on a missing table, and the second must never run.
        String failing = script("SELECT * FROM ia_nosuch;\nCREATE TABLE ia_after (id INT);");
        SqlScriptException e = assertThrows(SqlScriptException.class, () -> c.runSqlScript(failing, ";"));
        assertTrue(e.getMessage().startsWith(AbstractDatabaseConnection.scriptErrorLabel), e.getMessage());
        assertTrue(e.getMessage().contains("ia_nosuch"), e.getMessage());
        // After a failing statement the log is expected to end with the SQL error label followed
        // by the connection's last error text.
        assertTrue(c.getLog().endsWith(AbstractDatabaseConnection.sqlErrorLabel + ": " + c.lastError), c.getLog());
        // If the CREATE text is absent from the log, execution stopped at the failing statement.
        assertFalse(c.getLog().contains("ia_after (id"), "runs on after the failing statement");

        e = assertThrows(SqlScriptException.class, () -> c.runSqlScript(new File(dir.toFile(), "none.sql").getPath(), ";"));
        // A missing script file must give exactly the not-found label as the message.
        assertEquals(AbstractDatabaseConnection.scriptNotFoundLabel, e.getMessage());

        c.setPassword("wrong");
        // With a wrong password the same script is expected to fail on connecting, with the
        // connection error label first in the message.
        e = assertThrows(SqlScriptException.class, () -> c.runSqlScript(failing, ";"));
        assertTrue(e.getMessage().startsWith(AbstractDatabaseConnection.connectionErrorLabel), e.getMessage());
    }

    static List<String> jars(DatabaseConnection c)
    {
        List<String> jars = new ArrayList<>();
        // Each dependency is reduced to its last directory name plus file name, so the check is
        // independent of where the files are installed.
        for(Object o : c.getDependencies())
        {
            DependenciesPropertyData d = (DependenciesPropertyData) o;
            jars.add(new File(d.getDirectory()).getName() + "/" + d.getFileName());
        }
        return jars;
    }

    @Test
    void connectionsTellWhatTheyNeed()
    {
        // The Firebird and JayBird connections are expected to need exactly the same files in the
        // same order.
        List<String> jayBird = List.of("JayBird/firebirdsql.jar", "lib/jaas.jar", "lib/log4j-core.jar",
            "lib/mini-concurrent.jar", "lib/mini-j2ee.jar", "JayBird/license.jar");
        assertEquals(List.of("DB2/db2jcc.jar", "DB2/sqlj.zip"), jars(new Db2DatabaseConnection()));
        assertEquals(jayBird, jars(new FirebirdDatabaseConnection()));
        assertEquals(jayBird, jars(new JayBirdDatabaseConnection()));
        assertEquals(List.of("ConnectorJ/mysql-connector-java-5.1.7-bin.jar"), jars(new MySqlDatabaseConnection()));
        assertEquals(List.of("Oracle/ojdbc14.jar"), jars(new OracleDatabaseConnection()));
        assertEquals(List.of("PostgreSQL/postgresql-8.3-604.jdbc3.jar", "PostgreSQL/license.jar"),
            jars(new PostgreSqlDatabaseConnection()));
        assertEquals(List.of("jTDS/jtds-1.2.2.jar", "jTDS/license.jar"), jars(new SqlServerDatabaseConnection()));
        assertEquals(List.of(), jars(new GenericDatabaseConnection()));

        DatabaseConnection[] servers = { new Db2DatabaseConnection(), new FirebirdDatabaseConnection(),
            new JayBirdDatabaseConnection(), new MySqlDatabaseConnection(), new OracleDatabaseConnection(),
            new PostgreSqlDatabaseConnection(), new SqlServerDatabaseConnection() };
        for(DatabaseConnection c : servers)
        {
            // Flags are in the order used by needs: host, port, database, user, password, editable
            // URL, embedded. Every named server needs all five settings and has a fixed URL.
            assertEquals(List.of(true, true, true, true, true, false, false), needs(c), c.getClass().getName());
        }
        // The generic connection needs only a password and lets the URL be edited.
        assertEquals(List.of(false, false, false, false, true, true, false), needs(new GenericDatabaseConnection()));
    }

    static List<Boolean> needs(DatabaseConnection c)
    {
        // Fixed order used by the expected lists above.
        return List.of(c.requiresHost(), c.requiresPort(), c.requiresDatabase(), c.requiresUser(),
            c.requiresPassword(), c.isUrlEditable(), c.isEmbedded());
    }

    @Test
    void hostFactoryMakesTheNamedHost()
    {
        String[][] names = { { "MySQL", "MySqlHost" }, { "Oracle", "OracleHost" }, { "MS SQL Server", "SqlServerHost" },
            { "DB2", "Db2Host" }, { "Interbase", "InterbaseHost" }, { "Firebird", "FirebirdHost" },
            { "PostgreSQL", "PostgreSqlHost" }, { "Sybase ASE", "SybaseAseHost" },
            { "Generic JDBC Connection", "GenericJdbcHost" } };
        for(String[] n : names)
        {
            // Display names map to classes in this package by exact, case-sensitive name, so
            // "mysql" below gives null.
            assertEquals("unnamed." + n[1], DbHostFactory.createDbHost(n[0]).getClass().getName());
        }
        assertNull(DbHostFactory.createDbHost("mysql"));
    }
}

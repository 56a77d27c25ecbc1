/*
 * Runs the Run SQL Script action against live PostgreSQL and MariaDB servers, reading the
 * resulting tables back over plain JDBC to check what the scripts did. The first test goes through
 * the designer: it adds the action, fills in the host, saves, reopens, builds a Windows installer
 * and runs the built executable. The second test installs in process with InstallRun. Between runs
 * it changes the script, separator, script path and password, and checks the status and messages
 * the action records.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallRun;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.db.RunSQLScriptAction;
import com.zerog.ia.installer.hosts.DBHost;
import com.zerog.ia.installer.util.VariableManager;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Run SQL Script action under its database host, against the PostgreSQL and MariaDB servers
 * of DatabaseConnectionTest.
 */
class RunSQLScriptActionTest
{
    /**
     * The PostgreSQL port comes from the db.pgport system property and defaults to 5432.
     */
    static final String PGPORT = System.getProperty("db.pgport", "5432");

    @TempDir
    File dir;

    /** The rows of the table, read through a plain JDBC connection. */
    static String rows(String url, String table) throws Exception
    {
        StringBuilder rows = new StringBuilder();
        try (Connection conn = DriverManager.getConnection(url, DatabaseConnectionTest.USER, DatabaseConnectionTest.PASSWORD);
                ResultSet rs = conn.createStatement().executeQuery("SELECT id, name FROM " + table + " ORDER BY id"))
        {
            // Each row becomes id=name followed by a space, and the trailing space is trimmed, so
            // two rows read as 1=one;two 2=it's.
            while (rs.next())
                rows.append(rs.getInt(1)).append('=').append(rs.getString(2)).append(' ');
        }
        return rows.toString().trim();
    }

    File script(String name, String text) throws Exception
    {
        File file = new File(dir, "scripts/" + name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    @Test
    void addedInTheDesignerSavedBuiltAndRunByTheBuiltInstallerOnPostgreSql() throws Exception
    {
        // resources returns the class path value that the finally block writes back into
        // java.class.path, whatever the outcome.
        String classPath = InstallRun.resources(dir);
        // the user's driver, in the folder of the resource folder the PostgreSQL connection names
        File driver = new File(org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File drivers = new File(dir, "resource/db/drivers/PostgreSQL");
        drivers.mkdirs();
        Files.copy(driver.toPath(), new File(drivers, driver.getName()).toPath());
        // The semicolon inside 'one;two' must not split the statement, and the doubled quote in
        // 'it''s' must read back as one quote.
        script("make.sql", "DROP TABLE IF EXISTS ia_built_rows;\nCREATE TABLE ia_built_rows (id INT, name VARCHAR(20));\n"
                + "INSERT INTO ia_built_rows VALUES (1, 'one;two'), (2, 'it''s');\n");
        File file = BuildTest.projectFile(dir, "Shop");
        try
        {
            DesignerGUI gui = DesignerTest.open(file);
            InstallTreeCustomizer install = InstallTreeTaskTest.task(gui, "Install");
            GhostDirectory folder = InstallTreeTaskTest.piece(install, GhostDirectory.class);
            // Adding the action under the install folder also creates its database host, which the
            // next line shows is the PostgreSQL host class.
            DBHost host = (DBHost) BuildTest.add(install, folder, "RunSQLScriptAction");
            assertEquals("unnamed.PostgreSqlHost", host.getClass().getName());
            BuildTest.set(install, "hostname", DatabaseConnectionTest.HOST);
            BuildTest.set(install, "port", PGPORT);
            BuildTest.set(install, "database", DatabaseConnectionTest.NAME);
            BuildTest.set(install, "username", DatabaseConnectionTest.USER);
            BuildTest.set(install, "password", DatabaseConnectionTest.PASSWORD);
            // Selecting the host's first visual child, the new action, lets the following set
            // calls fill in the script's name and folder.
            InstallTreeTaskTest.select(install, host.getVisualChildrenVector().get(0));
            BuildTest.set(install, "sourceName", "make.sql");
            BuildTest.set(install, "sourcePath", new File(dir, "scripts").getPath());
            DesignerTest.menu(gui, "Save");
            // The test waits until the installer is no longer marked dirty, so the file is written
            // before the designer closes.
            BuildTest.waitFor(() -> !gui.installer.getSaveDirty());
            BuildTest.closeDesigner();

            // Reopening the saved project checks that the port and the action's display name were
            // written and read back.
            DesignerGUI reopened = DesignerTest.open(file);
            install = InstallTreeTaskTest.task(reopened, "Install");
            assertEquals(PGPORT, InstallTreeTaskTest.piece(install, DBHost.class).getPort());
            assertEquals("Run SQL Script: make.sql", InstallTreeTaskTest.piece(install, RunSQLScriptAction.class).getVisualNameSelf());
            BuildTest.buildForWindows();
        }
        finally
        {
            BuildTest.closeDesigner();
            System.setProperty("java.class.path", classPath);
        }
        // the built installer carries the script and the driver: only the test's classes are added
        // to its class path
        assertEquals(AAMgr.STATUS_SUCCESS, InstallRun.runBuilt(dir, new File(dir, "Shop_Build_Output/Default_Configuration/Windows/Web_Installers/NoVM/install.exe")));
        assertEquals("1=one;two 2=it's", rows(DatabaseConnectionTest.postgres().getUrl(), "ia_built_rows"));
    }

    /**
     * Installs through Main in this process, where the uninstaller finds no installer archive, so
     * that every run has errors: the action's own status tells. The install is then uninstalled.
     */
    static IAStatus install(InstallRun run, RunSQLScriptAction action) throws Exception
    {
        run.install();
        run.uninstall();
        return InstallRun.statusOf(action);
    }

    @Test
    void runsOnMariaDbAndAFailingStatementAWrongPasswordOrAMissingScriptIsAnError() throws Exception
    {
        InstallRun run = new InstallRun(dir, "Db");
        // the server type decides the connection
        DBHost host = new DBHost();
        // The server type MySQL selects the connection used against the MariaDB server.
        host.setServerType("MySQL");
        host.setHostname(DatabaseConnectionTest.HOST);
        host.setPort(System.getProperty("db.mysqlport", "3306"));
        host.setDatabase(DatabaseConnectionTest.NAME);
        // The user name is the DB_USER variable, set only below, so it is resolved when the action
        // runs, not when it is added.
        host.setUsername("$DB_USER$");
        host.setPassword(DatabaseConnectionTest.PASSWORD);
        run.add(host, run.getInstallFolder());
        RunSQLScriptAction action = run.add(new RunSQLScriptAction(), host);
        action.setSourceType(1);
        action.setExistingPath("$SCRIPTS$/make.sql");
        VariableManager.getInstance().setVariable("SCRIPTS", new File(dir, "scripts").getPath());
        VariableManager.getInstance().setVariable("DB_USER", DatabaseConnectionTest.USER);
        // The URL for reading rows back comes from connecting a MySqlDatabaseConnection to the
        // same port.
        String url = DatabaseConnectionTest.connect(new MySqlDatabaseConnection(), host.getPort()).getUrl();

        // Statements here are separated by slash lines, so the semicolon inside 'one;two' stays in
        // the value.
        script("make.sql", "DROP TABLE IF EXISTS ia_action_rows\n/\nCREATE TABLE ia_action_rows (id INT, name VARCHAR(20))\n/\n"
                + "INSERT INTO ia_action_rows VALUES (1, 'one;two')\n/\n");
        action.setStatementSeparator("/");
        IAStatus status = install(run, action);
        assertEquals(IAStatus.SUCCESS, status.getStatus(), status.toString());
        // Among the messages is an affected-rows count of 1, matching the single row inserted.
        assertTrue(status.getMessages().contains(AbstractDatabaseConnection.affectedRowsLabel + ": 1"), status.toString());
        assertEquals("1=one;two", rows(url, "ia_action_rows"));

        script("make.sql", "UPDATE ia_action_rows SET name = 'two' WHERE id = 1;\nSELECT * FROM ia_nosuch;\nDELETE FROM ia_action_rows;\n");
        action.setStatementSeparator(";");
        status = install(run, action);
        // The update runs, and the select on a missing table fails with 1146 in the first message;
        // the delete after it does not take effect, since the table still holds the updated row.
        assertEquals(97, status.getStatus());
        assertTrue(status.getMessages().firstElement().toString().startsWith(AbstractDatabaseConnection.scriptErrorLabel + " (1146)"), status.toString());
        assertEquals("1=two", rows(url, "ia_action_rows"));

        action.setExistingPath("$SCRIPTS$/none.sql");
        // A script path that does not resolve to a file yields only the not-found message.
        assertEquals(List.of(AbstractDatabaseConnection.scriptNotFoundLabel), install(run, action).getMessages());

        host.setPassword("wrong");
        // Although the script path still points at none.sql, the first message with a wrong
        // password is the connection error.
        status = install(run, action);
        assertEquals(97, status.getStatus());
        assertTrue(status.getMessages().firstElement().toString().startsWith(AbstractDatabaseConnection.connectionErrorLabel), status.toString());
    }
}

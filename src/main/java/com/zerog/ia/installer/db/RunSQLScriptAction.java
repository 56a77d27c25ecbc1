package com.zerog.ia.installer.db;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.hosts.DBHost;
import com.zerog.ia.installer.resources.ResourceAction;
import com.zerog.ia.installer.util.DependenciesPropertyData;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.resources.ZGExternalMediaLoader;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.util.zip.ZipCreator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.DatabaseConnection;
import unnamed.DbHostFactory;
import unnamed.SqlScriptException;
import unnamed.ZipResources;

/**
 * Runs a SQL script on the database server of its DBHost at install time, through the connection
 * of the host's server type. The script is bundled into the installer at build time (source type
 * 0) or is a file on the target machine (source type 1).
 */
public class RunSQLScriptAction extends ResourceAction {

    /**
     * Read from the resource bundle once, when the class is loaded.
     */
    public static final String DESCRIPTION = IAResourceBundle.getValue("RunSQLScriptAction.visualName");

    private String sourcePath = "";
    private String sourceName = "";
    private String existingPath = "";
    /**
     * 0 means the script is bundled into the installer, and 1 means it is a file on the target
     * machine.
     */
    private int sourceType = 0;
    /**
     * Handed to the connection with the script's path. It defaults to a semicolon.
     */
    private String statementSeparator = ";";

    /**
     * The action's own settings that a project saves; the server settings come from its DBHost.
     */
    public static String[] getSerializableProperties() {
        return new String[] { "sourcePath", "sourceName", "existingPath", "sourceType", "statementSeparator" };
    }

    /**
     * The host's settings, variables substituted, go to the connection of its server type (the
     * driver class and URL template to a connection whose URL is edited). The status holds the
     * failure's message, if any, then the lines the connection logged.
     */
    @Override
    public IAStatus installResource() {
        DBHost host = getHost();
        // createConnection looks up the host again and builds its connection from the host's
        // server type.
        DatabaseConnection connection = createConnection();
        connection.setHost(InstallPiece.variableFacade.substitute(host.getHostname()));
        connection.setPort(InstallPiece.variableFacade.substitute(host.getPort()));
        connection.setDatabase(InstallPiece.variableFacade.substitute(host.getDatabase()));
        connection.setUser(InstallPiece.variableFacade.substitute(host.getUsername()));
        connection.setPassword(InstallPiece.variableFacade.substitute(host.getPassword()));
        // Only a connection with an editable URL takes the driver class and the URL template. The
        // driver class name is passed without substitution.
        if (connection.isUrlEditable()) {
            connection.setDriverClassName(host.getDriverClassName());
            connection.setUrlTemplate(InstallPiece.variableFacade.substitute(host.getUrlTemplate()));
        }
        IAStatus status;
        try {
            connection.runSqlScript(getScriptFile().getPath(), statementSeparator);
            status = new IAStatus(this, IAStatus.SUCCESS);
        } catch (SqlScriptException e) {
            // The failure's message becomes the status text.
            status = new IAStatus(this, e.getMessage(), 97, "");
        }
        // The log is added after the outcome, on success and failure alike, and each line is
        // marked SUCCESS. StringTokenizer skips empty lines, so a log of "a\n\nb" adds two lines.
        StringTokenizer lines = new StringTokenizer(connection.getLog(), "\n");
        while (lines.hasMoreTokens()) {
            status.appendStatus(lines.nextToken(), IAStatus.SUCCESS);
        }
        return status;
    }

    private DatabaseConnection createConnection() {
        return DbHostFactory.createDbHost(getHost().getServerType()).createConnection();
    }

    public DBHost getHost() {
        InstallPiece host = getVisualParent();
        // Assumes a DBHost somewhere above this action. The loop has no other exit.
        while (!(host instanceof DBHost)) {
            host = host.getVisualParent();
        }
        return (DBHost) host;
    }

    /**
     * A bundled script is copied out of the installer into its temporary folder; one the
     * installer lacks is left missing there, which the connection reports.
     */
    private File getScriptFile() {
        // A file on the target machine is used at its substituted path, and nothing is copied.
        if (sourceType == 1) {
            return new File(InstallPiece.variableFacade.substitute(existingPath));
        }
        // Copied under sourceName into the installer's temporary folder. REPLACE_EXISTING
        // overwrites a file of that name left by an earlier run.
        File file = new File(InstallPiece.variableFacade.substitute("$INSTALLER_TEMP_DIR$"), sourceName);
        // Built from the same sourcePath and sourceName that zipTo bundles the script under.
        try (InputStream in = ZGExternalMediaLoader.getInstance().getInputStream(ZGUtil.makeZipArchivePath(sourcePath, sourceName))) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // not in the installer
        }
        return file;
    }

    /**
     * Bundles a script of source type 0 into the installer archive at build time, under the path
     * installResource reads it by.
     */
    @Override
    public void zipTo(ZGBuildOutputStream out, Hashtable alreadyExportedList) {
        // For any source type other than 0, an empty path is passed.
        zipFile(out, alreadyExportedList, sourceType == 0 ? sourcePath : "", sourceName);
    }

    /**
     * Puts the JDBC driver of the server type on the installer's class path: every file in the
     * folders the connection takes its driver files from (db/drivers/... in the resource folder),
     * whatever its name.
     */
    @Override
    public void zipCustomCodeSelf(ZipCreator zC) {
        Vector dependencies = createConnection().getDependencies();
        for (int i = 0; i < dependencies.size(); i++) {
            File dir = new File(((DependenciesPropertyData) dependencies.elementAt(i)).getDirectory());
            // File.list gives null for a folder that is missing or unreadable. The loop then adds
            // nothing for that folder.
            String[] listing = dir.list();
            for (int j = 0; listing != null && j < listing.length; j++) {
                ZipResources.addToZip(zC, this, dir.getPath(), listing[j]);
            }
        }
    }

    @Override
    public String getVisualNameSelf() {
        return DESCRIPTION + ": " + getResourceName();
    }

    @Override
    public String getResourceName() {
        return sourceType == 0 ? sourceName : existingPath;
    }

    @Override
    public String getResourcePath() {
        return "";
    }

    @Override
    public String getResourceType() {
        return "sql_script";
    }

    @Override
    public String getResourceArguments() {
        // For example, a script named setup.sql gives "|setup.sql|".
        return "|" + getResourceName() + "|";
    }

    /**
     * An empty path is returned as it is, without going through restorePath.
     */
    public String getSourcePath() {
        // Kept in access-path form, as the deploy action keeps its archive's folder.
        return sourcePath.length() > 0 ? ZGPathManager.getInstance().restorePath(sourcePath) : sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        // Stored in access-path form, and getSourcePath restores it.
        this.sourcePath = ZGPathManager.getInstance().createPathBasedOnAccessPath(sourcePath);
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getExistingPath() {
        return existingPath;
    }

    public void setExistingPath(String existingPath) {
        this.existingPath = existingPath;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getStatementSeparator() {
        return statementSeparator;
    }

    public void setStatementSeparator(String statementSeparator) {
        this.statementSeparator = statementSeparator;
    }
}

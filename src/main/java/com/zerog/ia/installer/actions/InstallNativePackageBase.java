package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.resources.ZGExternalMediaLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ArchiveFileEntry;
import unnamed.BuildMessageReporter;
import unnamed.InstallerLog;

/**
 * Installs a package of the target system's package manager. The package file is either bundled
 * into the installer at build time (the action's source file) or already on the target machine
 * (the install-time file, which may hold installer variables).
 */
public class InstallNativePackageBase extends FileAction
{
    public static Vector serializableProperties = new Vector();

    private boolean isBundled = true;
    private String installTimeFile = "";

    /**
     * Runs once when the class loads.
     */
    static
    {
        serializableProperties.addElement("isBundled");
        serializableProperties.addElement("installTimeFile");
    }

    public boolean getIsBundled() { return isBundled; }
    public void setIsBundled(boolean isBundled) { this.isBundled = isBundled; }
    public String getInstallTimeFile() { return installTimeFile; }
    public void setInstallTimeFile(String installTimeFile) { this.installTimeFile = installTimeFile; }

    /**
     * The bundled package file on the build machine.
     */
    public String getResourceName()
    {
        // An unset source name gives an empty path, not the source folder.
        return getSourceName() == null ? "" : new File(getSourcePath(), getSourceName()).getPath();
    }

    /**
     * The piece the package installs into: the folder this action sits in.
     */
    public InstallPiece getDestinationAction()
    {
        return getVisualParent();
    }

    public boolean isInInvalidState()
    {
        // A bundled package needs a source name. An install-time package needs a file name that is
        // not blank, and spaces alone count as blank.
        return isBundled ? getSourceName() == null || getSourceName().length() == 0 : installTimeFile.trim().length() == 0;
    }

    /**
     * Bundles the package file into the installer archive, once for each archive path.
     */
    public void zipTo(ZGBuildOutputStream out, Hashtable alreadyExportedList)
    {
        // The table is shared across the build, so an archive path is added once, however many
        // actions bundle it. An install-time package adds nothing.
        String archivePath = makeZipArchivePath();
        if (!isBundled || alreadyExportedList.containsKey(archivePath))
        {
            return;
        }
        try
        {
            out.addFile(new ArchiveFileEntry(archivePath, 0, -1L, makeSourcePath()));
            // Marked as exported only after the add succeeds. A failed path is tried again by a
            // later action with the same path.
            alreadyExportedList.put(archivePath, makeSourcePath());
        }
        catch (IOException e)
        {
            // Failures are reported to the build, not thrown, so the build carries on.
            BuildMessageReporter.getInstance().reportError(getVisualNameSelf(), makeSourcePath(), null, e.getMessage());
        }
    }

    /**
     * Copies the bundled package file out of the installer into the installer's temp folder; null
     * when it cannot be read.
     */
    public File extractBundledFile()
    {
        // The file keeps its source name inside $INSTALLER_TEMP_DIR$. An existing file of that
        // name is overwritten.
        File file = new File(variableFacade.substitute("$INSTALLER_TEMP_DIR$"), getSourceName());
        try
        {
            FileActionResource resource = ZGExternalMediaLoader.getInstance().getResource(makeZipArchivePath());
            // Both streams are closed even when the copy fails.
            try (InputStream in = resource.getInputStream(); OutputStream out = new FileOutputStream(file))
            {
                in.transferTo(out);
            }
            return file;
        }
        catch (IOException e)
        {
            // A failed read is logged and returns null, so callers must check for null.
            logError("InstallNativePackageBase.extractBundledFile()", e.getClass().getName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Marks in the log where the package tool's own work starts and ends.
     */
    public void beginNativeInstall()
    {
        logDebug(getClass().getName(), "native install begins");
    }

    public void endNativeInstall()
    {
        logDebug(getClass().getName(), "native install ends");
    }

    /**
     * Each log line names its origin, as "where: message".
     */
    public void logDebug(String where, String message)
    {
        InstallerLog.debug(where + ": " + message);
    }

    public void logInfo(String where, String message)
    {
        InstallerLog.info(where + ": " + message);
    }

    public void logWarning(String where, String message)
    {
        InstallerLog.warning(where + ": " + message);
    }

    public void logError(String where, String message)
    {
        InstallerLog.error(where + ": " + message);
    }
}

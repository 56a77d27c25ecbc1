package com.zerog.ia.installer;

import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.TargetCheck;
import unnamed.UninstallRecord;

/**
 * An action that puts a file or folder on the target machine. The source is a file of the
 * project (name and folder), the destination is a name inside the folder of the nearest file
 * action above it in the visual tree: a magic folder or a folder action. What the action writes is
 * kept as uninstall records.
 */
public class FileAction extends Action
{
    /**
     * The separator of the machine running the code, at build time or at install time.
     */
    public static String sep = File.separator;

    protected String logSuffix = "";
    private String sourceName;
    private String sourcePath;
    /**
     * Empty by default, so as a parent folder the action adds no path level.
     */
    private String destinationName = "";
    private boolean shouldUninstall = true;
    private boolean rollbackEnabledCancel = true;
    private boolean rollbackEnabledError = true;
    /**
     * Not saved; holds only what this run wrote, starting empty.
     */
    private transient Vector uninstallRecords = new Vector();

    public static String[] getSerializableProperties()
    {
        // ruleExpression is listed here too, though this class does not declare it.
        return new String[] { "sourceName", "sourcePath", "destinationName", "shouldUninstall",
                "rollbackEnabledCancel", "rollbackEnabledError", "ruleExpression" };
    }

    public String getSourceName()
    {
        return sourceName;
    }

    public void setSourceName(String sourceName)
    {
        this.sourceName = sourceName;
    }

    /**
     * The source folder as the project shows it; it is stored relative to the access paths, so
     * that a moved project still finds its files.
     */
    public String getSourcePath()
    {
        return sourcePath == null ? null : pathManager.restorePath(sourcePath);
    }

    public void setSourcePath(String sourcePath)
    {
        // Stored relative to the access paths; null stays null both ways.
        this.sourcePath = sourcePath == null ? null : pathManager.createPathBasedOnAccessPath(sourcePath);
    }

    /**
     * The source folder in its stored, access-path form.
     */
    public String getRawSourcePath()
    {
        return sourcePath;
    }

    /**
     * The source file on the build machine; null for an action that has none, such as a launcher.
     */
    public String makeSourcePath()
    {
        if (getSourceName() == null)
        {
            return null;
        }
        // The stored path with its access paths substituted, joined to the name and made absolute.
        return new File(pathManager.getSubstitutedFilePath(getSourcePath()), getSourceName()).getAbsolutePath();
    }

    /**
     * The name of the source file inside the installer's resource archive.
     */
    public String makeZipArchivePath()
    {
        // Uses the stored form, so the archive name does not depend on where the project lies.
        return ZGUtil.makeZipArchivePath(getRawSourcePath(), getSourceName());
    }

    /**
     * Adds to the installer's archive at build time what the action needs besides its source
     * file, which the build bundles itself; the archive paths already added are the keys of
     * alreadyExportedList. By default there is nothing more.
     */
    public void zipTo(ZGBuildOutputStream out, Hashtable alreadyExportedList)
    {
    }

    public String getDestinationName()
    {
        return destinationName;
    }

    public void setDestinationName(String destinationName)
    {
        this.destinationName = destinationName;
    }

    /**
     * The folder the action writes into, ending with a separator: the folder of the nearest file
     * action above this one, inside which that action's own destination name lies.
     */
    public String getDestinationPath()
    {
        InstallPiece parent = getVisualParent();
        while (parent != null && !(parent instanceof FileAction))
        {
            parent = parent.getVisualParent();
        }
        // With no file action above, the install folder is the base. For example, with install
        // folder /opt/app, this gives /opt/app/.
        if (parent == null)
        {
            return variableFacade.substitute("$USER_INSTALL_DIR$") + sep;
        }
        FileAction folder = (FileAction) parent;
        String name = folder.getDestinationName();
        // The path is built from the top down. Under a folder named lib below a magic folder with
        // an empty name, this gives /opt/app/lib/.
        return folder.getDestinationPath() + (name == null || name.length() == 0 ? "" : variableFacade.substitute(name) + sep);
    }

    public boolean getShouldUninstall() { return shouldUninstall; }
    public void setShouldUninstall(boolean b) { this.shouldUninstall = b; }
    public boolean getRollbackEnabledCancel() { return rollbackEnabledCancel; }
    public void setRollbackEnabledCancel(boolean b) { this.rollbackEnabledCancel = b; }
    public boolean getRollbackEnabledError() { return rollbackEnabledError; }
    public void setRollbackEnabledError(boolean b) { this.rollbackEnabledError = b; }

    /**
     * The component this action belongs to: its first install parent that is a component.
     */
    public InstallComponent getInstallComponent()
    {
        Enumeration parents = getInstallParents();
        while (parents.hasMoreElements())
        {
            Object parent = parents.nextElement();
            if (parent instanceof InstallComponent)
            {
                return (InstallComponent) parent;
            }
        }
        return null;
    }

    /**
     * Whether the size and other facts taken from the source file must be worked out again; they
     * must while a source file is named.
     */
    public boolean isUpdateNeeded()
    {
        // A name of only spaces counts as no source.
        return getSourceName() != null && getSourceName().trim().length() > 0;
    }

    /**
     * Shortens a long path for the tree: at most 40 characters, keeping the end.
     */
    public String trimVisualName(String name)
    {
        if (name == null || name.length() <= 40)
        {
            return name;
        }
        // A 50-character path becomes "..." plus its last 37 characters: 40 in all.
        return "..." + name.substring(name.length() - 37);
    }

    public String getVisualNameSelf()
    {
        if (destinationName != null && destinationName.length() > 0)
        {
            return destinationName;
        }
        return sourceName != null ? sourceName : super.getVisualNameSelf();
    }

    public void addUninstallRecord(UninstallRecord record)
    {
        uninstallRecords.addElement(record);
    }

    /**
     * What this action wrote, for the uninstaller.
     */
    public Vector getUninstallRecords()
    {
        // The list itself is returned, so changes to it change this action's records.
        return uninstallRecords;
    }

    /**
     * The check that a path this action writes must pass.
     */
    public TargetCheck createTargetCheck()
    {
        return new TargetCheck(this);
    }
}

/*
 * Caches one MagicFolder per id in a shared table: get builds a folder on the first request for an
 * id, using a subclass for the known ids, and register can put another folder in its place. A
 * folder's path comes first from the installer variable it names in VariableManager. Only while
 * that variable is unset does getPlatformPath pick the current platform's default and substitute
 * variables in it through VariableFacade. Equality and hash depend on the id alone.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.util.ZGUtil;

import java.util.Hashtable;

/**
 * A folder of the target machine known by an id, such as the install folder or the shortcut
 * folder. Its path is the value of its installer variable, or, while that is not set, the
 * platform's default path.
 */
public class MagicFolder
{
    public static final int INSTALL_DIR = 155;
    public static final int SYSTEM_DRIVE_ROOT = 157;
    public static final int SHORTCUTS = 160;
    public static final int JAVA_HOME = 996;

    /**
     * Shared by every caller and keyed by Integer id; get and register both take the class lock
     * before touching it.
     */
    private static Hashtable folders = new Hashtable();

    private int id;
    private String variableName;
    private String win32MagicFolderPath;
    private String macMagicFolderPath;
    private String macXMagicFolderPath;
    private String solarisMagicFolderPath;
    private String unixMagicFolderPath;

    /**
     * Leaves id 0 and every name and path null until the setters fill them.
     */
    public MagicFolder()
    {
    }

    /**
     * Gives all five platform paths the same default.
     */
    protected MagicFolder(int id, String variableName, String defaultPath)
    {
        this.id = id;
        this.variableName = variableName;
        win32MagicFolderPath = defaultPath;
        macMagicFolderPath = defaultPath;
        macXMagicFolderPath = defaultPath;
        solarisMagicFolderPath = defaultPath;
        unixMagicFolderPath = defaultPath;
    }

    /**
     * The folder with the id. The known ids have their own classes; any other id gets a plain
     * folder.
     */
    public static synchronized MagicFolder get(int id)
    {
        // Only the first call for an id builds a folder; later calls return the cached one, even
        // one placed by register.
        MagicFolder folder = (MagicFolder) folders.get(Integer.valueOf(id));
        if (folder == null)
        {
            switch (id)
            {
            case INSTALL_DIR:
                folder = new InstallDirMF();
                break;
            case SYSTEM_DRIVE_ROOT:
                folder = new SystemDriveRootMF();
                break;
            case JAVA_HOME:
                folder = new JavaHomeMF();
                break;
            case SHORTCUTS:
                folder = new MagicFolder(SHORTCUTS, "USER_SHORTCUTS", System.getProperty("user.home"));
                break;
            default:
                // An unknown id such as 42 gets the variable MAGIC_FOLDER_42 and the user's home
                // folder as its default.
                folder = new MagicFolder(id, "MAGIC_FOLDER_" + id, System.getProperty("user.home"));
            }
            folders.put(Integer.valueOf(id), folder);
        }
        return folder;
    }

    /**
     * Makes the folder the one that get gives for its id.
     */
    public static synchronized void register(MagicFolder folder)
    {
        // Replaces whatever was cached for this id, so the folder's id must be set before it is
        // registered.
        folders.put(Integer.valueOf(folder.getId()), folder);
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getVariableName() { return variableName; }
    public void setVariableName(String variableName) { this.variableName = variableName; }
    public String getWin32MagicFolderPath() { return win32MagicFolderPath; }
    public void setWin32MagicFolderPath(String s) { this.win32MagicFolderPath = s; }
    public String getMacMagicFolderPath() { return macMagicFolderPath; }
    public void setMacMagicFolderPath(String s) { this.macMagicFolderPath = s; }
    public String getMacXMagicFolderPath() { return macXMagicFolderPath; }
    public void setMacXMagicFolderPath(String s) { this.macXMagicFolderPath = s; }
    public String getSolarisMagicFolderPath() { return solarisMagicFolderPath; }
    public void setSolarisMagicFolderPath(String s) { this.solarisMagicFolderPath = s; }
    public String getUnixMagicFolderPath() { return unixMagicFolderPath; }
    public void setUnixMagicFolderPath(String s) { this.unixMagicFolderPath = s; }

    /**
     * The default path of this platform, with its variables substituted.
     */
    public String getPlatformPath()
    {
        // Unix is the fallback when no flag below is true; Mac OS X is tested before classic Mac
        // OS.
        String path = unixMagicFolderPath;
        if (ZGUtil.WIN32)
            path = win32MagicFolderPath;
        else if (ZGUtil.MACOSX)
            path = macXMagicFolderPath;
        else if (ZGUtil.MACOS)
            path = macMagicFolderPath;
        else if (ZGUtil.SOLARIS)
            path = solarisMagicFolderPath;
        // A null path becomes an empty string, because substitute returns null text unchanged.
        return VariableFacade.getInstance().substitute(path == null ? "" : path);
    }

    public String getPath()
    {
        // A set variable wins over every platform path, and its value is not substituted here.
        Object value = VariableManager.getInstance().getVariable(variableName);
        return value != null ? value.toString() : getPlatformPath();
    }

    public String getVisualName()
    {
        return "$" + variableName + "$";
    }

    public boolean equals(Object other)
    {
        // Two folders with the same id are equal even if their names or paths differ; hashCode
        // returns the id to match.
        return other instanceof MagicFolder && ((MagicFolder) other).id == id;
    }

    public int hashCode()
    {
        return id;
    }
}

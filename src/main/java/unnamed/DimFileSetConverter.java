package unnamed;

import com.installshield.dim.IDimFileSet;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.dim.DIMVariable;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Turns the file sets of a DIM into file actions: an InstallFile for each file, inside
 * InstallDirectory actions for the folders below the install folder. Source folders are resolved
 * with the DIM's build variables.
 */
public class DimFileSetConverter
{
    private Installer installer;
    private Vector buildVariables = new Vector();
    private Vector runtimeVariables = new Vector();
    /**
     * Empty until set, so destinations start with "/" and are relative to the install folder.
     */
    private String destinationPath = "";
    private Vector actions = new Vector();
    private Vector messages = new Vector();
    /**
     * Directory actions keyed by path such as "/app/lib", so each folder is made once across all
     * file sets.
     */
    private Hashtable directories = new Hashtable();

    public void setInstaller(Installer installer) { this.installer = installer; }
    public void setBuildVariables(Vector buildVariables) { this.buildVariables = buildVariables; }
    public void setRuntimeVariables(Vector runtimeVariables) { this.runtimeVariables = runtimeVariables; }

    /**
     * The DIM's destination; its leading $USER_INSTALL_DIR$ is the folder the actions are relative
     * to, and the rest becomes folders.
     */
    public void setDestinationPath(String destinationPath)
    {
        // With the install folder's visual name as prefix, "<name>/app" becomes "/app"; null
        // becomes ""; any other path is kept whole.
        String installDir = MagicFolder.get(MagicFolder.INSTALL_DIR).getVisualName();
        this.destinationPath = destinationPath == null ? "" : destinationPath.startsWith(installDir) ? destinationPath.substring(installDir.length()) : destinationPath;
    }

    /** The top-level actions made so far; later file sets add to the same Vector. */
    public Vector getActions() { return actions; }

    /** Notices about files that were left out. */
    public Vector getMessages() { return messages; }

    /**
     * Adds the actions for the file set. When a listed file is missing the whole set is left out:
     * with ignoreMissingFiles a notice is kept, otherwise MissingDimFileException is raised.
     */
    public void addFileSet(IDimFileSet fileSet, boolean ignoreMissingFiles)
        throws MissingDimFileException
    {
        // The DIM's build variables are replaced first, then the path manager's own substitutions.
        File source = new File(ZGPathManager.getInstance().getSubstitutedFilePath(substituteBuildVariables(fileSet.getSourceDirectory())));
        String[] files = fileSet.getFiles();
        // Every file is checked before any action is made, so a set is added whole or not at all.
        for(int i = 0; i < files.length; i++)
        {
            if(!new File(source, files[i]).isFile())
            {
                if(!ignoreMissingFiles)
                    throw new MissingDimFileException(new File(source, files[i]).getPath());
                messages.addElement("File not found: " + new File(source, files[i]).getPath());
                // The first missing file ends the set; any further missing files are not reported.
                return;
            }
        }
        for(int i = 0; i < files.length; i++)
        {
            File file = new File(source, files[i]);
            InstallFile action = new InstallFile();
            action.setInstaller(installer);
            // The file's own folder, which is below source when the listed name holds subfolders.
            action.setSourcePath(file.getParentFile().getAbsolutePath());
            action.setSourceName(file.getName());
            action.setDestinationName(file.getName());
            // Permissions are overridden only when the set gives them.
            if(fileSet.getUnixPermissions() != null)
            {
                action.setUnixPermissions(DimUtils.toPermissionString(fileSet.getUnixPermissions()));
                action.setOverrideUnixPermissions(true);
            }
            // E.g. "/app" + "/" + "lib" + "/" + "x\a.jar" gives "/app/lib/x/a.jar"; backslashes
            // become '/'.
            String folder = destinationPath + "/" + fileSet.getDestinationDirectory() + "/" + files[i].replace('\\', '/');
            // Everything before the last '/' is the folder: "/app/lib/x" in that example.
            FileAction parent = getDirectory(folder.substring(0, folder.lastIndexOf('/')));
            // null means no folder names, so the file sits among the top-level actions.
            if(parent == null)
                actions.addElement(action);
            else
                parent.addVisualChild(action);
        }
    }

    /**
     * The InstallDirectory for the folder path ("a/b"), made with its parents when first asked for;
     * null for the destination folder itself.
     */
    private FileAction getDirectory(String path)
    {
        FileAction parent = null;
        String key = "";
        // Both separators split names, and the empty names from "//" are skipped.
        for(StringTokenizer names = new StringTokenizer(path, "/\\"); names.hasMoreTokens(); )
        {
            String name = names.nextToken();
            // The key is the path so far, e.g. "/app", then "/app/lib".
            key = key + "/" + name;
            FileAction directory = (FileAction)directories.get(key);
            if(directory == null)
            {
                directory = new InstallDirectory();
                directory.setInstaller(installer);
                directory.setDestinationName(name);
                directories.put(key, directory);
                // The first folder becomes a top-level action, and each deeper one goes inside its
                // parent.
                if(parent == null)
                    actions.addElement(directory);
                else
                    parent.addVisualChild(directory);
            }
            parent = directory;
        }
        return parent;
    }

    private String substituteBuildVariables(String path)
    {
        // A null path is returned as it is.
        for(int i = 0; (path != null) && (i < buildVariables.size()); i++)
        {
            DIMVariable variable = (DIMVariable)buildVariables.get(i);
            // A variable without a value leaves its $name$ in the path.
            if(variable.getValue() != null)
                path = path.replace("$" + variable.getName() + "$", variable.getValue());
        }
        return path;
    }
}

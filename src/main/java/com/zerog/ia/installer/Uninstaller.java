package com.zerog.ia.installer;

import com.zerog.ia.installer.uninstall.UninstallService;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import unnamed.Features;
import unnamed.ProductRegistry;
import unnamed.RegistryFileWriter;
import unnamed.RegistryManager;

/**
 * The uninstall run. The settings come from the uninstaller.properties entry of the uninstaller's
 * jar; what to remove is what the product registry of this machine recorded for the product at
 * install time: first the resources other than files, each by the action that installed it, then
 * the paths. The paths are removed last first, so that what a folder holds goes before the
 * folder; what cannot be removed is kept as a result line.
 */
public class Uninstaller
{
    private static Uninstaller instance;
    private Properties properties = new Properties();
    private Vector results = new Vector();

    /**
     * Created once on first use; the lock keeps two threads from each loading the properties.
     */
    public static synchronized Uninstaller getInstance()
    {
        if (instance == null)
        {
            instance = new Uninstaller();
        }
        return instance;
    }

    private Uninstaller()
    {
        // Without the entry, properties stay empty and every getter falls back to its default.
        InputStream in = ZGUtil.getInputStream("uninstaller.properties", false);
        if (in != null)
        {
            try
            {
                properties.load(in);
                in.close();
            }
            catch (IOException e)
            {
                System.err.println("Could not read uninstaller.properties: " + e.getMessage());
            }
        }
    }

    /**
     * Gives the variables of the install back to the uninstaller: the product's name, the
     * installer's title and the install folder.
     */
    public void setInstallVariables()
    {
        // Each pair maps a key of uninstaller.properties to a variable name. A missing key leaves
        // that variable untouched.
        String[][] names = { { "ProductName", "PRODUCT_NAME" }, { "InstallerTitle", "INSTALLER_TITLE" },
                { "userInstallDir", "USER_INSTALL_DIR" } };
        for (int i = 0; i < names.length; i++)
        {
            if (properties.getProperty(names[i][0]) != null)
            {
                VariableManager.getInstance().setVariable(names[i][1], properties.getProperty(names[i][0]));
            }
        }
    }

    public boolean getAsksUserAboutRestart()
    {
        // Defaults to true when absent; any value other than "true", in any case, reads as false.
        return Boolean.valueOf(properties.getProperty("asksUserAboutRestart", "true")).booleanValue();
    }

    /**
     * Whether the uninstaller may remove chosen features only, as the edition of the install
     * allowed; without its setting, as the edition allows now.
     */
    public boolean getFeatureUninstallEnabled()
    {
        return Boolean.valueOf(properties.getProperty("featureUninstallEnabled", String.valueOf(Features.hasFeatures(Features.FEATURE_UNINSTALL)))).booleanValue();
    }

    /**
     * The paths that could not be removed, each after its "unable to remove" text.
     */
    public String[] getResultArray()
    {
        // Returns a copy, so callers cannot change the stored results.
        String[] array = new String[results.size()];
        results.copyInto(array);
        return array;
    }

    /**
     * The path of a result line: what follows its text and the space after it.
     */
    public static String getPathFromResultString(String result)
    {
        String folder = IAResourceBundle.getValue("UninstallMgr.UnableFolder");
        String file = IAResourceBundle.getValue("UninstallMgr.UnableFile");
        // A line that does not start with the folder text is taken as a file line.
        String prefix = result.startsWith(folder) ? folder : file;
        // The +1 skips the space. Math.min keeps the index in range, so a line no longer than its
        // text gives "". For a 7-character text T, "T /opt/x" gives "/opt/x".
        return result.substring(Math.min(result.length(), prefix.length() + 1));
    }

    /**
     * Removes the product: its recorded resources and paths, then its entry of the product
     * registry; or, given the features to remove, what their components installed, which leaves
     * the registry, and the product stays registered with the other features. Folders go with what
     * they hold unless the installer says not to remove folders recursively.
     * $UNINSTALL_SUCCESS$ becomes SUCCESS, or INCOMPLETE when something stays.
     */
    public void uninstall(Installer installer, InstallSet features)
    {
        // A product_id in uninstaller.properties wins over the project's own ID.
        String productId = properties.getProperty("product_id", installer.getInstallerInfoData().getProductID().toString());
        RegistryManager manager = RegistryManager.getInstance();
        ProductRegistry registry = manager.getRegistry();
        // null means the whole product goes.
        Vector removed = features == null ? null : getRemovedComponents(installer, features, registry.getProductFeatures(productId));
        // Resources are handed to their actions before any path is deleted.
        uninstallResources(installer, registry.getProductResources(productId), removed);
        Vector paths = registry.getProductFiles(productId);
        Hashtable components = registry.getProductFileComponents(productId);
        // Going backward removes a folder's contents before the folder. It also keeps the later
        // removeElementAt(i) from shifting paths not yet visited.
        for (int i = paths.size() - 1; i >= 0; i--)
        {
            String path = (String) paths.elementAt(i);
            File file = new File(path);
            if (removed != null)
            {
                // In feature mode, paths of kept components stay in the registry lists. Paths of
                // removed components leave the lists even if deleting them fails below.
                if (!removed.contains(components.get(path)))
                {
                    continue;
                }
                paths.removeElementAt(i);
                components.remove(path);
            }
            // The registry file is never deleted here, since it is written again at the end. A
            // path that no longer exists gives no result line.
            if (path.equals(manager.getRegistryPath()) || !file.exists())
            {
                continue;
            }
            boolean folder = file.isDirectory();
            // Without recursive removal, a folder that still holds anything fails delete and
            // becomes a result line.
            if (folder && !installer.getDoNotRemoveFoldersRecursively())
            {
                deleteContents(file);
            }
            if (!file.delete())
            {
                // The folder or file text before the path is what getPathFromResultString splits
                // on.
                results.addElement(IAResourceBundle.getValue(folder ? "UninstallMgr.UnableFolder" : "UninstallMgr.UnableFile") + " " + path);
            }
        }
        if (removed == null)
        {
            registry.removeProduct(productId);
        }
        else
        {
            Enumeration e = features.getInstallChildren();
            while (e.hasMoreElements())
            {
                // Only the removed features' IDs leave the product's feature list; the product
                // stays registered.
                registry.getProductFeatures(productId).remove(((InstallPiece) e.nextElement()).getReferenceID());
            }
        }
        // The registry is written in both modes.
        RegistryFileWriter.getInstance().write(registry, new File(manager.getRegistryPath()));
        // results keeps every line since the singleton was created, so a second call reports
        // INCOMPLETE if an earlier one left anything.
        VariableManager.getInstance().setVariable("UNINSTALL_SUCCESS", results.isEmpty() ? "SUCCESS" : "INCOMPLETE");
    }

    /**
     * The reference ids of the components of the features to remove that no other installed
     * feature holds.
     */
    private static Vector getRemovedComponents(Installer installer, InstallSet features, Vector installed)
    {
        Vector removed = new Vector();
        Vector kept = new Vector();
        Enumeration e = installer.getChildrenOfType(InstallBundle.class);
        while (e.hasMoreElements())
        {
            InstallBundle feature = (InstallBundle) e.nextElement();
            // A feature being removed adds its components to removed, and another installed
            // feature adds them to kept. Features that are neither are ignored.
            Vector ids = features.isInstallChildPresent(feature) ? removed : installed.contains(feature.getReferenceID()) ? kept : null;
            for (Enumeration c = feature.getInstallChildren(); ids != null && c.hasMoreElements();)
            {
                ids.addElement(((InstallPiece) c.nextElement()).getReferenceID());
            }
        }
        // Components a kept feature also holds are not removed. If feature A {c1, c2} goes and
        // installed feature B holds {c2}, the result is [c1].
        removed.removeAll(kept);
        return removed;
    }

    /**
     * Hands each recorded resource to the action of the project that installed it, by the
     * action's uninstall sequence number; what an action could not remove is kept as a result.
     * Given the components to remove, only the resources of their actions are removed, and leave
     * the entries.
     */
    private void uninstallResources(Installer installer, Vector entries, Vector removed)
    {
        Vector services = new Vector();
        Vector arguments = new Vector();
        for (int i = 0; i < entries.size(); i++)
        {
            String[] entry = (String[]) entries.elementAt(i);
            Enumeration e = installer.getChildrenOfType(UninstallService.class);
            while (e.hasMoreElements())
            {
                InstallPiece piece = (InstallPiece) e.nextElement();
                // The first action with the recorded ID takes the entry. In feature mode it must
                // also sit under a removed component.
                if (piece.getReferenceID().equals(entry[0]) && (removed == null || isHeldBy(piece, removed)))
                {
                    int at = 0;
                    // Keeps services ordered by ascending uninstall sequence number. Equal numbers
                    // go after those already placed: with [1, 3], a new 3 goes at index 2.
                    while (at < services.size() && ((UninstallService) services.elementAt(at)).getUninstallSequenceNum() <= ((UninstallService) piece).getUninstallSequenceNum())
                    {
                        at++;
                    }
                    services.insertElementAt(piece, at);
                    // arguments stays index-parallel to services.
                    arguments.insertElementAt(entry[1], at);
                    if (removed != null)
                    {
                        // In feature mode, handled entries leave the list. i-- stops the next
                        // entry from being skipped.
                        entries.removeElementAt(i--);
                    }
                    break;
                }
            }
        }
        for (int i = 0; i < services.size(); i++)
        {
            // null means the action removed everything.
            String[] unable = ((UninstallService) services.elementAt(i)).uninstall((String) arguments.elementAt(i));
            for (int j = 0; unable != null && j < unable.length; j++)
            {
                results.addElement(unable[j]);
            }
        }
    }

    /**
     * Whether one of the pieces that hold the piece in the install tree is among those given.
     */
    private static boolean isHeldBy(InstallPiece piece, Vector ids)
    {
        // Only the direct parents are checked.
        Enumeration parents = piece.getInstallParents();
        while (parents.hasMoreElements())
        {
            if (ids.contains(((InstallPiece) parents.nextElement()).getReferenceID()))
            {
                return true;
            }
        }
        return false;
    }

    private static void deleteContents(File folder)
    {
        // listFiles gives null for an unreadable folder, which is then left as is. Failed child
        // deletions are ignored here; they show when the folder's own delete fails.
        File[] children = folder.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            if (children[i].isDirectory())
            {
                deleteContents(children[i]);
            }
            children[i].delete();
        }
    }
}

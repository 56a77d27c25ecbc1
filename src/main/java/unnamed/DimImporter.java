/*
 * Loads a manifest file named by a reference, expands its contents into install pieces, and grafts
 * them into an installer and one install component. Build variables from the manifest are
 * registered as $name$ access paths before expansion. The expander is then configured from the
 * reference and run over each manifest section, and its pieces, warnings and pre-uninstall actions
 * are copied into the installer. Failures are logged rather than thrown.
 */
package unnamed;

import com.installshield.dim.DimException;
import com.installshield.dim.IDeveloperInstallationManifest;
import com.installshield.dim.IDimBuildVariable;
import com.installshield.dim.factory.DimFactory;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.ZGUtil;

import java.util.Enumeration;
import java.util.Vector;

public class DimImporter
{
    private Installer installer;
    private InstallComponent installComponent;
    private DIMReference dimReference;
    private InstallLogger logger;
    private static final String LINE_SEPARATOR;

    public DimImporter(Installer installer, InstallComponent installComponent, DIMReference dimReference, InstallLogger logger)
    {
        this.installComponent = installComponent;
        this.installer = installer;
        this.dimReference = dimReference;
        this.logger = logger;
    }

    /**
     * One call runs the whole import. When a load or expansion exception is caught, later steps
     * are skipped, but access paths registered so far stay in place.
     */
    public void importDim()
    {
        DimContentsExpander contentsExpander = new DimContentsExpander();
        DimFactory dimFactory = new DimFactory();
        try
        {
            IDeveloperInstallationManifest dim = dimFactory.loadDim(ZGPathManager.getInstance().getSubstitutedFilePath(dimReference.getSourcePath()), false);
            IDimBuildVariable[] buildVars = dim.getBuildVariables();
            int i = 0;
            int n = buildVars.length;
            for(; i < n; i++)
            {
                String name = "$" + buildVars[i].getName() + "$";
                String value = buildVars[i].getTestValue();
                // Use the host platform's path separator in the test value
                if(ZGUtil.UNIX && value.indexOf('\\') != -1)
                    value = value.replace('\\', '/');
                else
                if(ZGUtil.WIN32 && value.indexOf('/') != -1)
                    value = value.replace('/', '\\');
                // Registered with the path manager under the $name$ key; for example, variable
                // ROOT with test value lib\ext on a Unix host is added as $ROOT$ with value
                // lib/ext.
                ZGPathManager.getInstance().addAccessPath(name, value);
            }

            contentsExpander.setBuildVariables(dimReference.getBuildVariables());
            contentsExpander.setRuntimeVariables(dimReference.getRuntimeVariables());
            contentsExpander.setDestinationPath(dimReference.getDestinationPath());
            // The sections are expanded in this fixed order into one expander, which accumulates
            // pieces, warnings and pre-uninstall actions across all of them.
            contentsExpander.expandFileSystem(dim.getFileSystem(), false);
            contentsExpander.expandEnvironment(dim.getEnvironment());
            contentsExpander.expandWindowsRegistry(dim.getWindowsRegistry());
            contentsExpander.expandSecurity(dim.getSecurity());
            contentsExpander.expandWebServers(dim.getWebServers());
            contentsExpander.expandDatabaseServers(dim.getDatabaseServers());
            InstallPiece child = null;
            GhostDirectory dir = null;
            Vector vec = contentsExpander.getInstallPieces();
            i = 0;
            for(n = vec.size(); i < n; i++)
            {
                child = (InstallPiece)vec.get(i);
                dir = null;
                // A ghost directory piece is not attached itself; instead its visual children move
                // under the installer's own ghost directory for the same magic folder id.
                if(child instanceof GhostDirectory)
                {
                    dir = installer.getOSHost().getGhostDirectory(MagicFolder.get(((GhostDirectory)child).getDestinationFolder().getId()));
                    Vector children = child.getVisualChildrenVector();
                    if(children != null)
                    {
                        int k = 0;
                        for(int m = children.size(); k < m; k++)
                        {
                            InstallPiece childChild = (InstallPiece)children.get(k);
                            dir.addVisualChild(childChild);
                            addInstallParentRecursive(childChild);
                        }

                    }
                } else
                {
                    // Any other top-level piece is attached under the ghost directory of the
                    // installer's install directory.
                    dir = installer.getOSHost().getGhostDirectory(installer.getInstallDir());
                    dir.addVisualChild(child);
                    addInstallParentRecursive(child);
                }
            }

            // Only when the expander reported at least one warning, a header message is logged
            // once and then each warning is logged with the DimExpansionWarning: prefix.
            Vector msgs = contentsExpander.getWarnings();
            if(msgs.size() > 0)
            {
                logger.logMessage("WarningsLogged");
                for(int j = 0; j < msgs.size(); j++)
                    logger.logMessage("DimExpansionWarning" + ":" + (String)msgs.get(j));

            }
            // Pre-uninstall actions are appended in expander order, after any actions the
            // installer already holds.
            Vector uninstallActions = contentsExpander.getPreUninstallActions();
            int j = 0;
            for(int l = uninstallActions.size(); j < l; j++)
                installer.getPreUninstallActions().add(uninstallActions.get(j));

        }
        catch(DimUnsupportedElementException e)
        {
            logger.logException("UnsupportedElementException:", e);
        }
        catch(DimException e)
        {
            logger.logException("DimException:", e);
        }
    }

    /**
     * Adds the piece and, depth first, every visual descendant as install children of the
     * component, so the whole subtree is installed by it. A null enumeration ends a branch.
     */
    private void addInstallParentRecursive(InstallPiece component)
    {
        installComponent.addInstallChild(component);
        Enumeration children = component.getVisualChildren();
        if(children != null)
        {
            for(; children.hasMoreElements(); addInstallParentRecursive((InstallPiece)children.nextElement()));
        }
    }

    static 
    {
        LINE_SEPARATOR = System.getProperty("line.separator");
    }
}

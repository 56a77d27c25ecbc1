/*
 * Turns a DIM's contents into install pieces and warnings that the caller reads back after
 * expanding. The setters supply the build and runtime variables and the destination before
 * expandFileSystem, which hands them to a DimFileSetConverter. The results are kept in Vectors
 * that each expansion call adds to. The other sections are only checked for entries, never
 * expanded.
 */
package unnamed;

import com.installshield.dim.IDimFileSet;
import com.installshield.dim.IDimFileSystem;
import com.installshield.dim.IDimSection;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.EditVariableTable;
import com.zerog.ia.installer.dim.DIMVariable;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.util.Vector;

/**
 * Expands the contents of a DIM into install pieces: the runtime variables become actions that set
 * them, and the file system becomes file actions inside the install folder. Settings of the other
 * sections (environment, registry, security, web and database servers) cannot be expanded: a
 * section that holds any raises DimUnsupportedElementException.
 */
public class DimContentsExpander
{
    /**
     * Defaults are empty Vectors, so expanding without the setters makes no variable actions; the
     * setters keep the caller's Vector itself rather than a copy.
     */
    private Vector buildVariables = new Vector();
    private Vector runtimeVariables = new Vector();
    private String destinationPath;
    private Vector installPieces = new Vector();
    private Vector warnings = new Vector();
    private Vector preUninstallActions = new Vector();

    public void setBuildVariables(Vector buildVariables) { this.buildVariables = buildVariables; }
    public void setRuntimeVariables(Vector runtimeVariables) { this.runtimeVariables = runtimeVariables; }
    public void setDestinationPath(String destinationPath) { this.destinationPath = destinationPath; }
    /**
     * The getters return the live Vectors, so a later expansion still changes what a caller holds.
     */
    public Vector getInstallPieces() { return installPieces; }
    public Vector getWarnings() { return warnings; }
    public Vector getPreUninstallActions() { return preUninstallActions; }

    /**
     * A file set with a missing file is left out with a warning, or, when failOnMissingFiles,
     * raises MissingDimFileException.
     */
    public void expandFileSystem(IDimFileSystem fileSystem, boolean failOnMissingFiles)
        throws MissingDimFileException
    {
        // One EditVariableTable action per runtime variable goes into installPieces ahead of the
        // install folder, with the name wrapped in dollar signs, e.g. a variable NAME becomes
        // $NAME$.
        for(int i = 0; i < runtimeVariables.size(); i++)
        {
            DIMVariable variable = (DIMVariable)runtimeVariables.get(i);
            EditVariableTable action = new EditVariableTable();
            action.setName("$" + variable.getName() + "$");
            action.setValue(variable.getValue());
            installPieces.addElement(action);
        }
        DimFileSetConverter converter = new DimFileSetConverter();
        converter.setBuildVariables(buildVariables);
        converter.setRuntimeVariables(runtimeVariables);
        converter.setDestinationPath(destinationPath);
        IDimFileSet[] fileSets = fileSystem.getFileSets();
        for(int i = 0; i < fileSets.length; i++)
        {
            try
            {
                // Passing false makes the converter throw on a missing file instead of noting it,
                // so this method alone chooses between failing and warning; a set with a missing
                // file adds no actions.
                converter.addFileSet(fileSets[i], false);
            }
            catch(MissingDimFileException e)
            {
                // With failOnMissingFiles the first missing file aborts, after the variable
                // actions are already in installPieces.
                if(failOnMissingFiles)
                    throw e;
                warnings.addElement("File not found: " + e.getMessage());
            }
        }
        // Every converter action, top-level folders and files alike, becomes a child of one
        // GhostDirectory for the install folder, which is added even when no file set produced
        // anything.
        GhostDirectory installDir = new GhostDirectory(MagicFolder.get(MagicFolder.INSTALL_DIR));
        for(int i = 0; i < converter.getActions().size(); i++)
            installDir.addVisualChild((InstallPiece)converter.getActions().get(i));
        installPieces.addElement(installDir);
        warnings.addAll(converter.getMessages());
    }

    public void expandEnvironment(IDimSection section) throws DimUnsupportedElementException { refuse(section); }
    public void expandWindowsRegistry(IDimSection section) throws DimUnsupportedElementException { refuse(section); }
    public void expandSecurity(IDimSection section) throws DimUnsupportedElementException { refuse(section); }
    public void expandWebServers(IDimSection section) throws DimUnsupportedElementException { refuse(section); }
    public void expandDatabaseServers(IDimSection section) throws DimUnsupportedElementException { refuse(section); }

    private void refuse(IDimSection section)
        throws DimUnsupportedElementException
    {
        // A section with no entries passes; otherwise the message lists every entry
        // comma-separated, e.g. entries A and B give "A, B".
        if(section.getEntries().length > 0)
            throw new DimUnsupportedElementException(String.join(", ", section.getEntries()));
    }
}

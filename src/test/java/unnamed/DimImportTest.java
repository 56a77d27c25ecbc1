/*
 * Checks importing of DIM files, XML descriptions of file sets and variables, built on the fly in
 * the temporary folder. dim writes bin/run.sh and a DIM whose SRC build variable points at that
 * folder, with one runtime variable, one dependency and the given file sets. One test checks that
 * DimUtils loads the reference and lists its file actions, with a comment for a missing file. The
 * others check that DimImporter adds actions under the install folder, or nothing at all for an
 * unsupported section. Messages go to the logger, which collects them in log for the assertions.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.installshield.dim.factory.DimParseException;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.Comment;
import com.zerog.ia.installer.actions.EditVariableTable;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.dim.DIMDependency;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.dim.DIMVariable;
import com.zerog.util.IAResourceBundle;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DimImportTest
{
    @TempDir
    File dir;

    /**
     * Each logged message in order; for exceptions the exception's message is appended to the
     * text.
     */
    private Vector log = new Vector();

    private InstallLogger logger = new InstallLogger()
    {
        public void logMessage(String s) { log.add(s); }
        public void logException(String s, Exception e) { log.add(s + e.getMessage()); }
    };

    /** A DIM whose $SRC$ is the temporary folder, holding bin/run.sh; extra is put into the root. */
    private String dim(String fileSets, String extra) throws Exception
    {
        // run.sh is created so file sets naming it resolve; gone.txt is never created and stands
        // for a missing file.
        new File(dir, "bin").mkdirs();
        Files.write(new File(dir, "bin/run.sh").toPath(), "echo".getBytes());
        File file = new File(dir, "unit.dim");
        // Single quotes keep the XML inside a Java string; fileSets go into fileSystem and extra
        // is added after it at the root.
        Files.write(file.toPath(), ("<dim uuid='u-2'><info name='Unit' version='2.0'><metaInfo name='vendor' value='Acme'/></info>"
                + "<buildVariables><variable name='SRC' testValue='" + dir.getPath() + "'/></buildVariables>"
                + "<runtimeVariables><variable name='PORT' value='8080'/></runtimeVariables>"
                + "<dependencies><dimDependency name='Base' uuid='u-1' minimumVersion='1.0'/></dependencies>"
                + "<fileSystem>" + fileSets + "</fileSystem>" + extra + "</dim>").getBytes());
        return file.getPath();
    }

    @Test
    void loadsDimReferenceAndListsItsFileActionsWithNotices() throws Exception
    {
        String path = dim("<fileSet source='$SRC$' destination='app' permissions='751'><file path='bin/run.sh'/></fileSet>"
                + "<fileSet source='$SRC$'><file path='gone.txt'/></fileSet>", "");
        DIMReference reference = DimUtils.loadDimReference(path);
        assertEquals("Unit", reference.getDimName());
        assertEquals("2.0", reference.getVersion());
        // With no destination given for the DIM, the default install directory variable is
        // expected.
        assertEquals("$USER_INSTALL_DIR$", reference.getDestinationPath());
        assertEquals(dir.getPath(), ((DIMVariable)reference.getBuildVariables().get(0)).getValue());
        assertEquals("1.0", ((DIMDependency)reference.getDIMDependencies().get(0)).getVersion());
        assertEquals("8080", ((DIMVariable)reference.getRuntimeVariables().get(0)).getValueInDim());

        Vector actions = DimUtils.collectExtractionComments(reference);
        // Two file sets give two actions: a directory tree for the file that exists and a Comment
        // for the missing one.
        assertEquals(2, actions.size());
        InstallDirectory app = (InstallDirectory)actions.get(0);
        InstallDirectory bin = (InstallDirectory)app.getVisualChildrenVector().get(0);
        InstallFile run = (InstallFile)bin.getVisualChildrenVector().get(0);
        // The set's destination app and the file's bin folder become nested directory actions, app
        // holding bin holding run.sh.
        assertEquals("app/bin", app.getDestinationName() + "/" + bin.getDestinationName());
        assertEquals(new File(dir, "bin/run.sh").getAbsolutePath(), run.makeSourcePath());
        assertEquals("751", run.getUnixPermissions());
        assertEquals(IAResourceBundle.getValue("Designer.DimUtils.fileNotFound"), ((Comment)actions.get(1)).getCommentStr());

        // A missing DIM yields null, while an unclosed root element throws a parse error.
        assertNull(DimUtils.loadDimReference(new File(dir, "none.dim").getPath()));
        Files.write(new File(dir, "bad.dim").toPath(), "<dim>".getBytes());
        assertThrows(DimParseException.class, () -> DimUtils.loadDimReference(new File(dir, "bad.dim").getPath()));
    }

    @Test
    void importsDimIntoComponentUnderInstallFolderAndKeepsItOnSave() throws Exception
    {
        File project = new File(dir, "p.iap_xml");
        Installer installer = Installer.newInstaller(project, "P");
        InstallComponent component = new InstallComponent();
        installer.addVisualChild(component);
        DIMReference reference = DimUtils.loadDimReference(dim("<fileSet source='$SRC$/bin'><file path='run.sh'/></fileSet>"
                + "<fileSet source='$SRC$'><file path='gone.txt'/></fileSet><fileSet source='$SRC$'><file path='unit.dim'/></fileSet>", ""));
        new DimImporter(installer, component, reference, logger).importDim();

        GhostDirectory installDir = installer.getOSHost().getGhostDirectory(installer.getInstallDir());
        Vector pieces = installDir.getVisualChildrenVector();
        // Three pieces: the variable table for PORT first, then the two existing files; gone.txt
        // is skipped and reported as the second of two log messages.
        assertEquals(3, pieces.size());
        assertEquals("$PORT$", ((EditVariableTable)pieces.get(0)).getName());
        assertEquals("run.sh", ((InstallFile)pieces.get(1)).getSourceName());
        assertEquals("unit.dim", ((InstallFile)pieces.get(2)).getSourceName());
        assertEquals(2, log.size());
        assertTrue(((String)log.get(1)).endsWith("gone.txt"));

        ScriptWriter.writeScript(project, installer, true);
        Installer loaded = ProjectStore.readInstaller(new FileInputStream(project));
        InstallPiece run = (InstallPiece)loaded.getOSHost().getGhostDirectory(loaded.getInstallDir()).getVisualChildrenVector().get(1);
        // After a save and reload, the imported file still names the component as its install
        // parent.
        assertTrue(run.getInstallParents().nextElement() instanceof InstallComponent);
    }

    @Test
    void unsupportedSectionLeavesTheProjectUnchanged() throws Exception
    {
        Installer installer = Installer.newInstaller(new File(dir, "p.iap_xml"), "P");
        InstallComponent component = new InstallComponent();
        // An environment section is added at the root; the import then adds nothing and logs one
        // message naming the unsupported entry.
        DIMReference reference = DimUtils.loadDimReference(dim("<fileSet source='$SRC$/bin'><file path='run.sh'/></fileSet>",
                "<environment><variable name='PATH' value='x'/></environment>"));
        new DimImporter(installer, component, reference, logger).importDim();
        assertEquals(0, installer.getOSHost().getGhostDirectory(installer.getInstallDir()).getNumberVisualChildren());
        assertEquals(1, log.size());
        assertTrue(((String)log.get(0)).contains("environment/variable PATH"));
    }
}

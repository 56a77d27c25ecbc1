/*
 * Builds an installer project in memory, saves it through ProjectStore, moves the project folder
 * and loads it back. It checks that settings, the install tree, visual parents, rules and
 * project-relative paths survive. The tree runs install set, feature, component, file action, and
 * the file is also shown under the ghost directory of the install folder. Other tests check that a
 * copied piece gets a separate child with a new reference ID, and that an unreadable or missing
 * project loads as null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.util.Observer;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectStoreTest
{
    @TempDir
    File dir;

    @Test
    void savedProjectLoadsBackWithItsTreeRulesAndSettings() throws Exception
    {
        File project = new File(dir, "first/Demo.iap_xml");
        project.getParentFile().mkdirs();
        Installer installer = Installer.newInstaller(project, "Demo");
        // The path manager is given the project file before saving, so paths under its folder can
        // be written relative to it.
        ZGPathManager.getInstance().setProjectFile(project);
        installer.getInstallerInfoData().setProductVersionMajor(3);
        installer.getInstallFrameConfigurator().setInstallFrameWidth(700);
        installer.getInstallFrameConfigurator().setBackgroundImagePath(new File(dir, "first/images").getPath());
        InstallSet typical = new InstallSet();
        typical.setInstallSetName("Typical");
        InstallBundle feature = new InstallBundle();
        feature.setBundleName("Application");
        InstallComponent component = new InstallComponent();
        component.setComponentName("Core");
        FileAction file = new FileAction();
        file.setSourceName("app.jar");
        file.setSourcePath(new File(dir, "first/lib").getPath());
        file.setDestinationName("app.jar");
        CompareVariable rule = new CompareVariable();
        rule.setOperandOne("$MODE$");
        rule.setOperandTwo("full");
        file.addRule(rule);
        // The file's rule expression is the negation of this rule, so checkRules passes while the
        // comparison fails and fails once it holds, as the end of the test shows.
        file.setRuleExpression("!" + rule.getRuleId());
        installer.addInstallChild(typical);
        installer.addVisualChild(feature);
        installer.addVisualChild(component);
        typical.addInstallChild(feature);
        feature.addInstallChild(component);
        component.addInstallChild(file);
        installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(file);

        Vector notified = new Vector();
        ProjectStore store = ProjectStore.forInstaller(installer);
        store.addSaveObserver((Observer) (o, arg) -> notified.add(arg));
        // Saving runs with design time on, and finally turns it off again because Beans keeps the
        // flag globally.
        Beans.setDesignTime(true);
        try
        {
            assertTrue(store.save(null, true));
        }
        finally
        {
            Beans.setDesignTime(false);
        }
        // The save observer receives the installer as its argument.
        assertEquals(installer, notified.get(0));
        // The saved XML names the project folder by variable rather than by absolute path, which
        // is what lets the moved project resolve below.
        assertTrue(new String(Files.readAllBytes(project.toPath())).contains("$IA_PROJECT_DIR$"));

        // the project folder moves; paths stored under it follow
        File moved = new File(dir, "moved");
        assertTrue(project.getParentFile().renameTo(moved));
        // Loading from the new folder, the images and lib paths set under the old folder now
        // resolve under moved.
        Installer loaded = ProjectStore.loadProjectFile(null, new File(moved, "Demo.iap_xml"), true, true);
        assertNotNull(loaded);
        assertEquals("Demo", loaded.getInstallerInfoData().getProductName());
        // Setting only the major version to 3 reads back as the four-part string 3.0.0.0.
        assertEquals("3.0.0.0", loaded.getInstallerInfoData().getProductVersionString());
        assertEquals(700, loaded.getInstallFrameConfigurator().getInstallFrameWidth());
        assertEquals(new File(moved, "images").getPath(), loaded.getInstallFrameConfigurator().getBackgroundImagePath());
        InstallSet set = loaded.getInstallSet("Typical");
        InstallBundle loadedFeature = (InstallBundle) set.getInstallChildren().nextElement();
        assertEquals("Application", loadedFeature.getBundleName());
        assertSame(loadedFeature, loaded.getFeature("Application"));
        // After loading, the install folder is the same object as the INSTALL_DIR magic folder, so
        // the ghost directory can be looked up by either.
        assertSame(loaded.getInstallDir(), MagicFolder.get(MagicFolder.INSTALL_DIR));
        GhostDirectory folder = loaded.getOSHost().getGhostDirectory(MagicFolder.get(MagicFolder.INSTALL_DIR));
        FileAction loadedFile = (FileAction) folder.getVisualChildren().nextElement();
        assertSame(folder, loadedFile.getVisualParent());
        assertSame(loaded, loadedFile.getInstaller());
        assertEquals("Core", loadedFile.getInstallComponent().getComponentName());
        assertEquals(new File(moved, "lib/app.jar").getPath(), loadedFile.makeSourcePath());
        // The loaded component keeps the unique ID of the one saved.
        assertEquals(component.getUniqueId(), loadedFile.getInstallComponent().getUniqueId());
        assertTrue(loadedFile.checkRules());
        ((CompareVariable) loadedFile.getRules().nextElement()).setOperandOne("full");
        assertFalse(loadedFile.checkRules());
    }

    @Test
    void copyIsSeparateAndTakesNewIds()
    {
        InstallComponent component = new InstallComponent();
        FileAction file = new FileAction();
        file.setDestinationName("a.txt");
        component.addVisualChild(file);
        // The copy gets its own child, with the copy as visual parent, the same destination name
        // and a new reference ID.
        InstallPiece copy = component.getCopy();
        FileAction copiedFile = (FileAction) copy.getVisualChildren().nextElement();
        assertNotSame(file, copiedFile);
        assertSame(copy, copiedFile.getVisualParent());
        assertEquals("a.txt", copiedFile.getDestinationName());
        assertNotEquals(file.getReferenceID(), copiedFile.getReferenceID());
    }

    @Test
    void unreadableProjectGivesNull() throws Exception
    {
        File bad = new File(dir, "bad.iap_xml");
        // Valid XML that decodes to a String rather than an installer still loads as null, and so
        // does a file that does not exist.
        Files.write(bad.toPath(), "<java><object class=\"java.lang.String\"/></java>".getBytes());
        assertNull(ProjectStore.loadProjectFile(null, bad, false, false));
        assertNull(ProjectStore.loadProjectFile(null, new File(dir, "missing.iap_xml"), false, false));
    }
}

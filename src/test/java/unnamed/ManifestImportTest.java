/*
 * Drives project-manifest import from end to end: temporary files make an application manifest
 * with a DIM and a required assembly, which the designer imports from its startup dialog,
 * converting DIMs into components before opening the project. Other tests cover a clash with an
 * existing project, the reporting of unreadable manifests, DIMs and assemblies while the rest
 * still imports, a headless import that keeps DIMs as references, and a DIM unit-test project.
 * Each test runs under a security manager that turns System.exit into an exception.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.DesignerTest.*;

import com.zerog.ia.dim.DIMUnitTestBuilder;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.EditMultipleVariables;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.actions.UpdateServiceClient;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.rules.LocaleChk;
import com.zerog.ia.installer.rules.PlatformChk;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Window;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A project made from a manifest (.imf_xml) in the designer and headless, and a DIM unit test
 * opened in the designer.
 */
class ManifestImportTest
{
    @TempDir
    File dir;
    /**
     * Read once when the test instance is made, before the entry set below changes it, so the
     * original class path can be put back after each test.
     */
    String classPath = System.getProperty("java.class.path");

    @BeforeEach
    void catchExit()
    {
        // the designer finds its folder by the resource entry of the class path
        System.setProperty("java.class.path", classPath + File.pathSeparator + new File(dir, "resource"));
        // Once this is installed, an exit from the designer or an importer surfaces as a
        // SecurityException in the calling thread instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager()
        {
            // Empty so that every other permission check passes and only exits are blocked.
            public void checkPermission(java.security.Permission p)
            {
            }

            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }
        });
    }

    @AfterEach
    void closeWindows() throws Exception
    {
        // Puts back the security manager and class path from before each test, and the global
        // design-time and console flags that tests or the designer may have switched on.
        System.setSecurityManager(null);
        System.setProperty("java.class.path", classPath);
        Beans.setDesignTime(false);
        ZGUtil.setDesignerConsoleMode(false);
        // The launcher's frame list is static; disposal runs on the event thread and invokeAndWait
        // lets it finish before the next test.
        DesignerLauncher.openFrames.clear();
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /**
     * App.imf_xml: the feature Core (a launcher, a rule, a DIM that installs bin/run.sh, the
     * required assembly lib.imf_xml, whose launcher is LibTool, and the sub-feature Docs), an install
     * type, a shortcut to run.sh, the update service, languages and a variable.
     */
    File manifest() throws Exception
    {
        // run.sh lives under src/bin because the DIM below sets its SRC build variable to the src
        // folder and lists bin/run.sh relative to it.
        new File(dir, "src/bin").mkdirs();
        Files.writeString(new File(dir, "src/bin/run.sh").toPath(), "echo");
        // Named App Unit; the tests check that name on the DIM references they find, whether
        // imported or built into a unit-test project.
        Files.writeString(new File(dir, "unit.dim").toPath(), "<dim uuid='u-1'><info name='App Unit' version='1.0'/>"
                + "<buildVariables><variable name='SRC' testValue='" + new File(dir, "src") + "'/></buildVariables>"
                + "<fileSystem><fileSet source='$SRC$' destination='app'><file path='bin/run.sh'/></fileSet></fileSystem></dim>");
        // The required assembly: its one feature adds the LibTool launcher, which the designer
        // import expects next to RunApp after merging.
        Files.writeString(new File(dir, "lib.imf_xml").toPath(), "<projectManifest><projectInfo><projectName>Lib</projectName><product>"
                + "<features><feature><name>Lib</name><launchers><launcher><fileName>LibTool</fileName><mainClass>lib.Tool</mainClass></launcher></launchers>"
                + "</feature></features></product></projectInfo></projectManifest>");
        File manifest = new File(dir, "App.imf_xml");
        // Paths starting with / resolve against this folder. The shortcut target is the DIM's app
        // destination plus bin/run.sh, so it can be tied to the InstallFile for run.sh; the
        // escaped ampersand gives &Typical, yet the tests expect an install set named Typical.
        Files.writeString(manifest.toPath(), "<projectManifest><projectInfo><projectName>App</projectName><product>"
                + "<productName>My App</productName><vendorName>Acme</vendorName>"
                + "<platforms><platform name='linux'/><platform name='win32' osMajorVersion='5' osMinorVersion='\\1'/></platforms>"
                + "<features><feature><name>Core</name><displayName>Core Files</displayName>"
                + "<condition><targetPlatformComparison platform='Linux' evaluate='MUST_BE_MET'/></condition>"
                + "<launchers><launcher><fileName>RunApp</fileName><mainClass>app.Main</mainClass><type>GUI</type></launcher></launchers>"
                + "<DIMreferences><DIMreference><sourcePath>/unit.dim</sourcePath><fromProductTree>false</fromProductTree></DIMreference></DIMreferences>"
                + "<requiredAssembly>/lib.imf_xml</requiredAssembly>"
                + "<feature><name>Docs</name><languages><language name='en'/></languages></feature></feature></features>"
                + "<installTypes><installType><displayName>&amp;Typical</displayName><feature>Core</feature></installType></installTypes>"
                + "</product></projectInfo>"
                + "<shortCuts><shortCut><target>$INSTALL$/app/bin/run.sh</target><name>Run App</name></shortCut></shortCuts>"
                + "<updateServiceInfo><updateServiceURL>http://localhost:8099/</updateServiceURL><updateCheckInterval>7</updateCheckInterval></updateServiceInfo>"
                + "<installerLanguages><installerLanguage>fr</installerLanguage></installerLanguages>"
                + "<runtimeVariables><runtimeVariable><name>APP_MODE</name><value>full</value></runtimeVariable></runtimeVariables>"
                + "</projectManifest>");
        return manifest;
    }

    /**
     * Copies the enumeration of children of the given type into a list so tests can index it and
     * take its size.
     */
    static List children(Installer installer, Class type)
    {
        return Collections.list(installer.getChildrenOfType(type));
    }

    @Test
    void openingAManifestMakesTheProjectWithTheAssemblyMergedAndOpensIt() throws Exception
    {
        File manifest = manifest();
        // Started with no project, so the startup dialog appears and its Open button leads to
        // choosing the manifest.
        DesignerLauncher.launchDesigner(null);
        click(waitFor(() -> showing(StartupDialog.class, null)).openButton);
        choose(manifest);
        // convert the DIMs into components
        click(waitFor(() -> showing(AbstractButton.class, "No")));
        ProgressDialog progress = waitFor(() -> showing(ProgressDialog.class, null));
        // Import runs in the progress dialog; waiting for the finished status before Close keeps
        // the checks from running against a half-built project.
        waitFor(() -> progress.statusLabel.getText().startsWith(IAResourceBundle.getValue("Designer.ProjectManifest.Finished")));
        click(progress.getCloseButton());
        File project = new File(dir, "App.iap_xml");
        DesignerGUI gui = waitFor(() -> showing(DesignerGUI.class, null));
        Installer installer = waitFor(() -> gui.installer);

        assertEquals(project, installer.getProjectFile());
        assertEquals("My App", installer.getInstallerInfoData().getProductName());
        InstallBundle core = installer.getFeature("Core");
        assertEquals("Core Files", core.getBundleName());
        assertEquals("Docs", ((InstallBundle) core.getAllVisualChildren().get(0)).getShortName());
        assertInstanceOf(PlatformChk.class, Collections.list(core.getRules()).get(0));
        Vector launchers = new Vector();
        for (Object launcher : children(installer, MakeExecutable.class))
            launchers.add(((MakeExecutable) launcher).getDestinationName());
        assertEquals(new HashSet(List.of("RunApp", "LibTool")), new HashSet(launchers));
        // The assembly becomes one related project, and its merge module archive is built under
        // lib_Build_Output beside the manifest.
        assertEquals(1, installer.getProjects().size());
        assertTrue(new File(dir, "lib_Build_Output/Merge_Modules/lib.iam.zip").isFile());
        // Because the DIMs were converted, run.sh is an InstallFile action, and the shortcut
        // points at that same action object.
        InstallFile run = (InstallFile) children(installer, InstallFile.class).get(0);
        assertEquals("run.sh", run.getSourceName());
        assertSame(run, ((CreateShortcut) children(installer, CreateShortcut.class).get(0)).getTargetAction());
        assertEquals("Typical", installer.getDefaultInstallSet().getInstallSetName());
        assertEquals("http://localhost:8099/", ((UpdateServiceClient) children(installer, UpdateServiceClient.class).get(0)).getCustomIsusUrl());
        // The runtime variable turns into an EditMultipleVariables action at the head of the
        // pre-install list.
        assertInstanceOf(EditMultipleVariables.class, installer.getPreInstallActions().get(0));

        // Reloaded from disk so the language rule on Docs is checked as saved, not only as held in
        // memory.
        Installer saved = ProjectStore.loadProjectFile(null, project, true, false);
        InstallBundle docs = (InstallBundle) saved.getFeature("Core").getAllVisualChildren().get(0);
        assertInstanceOf(LocaleChk.class, Collections.list(docs.getRules()).get(0));
        assertTrue(gui.getTitle().endsWith("(App.iap_xml)"));
    }

    /**
     * A project with the manifest's target name already exists; OK on the prompt leads to a
     * save-as chooser, and cancelling it returns to the startup dialog with the existing project
     * untouched.
     */
    @Test
    void aManifestWhoseProjectExistsCancelledLeavesOpenToOpenProjects() throws Exception
    {
        File manifest = manifest();
        File project = new File(dir, "App.iap_xml");
        Beans.setDesignTime(true);
        ScriptWriter.writeScript(project, Installer.newInstaller(project, "Existing"), true);
        DesignerLauncher.launchDesigner(null);
        click(waitFor(() -> showing(StartupDialog.class, null)).openButton);
        choose(manifest);
        click(waitFor(() -> showing(AbstractButton.class, "OK")));
        JFileChooser saveAs = waitFor(() -> showing(JFileChooser.class, null));
        SwingUtilities.invokeAndWait(saveAs::cancelSelection);

        click(waitFor(() -> showing(StartupDialog.class, null)).openButton);
        choose(project);
        DesignerGUI gui = waitFor(() -> showing(DesignerGUI.class, null));
        assertEquals("Existing", waitFor(() -> gui.installer).getInstallerInfoData().getProductName());
    }

    /**
     * Waits for Close to become enabled, which marks the end of the run, then returns the text of
     * the dialog's text area, where problems are listed.
     */
    static String details(ProgressDialog progress) throws Exception
    {
        waitFor(() -> progress.getCloseButton().isEnabled());
        return ((JTextArea) find(progress, JTextArea.class, null, false)).getText();
    }

    /**
     * A manifest that is not XML is reported and closed; then a manifest whose first root DIM is
     * missing, whose feature's DIM does not parse and whose required assembly is missing imports
     * the rest.
     */
    @Test
    void whatCannotBeReadIsReportedAndTheRestImported() throws Exception
    {
        manifest();
        File bad = new File(dir, "Bad.imf_xml");
        // Cut off after two open tags, so it is not well-formed XML and the import stops with the
        // manifest's path in the report.
        Files.writeString(bad.toPath(), "<projectManifest><projectInfo>");
        // An unclosed root element, so this DIM fails to parse.
        Files.writeString(new File(dir, "bad.dim").toPath(), "<dim uuid='u-2'>");
        File root = new File(dir, "Root.imf_xml");
        // The first product-level DIM, gone.dim, and the assembly gone.imf_xml do not exist, so
        // only unit.dim yields a DIM reference while feature Core is still made.
        Files.writeString(root.toPath(), "<projectManifest><projectInfo><projectName>Root</projectName><product>"
                + "<DIMreference><sourcePath>/gone.dim</sourcePath></DIMreference><DIMreference><sourcePath>/unit.dim</sourcePath></DIMreference>"
                + "<features><feature><name>Core</name><DIMreferences><DIMreference><sourcePath>/bad.dim</sourcePath>"
                + "<fromProductTree>true</fromProductTree></DIMreference></DIMreferences><requiredAssembly>/gone.imf_xml</requiredAssembly>"
                + "</feature></features></product></projectInfo></projectManifest>");
        DesignerLauncher.launchDesigner(null);
        click(waitFor(() -> showing(StartupDialog.class, null)).openButton);
        choose(bad);
        ProgressDialog failed = waitFor(() -> showing(ProgressDialog.class, null));
        assertTrue(details(failed).contains(bad.getPath()));
        click(failed.getCloseButton());
        waitFor(() -> !failed.isShowing());

        click(waitFor(() -> showing(StartupDialog.class, null)).openButton);
        choose(root);
        ProgressDialog progress = waitFor(() -> showing(ProgressDialog.class, null));
        waitFor(() -> progress.statusLabel.getText().startsWith(IAResourceBundle.getValue("Designer.ProjectManifest.Finished")));
        String details = details(progress);
        assertTrue(details.contains(IAResourceBundle.getValue("Designer.ProjectManifest.FailedDIM")));
        assertTrue(details.contains(IAResourceBundle.getValue("Designer.ProjectManifest.FailedAssembly")));
        click(progress.getCloseButton());
        // The inner wait finds the designer window, the outer one waits for its installer to be
        // set.
        Installer installer = waitFor(() -> waitFor(() -> showing(DesignerGUI.class, null)).installer);
        assertEquals(1, installer.getDIMReferences().size());
        assertEquals("App Unit", ((DIMReference) installer.getDIMReferences().get(0)).getDimName());
        assertNotNull(installer.getFeature("Core"));
    }

    /**
     * Without the designer, the importer fills a fresh installer directly: DIMs stay as references
     * instead of becoming InstallFile actions, and no assembly project is added.
     */
    @Test
    void headlessImportFillsTheProjectAndKeepsTheDims() throws Exception
    {
        Installer installer = Installer.newInstaller(new File(dir, "Headless.iap_xml"), "Headless");
        ProjectManifestImporter importer = new ProjectManifestImporter(null, installer);
        importer.setHeadless(true);
        importer.openManifest(manifest().getPath());
        // run is called on the test thread, so the import is complete when it returns and the
        // checks can follow at once.
        importer.run();

        assertEquals("App Unit", ((DIMReference) installer.getDIMReferences().get(0)).getDimName());
        assertTrue(children(installer, InstallFile.class).isEmpty());
        assertEquals("RunApp", ((MakeExecutable) children(installer, MakeExecutable.class).get(0)).getDestinationName());
        // The manifest's two platforms become one platform rule on the installer, listing Linux
        // and Windows XP.
        assertEquals(List.of("Linux", "Windows XP"), ((PlatformChk) Collections.list(installer.getRules()).get(0)).getInstallOnPlatformList());
        assertInstanceOf(LocaleChk.class, Collections.list(((InstallBundle) installer.getFeature("Core").getAllVisualChildren().get(0)).getRules()).get(0));
        assertEquals("Typical", installer.getDefaultInstallSet().getInstallSetName());
        assertEquals(1, children(installer, CreateShortcut.class).size());
        assertEquals(1, children(installer, UpdateServiceClient.class).size());
        // The installer language fr becomes the first locale to build in the first build
        // configuration.
        assertEquals("fr", ((com.zerog.ia.designer.build.BuildConfiguration) installer.getBuildConfigurations().get(0)).getRelatedProjectSettings().getLocalesToBuild().get(0));
        assertTrue(installer.getProjects().isEmpty());
    }

    @Test
    void theDimUnitTestProjectOpensInTheDesigner() throws Exception
    {
        manifest();
        File out = new File(dir, "out");
        assertEquals(0, DIMUnitTestBuilder.run(new String[] { "-o", out.getPath(), "-f", new File(dir, "unit.dim").getPath() }));
        // The builder shares this JVM, so the global design-time and console flags are put back to
        // false before the designer opens its output.
        Beans.setDesignTime(false);
        ZGUtil.setDesignerConsoleMode(false);
        DesignerGUI gui = open(new File(out, "DimUnitTest.iap_xml"));
        Installer installer = waitFor(() -> gui.installer);
        assertEquals("App Unit", ((DIMReference) installer.getDIMReferences().get(0)).getDimName());
        // The DIM reference is also one of the installer's visual children, not only listed among
        // its DIM references.
        assertTrue(installer.getVisualChildrenVector().contains(installer.getDIMReferences().get(0)));
        assertTrue(gui.getTitle().endsWith("(DimUnitTest.iap_xml)"));
    }
}

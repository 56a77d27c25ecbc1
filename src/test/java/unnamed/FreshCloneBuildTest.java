/*
 * End-to-end tests that build installers the way a new user would, by driving the designer's GUI
 * or the builders directly. They then run the built Windows NoVM web installer with
 * InstallRun.runBuilt and check the files it installed. The helpers waitFor, showing, find, build,
 * buildForWindows and closeDesigner come from BuildTest. Several tests change JVM-wide state: the
 * class path and browser properties, the design-time flag and console mode. restore puts these
 * back and closes the designer after every test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.BuildTest.*;

import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.designer.customizers.TBuild;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.dim.DIMUnitTestBuilder;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallRun;
import com.zerog.ia.installer.Installer;
import com.zerog.resources.Media;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Installers built as a new user builds them on a fresh clone: from the designer's start on the
 * shipped resource folder, of folders added with Add Files, of DIM references, of a manifest's
 * launchers, and with build configurations made in the Build task.
 */
class FreshCloneBuildTest
{
    /**
     * Each test gets a fresh folder for its projects, build output, resource folder and install
     * target.
     */
    @TempDir
    File dir;

    /**
     * This is read when the instance is created, before the test body changes the property. JUnit
     * creates one instance per test method by default, so restore always has the untouched value.
     */
    String classPath = System.getProperty("java.class.path");

    /**
     * These globals outlive a test, so they are reset even when the test fails.
     */
    @AfterEach
    void restore() throws Exception
    {
        System.setProperty("java.class.path", classPath);
        System.clearProperty("browser");
        Beans.setDesignTime(false);
        ZGUtil.setDesignerConsoleMode(false);
        closeDesigner();
    }

    /**
     * Right-clicks the parent, picks Add Files, and approves the file in the chooser that opens.
     * The method returns only after the chooser has closed.
     */
    static void addFiles(InstallTreeCustomizer install, InstallPiece parent, File file) throws Exception
    {
        InstallTreeTaskTest.popup(install, parent, InstallTreeCustomizer.getAddFilesItem(install));
        JFileChooser chooser = waitFor(() -> showing(JFileChooser.class, null));
        // The chooser is a Swing component, so it is changed on the event thread; invokeAndWait
        // blocks until the selection has been approved.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFiles(new File[] { file });
            chooser.approveSelection();
        });
        // Without this wait, a following addFiles call could find this chooser still showing and
        // act on it.
        waitFor(() -> !chooser.isShowing());
    }

    @Test
    void aNewProjectIsBuiltForWindowsAndMacOnTheShippedResourceFolderAndTheManualOpens() throws Exception
    {
        // the class path of the README's start, run in the project's folder
        System.setProperty("java.class.path", classPath + File.pathSeparator + "resource");
        File opened = new File(dir, "opened.txt");
        File browser = new File(dir, "browser");
        Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" >> " + opened + "\n");
        // The script must be executable to be run; the boolean result is not checked.
        browser.setExecutable(true);
        System.setProperty("browser", browser.getPath());
        // the name New Project offers, which is also the name a project without a file has
        DesignerGUI gui = DesignerTest.newProject(new File(dir, "My_Product.iap_xml"));
        DesignerTest.click(showing(ZGTaskButton.class, "Build"));
        TBuild task = waitFor(() -> showing(TBuild.class, null));
        // The platform table is looked for only after the third tab is selected; find returns the
        // first JTable in the task.
        SwingUtilities.invokeAndWait(() -> find(task, JTabbedPane.class, null).setSelectedIndex(2));
        JTable platforms = waitFor(() -> find(task, JTable.class, null));
        SwingUtilities.invokeAndWait(() -> {
            platforms.setValueAt(Boolean.TRUE, 0, 1); // Mac OS X
            platforms.setValueAt(Boolean.TRUE, 1, 1); // Windows
            platforms.setValueAt(Boolean.FALSE, 4, 1); // not Linux
        });
        // The log area is fetched before the build so its text can be polled while the build runs.
        JTextArea log = find(task, JTextArea.class, null);
        DesignerTest.click(showing(AbstractButton.class, "Build Project"));
        // The build runs off the test thread. Both conditions are needed: the button is enabled
        // again and the log reports completion.
        waitFor(() -> showing(AbstractButton.class, "Build Project").isEnabled() && log.getText().contains("done"));
        // The log is passed as the failure message, so a failed check shows what the build
        // printed.
        assertTrue(log.getText().contains("Mac OS X Web Installer [MacOSX]: SUCCESS") && log.getText().contains("Windows Web Installer [Windows]: SUCCESS"),
                log.getText());
        // The error text is taken from the resource bundle, so the check follows whatever message
        // the designer prints.
        assertFalse(log.getText().contains(IAResourceBundle.getValue("Designer.Build.BuildInstaller.error")), log.getText());
        // (?s) lets . cross line breaks in the XML, and \s* allows the whitespace between the
        // property tag and its string. The product name is expected to equal the file's base name,
        // My_Product.
        assertTrue(Files.readString(new File(dir, "My_Product.iap_xml").toPath()).matches("(?s).*\"productName\">\\s*<string>My_Product<.*"));

        // The manual is looked up relative to the working directory. The echo in the fake browser
        // adds the trailing newline compared below.
        DesignerTest.menu(gui, IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.iaHelp"));
        File manual = new File("manual/roottopic.htm").getAbsoluteFile();
        // The open request arrives asynchronously. The exact comparison also proves the manual was
        // opened only once, since each open would append another line.
        waitFor(() -> opened.isFile() && Files.readString(opened.toPath()).equals("file://" + manual + "\n"));
        assertTrue(manual.isFile());
    }

    @Test
    void aFolderAndOneOfItsFilesAddedWithAddFilesAreBuiltAndInstalled() throws Exception
    {
        // Sets up the build's resource folder inside dir.
        InstallRun.resources(dir);
        File docs = new File(dir, "docs");
        docs.mkdirs();
        Files.writeString(new File(docs, "a.txt").toPath(), "a");
        Files.writeString(new File(docs, "b.txt").toPath(), "b");
        // The install goes under the real home folder, which is why the finally block deletes it.
        File installed = new File(System.getProperty("user.home"), "Docs");
        try
        {
            DesignerGUI gui = DesignerTest.newProject(new File(dir, "Docs.iap_xml"));
            InstallTreeCustomizer install = InstallTreeTaskTest.task(gui, "Install");
            GhostDirectory folder = InstallTreeTaskTest.piece(install, GhostDirectory.class);
            // The folder is added first and then one of its files again. The checks below expect
            // docs/a.txt and docs/b.txt under Docs, and a second a.txt directly in Docs.
            addFiles(install, folder, docs);
            addFiles(install, folder, new File(docs, "a.txt"));
            // The build starts only after the save has cleared the dirty flag.
            DesignerTest.menu(gui, "Save");
            waitFor(() -> !gui.installer.getSaveDirty());
            buildForWindows();
            String log = find(showing(TBuild.class, null), JTextArea.class, null).getText();
            assertFalse(log.contains(IAResourceBundle.getValue("Designer.Build.BuildInstaller.error")), log);
            // The built installer sits at
            // <project>_Build_Output/Default_Configuration/Windows/Web_Installers/NoVM, and exit
            // code 0 is expected.
            assertEquals(0, InstallRun.runBuilt(dir, new File(dir, "Docs_Build_Output/Default_Configuration/Windows/Web_Installers/NoVM/install.exe")));
            assertEquals("ab", Files.readString(new File(installed, "docs/a.txt").toPath()) + Files.readString(new File(installed, "docs/b.txt").toPath()));
            assertEquals("a", Files.readString(new File(installed, "a.txt").toPath()));
        }
        finally
        {
            // Runs even when an assertion fails, so files installed in the home folder do not leak
            // into later runs.
            com.zerog.common.java.io.FileUtil.deleteRecursively(installed);
        }
    }

    /**
     * Switches NoVM off for every platform and then back on for Windows only, so the build
     * produces just the Windows NoVM installer. The returned BuildProgress carries the result and
     * log.
     */
    static BuildProgress buildWindows(Installer installer) throws Exception
    {
        BuildConfiguration config = BuildConfiguration.generateDefaultBuildConfiguration();
        config.setBuildNoVM(false);
        config.setBuildNoVM(BuildTarget.WINDOWS_BUILD_PLATFORM, true);
        return build(installer, config);
    }

    /**
     * The same output layout as in the Add Files test, for any project name.
     */
    File exe(String project)
    {
        return new File(dir, project + "_Build_Output/Default_Configuration/Windows/Web_Installers/NoVM/install.exe");
    }

    /**
     * The resource folder of the build and unit.dim, which installs src/bin/run.sh as app/bin/run.sh.
     */
    File dim() throws Exception
    {
        InstallRun.resources(dir);
        new File(dir, "src/bin").mkdirs();
        Files.writeString(new File(dir, "src/bin/run.sh").toPath(), "echo");
        File dim = new File(dir, "unit.dim");
        // Files land relative to the install folder. Once the tests point that folder at dir/inst,
        // run.sh is found at inst/app/bin/run.sh.
        Files.writeString(dim.toPath(), "<dim uuid='u-1'><info name='Unit' version='1.0'/><buildVariables><variable name='SRC' testValue='"
                + new File(dir, "src") + "'/></buildVariables><fileSystem><fileSet source='$SRC$' destination='app'><file path='bin/run.sh'/></fileSet></fileSystem></dim>");
        return dim;
    }

    @Test
    void theDimsOfTheDimUnitTestProjectAreInstalledAndADimThatCannotBeImportedFailsTheBuild() throws Exception
    {
        File dim = dim();
        File out = new File(dir, "out");
        // -o names the output folder and -f the DIM. Exit code 0 is expected, and the generated
        // DimUnitTest.iap_xml is loaded from that folder.
        assertEquals(0, DIMUnitTestBuilder.run(new String[] { "-o", out.getPath(), "-f", dim.getPath() }));
        Beans.setDesignTime(false);
        ZGUtil.setDesignerConsoleMode(false);
        Installer installer = ProjectStore.loadProjectFile(null, new File(out, "DimUnitTest.iap_xml"), true, false);
        // no panels to click through
        installer.getPreInstallActions().clear();
        installer.getPostInstallActions().clear();
        // Moves the install folder into dir so the installed files can be read back.
        installer.getInstallDir().setUnixMagicFolderPath(new File(dir, "inst").getPath());
        assertEquals(BuildProgress.SUCCEEDED, buildWindows(installer).getResult());
        File exe = new File(out, "DimUnitTest_Build_Output/Default_Configuration/Windows/Web_Installers/NoVM/install.exe");
        assertEquals(0, InstallRun.runBuilt(dir, exe));
        assertEquals("echo", Files.readString(new File(dir, "inst/app/bin/run.sh").toPath()));

        // An environment variable is added to the DIM. The second build is then expected to fail,
        // with a log that names "environment/variable PATH".
        Files.writeString(dim.toPath(), Files.readString(dim.toPath()).replace("</dim>", "<environment><variable name='PATH' value='x'/></environment></dim>"));
        // Deleting the first installer makes the later exists() check prove the failed build wrote
        // no new one.
        exe.delete();
        BuildProgress progress = buildWindows(installer);
        assertEquals(BuildProgress.FAILED, progress.getResult());
        assertFalse(exe.exists());
        assertTrue(progress.getLog().contains("environment/variable PATH"), progress.getLog());
    }

    @Test
    void aManifestImportedWithItsDimsKeptIsBuiltIntoAnInstallerOfItsDimsFilesAndLaunchers() throws Exception
    {
        File dim = dim();
        File hello = new File(dir, "src/lib/Hello.java");
        hello.getParentFile().mkdirs();
        Files.writeString(hello.toPath(), "public class Hello { public static void main(String[] a) { System.out.print(String.join(\" \", a)); } }");
        // Without a -d option the compiler writes Hello.class next to Hello.java in src/lib,
        // inside the DIM's SRC folder. A return value of 0 means it compiled.
        assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, hello.getPath()));
        // Adds the class to the fileSet so it installs as app/lib/Hello.class next to
        // app/bin/run.sh.
        Files.writeString(dim.toPath(), Files.readString(dim.toPath()).replace("</fileSet>", "<file path='lib/Hello.class'/></fileSet>"));
        File manifest = new File(dir, "App.imf_xml");
        // One feature, Core, holds a launcher RunApp that starts Hello with the arguments "one
        // two" and the class path app/lib and app/bin. It also holds a reference to unit.dim, and
        // the Typical install type includes Core.
        Files.writeString(manifest.toPath(), "<projectManifest><projectInfo><projectName>App</projectName><product><productName>App</productName>"
                + "<features><feature><name>Core</name><launchers><launcher><fileName>RunApp</fileName><mainClass>Hello</mainClass><args>one two</args>"
                + "<classPath><pathElement>app/lib</pathElement><pathElement>app/bin</pathElement></classPath></launcher></launchers>"
                + "<DIMreferences><DIMreference><sourcePath>/unit.dim</sourcePath><fromProductTree>false</fromProductTree></DIMreference></DIMreferences>"
                + "</feature></features><installTypes><installType><displayName>Typical</displayName><feature>Core</feature></installType></installTypes>"
                + "</product></projectInfo></projectManifest>");
        // The importer fills this new in-memory project, which is built directly without saving.
        Installer installer = Installer.newInstaller(new File(dir, "App.iap_xml"), "App");
        ProjectManifestImporter importer = new ProjectManifestImporter(null, installer);
        importer.setHeadless(true);
        importer.openManifest(manifest.getPath());
        importer.run();
        installer.getInstallDir().setUnixMagicFolderPath(new File(dir, "inst").getPath());
        assertEquals(BuildProgress.SUCCEEDED, buildWindows(installer).getResult());
        assertEquals(0, InstallRun.runBuilt(dir, exe("App")));
        assertEquals("echo", Files.readString(new File(dir, "inst/app/bin/run.sh").toPath()));
        // The launcher is installed at the top of the install folder.
        Process run = new ProcessBuilder(new File(dir, "inst/RunApp").getPath()).start();
        // Hello uses print, not println, so the output is exactly the joined arguments.
        // readAllBytes returns once the process closes its output.
        assertEquals("one two", new String(run.getInputStream().readAllBytes()));
    }

    @Test
    void theBuildTaskMakesNewAndCopiedConfigurationsWithLanguagesAndMedia() throws Exception
    {
        InstallRun.resources(dir);
        DesignerGUI gui = DesignerTest.newProject(new File(dir, "Langs.iap_xml"));
        DesignerTest.click(showing(ZGTaskButton.class, "Build"));
        TBuild task = waitFor(() -> showing(TBuild.class, null));
        // The loop order matters. Copy is pressed while New_Configuration is current, so the copy
        // takes the locales and media set on it, and both saved configurations are then expected
        // to carry them.
        for (String name : new String[] { "New", "Copy" })
        {
            DesignerTest.click(showing(AbstractButton.class, name));
            JOptionPane ask = waitFor(() -> showing(JOptionPane.class, null));
            SwingUtilities.invokeAndWait(() -> {
                ask.setInputValue(name + "_Configuration");
                ask.setValue(JOptionPane.OK_OPTION);
            });
            // Waiting on the current configuration's name shows the dialog's answer has been
            // applied before the fields are edited.
            waitFor(() -> task.getCurrentBuildConfiguration().getName().equals(name + "_Configuration"));
            if (name.equals("New"))
                SwingUtilities.invokeAndWait(() -> {
                    for (String field : new String[] { "localesToBuild", "suggestedMedias" })
                    {
                        JTextField text = fieldNamed(task, field);
                        text.setText(field.equals("localesToBuild") ? "en, fr" : "CD1=1000, CD2=2000");
                        // postActionEvent fires the field's action listeners as Enter would, which
                        // commits the text to the configuration.
                        text.postActionEvent();
                    }
                });
        }
        DesignerTest.menu(gui, "Save");
        waitFor(() -> !gui.installer.getSaveDirty());
        Installer saved = ProjectStore.loadProjectFile(null, new File(dir, "Langs.iap_xml"), true, false);
        assertEquals(2, saved.getBuildConfigurations().size());
        // Both configurations are checked, which covers the copied one as well as the new one.
        for (Object o : saved.getBuildConfigurations())
        {
            BuildConfiguration configuration = (BuildConfiguration) o;
            assertEquals(List.of("en", "fr"), configuration.getRelatedProjectSettings().getLocalesToBuild());
            // The second entry of "CD1=1000, CD2=2000" is expected to be named CD2 with size 2000.
            Media second = configuration.getBuildDistribution().getSuggestedMedias().get(1);
            assertEquals("CD2=2000", second.getName() + "=" + second.getSize());
        }
    }

    /**
     * Depth-first search by component name. It returns the first matching text field, or null when
     * none is found.
     */
    static JTextField fieldNamed(java.awt.Container in, String name)
    {
        for (java.awt.Component c : in.getComponents())
        {
            if (c instanceof JTextField && name.equals(c.getName()))
                return (JTextField) c;
            JTextField found = c instanceof java.awt.Container ? fieldNamed((java.awt.Container) c, name) : null;
            if (found != null)
                return found;
        }
        return null;
    }
}

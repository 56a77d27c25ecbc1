/*
 * Drives whole installer builds end to end, both through the build API and through the designer's
 * Swing GUI, and then inspects the archives and bundles they produce. Several tests go on to run
 * the built installer, and one also runs the uninstaller it writes. Before each test, empty
 * placeholder binaries and a zipped Windows VM pack are created in the JUnit temporary folder, and
 * that folder is appended to java.class.path. The original class path is restored after each test.
 * GUI tests poll with waitFor, locate components with find and showing, and dispose every window
 * when they finish, while project, build and properties set up an in-memory project, run a build
 * to completion and read .lax or property entries from built zips.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.designer.customizers.TBuild;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallRun;
import com.zerog.ia.installer.actions.ExpandFile;
import com.zerog.ia.installer.actions.InstallSolarisPackage;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.jee.DeployJEEArchiveAction;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.util.ZGPathManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds made of projects in a temporary folder, with empty placeholders for the launcher and
 * helper binaries in a resource folder on the class path.
 */
class BuildTest
{
    @TempDir
    File dir;

    /**
     * Captured when the test instance is created, before the resource folder is appended, so
     * restoreClassPath can put back exactly this value.
     */
    String classPath = System.getProperty("java.class.path");

    /** The launcher and invoker chosen for the GUI launcher type and exec level 2 only. */
    static final String[] BINARIES = { "lax_gui_invoker.exe", "iase_gui_admin.exe", "remove.exe", "ZGWin32LaunchHelper.exe", "win64_32.exe", "win64_32_x64.exe",
            "iawin32.dll", "msvcrt.dll", "macosx/JavaApplicationStub", "macosx/PkgInfo", "macosx/SelfExtractor.icns",
            "macosx/authenticator/IAAuthentication10_4", "macosx/authenticator/Authenticator.icns", "macosx/authenticator/MainMenu.nib/classes.nib",
            "macosx/authenticator/MainMenu.nib/info.nib", "macosx/authenticator/MainMenu.nib/objects.nib", "macosx/authenticator/lock.tiff",
            "macosx/authenticator/unlock.tiff" };

    @BeforeEach
    void resourceFolder() throws Exception
    {
        File resource = new File(dir, "resource");
        // Each name may contain subfolders such as macosx/authenticator/MainMenu.nib; its parent
        // folders are made first because createNewFile does not create them.
        for (String name : BINARIES)
        {
            new File(resource, name).getParentFile().mkdirs();
            new File(resource, name).createNewFile();
        }
        new File(resource, "vmpacks").mkdirs();
        // The VM pack is a zip holding the VM archive and a vm.properties; the Windows test
        // expects executable.0 from it to appear as lax.nl.current.vm in the with-VM installer.
        try (ZipOutputStream pack = new ZipOutputStream(new FileOutputStream(new File(resource, "vmpacks/windows.vm"))))
        {
            pack.putNextEntry(new ZipEntry("vm.zip"));
            pack.write("the VM".getBytes());
            pack.putNextEntry(new ZipEntry("vm.properties"));
            pack.write("executable.0=jre/bin/java.exe\n".getBytes());
        }
        // The folder is appended rather than replacing the class path, so the test's own classes
        // stay reachable while the builder finds the placeholders.
        System.setProperty("java.class.path", classPath + File.pathSeparator + resource);
    }

    @AfterEach
    void restoreClassPath()
    {
        System.setProperty("java.class.path", classPath);
    }

    /**
     * Builds an in-memory project Demo.iap_xml in the temp folder with a single InstallFile,
     * readme.txt, that holds the given content and installs into dir/installed on Unix. The file
     * is added twice: as an install child of the first install component and as a visual child of
     * the install folder's ghost directory.
     */
    Installer project(String content) throws Exception
    {
        File project = new File(dir, "Demo.iap_xml");
        // The project file is registered with the path manager before the installer is created
        // from it.
        ZGPathManager.getInstance().setProjectFile(project);
        Installer installer = Installer.newInstaller(project, "Demo");
        // The Windows test later runs the built installer on this host and reads readme.txt from
        // dir/installed, so this path decides where that check looks.
        installer.getInstallDir().setUnixMagicFolderPath(new File(dir, "installed").getPath());
        File source = new File(dir, "files/readme.txt");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), content.getBytes());
        InstallFile file = new InstallFile();
        file.setSourceName("readme.txt");
        file.setSourcePath(source.getParent());
        file.setDestinationName("readme.txt");
        ((InstallComponent) installer.getInstallComponents().nextElement()).addInstallChild(file);
        installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(file);
        return installer;
    }

    /**
     * Runs a single build of the installer and returns its progress record once the build is over.
     * The configuration is wrapped in a one-element Vector and also passed as the current
     * configuration.
     */
    static BuildProgress build(Installer installer, BuildConfiguration config) throws Exception
    {
        BuildProgress progress = new BuildProgress();
        Vector configs = new Vector();
        configs.add(config);
        // join blocks until the build thread ends, so the result and log read by callers are
        // final.
        ProjectStore.forInstaller(installer).startBuild(null, progress, false, configs, config).join();
        return progress;
    }

    /**
     * Loads the named zip entry of a built archive as a Properties file, for example install.lax
     * inside install.exe.
     */
    static Properties properties(ZipFile zip, String entry) throws Exception
    {
        Properties properties = new Properties();
        properties.load(zip.getInputStream(zip.getEntry(entry)));
        return properties;
    }

    @Test
    void windowsInstallersWithoutAndWithVmAreAssembledAndInstallTheProject() throws Exception
    {
        Installer installer = project("Hello");
        ((BuildSettings) installer.getBuildSettings()).setWindowsVistaExecLevel(2);
        // Clearing no-VM builds for every platform and then enabling Windows with and without a
        // VM, plus CD-ROM output, yields four Windows outputs: web and CD-ROM installers, each
        // with and without a VM.
        BuildConfiguration config = BuildConfiguration.generateDefaultBuildConfiguration();
        config.setBuildNoVM(false);
        config.setBuildNoVM(BuildTarget.WINDOWS_BUILD_PLATFORM, true);
        config.setBuildWithVM(BuildTarget.WINDOWS_BUILD_PLATFORM, true);
        config.propogateWinLauncherSettingsToAllBuildTargets(false);
        config.setWantCdRom(true);
        BuildProgress progress = build(installer, config);
        // The build log serves as the failure message, so a failed build shows why.
        assertEquals(BuildProgress.SUCCEEDED, progress.getResult(), progress.getLog());

        File windows = new File(dir, "Demo_Build_Output/Default_Configuration/Windows");
        try (ZipFile exe = new ZipFile(new File(windows, "Web_Installers/NoVM/install.exe")))
        {
            Properties lax = properties(exe, "install.lax");
            assertEquals("com.zerog.ia.installer.Main", lax.getProperty("lax.main.class"));
            // The exec level of 2 set in the build settings comes out as
            // lax.installer.win32.execlevel, which is why BINARIES only holds the GUI invoker and
            // launcher for that level.
            assertEquals("2", lax.getProperty("lax.installer.win32.execlevel"));
            // The no-VM installer has an empty current VM entry, while the VM installer below
            // names the executable taken from vm.properties.
            assertEquals("", lax.getProperty("lax.nl.current.vm"));
            for (String entry : new String[] { "install.exe", "resource/remove.exe", "resource/iawin32.dll", "InstallerData/Execute.zip",
                    "InstallerData/IAClasses.zip", "InstallerData/Disk1/InstData/Resource1.zip" })
                assertNotNull(exe.getEntry(entry), entry);
        }
        try (ZipFile exe = new ZipFile(new File(windows, "Web_Installers/VM/install.exe")))
        {
            assertEquals("jre/bin/java.exe", properties(exe, "install.lax").getProperty("lax.nl.current.vm"));
            assertNotNull(exe.getEntry("vm.zip"));
        }
        assertTrue(new File(windows, "CDROM_Installers/NoVM/Disk1/InstData/Resource1.zip").isFile());
        assertTrue(new File(windows, "CDROM_Installers/VM/install.exe").isFile());
        String log = new String(Files.readAllBytes(new File(dir, "Demo_Build_Output/Default_Configuration/BuildLog.txt").toPath()));
        assertTrue(log.contains("Windows Web Installer (with VM) [Windows]: SUCCESS"), log);

        // the built installer runs here: its archive unpacked as the launcher would, started as its .lax says
        File unpacked = new File(dir, "unpacked");
        try (ZipFile exe = new ZipFile(new File(windows, "Web_Installers/NoVM/install.exe")))
        {
            for (ZipEntry entry : java.util.Collections.list(exe.entries()))
            {
                File file = new File(unpacked, entry.getName());
                file.getParentFile().mkdirs();
                Files.copy(exe.getInputStream(entry), file.toPath());
            }
        }
        Properties lax = new Properties();
        lax.load(new FileInputStream(new File(unpacked, "install.lax")));
        // The same JVM running the tests is started with user.home redirected to dir/home, and the
        // .lax class path has ';' turned into the host's separator. Working in the unpacked folder
        // lets relative class-path entries resolve.
        Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + new File(dir, "home"), "-cp",
                lax.getProperty("lax.class.path").replace(';', File.pathSeparatorChar), lax.getProperty("lax.main.class"))
                .directory(unpacked).inheritIO().start();
        // Exit code 0 and readme.txt holding "Hello" under dir/installed show that the Unix
        // install folder set in project was used.
        assertEquals(0, run.waitFor());
        assertEquals("Hello", new String(Files.readAllBytes(new File(dir, "installed/readme.txt").toPath())));
    }

    @Test
    void macInstallersAreAZippedWebBundleInsideTheAuthenticatorAndAnUnpackedCdBundle() throws Exception
    {
        Installer installer = project("Hello");
        BuildSettings settings = (BuildSettings) installer.getBuildSettings();
        // 268435456 bytes is 256 × 1024 × 1024, which the inner Info.plist carries as -Xmx256m
        // while relauncher.properties keeps the raw number.
        settings.setMaxHeapSize("268435456");
        // $IA_PROJECT_DIR$ is expected to be expanded to the temp folder's path in the built
        // plist.
        settings.setOptionalInstallerArguments("-Dmode=$IA_PROJECT_DIR$");
        BuildConfiguration config = BuildConfiguration.generateDefaultBuildConfiguration();
        config.setBuildNoVM(false);
        config.setBuildNoVM(BuildTarget.MAC_BUILD_PLATFORM, true);
        config.setWantCdRom(true);
        // With authentication on, the web zip holds an outer authenticator bundle whose Info.plist
        // points at the inner bundle's launcher under Contents/Resources.
        settings.setWantAuthenticationMacOSX(true);
        assertEquals(BuildProgress.SUCCEEDED, build(installer, config).getResult());
        File mac = new File(dir, "Demo_Build_Output/Default_Configuration/MacOSX");
        try (ZipFile web = new ZipFile(new File(mac, "Web_Installers/install.zip")))
        {
            String outer = new String(web.getInputStream(web.getEntry("install.app/Contents/Info.plist")).readAllBytes());
            assertTrue(outer.contains("<string>Contents/Resources/install.app/Contents/MacOS/install</string>"), outer);
            assertNotNull(web.getEntry("install.app/Contents/MacOS/install"));
            String inner = new String(web.getInputStream(web.getEntry("install.app/Contents/Resources/install.app/Contents/Info.plist")).readAllBytes());
            assertTrue(inner.contains("<string>com.zerog.lax.LAX</string>") && inner.contains("<string>-Xmx256m</string>")
                    && inner.contains("<string>-Dmode=" + dir.getPath() + "</string>"), inner);
            for (String entry : new String[] { "Resources/InfoPlist.strings", "Resources/Java/Execute.zip", "Resources/Java/IAClasses.zip",
                    "Resources/Java/installscript.zip", "Resources/Java/Disk1/InstData/Resource1.zip", "Resources/Java/Disk1/InstData/MediaId.properties" })
                assertNotNull(web.getEntry("install.app/Contents/Resources/install.app/Contents/" + entry), entry);
        }

        // The second build, without authentication, is checked through the unpacked CD-ROM bundle,
        // which starts through the Mac relauncher class.
        settings.setWantAuthenticationMacOSX(false);
        assertEquals(BuildProgress.SUCCEEDED, build(installer, config).getResult());
        File java = new File(mac, "CDROM_Installers/install.app/Contents/Resources/Java");
        Properties relauncher = new Properties();
        relauncher.load(new FileInputStream(new File(java, "relauncher.properties")));
        assertEquals("com.zerog.ia.installer.Main", relauncher.getProperty("lax.main.class"));
        assertEquals("268435456", relauncher.getProperty("heap.max"));
        String plist = new String(Files.readAllBytes(new File(java, "../../Info.plist").toPath()));
        assertTrue(plist.contains("<string>com.zerog.util.relaunchers.MacOSXRelauncher</string>"), plist);
        assertTrue(new String(Files.readAllBytes(new File(java, "../InfoPlist.strings").toPath())).contains("CFBundleName = \"Demo\";"));
        assertTrue(new File(java, "IAClasses.zip").isFile() && new File(java, "Execute.zip").isFile());
        assertTrue(new File(mac, "Disk1/InstData/Resource1.zip").isFile());

        // signing needs the host's codesign, so the build fails; the web bundle it unpacked to sign is closed
        installer.setCodeSignOnMacEnabled(true);
        assertEquals(BuildProgress.FAILED, build(installer, config).getResult());
        // /proc/self/fd lists this process's open descriptors on Linux; none of them may resolve
        // to the web zip.
        for (File fd : new File("/proc/self/fd").listFiles())
            assertNotEquals(new File(mac, "Web_Installers/install.zip").getCanonicalPath(), fd.getCanonicalPath());
    }

    /**
     * Polls the callable up to 400 times at 50 ms, about 20 seconds in all, and returns the first
     * result that is neither null nor Boolean.FALSE. The same helper therefore waits for a
     * component to appear or for a boolean condition to turn true, and it throws AssertionError on
     * timeout.
     */
    static <T> T waitFor(java.util.concurrent.Callable<T> found) throws Exception
    {
        for (int i = 0; i < 400; i++)
        {
            T t = found.call();
            if (t != null && !Boolean.FALSE.equals(t))
                return t;
            Thread.sleep(50);
        }
        throw new AssertionError("not found in time");
    }

    /**
     * Depth-first search for a showing component of the given type. A non-null text is compared
     * through AbstractButton.getText, so text can be given only for button types, and null matches
     * any component of the type.
     */
    static <T> T find(java.awt.Component c, Class<T> type, String text)
    {
        if (type.isInstance(c) && c.isShowing() && (text == null || text.equals(((javax.swing.AbstractButton) c).getText())))
            return type.cast(c);
        if (c instanceof java.awt.Container)
            for (java.awt.Component child : ((java.awt.Container) c).getComponents())
            {
                T found = find(child, type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Searches the showing windows in Window.getWindows order and returns the first match in any
     * of them.
     */
    static <T> T showing(Class<T> type, String text)
    {
        for (java.awt.Window w : java.awt.Window.getWindows())
        {
            T found = w.isShowing() ? find(w, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    void buildTaskOfTheDesignerBuildsWithProgressAndLogAndIsCancelled() throws Exception
    {
        File file = new File(dir, "Demo.iap_xml");
        // Design time is on only while the script is written and is switched off before the
        // designer is launched.
        java.beans.Beans.setDesignTime(true);
        ScriptWriter.writeScript(file, project("Hello"), true);
        java.beans.Beans.setDesignTime(false);
        try
        {
            DesignerLauncher.launchDesigner(file.getPath());
            waitFor(() -> showing(DesignerGUI.class, null));
            // The click is queued on the event thread with invokeLater, so the test thread is not
            // held while it runs and can keep polling for the Build task.
            javax.swing.SwingUtilities.invokeLater(showing(com.zerog.ia.designer.gui.zgbutton.ZGTaskButton.class, "Build")::doClick);
            com.zerog.ia.designer.customizers.TBuild task = waitFor(() -> showing(com.zerog.ia.designer.customizers.TBuild.class, null));
            // Tab index 2 holds the platform table that the checkbox cells below edit.
            javax.swing.SwingUtilities.invokeAndWait(() -> find(task, javax.swing.JTabbedPane.class, null).setSelectedIndex(2));
            javax.swing.JTable platforms = waitFor(() -> find(task, javax.swing.JTable.class, null));
            javax.swing.SwingUtilities.invokeAndWait(() -> {
                // Row and column indices address the table's platform rows and VM columns, as the
                // trailing notes mark.
                platforms.setValueAt(Boolean.TRUE, 0, 1); // Mac OS X without VM
                platforms.setValueAt(Boolean.FALSE, 4, 1); // not Linux
                platforms.setValueAt(Boolean.FALSE, 4, 2);
            });
            javax.swing.JButton build = showing(javax.swing.JButton.class, "Build Project");
            javax.swing.JTextArea log = find(task, javax.swing.JTextArea.class, null);
            javax.swing.SwingUtilities.invokeLater(build::doClick);
            // The build counts as finished when the Build Project button is enabled again and the
            // log contains "done".
            waitFor(() -> build.isEnabled() && log.getText().contains("done"));
            File output = new File(dir, "Demo_Build_Output/Default_Configuration");
            assertTrue(log.getText().contains("Mac OS X Web Installer [MacOSX]: SUCCESS"), log.getText());
            assertTrue(new File(output, "MacOSX/Web_Installers/install.zip").isFile());
            assertTrue(new String(Files.readAllBytes(new File(output, "BuildLog.txt").toPath())).contains("SUCCESS"));

            // the next build is cancelled by closing its progress dialog as soon as it shows
            java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
                if (e.getSource() instanceof ProgressDialog && e.getID() == java.awt.event.WindowEvent.WINDOW_OPENED)
                    ((ProgressDialog) e.getSource()).dispatchEvent(new java.awt.event.WindowEvent((ProgressDialog) e.getSource(), java.awt.event.WindowEvent.WINDOW_CLOSING));
            }, java.awt.AWTEvent.WINDOW_EVENT_MASK);
            javax.swing.SwingUtilities.invokeLater(build::doClick);
            waitFor(() -> build.isEnabled() && log.getText().contains("cancelled"));
            assertFalse(log.getText().contains("SUCCESS"), log.getText());
        }
        finally
        {
            // openFrames is cleared before every window is disposed on the event thread;
            // closeDesigner does the same for the other tests.
            DesignerLauncher.openFrames.clear();
            javax.swing.SwingUtilities.invokeAndWait(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows())
                    w.dispose();
            });
        }
    }

    /**
     * Adds the action through the Install task's Add Action chooser into the parent; gives the
     * piece the tree then selects.
     */
    static InstallPiece add(InstallTreeCustomizer task, InstallPiece parent, String action) throws Exception
    {
        InstallTreeTaskTest.popup(task, parent, InstallTreeCustomizer.getAddActionItem(task));
        JOptionPane chooser = waitFor(() -> showing(JOptionPane.class, null));
        SwingUtilities.invokeAndWait(() -> find(chooser, JComboBox.class, null).setSelectedItem(action));
        SwingUtilities.invokeLater(find(chooser, AbstractButton.class, "OK")::doClick);
        // The wait ends once the tree's selection has moved off the parent, and the node selected
        // then is returned as the new piece.
        return waitFor(() -> task.getTree().getSelectedNode() != parent ? (InstallPiece) task.getTree().getSelectedNode() : null);
    }

    /**
     * The field of the chosen piece's property in the Properties tab.
     */
    static JComponent field(InstallTreeCustomizer task, String property) throws Exception
    {
        // Breadth-first search under actionsContainer for the first component whose name equals
        // the property name, retried by waitFor until the Properties tab has built it.
        return waitFor(() -> {
            JComponent found = null;
            for (java.util.ArrayList<Component> all = new java.util.ArrayList<>(List.of(task.actionsContainer)); found == null && !all.isEmpty();)
            {
                Component c = all.remove(0);
                found = property.equals(c.getName()) ? (JComponent) c : null;
                if (c instanceof Container)
                    all.addAll(List.of(((Container) c).getComponents()));
            }
            return found;
        });
    }

    /**
     * Types the value into the property's field and presses Enter.
     */
    static void set(InstallTreeCustomizer task, String property, String value) throws Exception
    {
        JTextField field = (JTextField) field(task, property);
        SwingUtilities.invokeAndWait(() -> {
            field.setText(value);
            // postActionEvent fires the field's action listeners as Enter would, which commits the
            // typed value to the selected piece.
            field.postActionEvent();
        });
    }

    /**
     * Builds the open project in the designer's Build task for Windows without a VM, as ticked on
     * its Platforms tab.
     */
    static void buildForWindows() throws Exception
    {
        // Same platform-table steps as the designer build test, except that row 1 column 1,
        // Windows without VM, is ticked. Success is detected by "SUCCESS" in the log once the
        // button is enabled again.
        DesignerTest.click(showing(ZGTaskButton.class, "Build"));
        TBuild task = waitFor(() -> showing(TBuild.class, null));
        SwingUtilities.invokeAndWait(() -> find(task, JTabbedPane.class, null).setSelectedIndex(2));
        JTable platforms = waitFor(() -> find(task, JTable.class, null));
        SwingUtilities.invokeAndWait(() -> {
            platforms.setValueAt(Boolean.TRUE, 1, 1); // Windows without VM
            platforms.setValueAt(Boolean.FALSE, 4, 1); // not Linux
            platforms.setValueAt(Boolean.FALSE, 4, 2);
        });
        JButton build = showing(JButton.class, "Build Project");
        JTextArea log = find(task, JTextArea.class, null);
        SwingUtilities.invokeLater(build::doClick);
        waitFor(() -> build.isEnabled() && log.getText().contains("SUCCESS"));
    }

    static void closeDesigner() throws Exception
    {
        DesignerLauncher.openFrames.clear();
        SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                w.dispose();
        });
    }

    @Test
    void aFileAddedToANewProjectInTheInstallTaskIsInstalledByTheBuiltInstaller() throws Exception
    {
        InstallRun.resources(dir);
        File data = new File(dir, "data.txt");
        Files.writeString(data.toPath(), "data");
        // The new project installs into user.home/Fresh; the finally block deletes the installed
        // file and that folder.
        File installed = new File(System.getProperty("user.home"), "Fresh");
        try
        {
            DesignerLauncher.launchDesigner(null);
            // The startup dialog's new-project button opens a dialog whose only text field takes
            // the project path before Create is pressed.
            DesignerTest.click(waitFor(() -> showing(StartupDialog.class, null)).newButton);
            JTextField path = waitFor(() -> showing(JTextField.class, null));
            SwingUtilities.invokeAndWait(() -> path.setText(new File(dir, "Fresh.iap_xml").getPath()));
            DesignerTest.click(showing(AbstractButton.class, "Create"));
            DesignerGUI gui = waitFor(() -> showing(DesignerGUI.class, null));
            InstallTreeCustomizer install = InstallTreeTaskTest.task(gui, "Install");
            GhostDirectory folder = InstallTreeTaskTest.piece(install, GhostDirectory.class);
            InstallTreeTaskTest.popup(install, folder, InstallTreeCustomizer.getAddFilesItem(install));
            javax.swing.JFileChooser files = waitFor(() -> showing(javax.swing.JFileChooser.class, null));
            SwingUtilities.invokeAndWait(() -> {
                files.setSelectedFiles(new File[] { data });
                files.approveSelection();
            });
            // The chosen file is added once the ghost directory shows exactly one visual child.
            waitFor(() -> folder.getNumberVisualChildren() == 1);
            DesignerTest.menu(gui, "Save");
            // The save counts as finished when the installer's dirty flag clears, and only then
            // does the build start.
            waitFor(() -> !gui.installer.getSaveDirty());
            buildForWindows();
            assertEquals(0, InstallRun.runBuilt(dir, new File(dir, "Fresh_Build_Output/Default_Configuration/Windows/Web_Installers/NoVM/install.exe")));
            assertEquals("data", Files.readString(new File(installed, "data.txt").toPath()));
        }
        finally
        {
            closeDesigner();
            new File(installed, "data.txt").delete();
            installed.delete();
        }
    }

    /**
     * The new project &lt;name&gt;.iap_xml in the dir, installed into dir/inst, that the designer
     * opens.
     */
    static File projectFile(File dir, String name) throws Exception
    {
        File file = new File(dir, name + ".iap_xml");
        // Design time is on only while the new project is created and written, as in the designer
        // build test.
        java.beans.Beans.setDesignTime(true);
        Installer start = Installer.newInstaller(file, name);
        start.getInstallDir().setUnixMagicFolderPath(new File(dir, "inst").getPath());
        ScriptWriter.writeScript(file, start, true);
        java.beans.Beans.setDesignTime(false);
        return file;
    }

    @Test
    void installActionsAddedInTheDesignerAreSavedBuiltInstalledAndUninstalled() throws Exception
    {
        InstallRun.resources(dir);
        File files = new File(dir, "files");
        files.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(files, "docs.zip"))))
        {
            zip.putNextEntry(new ZipEntry("docs/readme.txt"));
            zip.write("docs".getBytes());
        }
        Files.writeString(new File(files, "SUNWshop.pkg").toPath(), "package");
        Files.writeString(new File(files, "response").toPath(), "ANSWER=yes\n");
        // The spec builds a noarch RPM whose payload is dir/opt/iashop.txt; rpmbuild must be
        // installed on the host for this test to run.
        Files.writeString(new File(dir, "iashop.spec").toPath(), "Name: iashop\nVersion: 1\nRelease: 1\nSummary: s\nLicense: none\nBuildArch: noarch\n"
                + "%description\ns\n%install\nmkdir -p %{buildroot}" + dir + "/opt\necho shop > %{buildroot}" + dir + "/opt/iashop.txt\n%files\n" + dir + "/opt/iashop.txt\n");
        assertEquals(0, new ProcessBuilder("rpmbuild", "--define", "_topdir " + new File(dir, "top"), "-bb", new File(dir, "iashop.spec").getPath()).start().waitFor());
        // This .rpmmacros in the home folder points the rpm database at dir/rpmdb and is deleted
        // in the outer finally block.
        File macros = new File(System.getProperty("user.home"), ".rpmmacros");
        Files.writeString(macros.toPath(), "%_dbpath " + new File(dir, "rpmdb") + "\n");
        new File(dir, "archives").mkdirs();
        Files.writeString(new File(dir, "archives/shop.war").toPath(), "war");
        File server = new File(dir, "server");
        new File(server, "lib").mkdirs();
        File file = projectFile(dir, "Shop");
        try
        {
            DesignerGUI gui = DesignerTest.open(file);
            InstallTreeCustomizer install = InstallTreeTaskTest.task(gui, "Install");
            GhostDirectory folder = InstallTreeTaskTest.piece(install, GhostDirectory.class);
            // the gated actions are offered with the edition only
            InstallTreeTaskTest.popup(install, folder, InstallTreeCustomizer.getAddActionItem(install));
            JOptionPane chooser = waitFor(() -> showing(JOptionPane.class, null));
            javax.swing.ListModel offered = find(chooser, JComboBox.class, null).getModel();
            // Before setEdition is called, none of the four gated actions may appear in the Add
            // Action chooser.
            for (int i = 0; i < offered.getSize(); i++)
                assertFalse(List.of("ExpandFile", "InstallRPMPackage", "InstallSolarisPackage", "DeployJEEArchiveAction").contains(offered.getElementAt(i)));
            SwingUtilities.invokeLater(find(chooser, AbstractButton.class, "Cancel")::doClick);
            waitFor(() -> !chooser.isShowing());
            Features.setEdition(20);

            ExpandFile expand = (ExpandFile) add(install, folder, "ExpandFile");
            set(install, "sourceName", "docs.zip");
            // a field left as another piece is chosen keeps its value for the piece it was made for
            JTextField path = (JTextField) field(install, "sourcePath");
            SwingUtilities.invokeAndWait(() -> path.setText(files.getPath()));
            InstallTreeTaskTest.select(install, folder);
            SwingUtilities.invokeAndWait(() -> {
                for (java.awt.event.FocusListener l : path.getFocusListeners())
                    l.focusLost(new FocusEvent(path, FocusEvent.FOCUS_LOST));
            });
            // The value lands on the ExpandFile the field was made for, while the folder's source
            // path stays null; a positive size shows the archive was found.
            assertEquals(files.getPath(), expand.getSourcePath());
            assertNull(folder.getSourcePath());
            assertTrue(expand.getSizeSelf() > 0);
            InstallPiece uninstaller = add(install, folder, "InstallUninstaller");
            set(install, "destinationName", "Uninstall Shop");
            InstallPiece rpm = add(install, folder, "InstallRPMPackage");
            set(install, "sourceName", "iashop-1-1.noarch.rpm");
            set(install, "sourcePath", new File(dir, "top/RPMS/noarch").getPath());
            InstallPiece solaris = add(install, folder, "InstallSolarisPackage");
            set(install, "sourceName", "SUNWshop.pkg");
            set(install, "sourcePath", files.getPath());
            set(install, "packageName", "SUNWshop");
            set(install, "responseFileName", new File(files, "response").getPath());
            // the archive is deployed to the server that comes with it
            JEEHost host = (JEEHost) add(install, folder, "DeployJEEArchiveAction");
            set(install, "serverPath", server.getPath());
            set(install, "hostname", "localhost");
            // Adding DeployJEEArchiveAction selects a JEEHost, and the deploy action itself is
            // that host's first visual child, which is selected so its source can be set.
            InstallPiece deploy = (InstallPiece) host.getVisualChildrenVector().get(0);
            InstallTreeTaskTest.select(install, deploy);
            set(install, "sourceName", "shop.war");
            set(install, "sourcePath", new File(dir, "archives").getPath());
            DesignerTest.menu(gui, "Save");
            waitFor(() -> !gui.installer.getSaveDirty());
            closeDesigner();

            DesignerGUI reopened = DesignerTest.open(file);
            install = InstallTreeTaskTest.task(reopened, "Install");
            assertEquals("Expand Archive: docs.zip", InstallTreeTaskTest.piece(install, ExpandFile.class).getVisualNameSelf());
            assertEquals("Uninstall Shop", InstallTreeTaskTest.piece(install, InstallUninstaller.class).getDestinationName());
            assertEquals("SUNWshop", InstallTreeTaskTest.piece(install, InstallSolarisPackage.class).getPackageName());
            assertEquals(server.getPath(), InstallTreeTaskTest.piece(install, JEEHost.class).getServerPath());
            // The archives folder lies under the project folder, so its saved raw path is expected
            // in $IA_PROJECT_DIR$ form.
            assertEquals("$IA_PROJECT_DIR$/archives", InstallTreeTaskTest.piece(install, DeployJEEArchiveAction.class).getRawSourcePath());
            buildForWindows();
        }
        finally
        {
            closeDesigner();
        }

        // The Solaris install is expected to record the package, with its response file, under
        // user.home/var/sadm/pkg/SUNWshop.
        File pkg = new File(System.getProperty("user.home"), "var/sadm/pkg/SUNWshop");
        try
        {
            assertEquals(0, InstallRun.runBuilt(dir, new File(dir, "Shop_Build_Output/Default_Configuration/Windows/Web_Installers/NoVM/install.exe")));
            assertEquals("docs", Files.readString(new File(dir, "inst/docs/readme.txt").toPath()));
            assertEquals("shop\n", Files.readString(new File(dir, "opt/iashop.txt").toPath()));
            assertEquals("ANSWER=yes\n", Files.readString(new File(pkg, "response").toPath()));
            assertEquals("war", Files.readString(new File(server, "deploy/shop.war").toPath()));
            // the data that maintenance mode adds features from
            assertTrue(new File(dir, "inst/InstData/Execute.zip").isFile());

            // the uninstaller's launcher that the install wrote
            ProcessBuilder uninstall = new ProcessBuilder(new File(dir, "inst/Uninstall Shop").getPath()).inheritIO();
            // JAVA_TOOL_OPTIONS hands this test's user.home to the JVM that the uninstaller
            // launcher starts.
            uninstall.environment().put("JAVA_TOOL_OPTIONS", "-Duser.home=" + System.getProperty("user.home"));
            assertEquals(0, uninstall.start().waitFor());
            // The uninstall must remove all four results: the expanded docs, the RPM payload, the
            // Solaris package record and the deployed archive.
            assertFalse(new File(dir, "inst/docs").exists() || new File(dir, "opt/iashop.txt").exists() || pkg.exists()
                    || new File(server, "deploy/shop.war").exists());
        }
        finally
        {
            macros.delete();
        }
    }
}

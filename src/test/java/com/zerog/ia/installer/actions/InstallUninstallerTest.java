/*
 * Exercises the Create Uninstaller action end to end. It saves and reloads the action's settings,
 * bundles its resources at build, runs a real install through Main that writes the uninstaller
 * into its folder, and then runs that uninstaller. project() builds a design-time project holding
 * the Uninstall and data folders and the install and uninstall actions the wizards walk through.
 * install() prepares a media folder, class path and context class loader the way a native launcher
 * would, starts Main on another thread, drives the Swing wizard with click(), and restores the
 * class path and loader afterwards. The Swing helpers poll for showing components rather than
 * sleeping for fixed times, since the wizard runs on another thread.
 */
package com.zerog.ia.installer.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Main;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.licensing.EditionHelper;
import com.zerog.resources.ZGBuildOutputStream;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.Features;
import unnamed.ProjectStore;
import unnamed.ScriptWriter;

/**
 * The Create Uninstaller action: saved with the project and bundled at build, the uninstaller it
 * makes at install time through Main, and the uninstall run that uninstaller starts.
 */
public class InstallUninstallerTest
{
    /**
     * JUnit's per-test temp folder; the project file, the install folder inst, media and resource
     * folders all live under it.
     */
    @TempDir
    Path dir;

    /** A project whose install folder holds the folders Uninstall (with the uninstaller) and data. */
    Installer project()
    {
        // Design time stays on while the project is built; install() and the last test turn it
        // off.
        java.beans.Beans.setDesignTime(true);
        Installer installer = Installer.newInstaller(dir.resolve("p.iap_xml").toFile(), "Demo");
        // The tests expect the install to land in dir/inst, set here through the Unix magic folder
        // path.
        installer.getInstallDir().setUnixMagicFolderPath(dir.resolve("inst").toString());
        // Takes the first install component and the first visual child of the OS host, which the
        // casts require to be an InstallComponent and a GhostDirectory.
        InstallComponent component = (InstallComponent) installer.getInstallComponents().nextElement();
        GhostDirectory ghost = (GhostDirectory) installer.getOSHost().getVisualChildren().nextElement();
        InstallDirectory uninstallDir = new InstallDirectory();
        uninstallDir.setDestinationName("Uninstall");
        ghost.addVisualChild(uninstallDir);
        InstallUninstaller uninstaller = new InstallUninstaller();
        // The uninstaller sits inside the Uninstall folder, which decides where install() later
        // finds it.
        uninstallDir.addVisualChild(uninstaller);
        uninstaller.setInstaller(installer);
        InstallDirectory data = new InstallDirectory();
        data.setDestinationName("data");
        ghost.addVisualChild(data);
        // Items go into both the folder tree and the component's install children.
        component.addInstallChild(uninstallDir);
        component.addInstallChild(uninstaller);
        component.addInstallChild(data);
        DisplayMessage intro = new DisplayMessage();
        intro.setTitle("Intro");
        installer.getPreInstallActions().add(intro);
        DisplayMessage done = new DisplayMessage();
        done.setExitButtonEnabled(true);
        installer.getPostInstallActions().add(done);
        // The uninstall run shows the all-or-features choice first and the completion panel last;
        // the third test drives both.
        installer.getPreUninstallActions().add(new UninstallAllOrFeaturesAction());
        installer.getPostUninstallActions().add(new UninstallCompleteAction());
        return installer;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception
    {
        // Polls every 50 ms up to 200 times, about ten seconds, then asserts once more so a
        // timeout fails the test.
        for (int i = 0; i < 200 && !met(condition); i++)
            Thread.sleep(50);
        assertTrue(met(condition));
    }

    static boolean met(Callable<Boolean> condition)
    {
        // A condition that throws, such as a lookup on a component not yet shown, counts as not
        // met.
        try { return condition.call(); }
        catch (Exception e) { return false; }
    }

    /** The showing component of the type whose text is given, in any window. */
    static <T extends Component> T find(Class<T> type, String text)
    {
        for (Window w : Window.getWindows())
        {
            T found = w.isShowing() ? find(type, text, w) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    static <T extends Component> T find(Class<T> type, String text, Container in)
    {
        for (Component c : in.getComponents())
        {
            // A non-null text is compared through AbstractButton.getText, so text is only used
            // with button types; the JRadioButton and JTextArea lookups pass null and take the
            // first showing match.
            if (type.isInstance(c) && c.isShowing() && (text == null || text.equals(((AbstractButton) c).getText())))
                return type.cast(c);
            // Depth-first: a child's subtree is searched before its later siblings.
            T found = c instanceof Container ? find(type, text, (Container) c) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    static void click(String button) throws Exception
    {
        // Waits until the button exists and is enabled; invokeAndWait runs the click on the event
        // thread and returns only after it has been handled.
        waitFor(() -> find(AbstractButton.class, button) != null && find(AbstractButton.class, button).isEnabled());
        SwingUtilities.invokeAndWait(() -> find(AbstractButton.class, button).doClick());
    }

    static void zip(File zip, String name, byte[] content) throws Exception
    {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
        {
            out.putNextEntry(new ZipEntry(name));
            out.write(content);
        }
    }

    /**
     * Installs the project through Main as a native installer runs: its classes in media/IAClasses.zip
     * beside the media's files, the resource folder on the class path, uninstallerResources.zip in
     * the installer's archive. Gives the uninstaller's folder.
     */
    File install(Installer installer) throws Exception
    {
        File media = Files.createDirectories(dir.resolve("media")).toFile();
        // Locates the compiled classes folder from Main's code source so every file in it can be
        // packed into IAClasses.zip.
        File classes = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(media, "IAClasses.zip"))))
        {
            for (Path p : (Iterable<Path>) Files.walk(classes.toPath()).filter(Files::isRegularFile)::iterator)
            {
                // relativize gives platform separators, while zip entry names need /, so
                // backslashes are replaced.
                out.putNextEntry(new ZipEntry(classes.toPath().relativize(p).toString().replace('\\', '/')));
                Files.copy(p, out);
            }
        }
        for (String name : new String[] { "InstalledMedias.properties", "MediaFiles.properties", "installer.zip" })
            Files.write(new File(media, name).toPath(), new byte[0]);
        File resource = Files.createDirectories(dir.resolve("resource")).toFile();
        File archive = Files.createDirectories(dir.resolve("archive")).toFile();
        // The archive folder becomes a class path root of the context loader below, so
        // uninstallerResources.zip can be looked up as a resource by that name.
        zip(new File(archive, "uninstallerResources.zip"), "readme.txt", "resources".getBytes());

        File file = dir.resolve("p.iap_xml").toFile();
        // The project is saved to p.iap_xml, the script Main is given below.
        ScriptWriter.writeScript(file, installer, true);
        java.beans.Beans.setDesignTime(false);
        // Clears the install folder variable so a value from an earlier test does not carry into
        // this run.
        VariableManager.getInstance().setVariable("USER_INSTALL_DIR", null);
        String classPath = System.getProperty("java.class.path");
        // The class zip and resource folder are put before the test class path, as a launcher
        // would; the finally restores the old value.
        System.setProperty("java.class.path", media + "/IAClasses.zip" + File.pathSeparator + resource + File.pathSeparator + classPath);
        ClassLoader loader = new URLClassLoader(new URL[] { archive.toURI().toURL() }, getClass().getClassLoader());
        // The context loader is set on the event thread, where the wizard's Swing code runs.
        SwingUtilities.invokeAndWait(() -> Thread.currentThread().setContextClassLoader(loader));
        try
        {
            // Main.run blocks until the wizard finishes, so it runs on another thread while this
            // one clicks through it; checked exceptions are wrapped to fit supplyAsync.
            CompletableFuture<Integer> status = CompletableFuture.supplyAsync(() -> {
                try { return Main.run(new String[] { file.getPath() }); }
                catch (Exception e) { throw new RuntimeException(e); }
            });
            click("Next");
            click("Done");
            // Waits at most 30 seconds for Main's result.
            assertEquals(AAMgr.STATUS_SUCCESS, status.get(30, TimeUnit.SECONDS));
        }
        finally
        {
            System.setProperty("java.class.path", classPath);
            SwingUtilities.invokeAndWait(() -> Thread.currentThread().setContextClassLoader(getClass().getClassLoader()));
        }
        // The uninstaller's folder follows from the install folder inst and the Uninstall folder
        // from project().
        return dir.resolve("inst/Uninstall").toFile();
    }

    @Test
    void theActionIsSavedWithTheProjectAndBundlesItsResourcesAtBuild() throws Exception
    {
        Installer installer = project();
        InstallUninstaller uninstaller = installer.getUninstaller();
        // Each setting made here is checked on the reloaded copy below.
        uninstaller.setDestinationName("Remove $PRODUCT_NAME$");
        uninstaller.setGuiLauncher(false);
        uninstaller.setExecLevel(2);
        uninstaller.setNeverRestarts(true);
        uninstaller.setAsksUserAboutRestart(false);
        ScriptWriter.writeScript(dir.resolve("p.iap_xml").toFile(), installer, true);
        Installer loaded = ProjectStore.loadProjectFile(null, dir.resolve("p.iap_xml").toFile(), true, false);
        InstallUninstaller read = loaded.getUninstaller();
        // The loaded project must give the same uninstaller instance through getUninstaller and
        // through a search of its children by type.
        assertSame(read, Collections.list(loaded.getChildrenOfType(InstallUninstaller.class)).get(0));
        assertEquals("Remove $PRODUCT_NAME$", read.getVisualNameSelf());
        assertFalse(read.getGuiLauncher());
        assertEquals(2, read.getExecLevel());
        assertTrue(read.getNeverRestarts());
        assertFalse(read.getAsksUserAboutRestart());

        // Creates resource/makeExecutable and keeps resource, which goes on the class path so
        // zipTo finds makeExecutable/lax_console_admin.exe.
        File resource = Files.createDirectories(dir.resolve("resource/makeExecutable")).toFile().getParentFile();
        Files.write(new File(resource, "makeExecutable/lax_console_admin.exe").toPath(), "exe".getBytes());
        String classPath = System.getProperty("java.class.path");
        System.setProperty("java.class.path", resource + File.pathSeparator + classPath);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZGBuildOutputStream out = new ZGBuildOutputStream(bytes))
        {
            // zipTo writes into an in-memory stream, which is read back entry by entry into a
            // name-to-content table.
            read.zipTo(out, new Hashtable());
        }
        finally
        {
            System.setProperty("java.class.path", classPath);
        }
        Hashtable entries = new Hashtable();
        ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
        for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
            entries.put(e.getName(), new String(in.readAllBytes()));
        assertEquals("exe", entries.get("makeExecutable/lax_console_admin.exe"));
        // The manifest lists class paths under com/zerog/, and the resource zip is bundled too.
        assertTrue(((String) entries.get("uninstallmanifest.txt")).contains("com/zerog/"));
        assertTrue(entries.containsKey("uninstallerResources.zip"));
    }

    @Test
    void theInstallBuildsTheUninstallerIntoItsFolder() throws Exception
    {
        Installer installer = project();
        installer.getUninstaller().setDestinationName("Uninstall $PRODUCT_NAME$");
        // An empty launch helper in the resource folder is expected to reach the uninstaller's
        // resource folder, checked at the end.
        Files.write(Files.createDirectories(dir.resolve("resource")).resolve("ZGWin32LaunchHelper.exe"), new byte[0]);
        // The install runs with an edition set, which is cleared in finally even when the install
        // fails.
        Features.setEdition(20);
        File folder;
        try
        {
            folder = install(installer);
        }
        finally
        {
            Features.setEdition(EditionHelper.NO_EDITION);
        }
        Properties properties = new Properties();
        try (ZipFile jar = new ZipFile(new File(folder, "uninstaller.jar")))
        {
            properties.load(jar.getInputStream(jar.getEntry("uninstaller.properties")));
            assertNotNull(jar.getEntry("com/zerog/ia/installer/Main.class"));
            assertNotNull(jar.getEntry("InstallScript.iap_xml"));
        }
        assertEquals(installer.getInstallerInfoData().getProductID().toString(), properties.getProperty("product_id"));
        assertEquals("Demo", properties.getProperty("ProductName"));
        assertEquals("true", properties.getProperty("featureUninstallEnabled"));
        // getUninstallerProperties is expected to hold exactly what was written to
        // uninstaller.properties.
        assertEquals(properties, InstallUninstaller.getUninstallerProperties());

        // $PRODUCT_NAME$ in the destination name resolves to Demo, giving the launcher's file
        // name.
        File launcher = new File(folder, "Uninstall Demo");
        assertTrue(launcher.canExecute());
        String script = Files.readString(launcher.toPath());
        // The launcher passes the user's arguments and then -u to Main.
        assertTrue(script.contains("'com.zerog.ia.installer.Main' \"$@\" '-u'"), script);
        assertTrue(Files.readString(new File(folder, "Uninstall Demo.lax").toPath()).contains("lax.class.path=uninstaller.jar"));
        Installer script2 = ProjectStore.readInstaller(new FileInputStream(new File(folder, "InstallScript.iap_xml")));
        assertEquals(1, script2.getPostUninstallActions().size());
        // The install registers uninstaller.jar in the registry file under the user's home, and a
        // registry file is also written into the uninstaller's folder.
        assertTrue(Files.readString(new File(System.getProperty("user.home"), ".com.zerog.registry.xml").toPath())
                .contains(new File(folder, "uninstaller.jar").getPath()));
        assertTrue(new File(folder, ".com.zerog.registry.xml").exists());
        try (ZipFile resources = new ZipFile(new File(folder, "uninstallerResources.zip")))
        {
            assertNotNull(resources.getEntry("readme.txt"));
        }
        for (String name : new String[] { "InstData/InstalledMedias.properties", "InstData/MediaFiles.properties", "InstData/installer.zip",
                "resource/ZGWin32LaunchHelper.exe" })
            assertTrue(new File(folder, name).exists(), name);
    }

    @Test
    void theUninstallerStartsFromWhatTheInstallLeftAndRemovesIt() throws Exception
    {
        Installer installer = project();
        // With recursive folder removal off, a folder holding a file the install did not place
        // cannot be removed, which the end of the test checks.
        installer.setDoNotRemoveFoldersRecursively(true);
        installer.getMaintModeConfigs().setMaintModeSupportEnabled(false);
        // the panel shows its choices without the image of one
        ((UninstallAllOrFeaturesAction) installer.getPreUninstallActions().get(0)).setSomeImageName("none.png");
        // notes.txt is written after the install, so the uninstaller has no record of it.
        File folder = install(installer);
        File userFile = dir.resolve("inst/data/notes.txt").toFile();
        Files.write(userFile.toPath(), "mine".getBytes());

        // the uninstaller's own classes, script and settings, as its launcher starts it
        URLClassLoader loader = new URLClassLoader(new URL[] { new File(folder, "uninstaller.jar").toURI().toURL(),
                new File(folder, "uninstallerResources.zip").toURI().toURL() }, ClassLoader.getPlatformClassLoader());
        // The loader's parent is the platform loader, so classes come only from the installed
        // uninstaller.jar and its resources zip; it becomes the context loader on the event thread
        // and on the thread that runs Main.
        SwingUtilities.invokeAndWait(() -> Thread.currentThread().setContextClassLoader(loader));
        CompletableFuture<Object> status = CompletableFuture.supplyAsync(() -> {
            Thread.currentThread().setContextClassLoader(loader);
            // Main is loaded through that loader and called by reflection, since its class there
            // differs from the test's Main.
            try { return loader.loadClass(Main.class.getName()).getMethod("run", String[].class).invoke(null, (Object) new String[] { "-u" }); }
            catch (Exception e) { throw new RuntimeException(e); }
        });
        waitFor(() -> find(JRadioButton.class, null) != null);
        Component panel = find(JRadioButton.class, null);
        // Walks up from the first showing radio button to the all-or-features panel; its action is
        // read by reflection for the same class-loader reason.
        while (!panel.getClass().getName().endsWith("UninstallAllOrFeaturesPanel"))
            panel = panel.getParent();
        Object action = panel.getClass().getMethod("getAction").invoke(panel);
        JRadioButton all = find(JRadioButton.class, null, (Container) panel);
        // The second button in the first button's group is the features choice.
        JRadioButton some = (JRadioButton) Collections.list(((javax.swing.DefaultButtonModel) all.getModel()).getGroup().getElements()).get(1);
        assertTrue(all.isSelected());
        SwingUtilities.invokeAndWait(() -> some.doClick());
        // Choosing it turns off uninstalling everything on the action.
        assertEquals(Boolean.FALSE, action.getClass().getMethod("getUninstallsAll").invoke(action));
        click("Next");
        // The text area is looked up in the window that holds Done, where the completion panel
        // lists what could not be removed.
        waitFor(() -> find(JTextArea.class, null, find(AbstractButton.class, "Done").getTopLevelAncestor()) != null);
        String list = find(JTextArea.class, null, find(AbstractButton.class, "Done").getTopLevelAncestor()).getText();
        click("Done");
        assertEquals(AAMgr.STATUS_SUCCESS, status.get(30, TimeUnit.SECONDS));
        SwingUtilities.invokeAndWait(() -> Thread.currentThread().setContextClassLoader(getClass().getClassLoader()));

        // files went before their folders; the folder the user added to stays, and is listed
        assertFalse(folder.exists());
        assertTrue(userFile.exists());
        assertEquals("Unable to remove folder: " + userFile.getParent() + "\n", list);
        // The product's entry is removed from the user-home registry file.
        assertFalse(Files.readString(new File(System.getProperty("user.home"), ".com.zerog.registry.xml").toPath())
                .contains(installer.getInstallerInfoData().getProductID().toString()));
    }

    @Test
    void aMergeModulesUninstallerKeepsTheInstallersArgumentsButTheResponseFile() throws Exception
    {
        Installer installer = project();
        installer.setIsMergeModule(true);
        installer.getMaintModeConfigs().setMaintModeSupportEnabled(false);
        installer.getUninstaller().setDestinationName("Uninstall");
        // The launcher's arguments are passed through lax.command.line.args and cleared in
        // finally.
        System.setProperty("lax.command.line.args", "-i gui -f responses.properties");
        try
        {
            install(installer);
        }
        finally
        {
            System.clearProperty("lax.command.line.args");
        }
        String script = Files.readString(dir.resolve("inst/Uninstall/Uninstall"));
        // The uninstaller keeps -i gui but drops -f and its response file before appending -u.
        assertTrue(script.contains("'com.zerog.ia.installer.Main' '-i' 'gui' '-u'"), script);
    }

    @Test
    void withoutAClassZipTheUninstallerIsStillWrittenAndTheFailureLogged() throws Exception
    {
        // the installer runs from the class folder
        assertEquals(AAMgr.STATUS_ERRORS, new com.zerog.ia.installer.InstallRun(dir.toFile(), "Plain").install());
        // The run is expected to end with errors, yet uninstaller.jar is still written and the log
        // names the failed class retrieval.
        assertTrue(dir.resolve("inst/uninstaller.jar").toFile().exists());
        assertTrue(Files.readString(dir.resolve("inst/Logs/install.log")).contains("Unable to retrieve uninstaller classes from Installer ZIP"));
    }

    @Test
    void sizeEstimateAndMacRegistryPath() throws Exception
    {
        Installer installer = project();
        InstallUninstaller uninstaller = installer.getUninstaller();
        VariableManager.getInstance().setVariable("IA_CUSTOM_CODE_ZIP_SIZE", "1000");
        // The expected size is 615000 plus 10000 plus the 1000 from IA_CUSTOM_CODE_ZIP_SIZE,
        // 626000 in all.
        assertEquals(615000L + 10000L + 1000L, uninstaller.getSizeSelf());
        // Variables are cleared after each check so the shared VariableManager does not carry them
        // into other tests.
        VariableManager.getInstance().setVariable("IA_CUSTOM_CODE_ZIP_SIZE", null);
        VariableManager.getInstance().setVariable("USER_INSTALL_DIR", "/opt/demo");
        // With USER_INSTALL_DIR /opt/demo, the path runs through the Uninstall folder into the
        // Change Demo Installation app bundle, Demo being the product name from project().
        assertEquals(new File("/opt/demo/Uninstall/Change Demo Installation.app/Contents/Resources/Java").getAbsolutePath(),
                uninstaller.determineAbsolutePathToOSXLocalRegistry());
        VariableManager.getInstance().setVariable("USER_INSTALL_DIR", null);
        // Ends the design time that project() turned on, since this test never calls install().
        java.beans.Beans.setDesignTime(false);
    }
}

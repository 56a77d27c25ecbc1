/*
 * Drives the designer end to end through its Swing windows, as a user would. Before each test,
 * catchExit installs a security manager that records any System.exit status in exitStatus and
 * throws instead of exiting. It also adds a resource folder under the temporary directory to the
 * class path property; closeWindows undoes all of this and disposes every window. Tests launch
 * through DesignerLauncher, then use the helpers on the event thread. waitFor polls until a
 * window, button, file or state appears, and showing and find search the component trees. The
 * tests then check titles, saved project files and the exit status.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.customizers.TActions;
import com.zerog.ia.designer.customizers.TBuildAppliance;
import com.zerog.ia.designer.customizers.TInstallTree;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.Comment;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.installpanels.InstallCompleteActionPanel;
import com.zerog.ia.licensing.EditionHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The designer as started from DesignerLauncher, driven through its windows. System.exit is
 * caught, and its status kept.
 */
class DesignerTest
{
    /**
     * A fresh folder for each test; project files and the resource folder added to the class path
     * live here.
     */
    @TempDir
    File dir;
    /**
     * Written on whichever thread calls System.exit, usually the event thread, and polled from the
     * test thread through waitFor, hence volatile; null means no exit has been attempted yet.
     */
    static volatile Integer exitStatus;
    /**
     * Read when the test instance is built, before catchExit changes the property, so closeWindows
     * can put the original value back.
     */
    String classPath = System.getProperty("java.class.path");

    @BeforeEach
    void catchExit()
    {
        exitStatus = null;
        // checkPermission is left empty so every other permission is granted; only exits are
        // intercepted, and throwing keeps the JVM alive while the status is kept.
        System.setSecurityManager(new SecurityManager()
        {
            public void checkPermission(java.security.Permission p)
            {
            }

            public void checkExit(int status)
            {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        // The build-label and template tests write into dir/resource and expect the designer to
        // find those files, so that folder is appended to java.class.path.
        System.setProperty("java.class.path", classPath + File.pathSeparator + new File(dir, "resource"));
    }

    @AfterEach
    void closeWindows() throws Exception
    {
        // Undoes catchExit in reverse, then resets global state other tests change: the edition
        // set to 25 in the task-button test and the design-time flag that project() turns on.
        System.setSecurityManager(null);
        System.setProperty("java.class.path", classPath);
        Features.setEdition(EditionHelper.determineEdition());
        java.beans.Beans.setDesignTime(false);
        // Launcher frames and all windows are cleared so the next test starts with nothing open;
        // invokeAndWait makes sure disposal has finished before the method returns.
        DesignerLauncher.openFrames.clear();
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds; any non-null result other than
     * Boolean.FALSE ends the wait, so a Callable<Boolean> serves as a condition and other types as
     * lookups. An exitStatus of 0 is an Integer, not FALSE, so it ends the wait and is returned.
     */
    static <T> T waitFor(Callable<T> found) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            T t = found.call();
            if (t != null && !Boolean.FALSE.equals(t))
                return t;
            Thread.sleep(50);
        }
        // Reaching here fails the calling test.
        throw new AssertionError("not found in time");
    }

    /**
     * Returns the first component of the type, and with the button text if text is given, found in
     * any showing window, or null.
     */
    static <T> T showing(Class<T> type, String text)
    {
        for (Window w : Window.getWindows())
        {
            // Hidden windows are skipped, and find is told to accept only showing components.
            Object found = w.isShowing() ? find(w, type, text, true) : null;
            if (found != null)
                return type.cast(found);
        }
        return null;
    }

    /**
     * Depth-first search that returns c itself before its children; a non-null text only matches
     * an AbstractButton with exactly that text, so other types never match when text is given.
     */
    static Object find(Component c, Class type, String text, boolean showing)
    {
        if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
                && (!showing || c.isShowing()))
            return c;
        // Menu items sit in the menu's popup rather than among the JMenu's container children, so
        // getMenuComponents is used; with showing false this reaches items of closed menus.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children)
        {
            Object found = find(child, type, text, showing);
            if (found != null)
                return found;
        }
        return null;
    }

    static void click(AbstractButton button)
    {
        // Clicks later on the event thread without waiting, so a modal dialog opened by the click
        // cannot block the test thread; callers wait for the result with waitFor.
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Opens the item's menu, as the user does, and chooses the item.
     */
    static void menu(DesignerGUI gui, String text) throws Exception
    {
        // Looked up with showing false because the menu is still closed.
        JMenuItem item = (JMenuItem) waitFor(() -> find(gui.getJMenuBar(), JMenuItem.class, text, false));
        // An item's parent is its menu's popup, whose invoker is the JMenu that owns it.
        JMenu menu = (JMenu) ((JPopupMenu) item.getParent()).getInvoker();
        // Selecting the menu first, and waiting for that, mirrors the user opening it; the
        // deselect and click are then queued without waiting, so a dialog the item opens does not
        // block the test.
        SwingUtilities.invokeAndWait(() -> menu.setSelected(true));
        SwingUtilities.invokeLater(() -> {
            menu.setSelected(false);
            item.doClick();
        });
    }

    static void choose(File file) throws Exception
    {
        // Waits for any showing file chooser, then sets and approves the file in one event-thread
        // step.
        JFileChooser chooser = waitFor(() -> showing(JFileChooser.class, null));
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /**
     * Writes name.iap_xml whose product name is the given name, with one Comment pre-install
     * action; the template test relies on that one action to tell the file apart from its
     * replacement.
     */
    File project(String name) throws Exception
    {
        File file = new File(dir, name + ".iap_xml");
        // Design-time mode is turned on before the installer is built; closeWindows turns it off
        // again.
        java.beans.Beans.setDesignTime(true);
        Installer installer = Installer.newInstaller(file, name);
        installer.getPreInstallActions().add(new Comment());
        ScriptWriter.writeScript(file, installer, true);
        return file;
    }

    static DesignerGUI open(File project) throws Exception
    {
        DesignerLauncher.launchDesigner(project.getPath());
        return waitFor(() -> showing(DesignerGUI.class, null));
    }

    /**
     * A new default project made from the start chooser's New Project, in the file.
     */
    static DesignerGUI newProject(File file) throws Exception
    {
        // With no path the launcher shows the start chooser; the first showing text field after
        // New Project is taken as the project path field.
        DesignerLauncher.launchDesigner(null);
        click(waitFor(() -> showing(StartupDialog.class, null)).newButton);
        JTextField path = waitFor(() -> showing(JTextField.class, null));
        SwingUtilities.invokeAndWait(() -> path.setText(file.getPath()));
        click(showing(AbstractButton.class, "Create"));
        return waitFor(() -> showing(DesignerGUI.class, null));
    }

    /**
     * The component of the name in c, such as the field of a property on a Properties tab.
     */
    static Component named(Component c, String name)
    {
        // Depth-first search by component name; once a match is found no further children are
        // searched, so the first in tree order wins, and null means none.
        Component found = name.equals(c.getName()) ? c : null;
        for (Component child : c instanceof Container && found == null ? ((Container) c).getComponents() : new Component[0])
            found = found != null ? found : named(child, name);
        return found;
    }

    @Test
    void startsWithTheChooserAndQuitExits() throws Exception
    {
        DesignerLauncher.launchDesigner(null);
        StartupDialog chooser = waitFor(() -> showing(StartupDialog.class, null));
        // Both main choices must be on screen before Quit is clicked; Quit is expected to exit
        // with status 0.
        assertTrue(chooser.newButton.isShowing() && chooser.openButton.isShowing());
        click(chooser.quitButton);
        assertEquals(0, waitFor(() -> exitStatus));
    }

    @Test
    void opensTheProjectGivenAndReportsAMissingOne() throws Exception
    {
        File file = project("Opened");
        DesignerGUI gui = open(file);
        assertEquals("Opened", gui.installer.getInstallerInfoData().getProductName());
        assertTrue(gui.getTitle().endsWith("(Opened.iap_xml)"));
        // When a project is given, no splash window is expected to be left showing.
        assertNull(showing(StartupSplash.class, null));

        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard error is captured to read the missing-file message, and restored in the finally
        // block even if the launch throws.
        System.setErr(new PrintStream(printed, true));
        try
        {
            DesignerLauncher.launchDesigner(new File(dir, "none.iap_xml").getPath());
        }
        finally
        {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("none.iap_xml doesn't exist."));
        // After a missing project, the start chooser is expected to be shown instead.
        assertNotNull(waitFor(() -> showing(StartupDialog.class, null)));
    }

    /**
     * Collects the text of showing task buttons in component order, which lets the tests compare
     * the buttons' order as a single string.
     */
    static Vector labels(DesignerGUI gui)
    {
        Vector labels = new Vector();
        collect(gui.getContentPane(), labels);
        return labels;
    }

    static void collect(Component c, Vector labels)
    {
        if (c instanceof ZGTaskButton && c.isShowing())
            labels.add(((ZGTaskButton) c).getText());
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, labels);
    }

    @Test
    void taskButtonsShowTheirCardsAsTheEditionAllows() throws Exception
    {
        File file = project("Tasks");
        DesignerGUI gui = open(file);
        // The default edition shows eight task buttons; Organization, Uninstall and Build
        // Appliance are absent.
        assertEquals("[Project, Installer UI, Pre-Install, Install, Post-Install, Pre-Uninstall, Post-Uninstall, Build]", labels(gui).toString());
        click(showing(ZGTaskButton.class, "Install"));
        // Returns the current task only once it is an action list that is on screen; its tree is
        // rooted at the project's installer.
        TaskCustomizer install = waitFor(() -> gui.getCurrentTask() instanceof TActions && gui.getCurrentTask().isShowing() ? gui.getCurrentTask() : null);
        assertSame(gui.installer, ((TActions) install).treeModel.getRoot());

        // Cleanup and setup are run by hand so a second designer can be launched in the same test
        // with the edition changed.
        closeWindows();
        catchExit();
        Features.setEdition(25);
        DesignerGUI all = open(file);
        // With the edition set to 25 the same project shows eleven buttons, the three extra ones
        // placed among the others.
        assertEquals("[Project, Installer UI, Organization, Pre-Install, Install, Post-Install, Pre-Uninstall, Uninstall, Post-Uninstall, Build, Build Appliance]",
                labels(all).toString());
        click(showing(ZGTaskButton.class, "Build Appliance"));
        waitFor(() -> all.getCurrentTask() instanceof TBuildAppliance && all.getCurrentTask().isShowing());
        click(showing(ZGTaskButton.class, "Organization"));
        // Organization is expected to bring up the install tree task.
        waitFor(() -> DesignerGUI.getInstallTreeTask(all).isShowing());
        assertTrue(DesignerGUI.getInstallTreeTask(all) instanceof TInstallTree);
    }

    @Test
    void newProjectIsSavedAndReopenedWithItsPiecesAndSettings() throws Exception
    {
        DesignerLauncher.launchDesigner(null);
        click(waitFor(() -> showing(StartupDialog.class, null)).newButton);
        File file = new File(dir, "Made.iap_xml");
        JTextField path = waitFor(() -> showing(JTextField.class, null));
        SwingUtilities.invokeAndWait(() -> path.setText(file.getPath()));
        click(showing(AbstractButton.class, "Create"));
        DesignerGUI gui = waitFor(() -> showing(DesignerGUI.class, null));
        // Create is expected to write the project file at once, with the file's base name as
        // product name.
        assertTrue(waitFor(file::isFile));
        assertEquals("Made", gui.installer.getInstallerInfoData().getProductName());

        gui.installer.getInstallerInfoData().setVendorName("Vendor Ltd");
        gui.installer.getPreInstallActions().add(new Comment());
        // Marking the project dirty makes Save write it; the dirty flag going false is how the
        // test knows the save finished.
        gui.installer.setSaveDirty(true);
        menu(gui, "Save");
        waitFor(() -> !gui.installer.getSaveDirty());
        // Reading the file back independently checks what was written, not what is in memory.
        Installer read = ProjectStore.loadProjectFile(null, file, true, false);
        assertEquals("Vendor Ltd", read.getInstallerInfoData().getVendorName());
        assertEquals(1, read.getPreInstallActions().size());

        gui.installer.getInstallerInfoData().setVendorName("Other");
        gui.installer.setSaveDirty(true);
        // Revert asks for confirmation; after OK the vendor name saved earlier is expected to be
        // reloaded from disk.
        menu(gui, "Revert to Saved");
        click(waitFor(() -> showing(AbstractButton.class, "OK")));
        waitFor(() -> "Vendor Ltd".equals(gui.installer.getInstallerInfoData().getVendorName()));
        // A menu item labelled with the file name is expected in the menu bar.
        assertTrue(find(gui.getJMenuBar(), JMenuItem.class, "Made.iap_xml", false) != null);
    }

    @Test
    void saveAsAndSaveACopyAsThenOpenTheCopy() throws Exception
    {
        DesignerGUI gui = open(project("First"));
        menu(gui, "Save As...");
        // The name is given without an extension; the saved file is expected to be Second.iap_xml.
        choose(new File(dir, "Second"));
        waitFor(() -> gui.getTitle().endsWith("(Second.iap_xml)"));
        assertTrue(new File(dir, "Second.iap_xml").isFile());

        gui.installer.getInstallerInfoData().setProductName("Copied");
        menu(gui, "Save a Copy As...");
        choose(new File(dir, "Copy"));
        File copy = new File(dir, "Copy.iap_xml");
        waitFor(copy::isFile);
        // Save a Copy As writes the copy but the window stays on Second.iap_xml.
        assertTrue(gui.getTitle().endsWith("(Second.iap_xml)"));

        // Cleared so Open does not first ask to save unsaved changes.
        gui.installer.setSaveDirty(false);
        menu(gui, "Open...");
        choose(copy);
        waitFor(() -> gui.getTitle().endsWith("(Copy.iap_xml)"));
        // The product name changed before the copy was saved must come back from the copy.
        assertEquals("Copied", gui.installer.getInstallerInfoData().getProductName());
    }

    @Test
    void openRefusesOtherFilesAndExitOffersToSave() throws Exception
    {
        DesignerGUI gui = open(project("Kept"));
        File text = new File(dir, "notes.txt");
        Files.writeString(text.toPath(), "no project");
        menu(gui, "Open...");
        choose(text);
        // A non-project file brings up a message; after OK the chooser is shown again and is
        // cancelled, leaving the project open.
        click(waitFor(() -> showing(AbstractButton.class, "OK")));
        JFileChooser again = waitFor(() -> showing(JFileChooser.class, null));
        SwingUtilities.invokeAndWait(again::cancelSelection);
        assertTrue(gui.getTitle().endsWith("(Kept.iap_xml)"));

        gui.installer.getInstallerInfoData().setVendorName("Unsaved");
        gui.installer.setSaveDirty(true);
        menu(gui, "Exit");
        // Save in the exit prompt writes the change before exiting with 0, so the file on disk
        // holds the unsaved vendor.
        click(waitFor(() -> showing(AbstractButton.class, "Save")));
        assertEquals(0, waitFor(() -> exitStatus));
        assertEquals("Unsaved", ProjectStore.loadProjectFile(null, new File(dir, "Kept.iap_xml"), true, false).getInstallerInfoData().getVendorName());
    }

    @Test
    void buildLabelAndClosingTheLastWindowQuits() throws Exception
    {
        // Without a BuildVersion resource the label is the development one; after writing the int
        // 1234 with DataOutputStream it reads Build 1234.
        assertEquals("Development build", DesignerLauncher.getBuildLabel());
        new File(dir, "resource").mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "resource/BuildVersion"))))
        {
            out.writeInt(1234);
        }
        assertEquals("Build 1234", DesignerLauncher.getBuildLabel());

        DesignerGUI gui = open(project("Last"));
        // Closing the only designer window is expected to exit with 0 and leave no open frames.
        SwingUtilities.invokeLater(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)));
        assertEquals(0, waitFor(() -> exitStatus));
        assertTrue(DesignerLauncher.openFrames.isEmpty());
    }

    @Test
    void startWizardHandsTheProjectToANewWindowWhoseClosingQuits() throws Exception
    {
        DesignerGUI gui = open(project("Wizard"));
        menu(gui, "Start Wizard");
        // Start Wizard disposes the first window and the new one becomes the only open frame, so
        // closing it quits.
        waitFor(() -> !gui.isDisplayable());
        DesignerGUI next = waitFor(() -> showing(DesignerGUI.class, null));
        assertEquals(List.of(next), DesignerLauncher.openFrames);
        SwingUtilities.invokeLater(() -> next.dispatchEvent(new WindowEvent(next, WindowEvent.WINDOW_CLOSING)));
        assertEquals(0, waitFor(() -> exitStatus));
    }

    /**
     * New Project refuses an empty file name and replaces an existing project only when told to;
     * a project made from a template shows its own product name.
     */
    @Test
    void newProjectAsksBeforeReplacingAndAProjectFromATemplateHasItsOwnName() throws Exception
    {
        File templates = new File(dir, "resource/templates");
        templates.mkdirs();
        ScriptWriter.writeScript(new File(templates, "Widget.iap_xml"), Installer.newInstaller(new File(templates, "Widget.iap_xml"), "Widget"), true);
        File kept = project("Kept");
        String before = Files.readString(kept.toPath());
        DesignerLauncher.launchDesigner(null);
        click(waitFor(() -> showing(StartupDialog.class, null)).newButton);
        JTextField path = waitFor(() -> showing(JTextField.class, null));
        SwingUtilities.invokeAndWait(() -> {
            // A blank name with the second template selected; Create runs synchronously so the
            // dialog can be checked straight after.
            path.setText(" ");
            showing(javax.swing.JList.class, null).setSelectedIndex(1);
        });
        SwingUtilities.invokeAndWait(showing(AbstractButton.class, "Create")::doClick);
        assertTrue(path.isShowing());
        // A blank name must not produce a file named only by the extension in the working
        // directory.
        assertFalse(new File(".iap_xml").exists());

        SwingUtilities.invokeAndWait(() -> path.setText(kept.getPath()));
        // First pass cancels the replacement question, second accepts it with the dialog's default
        // button.
        for (boolean replace : new boolean[] { false, true })
        {
            click(showing(AbstractButton.class, "Create"));
            SwingStandardDialog question = waitFor(() -> showing(SwingStandardDialog.class, null));
            assertTrue(DesignerMenusTest.text(question).contains("A project of this name already exists."));
            click(replace ? SwingStandardDialog.getDefaultButton(question) : SwingStandardDialog.getCancelButton(question));
            waitFor(() -> !question.isShowing());
        }
        DesignerGUI gui = waitFor(() -> showing(DesignerGUI.class, null));
        // The replaced project keeps the file's name, not the template's Widget, in title and
        // product name field.
        assertTrue(gui.getTitle().endsWith(" - Kept (Kept.iap_xml)"), gui.getTitle());
        assertEquals("Kept", ((JTextField) waitFor(() -> named(gui, "productName"))).getText());
        waitFor(() -> !Files.readString(kept.toPath()).equals(before));
        // project() gave Kept one pre-install action and the template has none, so zero proves the
        // file was replaced.
        assertEquals(0, ProjectStore.loadProjectFile(null, kept, true, false).getPreInstallActions().size());
    }

    /**
     * Add Action offers the panel actions in the action lists, the uninstaller's in the uninstall
     * lists only, and no panel in the install tree; Preview shows one added to a new project.
     */
    @Test
    void panelActionsAreOfferedInTheirListsAndPreviewed() throws Exception
    {
        DesignerGUI gui = newProject(new File(dir, "Panels.iap_xml"));
        // Order matters: subList(5, 6) is ShowDialogAction alone, offered in Install; subList(0,
        // 6) runs through ShowDialogAction for Pre-Install and Post-Install; the uninstall lists
        // get all eight.
        List<String> panels = List.of("DisplayMessage", "DisplayScrollingMessage", "InstallSummary", "ChooseInstallFolderAction", "ChooseJavaVMAction",
                "ShowDialogAction", "UninstallAllOrFeaturesAction", "UninstallCompleteAction");
        for (String name : new String[] { "Install", "Post-Install", "Pre-Uninstall", "Post-Uninstall", "Pre-Install" })
        {
            InstallTreeTaskTest.task(gui, name);
            click(waitFor(() -> showing(AbstractButton.class, "Add Action...")));
            JOptionPane chooser = waitFor(() -> showing(JOptionPane.class, null));
            JComboBox box = (JComboBox) find(chooser, JComboBox.class, null, true);
            // Keeps only the panel names, in the combo box's order, so both order and membership
            // are checked.
            List offered = java.util.stream.IntStream.range(0, box.getItemCount()).mapToObj(box::getItemAt).filter(panels::contains).toList();
            assertEquals(name.equals("Install") ? panels.subList(5, 6) : panels.subList(0, name.endsWith("Uninstall") ? 8 : 6), offered, name);
            SwingUtilities.invokeAndWait(() -> box.setSelectedItem("DisplayMessage"));
            // Only Pre-Install, the last list, confirms with OK and adds the DisplayMessage; the
            // others cancel, so the project gains one action.
            click((AbstractButton) find(chooser, AbstractButton.class, name.equals("Pre-Install") ? "OK" : "Cancel", true));
        }
        AbstractButton preview = showing(AbstractButton.class, "Preview");
        waitFor(preview::isEnabled);
        click(preview);
        // Waits until the preview frame exists and is showing; it is expected to reach the
        // install-complete panel.
        InstallFrame frame = waitFor(() -> InstallerPreview.getPreviewFrame() != null && InstallerPreview.getPreviewFrame().isShowing()
                ? InstallerPreview.getPreviewFrame() : null);
        assertNotNull(waitFor(() -> find(frame, InstallCompleteActionPanel.class, null, true)));
        assertTrue(gui.installer.getPreInstallActions().get(0) instanceof DisplayMessage);
        // Cancelling the preview disposes its frame.
        click((AbstractButton) frame.getNavigationPanel().getCancelButton());
        waitFor(() -> !frame.isDisplayable());
    }
}

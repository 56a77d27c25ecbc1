/*
 * Tests the installer runtime started through Main on a background thread, on projects that
 * ScriptWriter writes into a temporary folder. project builds a project with an Intro panel, an
 * install step and a Done panel. start writes it, launches Main, performs a splash step and waits
 * for Intro to show. Tests then press buttons in the frame that frame returns, poll with waitFor,
 * and check the status Main returns. find, collect, window, dialog and newFolderDialog search the
 * AWT window and component trees for the widgets to press. RecordingAction's static fields and the
 * product registry are process-wide, so tests clear or remove what they use.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.util.IAVariableStringResolver;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.gui.AddFeaturesTreeModel;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.InstallFrame;
import unnamed.ProgressBar;
import unnamed.ScriptWriter;
import unnamed.SwingStandardDialog;

/**
 * The installer runtime started through Main on projects written to a temporary folder.
 */
public class MainTest
{
    /** An install action that records that it ran; one named "fail" throws. */
    public static class RecordingAction extends Action
    {
        /**
         * Descriptions of the actions that installed, in install order. It is static because Main
         * installs the actions it reads from the written project file, not the instances the test
         * built. Tests clear it before use.
         */
        static Vector ran = new Vector();
        /**
         * The variable string resolved by the last action that installed.
         */
        static String resolved;

        public IAStatus installSelf() throws Exception
        {
            // The fail action throws before recording itself, so it never appears in ran and its
            // exception counts as an error for the install.
            if (getDescription().equals("fail"))
                throw new Exception("could not install");
            ran.add(getDescription());
            IAVariableStringResolver resolver = new IAVariableStringResolver();
            resolver.setVariableRepository(VariableManager.getInstance());
            resolved = resolver.resolve("$PRODUCT_NAME$ $INSTALLER_TITLE$ $PRODUCT_VERSION_NUMBER$ $PRODUCT_ID$");
            return super.installSelf();
        }
    }

    @TempDir
    Path dir;

    /**
     * The label index ties the panel to one of the frame's step labels: project uses 0 for Intro
     * and 2 for Done, with the install's progress at 1. exit enables the panel's exit button.
     */
    static DisplayMessage message(String title, int label, boolean exit)
    {
        DisplayMessage m = new DisplayMessage();
        m.setTitle(title);
        m.setLabelIndex(label);
        m.setMessage("Panel " + title);
        m.setExitButtonEnabled(exit);
        return m;
    }

    /**
     * Adds a recording action, named by its description, to the install children of the parent, so
     * it installs with that piece.
     */
    static RecordingAction action(String name, InstallPiece parent)
    {
        RecordingAction a = new RecordingAction();
        a.setDescription(name);
        parent.addInstallChild(a);
        return a;
    }

    /** A new project with an intro panel, the component in its Application feature, and a complete panel. */
    Installer project(InstallComponent component)
    {
        Installer installer = Installer.newInstaller(dir.resolve("p.iap_xml").toFile(), "Demo");
        installer.getFeature("Application").addInstallChild(component);
        installer.getPreInstallActions().add(message("Intro", 0, false));
        installer.setInstallProgressLabelIndex(1);
        installer.getPostInstallActions().add(message("Done", 2, true));
        return installer;
    }

    CompletableFuture<Integer> start(Installer installer) throws Exception
    {
        // The splash step is done at once, for projects that show no language choice.
        return start(installer, () -> true);
    }

    /** Writes the project, starts Main on it, does what the splash asks, waits for the first panel. */
    CompletableFuture<Integer> start(Installer installer, Callable<Boolean> splash) throws Exception
    {
        // Design time is on only while the project is written, and off again before Main starts.
        File file = dir.resolve("p.iap_xml").toFile();
        java.beans.Beans.setDesignTime(true);
        ScriptWriter.writeScript(file, installer, true);
        java.beans.Beans.setDesignTime(false);
        // Main.run blocks until the installer ends, so it runs on the common pool. Its status is
        // the future's value, and a checked exception is wrapped so the future fails.
        CompletableFuture<Integer> status = CompletableFuture.supplyAsync(() -> {
            try { return Main.run(new String[] { file.getPath() }); }
            catch (Exception e) { throw new RuntimeException(e); }
        });
        // The splash callable is polled until it returns true; chooseLanguage returns false until
        // its window shows.
        waitFor(splash);
        // A frame titled Intro means the runtime has reached the first panel.
        waitFor(() -> frame() != null && frame().isShowing() && "Intro".equals(frame().titleLabel.getText()));
        return status;
    }

    static InstallFrame frame()
    {
        // null until the runtime has made its frame.
        return AAMgr.getInstance().getAAFrame();
    }

    /**
     * Checks the condition once, then up to 200 more times 50 ms apart, about ten seconds in all,
     * and fails the test if it never holds. Exceptions thrown by the condition end the wait at
     * once.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception
    {
        boolean met = condition.call();
        for (int i = 0; i < 200 && !met; i++)
        {
            Thread.sleep(50);
            met = condition.call();
        }
        assertTrue(met);
    }

    static void click(Object button) throws Exception
    {
        // The press is queued on the event thread and this returns before it runs. A non-button
        // object fails there with a ClassCastException, not here.
        SwingUtilities.invokeLater(() -> ((AbstractButton) button).doClick());
    }

    /**
     * Depth-first in component order, it returns the first match or null. A child container that
     * holds a match is searched a second time to return it.
     */
    static <T> T find(Class<T> type, java.awt.Container in)
    {
        for (java.awt.Component c : in.getComponents())
        {
            if (type.isInstance(c))
                return type.cast(c);
            if (c instanceof java.awt.Container && find(type, (java.awt.Container) c) != null)
                return find(type, (java.awt.Container) c);
        }
        return null;
    }

    /** Picks the language in the language splash window, once it shows. */
    static boolean chooseLanguage(String name)
    {
        // Takes the first showing window with a combo box, selects the name in it and presses the
        // window's PushButton on the event thread. It returns true once that is queued, which ends
        // the splash wait.
        for (Window w : Window.getWindows())
        {
            javax.swing.JComboBox combo = w.isShowing() ? find(javax.swing.JComboBox.class, w) : null;
            if (combo != null)
            {
                SwingUtilities.invokeLater(() -> {
                    combo.setSelectedItem(name);
                    find(unnamed.PushButton.class, w).doClick();
                });
                return true;
            }
        }
        return false;
    }

    /**
     * The first showing standard dialog, or null; the tests use it to wait for a dialog to open or
     * close.
     */
    static SwingStandardDialog dialog()
    {
        for (Window w : Window.getWindows())
            if (w instanceof SwingStandardDialog && w.isShowing())
                return (SwingStandardDialog) w;
        return null;
    }

    @Test
    void languageChoiceThenTheFrameWithTheProjectsLookAndCancelAsksBeforeQuitting() throws Exception
    {
        Installer installer = project(new InstallComponent());
        com.zerog.ia.designer.build.BuildConfiguration configuration = com.zerog.ia.designer.build.BuildConfiguration.generateDefaultBuildConfiguration();
        // Building for two locales makes the runtime offer a language choice before the frame.
        configuration.getRelatedProjectSettings().setLocalesToBuild(new Vector(java.util.List.of("en", "fr")));
        installer.getBuildConfigurations().add(configuration);
        // a splash image the class path lacks leaves the splash blank
        installer.setUserSplashName("missing.png");
        installer.getInstallerInfoData().setInstallerTitle("Demo Setup");
        installer.getInstallFrameConfigurator().setInstallFrameWidth(640);
        installer.getInstallFrameConfigurator().setTitleTextColorAsHex("102030");
        java.util.Locale locale = java.util.Locale.getDefault();
        // Choosing français makes fr the default locale; the next lines check that and then
        // restore it, as the default locale is process-wide.
        CompletableFuture<Integer> status = start(installer, () -> chooseLanguage("fran\u00e7ais"));
        assertEquals("fr", java.util.Locale.getDefault().getLanguage());
        java.util.Locale.setDefault(locale);
        InstallFrame frame = frame();
        assertEquals("Demo Setup", frame.getTitle());
        // Masking to the low 24 bits drops the alpha, leaving 0x102030 to compare.
        assertEquals(0x102030, frame.titleLabel.getForeground().getRGB() & 0xffffff);
        // The background panel is three pixels wider than the frame width set: 640 gives 643.
        assertEquals(640 + 3, frame.backgroundPanel.getPreferredSize().width);
        assertEquals("Intro", ((JLabel) frame.stepLabelPanel.getComponent(0)).getText());
        assertEquals("Installing", ((JLabel) frame.stepLabelPanel.getComponent(1)).getText());
        // Previous is disabled on the first panel.
        assertFalse(frame.getNavigationPanel().getPreviousButton().isEnabled());

        click(frame.getNavigationPanel().getCancelButton());
        waitFor(() -> dialog() != null);
        // Cancelling the quit dialog leaves the install running, so the status is not yet done.
        click(SwingStandardDialog.getCancelButton(dialog()));
        waitFor(() -> dialog() == null);
        assertFalse(status.isDone());
        click(frame.getNavigationPanel().getCancelButton());
        waitFor(() -> dialog() != null);
        // The default button confirms quitting, and Main returns STATUS_CANCELLED.
        click(SwingStandardDialog.getDefaultButton(dialog()));
        assertEquals(AAMgr.STATUS_CANCELLED, status.get(10, TimeUnit.SECONDS));
    }

    @Test
    void installRunsTheActionsOfTheSetUnderTheirRulesWithTheProductsVariablesAndEndsOnTheCompletePanel() throws Exception
    {
        RecordingAction.ran.clear();
        InstallComponent component = new InstallComponent();
        action("first", component);
        // The DoNotInstallRule keeps skipped from installing, so it never records itself.
        action("skipped", component).addRule(new DoNotInstallRule());
        action("fail", component);
        action("last", component);
        Installer installer = project(component);
        // Major 1 and minor 2 resolve as 1.2.0.0.
        installer.getInstallerInfoData().setProductVersionMajor(1);
        installer.getInstallerInfoData().setProductVersionMinor(2);
        String id = installer.getInstallerInfoData().getProductID().toString();
        // PRODUCT_NAME is set to null beforehand, so the Demo that resolves must come from the
        // project just run.
        VariableManager.getInstance().setVariable("PRODUCT_NAME", null);
        CompletableFuture<Integer> status = start(installer);
        // Next leaves Intro and starts the install step, which runs the component's actions.
        click(frame().getNavigationPanel().getNextButton());
        waitFor(() -> "Done".equals(frame().titleLabel.getText()));
        // Only first and last ran: skipped was filtered out by its rule, and fail threw.
        assertEquals(java.util.List.of("first", "last"), RecordingAction.ran);
        assertEquals("Demo Demo 1.2.0.0 " + id, RecordingAction.resolved);
        // The progress bar is at 100 when the install step ends.
        assertEquals(100, ((ProgressBar) ((unnamed.ButtonPanel) frame().getNavigationPanel()).progressPanel).getValue());
        assertFalse(frame().getNavigationPanel().getPreviousButton().isEnabled());
        assertEquals("Done", ((AbstractButton) frame().getNavigationPanel().getNextButton()).getText());
        click(frame().getNavigationPanel().getNextButton());
        // The run ends with STATUS_ERRORS because of the fail action.
        assertEquals(AAMgr.STATUS_ERRORS, status.get(10, TimeUnit.SECONDS));
    }

    /** A script that answers -version as a VM of that version does. */
    File vm(String folder, String version) throws Exception
    {
        File exe = dir.resolve(folder).resolve("bin/java").toFile();
        exe.getParentFile().mkdirs();
        // The version line goes to standard error, as java -version writes it.
        java.nio.file.Files.writeString(exe.toPath(), "#!/bin/sh\necho 'openjdk version \"" + version + "\"' >&2\n");
        exe.setExecutable(true);
        return exe;
    }

    /** Clicks the button of the panel with that text, then picks the file in the file chooser it opens. */
    static void browse(java.awt.Container panel, String text, File file) throws Exception
    {
        // Every button of the panel with that exact text is pressed, then the wait runs until a
        // showing window holds a file chooser. The pick is made on the event thread.
        for (java.awt.Component c : panel.getComponents())
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(text))
                click(c);
        javax.swing.JFileChooser[] chooser = new javax.swing.JFileChooser[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && (chooser[0] = find(javax.swing.JFileChooser.class, w)) != null)
                    return true;
            return false;
        });
        SwingUtilities.invokeLater(() -> { chooser[0].setSelectedFile(file); chooser[0].approveSelection(); });
    }

    @Test
    void chooseJavaVMSearchesInTheBackgroundBrowseValidatesThePickAndTheChoiceIsStored() throws Exception
    {
        // found lies in the search path and matches the 17 filter. old is in the path but filtered
        // out. picked lies outside the path, so it can only be reached by browsing.
        File found = vm("vms/a", "17.0.2");
        vm("vms/old", "11.0.1");
        File picked = vm("other/b", "17.0.9");
        Installer installer = project(new InstallComponent());
        installer.getUnixVmSearchPaths().add(dir.resolve("vms").toString());
        com.zerog.ia.installer.actions.ChooseJavaVMAction action = new com.zerog.ia.installer.actions.ChooseJavaVMAction();
        action.setTitle("Intro");
        action.getFiltersForFoundJVMs().add("17");
        // The chooser replaces the Intro panel and keeps its title, so start's wait for Intro
        // still holds.
        installer.getPreInstallActions().set(0, action);
        CompletableFuture<Integer> status = start(installer);
        com.zerog.ia.installer.installpanels.ChooseJavaVMActionPanel panel = (com.zerog.ia.installer.installpanels.ChooseJavaVMActionPanel) frame().installPanel;
        unnamed.SelectableList list = find(unnamed.SelectableList.class, panel);
        // The search runs in the background, so the test waits until it has listed the one
        // matching VM and enabled Next.
        waitFor(() -> list.getItemCount() == 1 && frame().getNavigationPanel().getNextButton().isEnabled());
        assertEquals(found.getPath(), list.getItems()[0]);

        // The button's text is the bundle string as MnemonicString renders it, which is how the
        // panel labels the button.
        String choose = new com.zerog.ia.installer.util.MnemonicString(com.zerog.util.IAResourceBundle.getValue("ChooseJavaVMActionPanel.chooseStr")).toString();
        // The project file is not a VM, so a dialog rejects it. Confirming it leaves the list at
        // one entry.
        browse(panel.contentPanel, choose, dir.resolve("p.iap_xml").toFile());
        waitFor(() -> dialog() != null);
        click(SwingStandardDialog.getDefaultButton(dialog()));
        waitFor(() -> dialog() == null);
        assertEquals(1, list.getItemCount());
        // A valid pick is added as a second entry and selected.
        browse(panel.contentPanel, choose, picked);
        waitFor(() -> list.getItemCount() == 2 && picked.getPath().equals(list.getSelectedItem()));

        click(frame().getNavigationPanel().getNextButton());
        waitFor(() -> "Done".equals(frame().titleLabel.getText()));
        // The VM chosen on the panel is stored on the installer as the one to use.
        assertEquals(picked.getPath(), panel.installerProxy.getInstaller().getVMSelectedByInstallerOrUser());
        click(frame().getNavigationPanel().getNextButton());
        assertEquals(AAMgr.STATUS_SUCCESS, status.get(10, TimeUnit.SECONDS));
    }

    @Test
    void maintenanceModeAddsTheFeaturesCheckedInTheAddFeaturesTree() throws Exception
    {
        RecordingAction.ran.clear();
        InstallComponent first = new InstallComponent();
        action("one", first);
        Installer installer = project(first);
        InstallBundle installed = installer.getFeature("Application");
        InstallBundle added = installer.getFeature("Help");
        InstallComponent second = new InstallComponent();
        action("two", second);
        added.addInstallChild(second);
        // a feature may hold pieces other than features
        added.addVisualChild(new InstallComponent());
        String id = installer.getInstallerInfoData().getProductID().toString();
        unnamed.ProductRegistry registry = unnamed.RegistryManager.getInstance().getRegistry();
        // Registering the product with the Application feature makes Main open in maintenance
        // mode, titled "Configure Demo", offering only features not yet installed.
        registry.setProductFiles(id, new Vector());
        registry.getProductFeatures(id).add(installed.getReferenceID());

        CompletableFuture<Integer> status = start(installer);
        assertEquals("Configure Demo", frame().getTitle());
        click(frame().getNavigationPanel().getNextButton());
        unnamed.CheckBoxTree[] tree = new unnamed.CheckBoxTree[1];
        waitFor(() -> (tree[0] = find(unnamed.CheckBoxTree.class, frame().installPanel)) != null);
        javax.swing.JTree rows = tree[0].getTree();
        // Row 0 is the installed Application feature, shown checked; row 1 is Help, unchecked
        // until clicked.
        unnamed.TreeNode application = (unnamed.TreeNode) rows.getPathForRow(0).getLastPathComponent();
        unnamed.TreeNode help = (unnamed.TreeNode) rows.getPathForRow(1).getLastPathComponent();
        assertEquals("Help", help.getKey());
        assertTrue(application.getState().isChecked());
        assertFalse(help.getState().isChecked());
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) tree[0].createComponent(help)).doClick());
        assertTrue(help.getState().isChecked());
        click(frame().getNavigationPanel().getNextButton());
        waitFor(() -> "Done".equals(frame().titleLabel.getText()));
        // Only the added feature's action ran; Application's one was not installed again.
        assertEquals(java.util.List.of("two"), RecordingAction.ran);
        // The added feature's id is appended after the installed one in the registry.
        assertEquals(java.util.List.of(installed.getReferenceID(), added.getReferenceID()), registry.getProductFeatures(id));
        click(frame().getNavigationPanel().getNextButton());
        assertEquals(AAMgr.STATUS_SUCCESS, status.get(10, TimeUnit.SECONDS));
        // Removing the product keeps it from putting later tests into maintenance mode.
        registry.removeProduct(id);
    }

    /**
     * The features tree given another model shows that model's features and follows its changes; a
     * feature is checked when its sub-features all are, unchecked when none is.
     */
    @Test
    void theFeaturesTreeShowsTheModelItIsGivenAndEachFeatureAsItsSubFeatures() throws Exception
    {
        Installer installer = project(new InstallComponent());
        InstallBundle guide = new InstallBundle();
        guide.setBundleName("Guide");
        installer.getFeature("Help").addVisualChild(guide);
        // The models are built from this installer, the one the runtime's lifecycle manager holds.
        LifeCycleManager.getInstaller().setInstaller(installer);
        unnamed.ProductRegistry registry = unnamed.RegistryManager.getInstance().getRegistry();
        String id = installer.getInstallerInfoData().getProductID().toString();
        registry.setProductFiles(id, new Vector());
        unnamed.CheckBoxTree tree = new unnamed.CheckBoxTree();
        AddFeaturesTreeModel[] models = new AddFeaturesTreeModel[2];
        SwingUtilities.invokeAndWait(() -> {
            // Setting a second model replaces the first; the tree must show the second.
            for (int i = 0; i < 2; i++)
                tree.setModel(models[i] = new AddFeaturesTreeModel(installer, registry, installer.getInstallerInfoData().getProductID(), null));
        });
        unnamed.TreeNode help = (unnamed.TreeNode) tree.getTree().getPathForRow(1).getLastPathComponent();
        // The row's node is the very node of the second model, so the tree shows the model it was
        // given last.
        assertSame(models[1].getChildNode(models[1].getRootNode(), 1), help);
        // Row 2 is Guide, Help's only sub-feature, so its state decides Help's.
        AbstractButton guideBox = (AbstractButton) tree.createComponent((unnamed.TreeNode) tree.getTree().getPathForRow(2).getLastPathComponent());
        SwingUtilities.invokeAndWait(guideBox::doClick);
        assertTrue(((AbstractButton) tree.createComponent(help)).isSelected());
        SwingUtilities.invokeAndWait(guideBox::doClick);
        // Unchecking Guide leaves Help with no checked sub-feature, so Help turns UNCHECKED.
        assertSame(unnamed.CheckState.UNCHECKED, help.getState());
        registry.removeProduct(id);
    }

    /**
     * The first showing window of the type, or null.
     */
    static <T> T window(Class<T> type)
    {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return type.cast(w);
        return null;
    }

    @Test
    void folderSelectDialogMakesANewFolderToSearchIn() throws Exception
    {
        Installer installer = project(new InstallComponent());
        com.zerog.ia.installer.actions.ChooseJavaVMAction action = new com.zerog.ia.installer.actions.ChooseJavaVMAction();
        action.setTitle("Intro");
        // The temporary folder holds no VM, so the search finds nothing and the panel's Search
        // button stays available.
        installer.getUnixVmSearchPaths().add(dir.toString());
        installer.getPreInstallActions().set(0, action);
        CompletableFuture<Integer> status = start(installer);
        java.awt.Container panel = ((com.zerog.ia.installer.installpanels.ChooseJavaVMActionPanel) frame().installPanel).contentPanel;
        AbstractButton[] search = new AbstractButton[1];
        // the first search ends before the button searches again
        waitFor(() -> {
            for (java.awt.Component c : panel.getComponents())
                if (c instanceof AbstractButton && ((AbstractButton) c).getText().startsWith("Search"))
                    search[0] = (AbstractButton) c;
            // The button counts as ready only when the searcher is idle and its text again starts
            // with Search.
            return !unnamed.FlexeraVMSearcher.isSearching() && search[0] != null && search[0].isEnabled() && search[0].getText().startsWith("Search");
        });
        click(search[0]);
        waitFor(() -> window(unnamed.FolderSelectDialog.class) != null);
        unnamed.FolderSelectDialog folders = window(unnamed.FolderSelectDialog.class);
        // Opening on the temporary folder makes it the parent of the folder to create.
        SwingUtilities.invokeAndWait(() -> folders.setDirectory(dir.toString()));
        // the toolbar's last button is New Folder
        java.util.List<unnamed.ImageButton> buttons = new java.util.ArrayList<>();
        collect(unnamed.ImageButton.class, folders, buttons);
        // Index 3 holds the toolbar's New Folder button.
        click(buttons.get(3));
        java.awt.Dialog[] created = new java.awt.Dialog[1];
        waitFor(() -> (created[0] = newFolderDialog()) != null);
        java.awt.Dialog newFolder = created[0];
        unnamed.FilteredTextField name = find(unnamed.FilteredTextField.class, newFolder);
        // The name field starts with the current directory's path; the test replaces it with a vms
        // path below it.
        assertEquals(dir.toString(), name.getText());
        SwingUtilities.invokeAndWait(() -> name.setText(dir.resolve("vms").toString()));
        java.util.List<java.awt.Button> ok = new java.util.ArrayList<>();
        collect(java.awt.Button.class, newFolder, ok);
        // AWT buttons have no doClick, so an ACTION_PERFORMED event is dispatched to the OK button
        // on the event thread.
        for (java.awt.Button b : ok)
            if (b.getLabel().equals(com.zerog.util.IAResourceBundle.getValue("FolderSelectDialog.okStr")))
                SwingUtilities.invokeLater(() -> b.dispatchEvent(new java.awt.event.ActionEvent(b, java.awt.event.ActionEvent.ACTION_PERFORMED, "")));
        waitFor(() -> newFolderDialog() == null);
        assertTrue(dir.resolve("vms").toFile().isDirectory());
        // The new folder is created and becomes the dialog's starting directory.
        assertEquals(dir.resolve("vms").toString(), folders.getStartingDir());
        java.util.List<java.awt.Button> buttonsBelow = new java.util.ArrayList<>();
        collect(java.awt.Button.class, folders, buttonsBelow);
        for (java.awt.Button b : buttonsBelow)
            if (b.getLabel().equals(com.zerog.util.IAResourceBundle.getValue("FolderSelectDialog.okStr")))
                SwingUtilities.invokeLater(() -> b.dispatchEvent(new java.awt.event.ActionEvent(b, java.awt.event.ActionEvent.ACTION_PERFORMED, "")));
        // Confirming the folder dialog closes it and makes vms the searcher's current directory.
        waitFor(() -> window(unnamed.FolderSelectDialog.class) == null && dir.resolve("vms").toString().equals(unnamed.FlexeraVMSearcher.getInstance().getCurrentDirectory()));
        click(frame().getNavigationPanel().getCancelButton());
        waitFor(() -> dialog() != null);
        // The default button confirms quitting, so Main returns STATUS_CANCELLED.
        click(SwingStandardDialog.getDefaultButton(dialog()));
        assertEquals(AAMgr.STATUS_CANCELLED, status.get(10, TimeUnit.SECONDS));
    }

    /**
     * The first showing dialog whose title is the folder dialog's create label, or null.
     */
    static java.awt.Dialog newFolderDialog()
    {
        for (Window w : Window.getWindows())
            if (w instanceof java.awt.Dialog && w.isShowing() && unnamed.FolderSelectDialog.getCreateLabel().equals(((java.awt.Dialog) w).getTitle()))
                return (java.awt.Dialog) w;
        return null;
    }

    /**
     * Depth-first, it adds every match in component order, including matches nested inside other
     * matches.
     */
    static <T> void collect(Class<T> type, java.awt.Container in, java.util.List<T> found)
    {
        for (java.awt.Component c : in.getComponents())
        {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof java.awt.Container)
                collect(type, (java.awt.Container) c, found);
        }
    }

    @Test
    void pathChooserPicksAFileInTheFileChooserDialogWithItsFavorites() throws Exception
    {
        File file = dir.resolve("docs/guide.txt").toFile();
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The path chooser needs a showing owner, so it is packed into a visible frame.
        unnamed.PathChooserPanel chooser = new unnamed.PathChooserPanel("");
        javax.swing.JFrame owner = new javax.swing.JFrame();
        SwingUtilities.invokeAndWait(() -> { owner.add(chooser); owner.pack(); owner.setVisible(true); });
        java.util.List<AbstractButton> buttons = new java.util.ArrayList<>();
        collect(AbstractButton.class, chooser, buttons);
        // The last button of the chooser is the one that opens the file dialog.
        click(buttons.get(buttons.size() - 1));
        javax.swing.JFileChooser[] dialog = new javax.swing.JFileChooser[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && (dialog[0] = find(javax.swing.JFileChooser.class, w)) != null)
                    return true;
            return false;
        });
        SwingUtilities.invokeAndWait(() -> {
            dialog[0].setCurrentDirectory(file.getParentFile());
            java.util.List<javax.swing.JButton> add = new java.util.ArrayList<>();
            // Pressing the accessory's last button while the dialog shows docs is expected to add
            // docs to the favorites, as the final assertion checks.
            collect(javax.swing.JButton.class, (java.awt.Container) dialog[0].getAccessory(), add);
            add.get(add.size() - 1).doClick();
            dialog[0].setSelectedFile(file);
            dialog[0].approveSelection();
        });
        // The path field shows the approved file once the chooser closes.
        waitFor(() -> file.getPath().equals(chooser.getPathField().getText()));
        assertTrue(java.util.Arrays.asList(unnamed.FileChooserFavorites.getInstance().getFavorites()).contains(file.getParentFile()));
        // Disposing the owner frame keeps its window out of later window searches.
        SwingUtilities.invokeAndWait(owner::dispose);
    }
}

/*
 * GUI tests of the designer's install-tree tasks. Most open a project written by project(), switch
 * tasks with their buttons, and find pieces through the task's tree model. They then act through
 * right-click menus, Ctrl keys, the Edit menu and the Rules panel. Each test checks the in-memory
 * installer and, after Save, the project reloaded from disk. Clipboard operations are gated by the
 * edition that the tests set through Features. The static helpers task, piece, popup, key and
 * press are also used by FreshCloneBuildTest. After each test the edition, design time and open
 * frames are reset and all windows are disposed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.DesignerTest.*;

import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.customizers.SearchResultsWindow;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallRun;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.actions.Comment;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.rules.FileFolderPathChk;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.uninstall.UninstallCategoryFactory;
import com.zerog.ia.installer.uninstall.UninstallHost;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.licensing.EditionHelper;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The designer's install-tree tasks, started from DesignerLauncher and driven through their trees,
 * menus and rules panels.
 */
class InstallTreeTaskTest
{
    /**
     * Fresh per test; holds the project file, its files and, in the build test, the install
     * folder.
     */
    @TempDir
    File dir;

    /**
     * Tests set edition 20 or NO_EDITION, so the edition is put back to the one the environment
     * determines.
     */
    @AfterEach
    void closeWindows() throws Exception
    {
        Features.setEdition(EditionHelper.determineEdition());
        Beans.setDesignTime(false);
        // Clearing the launcher's frame list lets the next test's open start without this test's
        // designer.
        DesignerLauncher.openFrames.clear();
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /**
     * The Comment carries one CompareVariable rule whose id is the text plus "Rule" and whose
     * expression is that id alone. The tests can then tell each action list's comment by, for
     * example, "pre" and "preRule".
     */
    static Comment comment(Vector list, String text)
    {
        Comment comment = new Comment();
        comment.setCommentStr(text);
        CompareVariable rule = new CompareVariable();
        rule.setRuleId(text + "Rule");
        comment.addRule(rule);
        comment.setRuleExpression(rule.getRuleId());
        list.add(comment);
        return comment;
    }

    /**
     * A new project (its install sets, features and component) with a commented action in each
     * action list and a file in the install folder.
     */
    File project() throws Exception
    {
        File file = new File(dir, "Tree.iap_xml");
        // Design time is on only while this project is assembled and written.
        Beans.setDesignTime(true);
        Installer installer = Installer.newInstaller(file, "Tree");
        comment(installer.getPreInstallActions(), "pre");
        comment(installer.getPostInstallActions(), "post");
        comment(installer.getPreUninstallActions(), "preUninstall");
        comment(installer.getPostUninstallActions(), "postUninstall");
        InstallFile readme = new InstallFile();
        readme.setSourceName("readme.txt");
        readme.setDestinationName("readme.txt");
        // The readme goes into the OS host's ghost directory for the install folder. The Install
        // task later shows it under a GhostDirectory.
        installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(readme);
        // The tests use the server as a piece that takes no files and no rules.
        installer.addVisualChild(new JEEHost());
        // The Uninstall task's first category is then expected to be "Application".
        new UninstallCategoryFactory().createDefaultUninstallCategories(installer);
        ScriptWriter.writeScript(file, installer, true);
        Beans.setDesignTime(false);
        return file;
    }

    /**
     * Clicks the task's button, then waits until the current task belongs to that button and is
     * showing.
     */
    static InstallTreeCustomizer task(DesignerGUI gui, String name) throws Exception
    {
        ZGTaskButton button = showing(ZGTaskButton.class, name);
        click(button);
        return waitFor(() -> {
            TaskCustomizer task = gui.getCurrentTask();
            // the Organization task hands on the customizer of its tab
            ZGTaskButton shown = task == null || task.getTaskBttn() != null ? (task == null ? null : task.getTaskBttn())
                    : DesignerGUI.getInstallTreeTask(gui).getTaskBttn();
            // When no task is current, shown is null and cannot equal the button, so
            // task.isShowing is never reached on null.
            return shown == button && task.isShowing() ? (InstallTreeCustomizer) task : null;
        });
    }

    /**
     * Returns the first piece of the type in the task's tree model. It returns null until one
     * exists, so waitFor keeps polling.
     */
    static <T extends InstallPiece> T piece(InstallTreeCustomizer task, Class<T> type) throws Exception
    {
        return waitFor(() -> {
            for (java.util.Enumeration e = task.treeModel.pieces(); e.hasMoreElements();)
            {
                Object o = e.nextElement();
                if (type.isInstance(o))
                    return type.cast(o);
            }
            return null;
        });
    }

    static void select(InstallTreeCustomizer task, Object piece) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> task.getTree().selectNode(piece));
    }

    /**
     * Right-clicks the piece's row and chooses the item of the menu that comes up.
     */
    static void popup(InstallTreeCustomizer task, Object piece, JMenuItem item) throws Exception
    {
        // The row must be selected first because its bounds are taken from the selection path.
        select(task, piece);
        SwingUtilities.invokeAndWait(() -> {
            // The press lands 5 pixels inside the row and is sent as a BUTTON3 popup trigger,
            // which the tree treats as a right-click.
            java.awt.Rectangle row = task.getTree().getPathBounds(task.getTree().getSelectionPath());
            task.getTree().dispatchEvent(new MouseEvent(task.getTree(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    row.x + 5, row.y + 5, 1, true, MouseEvent.BUTTON3));
        });
        // With a null item only the menu is opened, so callers can check which items are enabled.
        if (item != null)
        {
            assertTrue(item.isEnabled(), item.getText());
            // The click is queued with invokeLater because an item may open a modal dialog, and
            // invokeAndWait on it would block until that dialog closed. The empty invokeAndWait
            // then waits for the queued click to run; a modal dialog's own event loop also runs
            // it.
            SwingUtilities.invokeLater(item::doClick);
            SwingUtilities.invokeAndWait(() -> {});
        }
    }

    static void key(InstallTreeCustomizer task, int key) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> task.getTree().requestFocusInWindow());
        // The key is dispatched only after the tree holds focus, so the Ctrl shortcut reaches the
        // same handlers a real key press would.
        waitFor(() -> task.getTree().isFocusOwner());
        SwingUtilities.invokeAndWait(() -> task.getTree().dispatchEvent(new KeyEvent(task.getTree(), KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED)));
    }

    static Vector names(InstallPiece parent)
    {
        return names(parent.getVisualChildrenVector());
    }

    /**
     * Renders each child as "SimpleClassName:toString", which lets whole trees be compared as one
     * string.
     */
    static Vector names(Vector children)
    {
        Vector names = new Vector();
        for (Object child : children)
            names.add(child.getClass().getSimpleName() + ":" + child);
        return names;
    }

    @Test
    void eachTaskShowsItsPiecesAndTheChosenPiecesPropertiesAndRules() throws Exception
    {
        // Set before the project opens so the designer starts under edition 20.
        Features.setEdition(20);
        DesignerGUI gui = open(project());
        String[][] tasks = { { "Pre-Install", "pre" }, { "Post-Install", "post" }, { "Pre-Uninstall", "preUninstall" },
                { "Post-Uninstall", "postUninstall" } };
        for (String[] t : tasks)
        {
            InstallTreeCustomizer task = task(gui, t[0]);
            Comment comment = piece(task, Comment.class);
            assertEquals(t[1], comment.getCommentStr());
            select(task, comment);
            // The properties panel shows the selected piece through a BeanEditor; the test expects
            // it to hold this exact object.
            assertSame(comment, ((TaskCustomizer.BeanEditor) find(task.actionsContainer, TaskCustomizer.BeanEditor.class, null, false)).getBean());
            Rule rule = task.getClipboardHandler().getSelectedRule();
            assertEquals(t[1] + "Rule", rule.getRuleId());
        }
        InstallTreeCustomizer install = task(gui, "Install");
        InstallFile readme = piece(install, InstallFile.class);
        assertTrue(readme.getVisualParent() instanceof GhostDirectory);
        select(install, readme);
        assertSame(readme, ((TaskCustomizer.BeanEditor) find(install.actionsContainer, TaskCustomizer.BeanEditor.class, null, false)).getBean());
        // The readme has no rules, so no rule is selected.
        assertNull(install.getClipboardHandler().getSelectedRule());
        // Features and components appear only in the Organization task, not in the Install tree.
        assertFalse(Collections.list(install.treeModel.pieces()).stream().anyMatch(p -> p instanceof InstallBundle || p instanceof InstallComponent));

        // the sets with their features, the features with their components
        InstallTreeCustomizer organization = task(gui, "Organization");
        InstallSet typical = piece(organization, InstallSet.class);
        assertEquals("Typical", typical.getInstallSetName());
        // The first child of Typical is a feature, and the feature's first child is the component
        // named "Common".
        InstallBundle docs = (InstallBundle) organization.treeModel.getChild(typical, 0);
        assertEquals("Common", organization.treeModel.getChild(docs, 0).toString());
        select(organization, docs);
        assertSame(docs, ((TaskCustomizer.BeanEditor) find(organization.actionsContainer, TaskCustomizer.BeanEditor.class, null, false)).getBean());
        InstallTreeCustomizer uninstall = task(gui, "Uninstall");
        UninstallHost category = (UninstallHost) uninstall.treeModel.getChild(uninstall.treeModel.getRoot(), 0);
        assertEquals("Application", category.getCategoryName());
        select(uninstall, category);
        assertSame(category, ((TaskCustomizer.BeanEditor) find(uninstall.actionsContainer, TaskCustomizer.BeanEditor.class, null, false)).getBean());
    }

    @Test
    void setsFeaturesAndComponentsAreCopiedPastedDuplicatedAndClearedWhereTheyStand() throws Exception
    {
        Features.setEdition(20);
        File project = project();
        DesignerGUI gui = open(project);
        InstallTreeCustomizer organization = task(gui, "Organization");
        // The test relies on the default set order: Typical first, then Minimal.
        InstallSet typical = (InstallSet) gui.installer.installSets.get(0);
        InstallSet minimal = (InstallSet) gui.installer.installSets.get(1);
        InstallBundle docs = (InstallBundle) typical.getInstallChildrenVector().get(0);
        InstallComponent manual = (InstallComponent) docs.getInstallChildrenVector().get(0);
        // a feature copied into another set holds the same component
        popup(organization, docs, InstallTreeCustomizer.getCopyItem(organization));
        popup(organization, minimal, InstallTreeCustomizer.getPasteItem(organization));
        // Minimal already holds docs at index 0, so the pasted copy goes to index 1. It is a new
        // feature sharing the same component object.
        InstallBundle pasted = (InstallBundle) minimal.getInstallChildrenVector().get(1);
        assertNotSame(docs, pasted);
        assertSame(manual, pasted.getInstallChildrenVector().get(0));
        assertTrue(gui.installer.getVisualChildrenVector().contains(pasted));
        // Duplicating the component adds a second one to docs and also to the project's visual
        // children.
        popup(organization, manual, InstallTreeCustomizer.getDuplicateItem(organization));
        assertEquals(2, docs.getInstallChildrenVector().size());
        assertTrue(gui.installer.getVisualChildrenVector().contains(docs.getInstallChildrenVector().get(1)));
        // a component in another feature too leaves this one only; a feature in no other set leaves the project
        popup(organization, manual, InstallTreeCustomizer.getClearItem(organization));
        assertFalse(docs.getInstallChildrenVector().contains(manual));
        assertSame(manual, pasted.getInstallChildrenVector().get(0));
        assertTrue(gui.installer.getVisualChildrenVector().contains(manual));
        // The pasted feature sits in no other set, so clearing it removes it from the project as
        // well.
        popup(organization, pasted, InstallTreeCustomizer.getClearItem(organization));
        assertEquals(List.of(docs), minimal.getInstallChildrenVector());
        assertFalse(gui.installer.getVisualChildrenVector().contains(pasted));
        // features go in the Organization task only
        InstallTreeCustomizer install = task(gui, "Install");
        popup(install, piece(install, GhostDirectory.class), null);
        // A feature is still on the clipboard, yet Paste is expected to stay off in the Install
        // task.
        assertFalse(InstallTreeCustomizer.getPasteItem(install).isEnabled());

        menu(gui, "Save");
        waitFor(() -> !gui.installer.getSaveDirty());
        Installer read = ProjectStore.loadProjectFile(null, project, true, false);
        InstallBundle readDocs = (InstallBundle) read.getInstallSet("Typical").getInstallChildrenVector().get(0);
        // The cleared original is gone. What remains in docs is its duplicate, which carries the
        // same name, "Common".
        assertEquals("[InstallComponent:Common]", names(readDocs.getInstallChildrenVector()).toString());
        // After reload, Minimal holds the same feature that Typical holds.
        assertEquals(List.of(readDocs), read.getInstallSet("Minimal").getInstallChildrenVector());
    }

    @Test
    void addedActionsAndFilesStandInTheTreeAndTheSavedProject() throws Exception
    {
        File data = new File(dir, "data.txt");
        Files.writeString(data.toPath(), "data");
        File docs = new File(dir, "docs");
        docs.mkdir();
        Files.writeString(new File(docs, "index.html").toPath(), "<html/>");
        File project = project();
        // The edition is set after project() and before opening, which is all the designer needs.
        Features.setEdition(20);
        DesignerGUI gui = open(project);
        InstallTreeCustomizer install = task(gui, "Install");
        GhostDirectory folder = piece(install, GhostDirectory.class);
        // a server takes no files, and is copied but not cut
        popup(install, piece(install, JEEHost.class), null);
        assertFalse(InstallTreeCustomizer.getAddFilesItem(install).isEnabled());
        assertFalse(InstallTreeCustomizer.getCutItem(install).isEnabled());
        assertTrue(InstallTreeCustomizer.getCopyItem(install).isEnabled());

        popup(install, folder, InstallTreeCustomizer.getAddActionItem(install));
        JOptionPane chooser = waitFor(() -> showing(JOptionPane.class, null));
        // Add Action opens an option pane whose combo lists action names; "Comment" is picked.
        SwingUtilities.invokeAndWait(() -> ((JComboBox) find(chooser, JComboBox.class, null, true)).setSelectedItem("Comment"));
        click((AbstractButton) find(chooser, AbstractButton.class, "OK", true));
        // The readme is at index 0, so the new comment is index 1. It is also expected to become
        // the selected node.
        Comment comment = waitFor(() -> folder.getVisualChildrenVector().size() == 2 ? (Comment) folder.getVisualChildrenVector().get(1) : null);
        assertSame(comment, waitFor(() -> install.getTree().getSelectedNode()));

        popup(install, folder, InstallTreeCustomizer.getAddFilesItem(install));
        JFileChooser files = waitFor(() -> showing(JFileChooser.class, null));
        SwingUtilities.invokeAndWait(() -> {
            // A file and a folder are added together. data.txt becomes the InstallFile at index 2
            // and docs the InstallDirectory at index 3, so 4 children signal completion.
            files.setSelectedFiles(new File[] { data, docs });
            files.approveSelection();
        });
        InstallDirectory added = waitFor(() -> folder.getVisualChildrenVector().size() == 4 ? (InstallDirectory) folder.getVisualChildrenVector().get(3) : null);
        assertTrue(waitFor(() -> install.getTree().isExpanded(install.treeModel.getPathTo(added))));
        // Duplicating data.txt puts the copy right after it, ahead of docs, as the reloaded order
        // below shows.
        popup(install, (InstallPiece) folder.getVisualChildrenVector().get(2), InstallTreeCustomizer.getDuplicateItem(install));

        menu(gui, "Save");
        waitFor(() -> !gui.installer.getSaveDirty());
        Installer read = ProjectStore.loadProjectFile(null, project, true, false);
        GhostDirectory readFolder = read.getOSHost().getGhostDirectory(read.getInstallDir());
        // Index 4 of the reloaded folder is the docs directory, and it holds index.html.
        assertEquals("[InstallFile:readme.txt, Comment:" + comment + ", InstallFile:data.txt, InstallFile:data.txt, InstallDirectory:docs]", names(readFolder).toString());
        assertEquals("[InstallFile:index.html]", names((InstallPiece) readFolder.getVisualChildrenVector().get(4)).toString());
        // what the task added or duplicated joined the install tree, in the project's component
        assertEquals("[Comment:" + comment + ", InstallFile:data.txt, InstallDirectory:docs, InstallFile:index.html, InstallFile:data.txt]",
                names(((InstallPiece) read.getInstallComponents().nextElement()).getInstallChildrenVector()).toString());
    }

    @Test
    void piecesAreCutCopiedPastedDuplicatedAndClearedAsTheEditionAllows() throws Exception
    {
        // Without an edition, Cut, Copy and Duplicate are disabled, and Ctrl+X is expected to
        // leave the single action in place.
        Features.setEdition(EditionHelper.NO_EDITION);
        DesignerGUI gui = open(project());
        InstallTreeCustomizer pre = task(gui, "Pre-Install");
        Vector actions = gui.installer.getPreInstallActions();
        Comment first = (Comment) actions.get(0);
        popup(pre, first, null);
        assertFalse(InstallTreeCustomizer.getCutItem(pre).isEnabled());
        assertFalse(InstallTreeCustomizer.getCopyItem(pre).isEnabled());
        assertFalse(InstallTreeCustomizer.getDuplicateItem(pre).isEnabled());
        key(pre, KeyEvent.VK_X);
        assertEquals(1, actions.size());

        // The new edition takes effect in the open designer without reopening it.
        Features.setEdition(20);
        popup(pre, first, InstallTreeCustomizer.getCopyItem(pre));
        popup(pre, first, InstallTreeCustomizer.getPasteItem(pre));
        assertEquals(2, actions.size());
        Comment pasted = (Comment) actions.get(1);
        // The paste makes a new Comment with the same text and a rule with the same id.
        assertNotSame(first, pasted);
        assertEquals("pre", pasted.getCommentStr());
        assertEquals("preRule", ((Rule) pasted.getRulesVector().get(0)).getRuleId());
        // The duplicate goes in after pasted at index 2, leaving pasted at index 1.
        popup(pre, pasted, InstallTreeCustomizer.getDuplicateItem(pre));
        assertEquals(3, actions.size());
        assertSame(pasted, actions.get(1));

        // the keys go to the Edit menu: cut the first, paste it after the last
        select(pre, first);
        // Cutting the first of three leaves two.
        key(pre, KeyEvent.VK_X);
        assertEquals(2, actions.size());
        assertFalse(actions.contains(first));
        select(pre, actions.get(1));
        // Index 1 is now the last action, so the paste lands at index 2.
        key(pre, KeyEvent.VK_V);
        assertEquals(3, actions.size());
        assertEquals("pre", ((Comment) actions.get(2)).getCommentStr());
        key(pre, KeyEvent.VK_C);
        select(pre, actions.get(0));
        // After Ctrl+C and with the first action selected, Clear removes it. The menu runs
        // asynchronously, hence the wait.
        menu(gui, "Clear");
        waitFor(() -> actions.size() == 2);
        assertTrue(gui.installer.getSaveDirty());
    }

    @Test
    void aPieceMovesToAnotherMagicFolder() throws Exception
    {
        DesignerGUI gui = open(project());
        InstallTreeCustomizer install = task(gui, "Install");
        InstallFile readme = piece(install, InstallFile.class);
        GhostDirectory installDir = (GhostDirectory) readme.getVisualParent();
        // The readme moves to the Java Home folder and then back to the install folder. Each move
        // is expected to re-parent it to the host's ghost directory for that folder and keep it
        // selected.
        for (int id : new int[] { MagicFolder.JAVA_HOME, MagicFolder.INSTALL_DIR })
        {
            popup(install, readme, null);
            // The item is found in the Magic Folder submenu by the folder's visual name.
            JMenuItem item = (JMenuItem) find(InstallTreeCustomizer.getMagicFolderItem(install), JMenuItem.class, MagicFolder.get(id).getVisualName(), false);
            SwingUtilities.invokeAndWait(item::doClick);
            assertSame(gui.installer.getOSHost().getGhostDirectory(MagicFolder.get(id)), readme.getVisualParent());
            assertSame(readme, install.getTree().getSelectedNode());
        }
        // the install folder stays when it is left empty, another is removed
        assertSame(installDir, readme.getVisualParent());
        // A single child under the OS host shows the Java Home folder made by the first move is
        // gone.
        assertEquals(1, names(gui.installer.getOSHost()).size());
    }

    /**
     * Rule ids in the piece's order, for comparing rule lists as a string.
     */
    static Vector ids(InstallPiece piece)
    {
        Vector ids = new Vector();
        for (Object rule : piece.getRulesVector())
            ids.add(((Rule) rule).getRuleId());
        return ids;
    }

    static void press(java.awt.Container in, String button) throws Exception
    {
        AbstractButton found = (AbstractButton) find(in, AbstractButton.class, button, false);
        // Queued the same way as popup's click, so a button that opens a dialog does not block the
        // test thread.
        SwingUtilities.invokeLater(found::doClick);
        SwingUtilities.invokeAndWait(() -> {});
    }

    @Test
    void rulesAreAddedRenamedValidatedClearedAndRemovedInTheRulesTab() throws Exception
    {
        DesignerGUI gui = open(project());
        InstallTreeCustomizer pre = task(gui, "Pre-Install");
        Comment comment = (Comment) gui.installer.getPreInstallActions().get(0);
        select(pre, comment);
        RulesContainerPanel rules = pre.getClipboardHandler();
        JTable table = (JTable) find(rules, JTable.class, null, false);
        // The added rule goes second, the expression is expected to join the ids with " && ", and
        // the new rule becomes the selected one.
        press(rules, "Add Rule...");
        RuleChooserDialog chooser = waitFor(() -> showing(RuleChooserDialog.class, null));
        SwingUtilities.invokeAndWait(() -> ((JList) find(chooser, JList.class, null, true)).setSelectedValue("FileFolderPathChk", false));
        press(chooser, "OK");
        Rule added = waitFor(() -> comment.getRulesVector().size() == 2 ? (Rule) comment.getRulesVector().get(1) : null);
        assertTrue(added instanceof FileFolderPathChk);
        assertEquals("preRule && " + added.getRuleId(), comment.getRuleExpression());
        assertSame(added, rules.getSelectedRule());

        // Column 1 holds the rule id. Renaming it is expected to rename the id inside the
        // expression too.
        SwingUtilities.invokeAndWait(() -> table.setValueAt("preRule2", 1, 1));
        assertEquals("preRule2", added.getRuleId());
        assertEquals("preRule && preRule2", comment.getRuleExpression());
        // invokeLater is used because rejecting "a|b" opens a modal message, which would block
        // invokeAndWait. After OK the old id is kept.
        SwingUtilities.invokeLater(() -> table.setValueAt("a|b", 1, 1));
        press(waitFor(() -> showing(JOptionPane.class, null)), "OK");
        assertEquals("preRule2", added.getRuleId());

        FilteredTextField field = (FilteredTextField) find(rules, FilteredTextField.class, null, false);
        JLabel label = labelOf(rules);
        // The expression is committed as typing ends. A trailing && leaves it incomplete, so
        // Validate paints the label in the error colour.
        type(field, "!preRule2 &&");
        assertEquals("!preRule2 &&", comment.getRuleExpression());
        press(rules, "Validate");
        assertEquals(StatusColors.getErrorColor(), label.getForeground());
        type(field, "!preRule2 && preRule");
        press(rules, "Validate");
        assertEquals("Rule expression (valid)", label.getText());

        // Removing preRule is expected to drop it and its joiner from "!preRule2 && preRule",
        // leaving "!preRule2".
        rules.selectRow(0);
        press(rules, "Remove Rule");
        assertEquals("[preRule2]", ids(comment).toString());
        assertEquals("!preRule2", comment.getRuleExpression());
        // Clear Expression empties the expression but keeps the remaining rule.
        press(rules, "Clear Expression");
        assertEquals("", comment.getRuleExpression());
    }

    /**
     * Puts the text in the field as typing ends: the last key is let go.
     */
    static void type(FilteredTextField field, String text) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            field.setText(text);
            // keyReleased is called directly; the field is expected to commit its text on key
            // release.
            field.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_E, 'e'));
        });
    }

    /**
     * Breadth-first search. The list grows while it is walked by index, and the method returns the
     * first JLabel whose text starts with "Rule expression", or null.
     */
    static JLabel labelOf(RulesContainerPanel rules)
    {
        java.util.ArrayList<java.awt.Component> all = new java.util.ArrayList<>();
        all.add(rules);
        for (int i = 0; i < all.size(); i++)
        {
            if (all.get(i) instanceof JLabel && ((JLabel) all.get(i)).getText().startsWith("Rule expression"))
                return (JLabel) all.get(i);
            if (all.get(i) instanceof java.awt.Container)
                all.addAll(java.util.Arrays.asList(((java.awt.Container) all.get(i)).getComponents()));
        }
        return null;
    }

    @Test
    void rulesAreCopiedCutPastedAndClearedThroughTheClipboard() throws Exception
    {
        DesignerGUI gui = open(project());
        InstallTreeCustomizer pre = task(gui, "Pre-Install");
        Comment source = (Comment) gui.installer.getPreInstallActions().get(0);
        // All rules of the pre-install comment are copied and then appended to the post-install
        // comment. The copy is a new rule object, and the expression is joined with &&.
        popup(pre, source, InstallTreeCustomizer.getCopyAllRulesItem(pre));
        InstallTreeCustomizer post = task(gui, "Post-Install");
        Comment target = (Comment) gui.installer.getPostInstallActions().get(0);
        popup(post, target, InstallTreeCustomizer.getPasteRulesAppendItem(post));
        assertEquals("[postRule, preRule]", ids(target).toString());
        assertEquals("postRule && preRule", target.getRuleExpression());
        assertNotSame(source.getRulesVector().get(0), target.getRulesVector().get(1));
        // Clear Rule > Selected takes the id with its joiner
        popup(post, target, InstallTreeCustomizer.getClearRuleItem(post));
        assertEquals("preRule", target.getRuleExpression());
        // Replace drops the target's rules and puts in the clipboard's one rule, with the
        // expression set to its id.
        popup(post, target, InstallTreeCustomizer.getPasteRulesReplaceItem(post));
        assertEquals("[preRule]", ids(target).toString());
        assertEquals("preRule", target.getRuleExpression());

        // Edit > Cut Rules > Selected takes the rule the Rules tab shows
        select(post, target);
        menu(gui, "Selected");
        waitFor(() -> target.getRulesVector().isEmpty());
        assertEquals("", target.getRuleExpression());
        popup(post, target, InstallTreeCustomizer.getPasteRulesAppendItem(post));
        assertEquals("[preRule]", ids(target).toString());
        // Clear Rules All empties the rules.
        popup(post, target, InstallTreeCustomizer.getClearRulesAllItem(post));
        assertTrue(target.getRulesVector().isEmpty());

        // a server takes no rules: the paste warns until the user says not to
        InstallTreeCustomizer install = task(gui, "Install");
        JEEHost server = piece(install, JEEHost.class);
        // The user's setting is saved and restored in finally; it is forced on so the warning
        // shows on the first paste.
        boolean warned = Preferences.getPreferences().getBooleanProperty("dialog.rules.paste.warning.show", true);
        Preferences.getPreferences().setBooleanProperty("dialog.rules.paste.warning.show", true);
        try
        {
            popup(install, server, InstallTreeCustomizer.getPasteRulesAppendItem(install));
            SwingStandardDialog warning = waitFor(() -> showing(SwingStandardDialog.class, null));
            // Ticking the box and accepting turns the warning off, so the second paste shows no
            // dialog and the server still has no rules.
            SwingUtilities.invokeAndWait(() -> warning.setCheckBoxSelected(true));
            click(SwingStandardDialog.getDefaultButton(warning));
            waitFor(() -> !warning.isShowing());
            popup(install, server, InstallTreeCustomizer.getPasteRulesAppendItem(install));
            assertNull(showing(SwingStandardDialog.class, null));
            assertTrue(server.getRulesVector().isEmpty());
        }
        finally
        {
            Preferences.getPreferences().setBooleanProperty("dialog.rules.paste.warning.show", warned);
        }
    }

    @Test
    void searchFindsTheProjectsPiecesByName() throws Exception
    {
        DesignerGUI gui = open(project());
        menu(gui, "Search");
        SearchResultsWindow window = waitFor(() -> showing(SearchResultsWindow.class, null));
        JTextField field = (JTextField) find(window, JTextField.class, null, true);
        JList results = (JList) find(window, JList.class, null, true);
        SwingUtilities.invokeAndWait(() -> {
            // Searching "README" is expected to find readme.txt, which shows the match ignores
            // case.
            field.setText("README");
            field.postActionEvent();
        });
        assertEquals(1, results.getModel().getSize());
        assertTrue(results.getModel().getElementAt(0) instanceof InstallFile);
        SwingUtilities.invokeAndWait(() -> {
            field.setText("uninstall");
            field.postActionEvent();
        });
        assertEquals(2, results.getModel().getSize());
    }

    /**
     * Install File actions added through Add Action with their sources only, each with a rule whose
     * list is set on the Rules tab: the locale rule lets one be installed, under its source name,
     * the platform rule keeps the other out.
     */
    @Test
    void listsSetOnRulesDecideTheInstallOfFilesKeepingTheirSourceNames() throws Exception
    {
        // The value returned is what the finally block puts back into java.class.path.
        String classPath = InstallRun.resources(dir);
        File files = new File(dir, "files");
        files.mkdirs();
        Files.writeString(new File(files, "kept.txt").toPath(), "kept");
        Files.writeString(new File(files, "skipped.txt").toPath(), "skipped");
        File project = BuildTest.projectFile(dir, "Rules");
        try
        {
            DesignerGUI gui = open(project);
            InstallTreeCustomizer install = task(gui, "Install");
            GhostDirectory folder = piece(install, GhostDirectory.class);
            // Each row gives the file, the rule type, the name of the rule's list field and the
            // list. The locale list includes the default language, so kept.txt passes its rule.
            String[][] rules = { { "kept.txt", "LocaleChk", "locales", "xx, " + java.util.Locale.getDefault().getLanguage() },
                    { "skipped.txt", "PlatformChk", "installOnPlatformList", "Windows, Mac OS X" } };
            for (String[] rule : rules)
            {
                BuildTest.add(install, folder, "InstallFile");
                BuildTest.set(install, "sourceName", rule[0]);
                BuildTest.set(install, "sourcePath", files.getPath());
                RulesContainerPanel panel = install.getClipboardHandler();
                press(panel, "Add Rule...");
                RuleChooserDialog chooser = waitFor(() -> showing(RuleChooserDialog.class, null));
                SwingUtilities.invokeAndWait(() -> ((JList) find(chooser, JList.class, null, true)).setSelectedValue(rule[1], false));
                press(chooser, "OK");
                // The rule's list field appears only after the rule is added, so it is waited for
                // by name.
                JTextField list = (JTextField) waitFor(() -> named(panel, rule[2]));
                SwingUtilities.invokeAndWait(() -> {
                    list.setText(rule[3]);
                    list.postActionEvent();
                });
            }
            menu(gui, "Save");
            waitFor(() -> !gui.installer.getSaveDirty());
            BuildTest.buildForWindows();
        }
        finally
        {
            // The designer is closed and the class path restored even if the build fails, before
            // the built installer runs.
            BuildTest.closeDesigner();
            System.setProperty("java.class.path", classPath);
        }
        // The project from BuildTest.projectFile installs into dir/inst, where kept.txt is
        // expected under its source name and skipped.txt is expected to be absent.
        assertEquals(0, InstallRun.runBuilt(dir, new File(dir, "Rules_Build_Output/Default_Configuration/Windows/Web_Installers/NoVM/install.exe")));
        assertEquals("kept", Files.readString(new File(dir, "inst/kept.txt").toPath()));
        assertFalse(new File(dir, "inst/skipped.txt").exists());
    }
}

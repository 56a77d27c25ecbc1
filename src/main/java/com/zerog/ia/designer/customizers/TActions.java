package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.RollbackContainer;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.HierarchicalScriptObject;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import unnamed.DesignerGUI;

/**
 * The Install task: the project's install tree (hosts, magic folders, and the files and actions
 * in them), with the chosen piece's properties, rules and rollback below.
 */
public class TActions extends TPreActions
{
    /**
     * Null until lowerContainerLayout runs; enableButtons reads it whenever a file action is
     * selected.
     */
    public RollbackContainer rollbackContainer;

    public TActions(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    protected Object getTreeRoot(Installer inst)
    {
        return inst;
    }

    public JComponent lowerContainerLayout()
    {
        // Made here, before the inherited lower layout is built, because enableButtons
        // dereferences it as soon as a file action is selected.
        rollbackContainer = new RollbackContainer();
        return super.lowerContainerLayout();
    }

    public RollbackContainer getRollbackContainer()
    {
        return rollbackContainer;
    }

    /**
     * File actions get the Rollback tab as well.
     */
    public void enableButtons(Object selection)
    {
        super.enableButtons(selection);
        if (designerHost instanceof DesignerGUI)
        {
            if (selection instanceof FileAction)
            {
                ((DesignerGUI) designerHost).showPropertyTabsWithRollback();
                rollbackContainer.rollbackStateSelected((InstallPiece) selection, selection.hashCode());
            }
            else
            {
                ((DesignerGUI) designerHost).showPropertyTabs();
            }
        }
    }

    /**
     * The piece, and what it holds, join the install tree: the first component of the project.
     */
    public InstallPiece addPieceToContainer(InstallPiece piece)
    {
        // The inherited add runs first. The piece and all of its visual descendants then join the
        // install tree. The return value is what the inherited add gave back, which need not be
        // the piece itself.
        InstallPiece added = super.addPieceToContainer(piece);
        addToInstallTree(piece);
        return added;
    }

    /**
     * A duplicate is installed where its original is.
     */
    public void addDuplicateNodeToTree(InstallPiece original, InstallPiece copy)
    {
        super.addDuplicateNodeToTree(original, copy);
        // The copy gets every install parent the original has, so it sits in the same sets or
        // features, before it joins the install tree.
        for (Enumeration e = original.getInstallParents(); e.hasMoreElements();)
        {
            ((HierarchicalScriptObject) e.nextElement()).addInstallChild(copy);
        }
        addToInstallTree(copy);
    }

    /**
     * Depth first, each piece before its visual children, so a folder joins before the files it
     * holds.
     */
    private static void addToInstallTree(InstallPiece piece)
    {
        piece.addToInstallTree();
        for (Enumeration e = piece.getVisualChildren(); e.hasMoreElements();)
        {
            addToInstallTree((InstallPiece) e.nextElement());
        }
    }

    /**
     * Asks for files and folders to install and adds one action for each, the folders with what
     * they hold; returns the last one added, or null when nothing was chosen.
     */
    public InstallPiece showAddFilesAndDirsDialog()
    {
        JFileChooser chooser = new JFileChooser(ZGUtil.getFileDialogStartingDir());
        chooser.setDialogTitle(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.addFiles"));
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setMultiSelectionEnabled(true);
        // Cancel or closing the dialog adds nothing and leaves the remembered starting folder as
        // it was.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
        {
            return null;
        }
        // The folder is remembered only once the choice is approved.
        ZGUtil.setFileDialogStartingDir(chooser.getCurrentDirectory().getAbsolutePath());
        InstallPiece last = null;
        File[] files = chooser.getSelectedFiles();
        // One action per chosen entry, in selection order. Only the last is returned, and an
        // approved but empty choice still returns null.
        for (int i = 0; i < files.length; i++)
        {
            last = createFileAction(files[i]);
            addPieceToContainer(last);
            addItemToTree(last);
        }
        return last;
    }

    private FileAction createFileAction(File file)
    {
        // A folder becomes an InstallDirectory. Anything else, including a missing path, becomes
        // an InstallFile.
        FileAction action = file.isDirectory() ? (FileAction) new InstallDirectory() : new InstallFile();
        action.setSourceName(file.getName());
        // The source is split into the name and the absolute parent folder, e.g. /a/b/c.txt gives
        // name c.txt and path /a/b. The destination keeps the same name.
        action.setSourcePath(file.getAbsoluteFile().getParent());
        action.setDestinationName(file.getName());
        // listFiles gives null for a file or an unreadable folder; the loop then adds no children.
        // Folders are read recursively to any depth.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            FileAction child = createFileAction(children[i]);
            // Children get the project here; the top-level action gets it when it is placed in the
            // tree.
            child.setInstaller(installer);
            action.addVisualChild(child);
        }
        return action;
    }
}

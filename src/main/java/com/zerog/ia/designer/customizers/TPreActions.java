package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.AbstractActionsContainer;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.InstallTreeCustomizer;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.hosts.InstallHost;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import unnamed.DesignerColors;
import unnamed.InstallTree;
import unnamed.InstallTreeModel;
import unnamed.InstallTreePanel;
import unnamed.PlainTabbedPane;
import unnamed.RulesContainerPanel;

/**
 * The Pre-Install task: the actions run before the install, in order, with the chosen action's
 * properties and rules below them. The other action tasks show other lists or trees the same way.
 */
public class TPreActions extends InstallTreeCustomizer implements ActionListener
{
    public PlainTabbedPane tabP = new PlainTabbedPane();
    private JButton addButton;
    private JButton removeButton;
    private JButton previewButton;

    public TPreActions(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    /**
     * What the task's tree shows of the installer: here its pre-install action list.
     */
    protected Object getTreeRoot(Installer inst)
    {
        return inst.getPreInstallActions();
    }

    public JComponent upperContainerLayout()
    {
        // The model starts with no root, and setObject supplies it. Until this runs treeModel is
        // null, which is why 932 checks it.
        treeModel = new InstallTreeModel(null);
        treePanel = new InstallTreePanel(new InstallTree(treeModel));
        addButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.addAction"));
        removeButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.clearAction"));
        previewButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.preview"));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.setOpaque(false);
        buttons.add(addButton);
        buttons.add(removeButton);
        buttons.add(previewButton);
        JPanel upper = new JPanel(new BorderLayout());
        upper.setOpaque(false);
        upper.add(treePanel, BorderLayout.CENTER);
        upper.add(buttons, BorderLayout.SOUTH);
        return upper;
    }

    public JComponent lowerContainerLayout()
    {
        actionsContainer = new AbstractActionsContainer(this);
        clipboardHandler = new RulesContainerPanel(this);
        tagsContainer = new TagsContainer();
        setTabs(new String[] { IAResourceBundle.getValue("Designer.Customizer.properties"), IAResourceBundle.getValue("Designer.Customizer.rules") },
                new Component[] { actionsContainer, clipboardHandler });
        return tabP;
    }

    protected void setTabs(String[] titles, Component[] components)
    {
        tabP.setTabs(titles, components, DesignerColors.getTabBackground(), DesignerColors.getActiveColor());
    }

    public void addListeners()
    {
        // Must run after upperContainerLayout, which creates these buttons.
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        previewButton.addActionListener(this);
        getTree().addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                // Every change of selection updates the buttons and the lower tabs.
                updateSelection(getTree().getSelectedNode());
            }
        });
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == addButton)
        {
            requestAddAction();
        }
        else if (e.getSource() == previewButton)
        {
            // the selected panel action's panel, as the installer shows it
            InstallPanelAction action = (InstallPanelAction) getTree().getSelectedNode();
            InstallerPreview.showPreview(previewButton, action.getTitle(), installer.getInstallFrameConfigurator(), action.createInstallPanel(), null, null, 0);
        }
        else
        {
            // Any other source is the remove button.
            clearActionPerformed();
        }
    }

    /**
     * The dialog of the task's actions that a preview is placed beside; actions are edited in the
     * task itself and added through a modal chooser, so there is none open.
     */
    public Window getActionDialog()
    {
        return null;
    }

    public void setObject(Object object)
    {
        super.setObject(object);
        if (treeModel != null)
        {
            // The root comes from getTreeRoot, which each task overrides. No project gives an
            // empty tree.
            treeModel.setRoot(installer == null ? null : getTreeRoot(installer));
            treePanel.refreshTree();
            // The buttons and lower tabs are brought in line with whatever is selected after the
            // refresh.
            updateSelection(getTree().getSelectedNode());
        }
    }

    public void setupTaskFully()
    {
        setObject(installer);
    }

    /**
     * Ends an edit left open in the tree, when the task is left.
     */
    public void cleanUp()
    {
        if (getTree() != null && getTree().isEditing())
        {
            getTree().stopEditing();
        }
    }

    public void enableButtons(Object selection)
    {
        // Remove needs a piece that is not read-only and is neither a GhostDirectory nor a host.
        boolean editable = selection instanceof InstallPiece && !((InstallPiece) selection).isReadOnly()
                && !(selection instanceof GhostDirectory) && !(selection instanceof InstallHost);
        removeButton.setEnabled(editable);
        addButton.setEnabled(installer != null);
        previewButton.setEnabled(selection instanceof InstallPanelAction);
        if (selection instanceof InstallPiece)
        {
            // The edit menu is enabled only when the piece has at least one rule.
            designerHost.enableEditMenu(((InstallPiece) selection).getRules() != null && ((InstallPiece) selection).getRules().hasMoreElements());
            designerHost.checkPasteItem();
        }
        else
        {
            designerHost.disableEditMenu();
        }
    }

    /**
     * Actions and files; install sets, features and components go in the Organization task.
     */
    public boolean pasteableInstallPiece(InstallPiece piece)
    {
        // Null, the project itself, GhostDirectory pieces and hosts are never pasted.
        return piece != null && !(piece instanceof Installer) && !(piece instanceof GhostDirectory) && !(piece instanceof InstallHost)
                && !isOrganizationPiece(piece);
    }

    protected static boolean isOrganizationPiece(InstallPiece piece)
    {
        return piece instanceof InstallSet || piece instanceof InstallBundle || piece instanceof InstallComponent;
    }

    /**
     * The row above the piece's row: the task's list, a folder or host, or the set or feature the
     * piece is in (the selected row's, when the piece is selected).
     */
    private Object treeParent(InstallPiece piece)
    {
        // A selected piece uses the selected row's path, so a feature or component held by several
        // sets gets the parent shown. The piece must not be the root, which has no parent path.
        TreePath path = piece == getTree().getSelectedNode() ? getTree().getSelectionPath() : treeModel.getPathTo(piece);
        return path.getParentPath().getLastPathComponent();
    }

    /**
     * The list the piece is in: the task's own list, its parent's visual children, or the
     * install children of its set or feature.
     */
    private Vector siblingsOf(InstallPiece piece)
    {
        Object parent = treeParent(piece);
        // A Vector parent is the task's own list at the root.
        if (parent instanceof Vector)
        {
            return (Vector) parent;
        }
        Vector visual = ((InstallPiece) parent).getVisualChildrenVector();
        // Visual children are checked first. Otherwise the piece is an install child of a set or
        // feature.
        return visual.contains(piece) ? visual : ((InstallPiece) parent).getInstallChildrenVector();
    }

    /**
     * Puts the piece at the index of the parent row's list. In a set or feature it becomes an
     * install child there, and a feature or component of the installer.
     */
    private void insert(Object parent, Vector list, InstallPiece piece, int index)
    {
        // Three cases: a visual child of a piece, an install child of a set or feature, or an
        // entry of the root list.
        if (parent instanceof InstallPiece && list == ((InstallPiece) parent).getVisualChildrenVector())
        {
            ((InstallPiece) parent).addVisualChild(piece, index);
        }
        else if (parent instanceof InstallPiece)
        {
            // Inside a set or feature the piece also gets that install parent and becomes a visual
            // child of the project.
            list.insertElementAt(piece, index);
            piece.addInstallParent((InstallPiece) parent);
            installer.addVisualChild(piece);
        }
        else
        {
            // In a root list the project is the visual parent. Only entries of the install-set
            // list get the project as install parent.
            list.insertElementAt(piece, index);
            piece.setVisualParent(installer);
            if (list == installer.installSets)
            {
                piece.addInstallParent(installer);
            }
        }
        // Every case gives the piece the project.
        piece.setInstaller(installer);
    }

    /**
     * Puts the piece after the selected one, or into the selected folder or host, or at the end; a
     * set goes among the sets, a feature into the selected set, a component into the selected
     * feature.
     */
    public void addItemToTree(InstallPiece piece)
    {
        Object selected = getTree().getSelectedNode();
        Object root = treeModel.getRoot();
        // With no set selected, a new set goes at the end of the sets. With a set selected, it
        // falls to 1065 and goes right after that set.
        if (piece instanceof InstallSet && !(selected instanceof InstallSet))
        {
            insert(root, installer.installSets, piece, installer.installSets.size());
        }
        else if (selected instanceof InstallSet && piece instanceof InstallBundle || selected instanceof InstallBundle && piece instanceof InstallComponent)
        {
            insert(selected, ((InstallPiece) selected).getInstallChildrenVector(), piece, ((InstallPiece) selected).getInstallChildrenVector().size());
        }
        else if (selected instanceof InstallPiece && (selected instanceof GhostDirectory || selected instanceof InstallHost
                || ((InstallPiece) selected).getNumberVisualChildren() > 0))
        {
            ((InstallPiece) selected).addVisualChild(piece);
        }
        else if (selected instanceof InstallPiece)
        {
            // Otherwise the piece goes right after the selected one. In the Install task this also
            // gives it the selected piece's install parents.
            addDuplicateNodeToTree((InstallPiece) selected, piece);
        }
        else if (root instanceof Vector)
        {
            // With nothing selected, the piece is appended to the root list or added under the
            // root piece.
            insert(root, (Vector) root, piece, ((Vector) root).size());
        }
        else if (root instanceof InstallPiece)
        {
            ((InstallPiece) root).addVisualChild(piece);
        }
    }

    /**
     * Takes the piece out of the project's trees, or a feature or component out of the set or
     * feature it is in when another holds it too; the piece before it, or its parent, is then
     * selected.
     */
    public InstallPiece removeItemFromTree(InstallPiece piece, boolean removeStuff)
    {
        // The parent, the list and the index are read before removal, since the piece's path is
        // gone afterwards.
        Object parent = treeParent(piece);
        Vector siblings = siblingsOf(piece);
        // By default the parent is selected next, unless the parent is the project or a list.
        InstallPiece next = parent instanceof InstallPiece && !(parent instanceof Installer) ? (InstallPiece) parent : null;
        // Taken before removal, so index - 1 is the previous sibling. Removing index 2 selects
        // index 1; removing index 0 selects the former second; removing the only one leaves the
        // default.
        int index = siblings.indexOf(piece);
        boolean inSetOrFeature = parent instanceof InstallPiece && siblings == ((InstallPiece) parent).getInstallChildrenVector();
        siblings.removeElement(piece);
        if (inSetOrFeature)
        {
            piece.removeInstallParent((InstallPiece) parent);
        }
        // A feature or component still held by another set or feature stays in the trees; any
        // other piece leaves them all.
        if (!inSetOrFeature || !piece.getInstallParents().hasMoreElements())
        {
            piece.removeFromTrees();
        }
        if (index > 0)
        {
            next = (InstallPiece) siblings.elementAt(index - 1);
        }
        else if (siblings.size() > 0)
        {
            next = (InstallPiece) siblings.elementAt(0);
        }
        if (removeStuff)
        {
            releaseReferences(piece);
        }
        // Any removal marks the project unsaved.
        installer.setSaveDirty(true);
        return next;
    }

    public void addDuplicateNodeToTree(InstallPiece original, InstallPiece copy)
    {
        Vector siblings = siblingsOf(original);
        // The copy goes right after the original in the same list, e.g. an original at 2 puts the
        // copy at 3.
        insert(treeParent(original), siblings, copy, siblings.indexOf(original) + 1);
        installer.setSaveDirty(true);
    }
}

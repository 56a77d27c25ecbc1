/*
 * Gives designer panels that show install pieces in a tree their shared layout, right-click menu
 * and clipboard editing. createUI places the subclass's upper and lower containers, wires its
 * listeners, builds the popup menu and then attaches the mouse listener that opens it. One
 * ActionListener routes menu picks to cut, copy, paste, duplicate and clear handlers for pieces,
 * and to matching handlers for a piece's rules. These handlers share data through the designer
 * host's piece clipboard, its rule clipboard and its stored rule id, rule expression and one-rule
 * flag. Each handler acts on the tree's selected node and ends in postActionTreeCleanup, which
 * reloads the model, reselects the piece and pushes it to the attached panels. Subclasses supply
 * the layouts, listeners, button states and the tree insert, remove and duplicate operations.
 */
package com.zerog.ia.designer;

import com.zerog.ia.designer.customizers.TActions;
import com.zerog.ia.designer.customizers.TagsContainer;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.hosts.DBHost;
import com.zerog.ia.installer.hosts.InstallHost;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.hosts.OSHost;
import com.zerog.ia.installer.uninstall.UninstallHost;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import unnamed.RulesContainerPanel;
import unnamed.RuleCompatibility;
import unnamed.InstallTreeModel;
import unnamed.MagicFolderMenu;
import unnamed.InstallTree;
import unnamed.InstallTreePanel;
import unnamed.Features;
import unnamed.UiHelper;
import unnamed.DesignerFonts;
import unnamed.DesignerColors;

/**
 * Abstract base for customizers that edit an install tree.
 */
public abstract class InstallTreeCustomizer extends TaskCustomizer {
 
    /**
     * Optional panel that is given each new selection; updateSelection skips it while it is null.
     */
    public TagsContainer tagsContainer;
    /**
     * Must be set by the subclass before any selection change, because updateSelection,
     * addPieceToContainer and requestAddAction use it without a null check.
     */
    public AbstractActionsContainer actionsContainer;
    /**
     * Rules panel for the selected piece; its selected rule is the one that single-rule cut, copy
     * and clear act on. updateSelection tolerates null here, but those rule handlers call it
     * directly.
     */
    public RulesContainerPanel clipboardHandler;
    /**
     * Set by the subclass; getTree, and through it every handler below, reaches the tree through
     * this panel.
     */
    public InstallTreePanel treePanel;
    /**
     * Model reloaded after every edit; it also supplies the row count and the node paths that
     * postActionTreeCleanup uses.
     */
    public InstallTreeModel treeModel;
    /**
     * Built once by buildPopupMenu; showPopupMenu prints an error and returns while it is still
     * null.
     */
    private JPopupMenu popupMenu = null;
    private JMenuItem addActionItem = null;
    /**
     * Created only when this customizer is a TActions, so it stays null otherwise and is
     * null-checked before use.
     */
    private JMenuItem addFilesItem = null;
    private JMenuItem cutItem = null;
    private JMenuItem copyItem = null;
    private JMenuItem pasteItem = null;
    private JMenuItem duplicateItem = null;
    private JMenuItem clearItem = null;
    /**
     * Each rule submenu holds an "all" item and a "selected" item, and all three share the
     * submenu's enabled state.
     */
    private JMenu cutRuleMenu = null;
    private JMenuItem cutAllRulesItem = null;
    private JMenuItem cutRuleItem = null;
    private JMenu copyRuleMenu = null;
    private JMenuItem copyAllRulesItem = null;
    private JMenuItem copyRuleItem = null;
    private JMenu pasteRuleMenu = null;
    private JMenuItem pasteRulesAppendItem = null;
    private JMenuItem pasteRulesReplaceItem = null;
    private JMenu clearRuleMenu = null;
    private JMenuItem clearRulesAllItem = null;
    private JMenuItem clearRuleItem = null;
    /**
     * Like addFilesItem, built only for TActions customizers and null otherwise.
     */
    private MagicFolderMenu moveToMagicFolderItem = null;
    /**
     * One listener shared by every menu item; it decides what to do by comparing the event source
     * with the items above.
     */
    private ActionListener actionListener = null;

    public InstallTreeCustomizer(ZGTaskButton aButton, DesignerHost aHostDesigner) {
        super(aButton, aHostDesigner);
    }

    /**
     * Builds the component for the top grid cell, which gets the full vertical weight of 1.0.
     */
    public abstract JComponent upperContainerLayout();

    /**
     * Builds the component for the bottom grid cell; createUI gives it a vertical weight that
     * depends on the platform.
     */
    public abstract JComponent lowerContainerLayout();

    /**
     * Called by createUI after both containers are in place and before the popup menu is built.
     */
    public abstract void addListeners();

    /**
     * Creates the UI of the customizer: the upper and lower containers,
     * the listeners and the popup menu.
     */
    public void createUI() {
        setForeground(DesignerColors.getTextColor());
        setBackground(Dashboard.backgroundColor);
        setFont(DesignerFonts.baseFont);
        JComponent cont = upperContainerLayout();
        this.add(cont, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2, 4, 0, 3), GridBagConstraints.CENTER, 1.0D, 1.0D);
        // On Windows and Mac the lower container gets vertical weight 0, so extra height goes to
        // the upper one. Elsewhere it gets 0.5 against 1.0, so with 300 spare pixels the upper
        // cell gains 200 and the lower 100.
        if ((ZGUtil.WIN32) || (ZGUtil.MACOS) || (ZGUtil.MACOSX) ) {
            cont = lowerContainerLayout();
            this.add(cont, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1.0D, 0.0D);
        } else {
            cont = lowerContainerLayout();
            this.add(cont, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), GridBagConstraints.CENTER, 1.0D, 0.5D);
        }
        // Order matters: the popup menu is built before the mouse listener is installed, since
        // showPopupMenu refuses to run with no menu.
        addListeners();
        this.buildPopupMenu();
        installMouseListener();
        UiHelper.register(this);
    }

    public RulesContainerPanel getClipboardHandler() {
        return this.clipboardHandler;
    }

    public InstallTreePanel getTreePanel() {
        return this.treePanel;
    }

    public InstallTree getTree() {
        return this.treePanel.getTree();
    }

    /**
     * Brings the tree and panels back in line after an edit and leaves the given piece selected
     * and visible.
     */
    public void postActionTreeCleanup(InstallPiece piece) {
        // With a null piece the current selection is used instead, read before the reload below;
        // an empty model leaves it null and the selection is cleared.
        if (piece == null) {
            if (this.treeModel.getRowCount() > 0) {
                piece = (InstallPiece) this.getTree().getSelectedNode();
            } else {
                piece = null;
            }
        }
        this.treeModel.reload();
        if (piece != null) {
            // The piece is selected both before and after the panel refresh and path expansion, so
            // it ends up selected in the expanded tree.
            this.getTree().selectNode(piece);
            this.treePanel.refreshTree();
            this.getTree().makeVisible(this.treeModel.getPathTo(piece));//find the path;
            this.getTree().selectNode(piece);
        } else {
            this.getTree().clearSelectedNode();
        }
        // Runs for both branches, so with a null piece the panels and buttons are also updated
        // with null.
        this.updateSelection(piece);
    }

    /*
     * Passes a newly selected object to the attached panels
     * and updates the buttons.
     */
    public void updateSelection(Object o) {
        // This panel is not null-checked, unlike the clipboard handler and the tags container.
        this.actionsContainer.setObject(o);
        if (this.clipboardHandler != null) {
            this.clipboardHandler.setInstallPiece(o);
        }
        if (this.tagsContainer != null) {
            this.tagsContainer.setObject(o);
        }
        this.enableButtons(o);
    }

    /*
     * Update GUI upon selection of new node
     *
     */
    public abstract void enableButtons(Object selection);

    /**
     * Passes removeStuff true; cutActionPerformed calls removeItemFromTree directly with false.
     * The returned piece is what clearActionPerformed then selects.
     */
    public InstallPiece removePiece(InstallPiece piece) {
        return this.removeItemFromTree(piece, true);
    }

    /**
     * pasteInstallPiece uses the returned piece, not the argument, for both the tree insert and
     * the new selection.
     */
    public InstallPiece addPieceToContainer(InstallPiece aPiece) {
        return (InstallPiece) this.actionsContainer.addActionToContainer(aPiece);
    }

    public abstract void addItemToTree(InstallPiece aPiece);

    /**
     * The returned piece becomes the next selection through postActionTreeCleanup; removeStuff is
     * true from clear and false from cut.
     */
    public abstract InstallPiece removeItemFromTree(InstallPiece piece, boolean removeStuff);

    public void copyRulePerformed() {
        this.copyOrCutRule(false);
    }

    public void cutRulePerformed() {
        this.copyOrCutRule(true);
    }

    /**
     * Puts the rule selected in the rules panel on the rule clipboard as a one-element vector,
     * replacing what was there, and notes its id in the designer host with the one-rule flag set.
     * pasteRules later reads that id and flag to build the target's expression.
     */
    private void copyOrCutRule(boolean isCut) {
        InstallPiece selection = (InstallPiece) this.getTree().getSelectedNode();
        if (selection != null) {
            if (selection instanceof GhostDirectory) {
                return;
            }
            Rule rule = this.getClipboardHandler().getSelectedRule();
            if (rule == null) {
                return;
            }
            // A rule without an id leaves the host's previous rule id and one-rule flag as they
            // were, so a later paste uses whatever they last held.
            if (rule.getRuleId() != null) {
                this.designerHost.setRuleId(rule.getRuleId());
                this.designerHost.setOneRuleSelected(true);
            }
            if (isCut) {
                // Cut moves the live rule, so its reference ids and those of its visual children
                // are released first; copy puts a fresh copy on the clipboard instead.
                this.releaseReferences(rule);
            } else {
                rule = (Rule) rule.getCopy();
            }
            // The clipboard rule is detached from any container, for a cut as well as a copy.
            rule.setContainer(null);
            Vector newRulesClipboard = new Vector();
            newRulesClipboard.addElement(rule);
            this.designerHost.putRuleClipboard(newRulesClipboard);
            if (isCut) {
                // For a cut, the rule is removed from the piece and its id is taken out of the
                // piece's expression, so the expression no longer names a rule that is gone.
                selection.removeRule(rule);
                // Then remove the rule id from the rule expression
                selection.setRuleExpression(ZGUtil.reconstructRuleExpression(selection.getRuleExpression(), rule.getRuleId()));
            }
            this.postActionTreeCleanup(selection);
        }
    }

    public void copyAllRulesPerformed() {
        this.copyOrCutAllRules(false);
    }

    public void cutAllRulesPerformed() {
        this.copyOrCutAllRules(true);
    }

    /**
     * Puts every rule of the selected piece on the rule clipboard and stores the piece's whole
     * expression in the host with the one-rule flag cleared. A later paste then copies that
     * expression instead of a single id.
     */
    private void copyOrCutAllRules(boolean isCut) {
        InstallPiece selection = (InstallPiece) this.getTree().getSelectedNode();
        if (selection != null) {
            if (selection instanceof GhostDirectory) {
                return;
            }
            // A null expression leaves the host's previous expression and one-rule flag unchanged.
            if (selection.getRuleExpression() != null) {
                this.designerHost.setRuleExpression(selection.getRuleExpression());
                this.designerHost.setOneRuleSelected(false);
            }
            Enumeration selectionRules = selection.getRules();
            Vector newRulesClipboard = new Vector();
            // Rules put on the clipboard are detached from their container
            for (; selectionRules.hasMoreElements();
                    ) {
                Rule rToClipboard = null;
                if (isCut) {
                    rToClipboard = (Rule) selectionRules.nextElement();
                    this.releaseReferences(rToClipboard);
                } else {
                    // Copy clones each rule through InstallPiece.getCopy and casts the result back
                    // to Rule.
                    rToClipboard = (Rule) ((InstallPiece) selectionRules.nextElement()).getCopy();
                }
                rToClipboard.setContainer(null);
                newRulesClipboard.addElement(rToClipboard);
            }
            if (isCut) {
                // Cut then empties the piece: all rules go and the expression is reset to the
                // empty string.
                selection.removeAllRules();
                // Re-initialize the rule expression
                selection.setRuleExpression("");
            }
            // The clipboard is replaced even when the piece has no rules, leaving an empty vector,
            // which keeps the paste-rule menu disabled.
            this.designerHost.putRuleClipboard(newRulesClipboard);
            this.postActionTreeCleanup(selection);
        }
    }

    public void pasteRulesReplacePerformed() {
        this.pasteRules(true);
    }

    public void pasteRulesAppendPerformed() {
        this.pasteRules(false);
    }

    /**
     * Adds the clipboard rules to the selected piece, as they are and without copying, after
     * optionally removing its current rules. It then sets the piece's expression from the id or
     * expression stored by the last rule copy or cut.
     */
    private void pasteRules(boolean replace) {
        Vector rules = this.designerHost.getRulesClipboard();
        InstallPiece selection = (InstallPiece) this.getTree().getSelectedNode();
        if (rules != null) {
            if (selection != null) {
                if (selection instanceof GhostDirectory) {
                    return;
                }
                Enumeration rulesEnum = rules.elements();
                // Set when at least one rule is incompatible, so that a warning is shown
                boolean incompatibleRuleExists = false;
                // Count # of incompatible rules if there is 1 or more incompatible rule exists
                // Subtract total # of rules with total count of incompatible rules performed I.E.
                // Total = # of rules in clipboard - total incompatible rules
                int count = 0;
                if (replace) {
                    // Replace removes the existing rules before any compatibility check, even if
                    // every clipboard rule later turns out incompatible.
                    selection.removeAllRules();
                }
                while (rulesEnum.hasMoreElements()) {
                    Rule r = (Rule) rulesEnum.nextElement();
                    // make sure the rule is compatible with the action
                    if (RuleCompatibility.isCompatible(r.getClass(), selection)) {
                        // If this rule has an invalid rule ID then generate a new one
                        if ((r.getRuleId() == null) || ("".equals(r.getRuleId()))) {
                            // Rules with a null or empty id get a new one before being added, so
                            // the id can appear in an expression.
                            r.generateAndSetRuleId();
                        }
                        selection.addRule(r);
                    } else {
                        // An incompatible rule is skipped and logged; it still counts toward the
                        // warning shown after the loop.
                        System.err.println("is not compatible:" + selection + " with rule" + r);
                        incompatibleRuleExists = true;
                        count++;
                    }
                }
                // Null host values become empty strings so that the concatenations below never
                // produce the text "null".
                if (this.designerHost.getRuleId() == null) {
                    this.designerHost.setRuleId("");
                }
                if (this.designerHost.getRuleExpression() == null) {
                    this.designerHost.setRuleExpression("");
                }
                // Replace sets the expression outright: after copying one rule with id R2 it
                // becomes R2; after a copy-all it becomes the stored expression.
                if (replace) {
                    if (this.designerHost.isOneRuleSelected()) {
                        selection.setRuleExpression(this.designerHost.getRuleId());
                    } else {
                        selection.setRuleExpression(this.designerHost.getRuleExpression());
                    }
                } else {
                    // Append with an empty expression takes the stored id or expression as is;
                    // with an existing expression A, a stored id R2 gives "A && R2". No
                    // parentheses are added around a stored expression.
                    if ("".equals(selection.getRuleExpression())) {
                        // If there is no rule expression...
                        if (this.designerHost.isOneRuleSelected()) {
                            // and if just one rule is selected...
                            selection.setRuleExpression(this.designerHost.getRuleId());
                        } else {
                            // or if there is a rule expression...
                            selection.setRuleExpression(this.designerHost.getRuleExpression());
                        }
                    } else {
                        // if an action already has rules...
                        if (this.designerHost.isOneRuleSelected()) {
                            // and if just one rule is selected...
                            selection.setRuleExpression(selection.getRuleExpression() + " && " + this.designerHost.getRuleId());
                        } else {
                            // or if there is a rule expression...
                            selection.setRuleExpression(selection.getRuleExpression() + " && " + this.designerHost.getRuleExpression());
                        }
                    }
                }
                // Show warning dialog if user tries to paste incompatible rule
                if (incompatibleRuleExists) {
                    // Example: 5 rules on the clipboard with 2 incompatible passes 3 to the
                    // warning dialog.
                    int totalRules = rules.size();
                    int totalCompatible = totalRules - count;
                    this.designerHost.showRuleWarnDialog(totalCompatible);
                }
                this.postActionTreeCleanup(selection);
            }
        }
    }

    /**
     * The host's piece clipboard may be empty; pasteInstallPiece returns early on null.
     */
    public void pasteActionPerformed() {
        InstallPiece newPiece = this.designerHost.getClipboard();
        this.pasteInstallPiece(newPiece);
    }

    /**
     * Adds the piece to the actions container first, then inserts the returned piece into the tree
     * and selects it.
     */
    public void pasteInstallPiece(InstallPiece newPiece) {
        if (newPiece == null) {
            return;
        }
        InstallPiece addedPiece = this.addPieceToContainer(newPiece);
        this.addItemToTree(addedPiece);
        this.postActionTreeCleanup(addedPiece);
    }

    /**
     * Puts a copy on the piece clipboard and leaves the tree unchanged; the cleanup call only
     * reloads and reselects.
     */
    public void copyActionPerformed() {
        InstallPiece piece = (InstallPiece) this.getTree().getSelectedNode();
        if (piece != null) {
            if (piece instanceof GhostDirectory) {
                return;
            }
            this.designerHost.putClipboard(piece.getCopy());
            this.postActionTreeCleanup(piece);
        }
    }

    /**
     * Cut puts the live piece on the clipboard after releasing the reference ids of it and all its
     * visual descendants. It then removes the piece from the tree with removeStuff false, and
     * selects whatever the removal returns.
     */
    public void cutActionPerformed() {
        InstallPiece piece = (InstallPiece) this.getTree().getSelectedNode();
        if (piece != null) {
            if (piece instanceof GhostDirectory) {
                return;
            }
            this.releaseReferences(piece);
            this.designerHost.putClipboard(piece);
            piece = this.removeItemFromTree(piece, false);
            this.postActionTreeCleanup(piece);
        }
    }

    /**
     * Releases the reference id of the piece and then, depth first, of every visual descendant; a
     * null enumeration marks a leaf. Rule is an InstallPiece subtype, so rules are passed here
     * too.
     */
    public void releaseReferences(InstallPiece beforeCopyOrCut) {
        beforeCopyOrCut.releaseReferenceID();
        Enumeration visualChildren = beforeCopyOrCut.getVisualChildren();
        if (visualChildren != null) {
            while (visualChildren.hasMoreElements()) {
                this.releaseReferences((InstallPiece) visualChildren.nextElement());
            }
        }
    }

    /**
     * Clear removes the piece through removePiece, with removeStuff true, and puts nothing on the
     * clipboard.
     */
    public void clearActionPerformed() {
        InstallPiece piece = (InstallPiece) this.getTree().getSelectedNode();
        if (piece != null) {
            if (piece instanceof GhostDirectory) {
                return;
            }
            piece = this.removePiece(piece);
            this.postActionTreeCleanup(piece);
        }
    }

    /**
     * Inserts the copy into the tree relative to the original; the duplicate menu handler then
     * selects the copy.
     */
    public abstract void addDuplicateNodeToTree(InstallPiece original, InstallPiece copy);

    /**
     * Releases the reference ids of every rule on the selected piece, then empties the piece's
     * expression and removes all its rules, without touching the rule clipboard.
     */
    public void clearRulesAllPerformed() {
        InstallPiece selection = (InstallPiece) this.getTree().getSelectedNode();
        if (selection != null) {
            if (selection instanceof GhostDirectory) {
                return;
            }
            Enumeration selectionRules = selection.getRules();
            if (selectionRules != null) {
                while (selectionRules.hasMoreElements()) {
                    this.releaseReferences((InstallPiece) selectionRules.nextElement());
                }
            }
            selection.setRuleExpression("");
            selection.removeAllRules();
            this.postActionTreeCleanup(selection);
        }
    }

    /**
     * Removes the selected rule. Its id, with the "!" and the joiner that went with it, is taken
     * out of the piece's expression before the rule itself is removed.
     */
    public void clearRulePerformed() {
        InstallPiece selection = (InstallPiece) this.getTree().getSelectedNode();
        if (selection != null) {
            if (selection instanceof GhostDirectory) {
                return;
            }
            Rule rule = this.getClipboardHandler().getSelectedRule();
            if (rule == null) {
                return;
            }
            // Unlike cutRulePerformed, the rule is discarded and nothing is placed on the
            // clipboard.
            this.releaseReferences(rule);
            String ruleId = rule.getRuleId();
            selection.setRuleExpression(ZGUtil.reconstructRuleExpression(selection.getRuleExpression(), ruleId));
            selection.removeRule(rule);
            this.postActionTreeCleanup(selection);
        }
    }

    /**
     * Installs one adapter on the tree; mouseReleased forwards to mousePressed because Swing
     * reports the popup trigger on press on some platforms and on release on others.
     */
    public void installMouseListener() {
        MouseAdapter mouseAdapter = new MouseAdapter() {

            public void mouseReleased(MouseEvent e) {
                this.mousePressed(e);
            }

            public void mousePressed(MouseEvent aMouseEvent) {
                // On a popup trigger, select the node under the cursor (or keep the
                // current selection) and show the context menu for it.
                int row = InstallTreeCustomizer.this.getTree().getRowForLocation(aMouseEvent.getX(), aMouseEvent.getY());
                TreePath p = InstallTreeCustomizer.this.getTree().getPathForLocation(aMouseEvent.getX(), aMouseEvent.getY());
                Object culprit = null;
                // getPathForLocation returns null when the point is on no node; the resulting
                // exception is swallowed and culprit stays null.
                try {
                    culprit = p.getLastPathComponent();
                } catch (Exception e) {
                }
                if (aMouseEvent.isPopupTrigger()) {
                    boolean isOnSelectedObject = true;
                    if (culprit != null) {
                        InstallTreeCustomizer.this.getTree().selectNode(culprit);
                    } else {
                        culprit = InstallTreeCustomizer.this.getTree().getSelectedNode();
                        isOnSelectedObject = false;
                    }
                    // A non-InstallPiece node, or a null selection, gets no menu at all.
                    if (culprit instanceof InstallPiece) {
                        // Shortcut mode on the magic folder menu is set per node; the menu exists
                        // only for TActions customizers.
                        if (culprit instanceof CreateShortcut) {
                            if (InstallTreeCustomizer.getMagicFolderItem(InstallTreeCustomizer.this) != null) {
                                InstallTreeCustomizer.getMagicFolderItem(InstallTreeCustomizer.this).setShortcutMode(true);
                            }
                        } else {
                            if (InstallTreeCustomizer.getMagicFolderItem(InstallTreeCustomizer.this) != null) {
                                InstallTreeCustomizer.getMagicFolderItem(InstallTreeCustomizer.this).setShortcutMode(false);
                            }
                        }
                        InstallTreeCustomizer.this.showPopupMenu(isOnSelectedObject, (InstallPiece) culprit, aMouseEvent.getX(), aMouseEvent.getY());
                    }
                }
            }
        };
        this.getTree().addMouseListener(mouseAdapter);
    }

    /**
     * Computes each item's enabled state from the clicked piece, the clipboards and whether the
     * click landed on a node, then shows the menu at the click point.
     */
    public void showPopupMenu(boolean isRightclick, InstallPiece culprit, int x, int y) {
        if (popupMenu == null) {
            System.err.println("InstallTreeCustomizer: popup menu is null!");
            System.err.println("    make sure to call buildPopupMenu() prior to adding the right-click listener");
            return;
        }
        // Cut and copy need the clipboard feature and a click on a node. Cut excludes InstallHost
        // pieces, while copy excludes OSHost instead.
        boolean cutEnabled = Features.hasFeatures(Features.FEATURE_CLIPBOARD) && isRightclick
                && !culprit.isReadOnly()
                && !(culprit instanceof InstallUninstaller)
                && !(culprit instanceof GhostDirectory)
                && !(culprit instanceof DIMReference)
                && !(culprit instanceof InstallHost);
        boolean cpyEnabled = Features.hasFeatures(Features.FEATURE_CLIPBOARD) && isRightclick
                && !culprit.isReadOnly()
                && !(culprit instanceof InstallUninstaller)
                && !(culprit instanceof GhostDirectory)
                && !(culprit instanceof DIMReference)
                && !(culprit instanceof OSHost);
        // Paste does not depend on isRightclick, so it stays available when the menu opens off a
        // node, as long as the clipboard holds a pasteable piece.
        boolean pastEnabled = this.designerHost.peekAtClipboard() != null
                && !culprit.isReadOnly()
                && !(culprit instanceof DIMReference)
                && pasteableInstallPiece(this.designerHost.peekAtClipboard());
        // Duplicate needs copy to be enabled and the clicked piece itself to be pasteable.
        boolean dupeEnabled = cpyEnabled && pasteableInstallPiece(culprit) && !culprit.isReadOnly();
        boolean clearEnabled = isRightclick
                && !(culprit instanceof GhostDirectory)
                && !(culprit instanceof DIMReference)
                && !culprit.isReadOnly()
                && !(culprit instanceof OSHost);
        Enumeration rules = culprit.getRules();
        // Rule cut, copy and clear share one flag: a click on a node whose rule enumeration has at
        // least one element. Calling hasMoreElements does not consume that element.
        boolean rulecpyEnabled = isRightclick && (rules != null) && (rules.hasMoreElements()) && !culprit.isReadOnly();
        boolean rulecutEnabled = rulecpyEnabled;
        boolean ruleclearEnabled = rulecpyEnabled;
        // Rule paste needs a non-empty rule clipboard, so the empty vector left by a copy-all of a
        // rule-less piece keeps it disabled.
        boolean rulepastEnabled = isRightclick && this.designerHost.peekAtRulesClipboard() != null
                && this.designerHost.peekAtRulesClipboard().size() > 0
                && !culprit.isReadOnly();
        // "Add Action" is only available on pieces that are not read-only
        boolean addActionEnabled = !culprit.isReadOnly();
        // Files cannot be added to JEE or database hosts
        if (addFilesItem != null) {
            addFilesItem.setEnabled(!(culprit instanceof JEEHost) && !(culprit instanceof DBHost));
        }
        addActionItem.setEnabled(addActionEnabled);
        cutItem.setEnabled(cutEnabled);
        copyItem.setEnabled(cpyEnabled);
        pasteItem.setEnabled(pastEnabled);
        duplicateItem.setEnabled(dupeEnabled);
        clearItem.setEnabled(clearEnabled);
        // Each rule submenu and both of its items get the same flag.
        cutRuleMenu.setEnabled(rulecutEnabled);
        cutAllRulesItem.setEnabled(rulecutEnabled);
        cutRuleItem.setEnabled(rulecutEnabled);
        copyRuleMenu.setEnabled(rulecpyEnabled);
        copyAllRulesItem.setEnabled(rulecpyEnabled);
        copyRuleItem.setEnabled(rulecpyEnabled);
        pasteRuleMenu.setEnabled(rulepastEnabled);
        pasteRulesAppendItem.setEnabled(rulepastEnabled);
        pasteRulesReplaceItem.setEnabled(rulepastEnabled);
        clearRuleMenu.setEnabled(ruleclearEnabled);
        clearRulesAllItem.setEnabled(ruleclearEnabled);
        clearRuleItem.setEnabled(ruleclearEnabled);
        // Moving to a magic folder is allowed only on a clicked node that is not a ghost
        // directory, a DIM reference or an install host.
        if (moveToMagicFolderItem != null) {
            moveToMagicFolderItem.setEnabled(
                    isRightclick
                    && !(culprit instanceof GhostDirectory)
                    && !(culprit instanceof DIMReference)
                    && !(culprit instanceof InstallHost));
        }
        popupMenu.show(this.getTree(), x, y);
    }

    /**
     * Creates the shared listener, then the menu items in display order: add, copy/paste group,
     * duplicate/clear, the four rule submenus, and for TActions the add-files item and the magic
     * folder menu.
     */
    public void buildPopupMenu() {
        actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Object source = e.getSource();
                // Sources are matched by identity against this instance's items, read through the
                // static accessors below.
                if (source == getAddActionItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.requestAddAction();
                } else if (source == getAddFilesItem(InstallTreeCustomizer.this)) {
                    InstallPiece p = null;
                    // Only TActions customizers offer the add-files dialog; a returned directory
                    // is expanded before being selected, and a null result means the dialog was
                    // cancelled.
                    if (InstallTreeCustomizer.this instanceof TActions) {
                        p = ((TActions) InstallTreeCustomizer.this).showAddFilesAndDirsDialog();
                        if (p instanceof InstallDirectory) {
                            p.setNodeExpanded(true);
                        } else if (p == null) {
                            // user canceled
                            return;
                        }
                        InstallTreeCustomizer.this.postActionTreeCleanup(p);
                    }
                } else if (source == getCutItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.cutActionPerformed();
                } else if (source == getCopyItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.copyActionPerformed();
                } else if (source == getPasteItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.pasteActionPerformed();
                } else if (source == getDuplicateItem(InstallTreeCustomizer.this)) {
                    // Duplicate is handled inline: it copies the selected node, lets the subclass
                    // place the copy, and selects the copy.
                    InstallPiece orig = (InstallPiece) InstallTreeCustomizer.this.getTree().getSelectedNode();
                    if (orig == null) {
                        return;
                    }
                    if (orig instanceof GhostDirectory) {
                        return;
                    }
                    InstallPiece copy = orig.getCopy();
                    InstallTreeCustomizer.this.addDuplicateNodeToTree(orig, copy);
                    InstallTreeCustomizer.this.postActionTreeCleanup(copy);
                } else if (source == getClearItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.clearActionPerformed();
                } else if (source == getCutAllRulesItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.cutAllRulesPerformed();
                } else if (source == getCutRuleItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.cutRulePerformed();
                } else if (source == getCopyAllRulesItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.copyAllRulesPerformed();
                } else if (source == getCopyRuleItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.copyRulePerformed();
                } else if (source == getPasteRulesAppendItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.pasteRulesAppendPerformed();
                } else if (source == getPasteRulesReplaceItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.pasteRulesReplacePerformed();
                } else if (source == getClearRulesAllItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.clearRulesAllPerformed();
                } else if (source == getClearRuleItem(InstallTreeCustomizer.this)) {
                    InstallTreeCustomizer.this.clearRulePerformed();
                } else if (source instanceof MagicFolderMenu) {
                    // Closing the menu without picking a folder does nothing.
                    MagicFolder mf = ((MagicFolderMenu) source).getSelectedFolder();
                    if (mf != null) {
                        InstallPiece selected = (InstallPiece) InstallTreeCustomizer.this.getTree().getSelectedNode();
                        InstallPiece p = selected.getVisualParent();
                        // Walks up the visual parents to the nearest GhostDirectory; a piece with
                        // none above it is not moved.
                        while (p != null && !(p instanceof GhostDirectory)) {
                            p = p.getVisualParent();
                        }
                        if (p == null || !(p instanceof GhostDirectory)) {
                            return;
                        }
                        // Moving a piece to the folder its ghost directory already targets is a
                        // no-op.
                        if (mf.equals(((GhostDirectory) p).getDestinationFolder())) {
                            return;
                        }
                        // Detaches the piece from its immediate visual parent, which may sit below
                        // the ghost directory found above.
                        p = selected.getVisualParent();
                        if (p != null) {
                            p.removeVisualChild(selected);
                            // A GhostDirectory left with no children is removed from the trees,
                            // except the one of the install folder, which is kept even when
                            // empty.
                            if (p instanceof GhostDirectory
                                    && p.getNumberVisualChildren() == 0
                                    && ((GhostDirectory) p).getDestinationFolder().getId() != MagicFolder.INSTALL_DIR) {
                                p.removeFromTrees();
                            }
                        }
                        // Attaches the piece under the OS host's ghost directory for the chosen
                        // folder, then selects it there.
                        selected.getInstaller().getOSHost().getGhostDirectory(mf).addVisualChild(selected);
                        InstallTreeCustomizer.this.postActionTreeCleanup(selected);
                    }
                }
            }
        };
        // Every item and submenu uses the small designer font; all items share the one
        // actionListener.
        popupMenu = new JPopupMenu("popup");
        popupMenu.setLightWeightPopupEnabled(true);
        popupMenu.setFont(DesignerFonts.smallFont);
        addActionItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.addAction"));
        addActionItem.addActionListener(this.actionListener);
        addActionItem.setFont(DesignerFonts.smallFont);
        popupMenu.add(addActionItem);
        // The add-files item is placed right after add action, and only for TActions customizers.
        if (this instanceof TActions) {
            addFilesItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.addFiles"));
            addFilesItem.addActionListener(this.actionListener);
            addFilesItem.setFont(DesignerFonts.smallFont);
            popupMenu.add(addFilesItem);
        }
        popupMenu.addSeparator();
        cutItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.cutAction"));
        cutItem.addActionListener(this.actionListener);
        cutItem.setFont(DesignerFonts.smallFont);
        popupMenu.add(cutItem);
        copyItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.copyAction"));
        copyItem.addActionListener(this.actionListener);
        copyItem.setFont(DesignerFonts.smallFont);
        popupMenu.add(copyItem);
        pasteItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.pasteAction"));
        pasteItem.addActionListener(this.actionListener);
        pasteItem.setFont(DesignerFonts.smallFont);
        popupMenu.add(pasteItem);
        popupMenu.addSeparator();
        duplicateItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.duplicateAction"));
        duplicateItem.addActionListener(this.actionListener);
        duplicateItem.setFont(DesignerFonts.smallFont);
        popupMenu.add(duplicateItem);
        clearItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.clearAction"));
        clearItem.addActionListener(this.actionListener);
        clearItem.setFont(DesignerFonts.smallFont);
        popupMenu.add(clearItem);
        popupMenu.addSeparator();
        // Each rule submenu holds an "all" item and a "selected" item, which the listener routes
        // to the matching handler.
        cutRuleMenu = new JMenu(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.cutRule"));
        cutRuleMenu.setFont(DesignerFonts.smallFont);
        popupMenu.add(cutRuleMenu);
        cutAllRulesItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.all"));
        cutAllRulesItem.addActionListener(this.actionListener);
        cutAllRulesItem.setFont(DesignerFonts.smallFont);
        cutRuleMenu.add(cutAllRulesItem);
        cutRuleItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.selected"));
        cutRuleItem.addActionListener(this.actionListener);
        cutRuleItem.setFont(DesignerFonts.smallFont);
        cutRuleMenu.add(cutRuleItem);
        copyRuleMenu = new JMenu(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.copyRule"));
        copyRuleMenu.setFont(DesignerFonts.smallFont);
        popupMenu.add(copyRuleMenu);
        copyAllRulesItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.all"));
        copyAllRulesItem.addActionListener(this.actionListener);
        copyAllRulesItem.setFont(DesignerFonts.smallFont);
        copyRuleMenu.add(copyAllRulesItem);
        copyRuleItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.DesignerGUI.selected"));
        copyRuleItem.addActionListener(this.actionListener);
        copyRuleItem.setFont(DesignerFonts.smallFont);
        copyRuleMenu.add(copyRuleItem);
        pasteRuleMenu = new JMenu(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.pasteRule"));
        pasteRuleMenu.setFont(DesignerFonts.smallFont);
        popupMenu.add(pasteRuleMenu);
        pasteRulesAppendItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.append"));
        pasteRulesAppendItem.addActionListener(this.actionListener);
        pasteRulesAppendItem.setFont(DesignerFonts.smallFont);
        pasteRuleMenu.add(pasteRulesAppendItem);
        pasteRulesReplaceItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.replace"));
        pasteRulesReplaceItem.addActionListener(this.actionListener);
        pasteRulesReplaceItem.setFont(DesignerFonts.smallFont);
        pasteRuleMenu.add(pasteRulesReplaceItem);
        clearRuleMenu = new JMenu(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.clearRule"));
        clearRuleMenu.setFont(DesignerFonts.smallFont);
        popupMenu.add(clearRuleMenu);
        clearRulesAllItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.all"));
        clearRulesAllItem.addActionListener(this.actionListener);
        clearRulesAllItem.setFont(DesignerFonts.smallFont);
        clearRuleMenu.add(clearRulesAllItem);
        clearRuleItem = new JMenuItem(IAResourceBundle.getValue("Designer.Customizer.selected"));
        clearRuleItem.addActionListener(this.actionListener);
        clearRuleItem.setFont(DesignerFonts.smallFont);
        clearRuleMenu.add(clearRuleItem);
        // The magic folder menu is added last, after its own separator, and only for TActions
        // customizers.
        if (this instanceof TActions) {
            popupMenu.addSeparator();
            moveToMagicFolderItem = new MagicFolderMenu(IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.moveToMagicFolder"));
            moveToMagicFolderItem.setFont(DesignerFonts.smallFont);
            moveToMagicFolderItem.setFolderOptions(139023);
            moveToMagicFolderItem.addActionListener(this.actionListener);
            popupMenu.add(moveToMagicFolderItem);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Intentionally does nothing
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Intentionally does nothing
    }

    /**
     * Walks visual parents from aObj itself upward and returns the first InstallHost, or null when
     * the chain ends without one.
     */
    public InstallHost findInstallHost(Object aObj) {
        if (aObj == null) {
            return null;
        }
        InstallPiece piece = (InstallPiece) aObj;
        while ((piece != null) && (!(piece instanceof InstallHost))) {
            piece = piece.getVisualParent();
        }
        if (piece == null) {
            return null;
        }
        return (InstallHost) piece;
    }

    /**
     * Walks visual parents from aObj itself upward until it reaches an UninstallHost.
     */
    public UninstallHost findUninstallHost(Object aObj) {
        if (aObj == null) {
            return null;
        }
        InstallPiece piece = (InstallPiece) aObj;
        while (!(piece instanceof UninstallHost)) {
            piece = piece.getVisualParent();
        }
        return (UninstallHost) piece;
    }

    /**
     * Delegates to the actions container, which handles the request to add an action.
     */
    public void requestAddAction() {
        actionsContainer.requestActionAdding();
    }

    /**
     * Static accessors let the anonymous listeners compare event sources with this instance's
     * items; each returns null for an item that has not been built.
     */
    public static MagicFolderMenu getMagicFolderItem(InstallTreeCustomizer winst) {
        return winst.moveToMagicFolderItem;
    }

    public static JMenuItem getAddActionItem(InstallTreeCustomizer winst) {
        return winst.addActionItem;
    }

    /**
     * Null for non-TActions customizers; since an event source is never null, the add-files branch
     * never matches there.
     */
    public static JMenuItem getAddFilesItem(InstallTreeCustomizer winst) {
        return winst.addFilesItem;
    }

    public static JMenuItem getCutItem(InstallTreeCustomizer winst) {
        return winst.cutItem;
    }

    public static JMenuItem getCopyItem(InstallTreeCustomizer winst) {
        return winst.copyItem;
    }

    public static JMenuItem getPasteItem(InstallTreeCustomizer winst) {
        return winst.pasteItem;
    }

    public static JMenuItem getDuplicateItem(InstallTreeCustomizer winst) {
        return winst.duplicateItem;
    }

    public static JMenuItem getClearItem(InstallTreeCustomizer winst) {
        return winst.clearItem;
    }

    public static JMenuItem getCutAllRulesItem(InstallTreeCustomizer winst) {
        return winst.cutAllRulesItem;
    }

    public static JMenuItem getCutRuleItem(InstallTreeCustomizer winst) {
        return winst.cutRuleItem;
    }

    public static JMenuItem getCopyAllRulesItem(InstallTreeCustomizer winst) {
        return winst.copyAllRulesItem;
    }

    public static JMenuItem getCopyRuleItem(InstallTreeCustomizer winst) {
        return winst.copyRuleItem;
    }

    public static JMenuItem getPasteRulesAppendItem(InstallTreeCustomizer winst) {
        return winst.pasteRulesAppendItem;
    }

    public static JMenuItem getPasteRulesReplaceItem(InstallTreeCustomizer winst) {
        return winst.pasteRulesReplaceItem;
    }

    public static JMenuItem getClearRulesAllItem(InstallTreeCustomizer winst) {
        return winst.clearRulesAllItem;
    }

    public static JMenuItem getClearRuleItem(InstallTreeCustomizer winst) {
        return winst.clearRuleItem;
    }
}

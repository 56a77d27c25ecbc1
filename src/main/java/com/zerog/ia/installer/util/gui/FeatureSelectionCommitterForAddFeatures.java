/*
 * Turns the check states of an AddFeaturesTreeModel into changes to an InstallSet. A depth-first
 * walk adds the checked pieces that the set does not yet hold. commitSelection also attaches one
 * shared DoNotInstallRule to every unchecked piece and to each component held only by unchecked
 * pieces. commitSelectionWithoutRules stops after the additions, and placeholder nodes are skipped
 * throughout.
 */
package com.zerog.ia.installer.util.gui;

import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Rule;
import com.zerog.util.ZGUtil;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.InstallerMode;
import unnamed.TreeNode;

public class FeatureSelectionCommitterForAddFeatures {
    /**
     * One rule instance is shared by every piece it is added to.
     */
    private static final Rule doNotInstallRule = new DoNotInstallRule();
    private final AddFeaturesTreeModel treeModel;

    public FeatureSelectionCommitterForAddFeatures(AddFeaturesTreeModel theModel) {
        this.treeModel = theModel;
    }

    public void commitSelection(InstallSet features) {
        this.addSelectedChildren(this.treeModel.getRootNode(), features);
        this.applyDoNotInstallRules();
    }

    public void commitSelectionWithoutRules(InstallSet features) {
        this.addSelectedChildren(this.treeModel.getRootNode(), features);
    }

    /**
     * When InstallerMode.getMode() returns 1, a checked piece is added only if ZGUtil reports it
     * not yet installed, and that check casts it to InstallBundle; in any other mode, each checked
     * piece missing from the set is added. Children are visited whether or not their parent was
     * added.
     */
    private void addSelectedChildren(TreeNode node, InstallSet featureSet) {
        for (int nodeIndex = 0; nodeIndex < this.treeModel.getChildNodeCount(node); ++nodeIndex) {
            TreeNode childNode = this.treeModel.getChildNode(node, nodeIndex);
            if (childNode.getKey().equals("!INVALID!NODE!")) continue;
            InstallPiece childPiece = this.treeModel.getPieceForNode(childNode);
            if (childNode.getState().isChecked() && !featureSet.isInstallChildPresent(childPiece)) {
                if (InstallerMode.getMode() == 1 && !ZGUtil.checkIfAlreadyInstalled((InstallBundle)childPiece)) {
                    featureSet.addInstallChild(childPiece);
                } else if (InstallerMode.getMode() != 1) {
                    featureSet.addInstallChild(childPiece);
                }
            }
            this.addSelectedChildren(childNode, featureSet);
        }
    }

    /**
     * A component held by both a checked and an unchecked piece leaves the deselected table before
     * any rules are attached; for example, component C under checked F1 and unchecked F2 gets no
     * rule.
     */
    private void applyDoNotInstallRules() {
        Hashtable deselectedPieces = new Hashtable();
        this.collectUnselectedPieces(this.treeModel.getRootNode(), deselectedPieces);
        Hashtable selectedComponents = new Hashtable();
        Hashtable deselectedComponents = new Hashtable();
        this.collectComponentSelections(this.treeModel.getRootNode(), selectedComponents, deselectedComponents);
        this.removeOverlapping(deselectedComponents, selectedComponents);
        this.addRuleToAll(deselectedPieces);
        this.addRuleToAll(deselectedComponents);
    }

    /**
     * Unlike the walks that begin with the root's children, this one also records the root node
     * itself.
     */
    private void collectUnselectedPieces(TreeNode node, Dictionary deselectedPieces) {
        if (node.getKey().equals("!INVALID!NODE!")) return;
        InstallPiece piece = this.treeModel.getPieceForNode(node);
        if (!node.getState().isChecked()) {
            deselectedPieces.put(piece, Boolean.TRUE);
        }
        for (int nodeIndex = 0; nodeIndex < this.treeModel.getChildNodeCount(node); ++nodeIndex) {
            this.collectUnselectedPieces(this.treeModel.getChildNode(node, nodeIndex), deselectedPieces);
        }
    }

    private void collectComponentSelections(TreeNode node, Dictionary selectedComponents, Dictionary deselectedComponents) {
        if (node.getKey().equals("!INVALID!NODE!")) return;
        this.collectNodeComponents(node, selectedComponents, deselectedComponents);
        for (int nodeIndex = 0; nodeIndex < this.treeModel.getChildNodeCount(node); ++nodeIndex) {
            this.collectComponentSelections(this.treeModel.getChildNode(node, nodeIndex), selectedComponents, deselectedComponents);
        }
    }

    private void collectNodeComponents(TreeNode node, Dictionary selectedComponents, Dictionary deselectedComponents) {
        InstallPiece piece = this.treeModel.getPieceForNode(node);
        // A piece that gives no install-children enumeration contributes nothing.
        if (piece.getInstallChildren() == null) return;
        Enumeration children = piece.getInstallChildren();
        while (children.hasMoreElements()) {
            InstallPiece child = (InstallPiece)children.nextElement();
            if (!(child instanceof InstallComponent)) continue;
            // Each component is filed by its parent's check state, so one listed under several
            // pieces may land in both tables.
            if (node.getState().isChecked()) {
                selectedComponents.put(child, Boolean.TRUE);
                continue;
            }
            deselectedComponents.put(child, Boolean.TRUE);
        }
    }

    private void addRuleToAll(Dictionary pieces) {
        Enumeration iter = pieces.keys();
        while (iter.hasMoreElements()) {
            InstallPiece piece = (InstallPiece)iter.nextElement();
            this.addDoNotInstallRule(piece);
        }
    }

    private void addDoNotInstallRule(InstallPiece piece) {
        piece.addRule(doNotInstallRule);
        ZGUtil.setRuleExpressionForInstallPiece(piece, doNotInstallRule);
    }

    /**
     * Drops every deselected component that is also selected, so a selection wins over a
     * deselection.
     */
    private void removeOverlapping(Dictionary deselectedComponents, Dictionary selectedComponents) {
        Enumeration iter = deselectedComponents.keys();
        while (iter.hasMoreElements()) {
            Object key = iter.nextElement();
            if (selectedComponents.get(key) == null) continue;
            deselectedComponents.remove(key);
        }
    }
}

/*
 * Presents an installer's features, for a product found in the registry, as a tree of checkable
 * nodes. Nodes are made lazily, one per bundle or for the installer itself, and kept in two
 * dictionaries, one for each direction. Any other piece maps to one shared placeholder that has no
 * children. Children come from the installer's rule-filtered features at the root and from each
 * piece's visible children whose rules hold below it. A check change walks up the parent chain,
 * and whole-tree walks either read the checked pieces or set states from an install set.
 */
package com.zerog.ia.installer.util.gui;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.registry.UUID;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.DebugAssert;
import unnamed.AbstractTreeModel;
import com.zerog.ia.installer.util.ProductInfo;
import unnamed.ProductRegistry;
import unnamed.CheckState;
import unnamed.TreeNode;

public class AddFeaturesTreeModel extends AbstractTreeModel {
    private final Installer installer;
    private final ProductInfo product;
    private final ProductRegistry productLookup;
    private final Dictionary nodeToPiece = new Hashtable();
    private final Dictionary pieceToNode = new Hashtable();
    /**
     * Returned for any piece that is neither a bundle nor the installer; tree walkers skip it by
     * comparing its key.
     */
    private final TreeNode invalidNode = new AbstractTreeModel.CheckNode("!INVALID!NODE!", "", CheckState.UNCHECKED);

    /**
     * Throws IllegalArgumentException when the registry has no product for the given product and
     * component IDs.
     */
    public AddFeaturesTreeModel(Installer installer, ProductRegistry productLookup, UUID productID, String componentID) {
        this.installer = installer;
        this.productLookup = productLookup;
        this.product = productLookup.findProduct(productID, componentID);
        if (this.product == null) {
            throw new IllegalArgumentException(new StringBuffer().append("No product for ID=").append(productID).toString());
        }
    }

    private void checkPieceValid(Object piece) {
        this.isBundleOrInstaller(piece);
        if (!(piece instanceof InstallBundle)) {
            DebugAssert.check(new StringBuffer().append("invalid piece: ").append(piece).toString(), this.isBundleOrInstaller(piece));
        }
    }

    private boolean isBundleOrInstaller(Object piece) {
        return piece instanceof InstallBundle || piece instanceof Installer;
    }

    /**
     * Only bundles and the installer are recorded, which keeps both dictionaries in step.
     */
    private void linkNodeToPiece(TreeNode node, InstallPiece piece) {
        if (this.isBundleOrInstaller(piece)) {
            this.pieceToNode.put(piece, node);
            this.nodeToPiece.put(node, piece);
        }
    }

    /**
     * Reuses the node made earlier for a piece, so check states survive repeated getChildNode
     * calls; without this cache, each lookup would give a fresh unchecked node.
     */
    private TreeNode getNodeForPiece(InstallPiece piece) {
        if (this.isBundleOrInstaller(piece)) {
            Object existingNode = this.pieceToNode.get(piece);
            if (existingNode != null) {
                DebugAssert.check("invalid node", existingNode instanceof AbstractTreeModel.CheckNode);
                return (AbstractTreeModel.CheckNode)existingNode;
            }
            return this.createNodeForPiece(piece);
        }
        return this.invalidNode;
    }

    private TreeNode createNodeForPiece(InstallPiece piece) {
        AbstractTreeModel.CheckNode node = new AbstractTreeModel.CheckNode(piece.getVisualName(), piece.getDescription(), CheckState.UNCHECKED);
        this.linkNodeToPiece(node, piece);
        return node;
    }

    /**
     * A node that was never linked, such as the placeholder, has no dictionary entry, so the
     * lookup yields null.
     */
    public InstallPiece getPieceForNode(TreeNode node) {
        Object nodeUserObj = this.nodeToPiece.get(node);
        this.checkPieceValid(nodeUserObj);
        return (InstallPiece)nodeUserObj;
    }

    @Override
    public int getChildNodeCount(TreeNode node) {
        // The placeholder stands for no feature, so it has no children.
        if (node == this.invalidNode) {
            return 0;
        }
        InstallPiece piece = this.getPieceForNode(node);
        Vector children = this.getChildPieces(piece);
        return children.size();
    }

    @Override
    public TreeNode getChildNode(TreeNode node, int childIndex) {
        InstallPiece piece = this.getPieceForNode(node);
        Vector children = this.getChildPieces(piece);
        Object elemAt = children.elementAt(childIndex);
        this.checkPieceValid(elemAt);
        return this.getNodeForPiece((InstallPiece)elemAt);
    }

    /**
     * The root lists the installer's rule-filtered features; every other piece lists its visible
     * children whose rules evaluate true.
     */
    private Vector getChildPieces(InstallPiece piece) {
        if (piece == this.installer) {
            return this.installer.getRuleFilteredFeatures();
        }
        return piece.getVisualChildrenWithTrueRulesVector();
    }

    private InstallPiece getParentPiece(InstallPiece piece) {
        // The placeholder's null piece has no parent either.
        return piece == null ? null : piece.getVisualParent();
    }

    /**
     * Recomputes each ancestor's state from its children, one level per recursive call, and stops
     * at the first piece with no visual parent.
     */
    @Override
    public void onNodeStateChanged(TreeNode node) {
        InstallPiece piece = this.getPieceForNode(node);
        InstallPiece parentPiece = this.getParentPiece(piece);
        if (parentPiece != null) {
            TreeNode parentNode = this.getNodeForPiece(parentPiece);
            this.updateParentState(parentNode);
            this.onNodeStateChanged(parentNode);
        }
    }

    public TreeNode getRootNode() {
        return this.getNodeForPiece(this.installer);
    }

    /**
     * Walks depth-first, adding parents before their children; the root itself is never added.
     */
    public Vector getSelectedBundles() {
        Vector bundleSelection = new Vector();
        this.collectSelectedBundles(bundleSelection, this.getRootNode());
        return bundleSelection;
    }

    private void collectSelectedBundles(Vector bundles, TreeNode node) {
        for (int nodeIndex = 0; nodeIndex < this.getChildNodeCount(node); ++nodeIndex) {
            TreeNode childNode = this.getChildNode(node, nodeIndex);
            if (childNode.getKey().equals("!INVALID!NODE!")) continue;
            InstallPiece childPiece = this.getPieceForNode(childNode);
            if (childNode.getState().isChecked()) {
                bundles.addElement(childPiece);
            }
            this.collectSelectedBundles(bundles, childNode);
        }
    }

    /**
     * Unchecks the root first, then checks each descendant only when the install set holds it and
     * its own rules pass with a null argument.
     */
    public void updateFromInstallSet(InstallSet productComponent) {
        this.updateNodeState(this.getRootNode(), CheckState.UNCHECKED);
        this.updateNodeStates(this.getRootNode(), productComponent);
    }

    private void updateNodeStates(TreeNode node, InstallSet installset) {
        for (int nodeIndex = 0; nodeIndex < this.getChildNodeCount(node); ++nodeIndex) {
            TreeNode childNode = this.getChildNode(node, nodeIndex);
            if (childNode.getKey().equals("!INVALID!NODE!")) continue;
            InstallPiece childPiece = this.getPieceForNode(childNode);
            this.updateNodeState(childNode, installset.isInstallChildPresent(childPiece) && childPiece.checkRulesSelf(null) ? CheckState.CHECKED : CheckState.UNCHECKED);
            this.updateNodeStates(childNode, installset);
        }
    }
}

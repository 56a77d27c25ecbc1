package unnamed;

/**
 * A tree of check nodes: the children of each node.
 */
public interface TreeModel {

  int getChildNodeCount(TreeNode node);

  TreeNode getChildNode(TreeNode node, int index);
}

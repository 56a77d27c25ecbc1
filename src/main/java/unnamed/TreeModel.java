package unnamed;

/**
 * A tree of check nodes: its root and the children of each node.
 */
public interface TreeModel {
  TreeNode getRootNode();

  int getChildNodeCount(TreeNode node);

  /**
   * The index runs from 0 to getChildNodeCount(node) minus one.
   */
  TreeNode getChildNode(TreeNode node, int index);
}

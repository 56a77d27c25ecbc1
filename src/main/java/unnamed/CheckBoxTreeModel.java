package unnamed;

/**
 * The model the check-box tree shows: its nodes, and a click that toggles one.
 */
public interface CheckBoxTreeModel {

  CheckBoxTreeNode getRootNode();

  int getChildNodeCount(CheckBoxTreeNode node);

  CheckBoxTreeNode getChildNode(CheckBoxTreeNode node, int index);

  void addListener(NodeListener listener);

  void refreshNode(TreeNode node);
}

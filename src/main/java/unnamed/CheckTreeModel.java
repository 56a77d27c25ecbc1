package unnamed;

/**
 * A check-tree model whose nodes are CheckTreeNodes, shown by the check-box tree.
 */
public abstract class CheckTreeModel extends AbstractTreeModel implements CheckBoxTreeModel {

  public abstract CheckTreeNode getRootNode();

  public abstract int getChildNodeCount(CheckTreeNode node);

  public abstract CheckTreeNode getChildNode(CheckTreeNode node, int index);

  public abstract void onNodeStateChanged(CheckTreeNode node);

  public int getChildNodeCount(TreeNode node) {
    return getChildNodeCount((CheckTreeNode)node);
  }

  public TreeNode getChildNode(TreeNode node, int index) {
    return getChildNode((CheckTreeNode)node, index);
  }

  public int getChildNodeCount(CheckBoxTreeNode node) {
    return getChildNodeCount((CheckTreeNode)node);
  }

  public CheckBoxTreeNode getChildNode(CheckBoxTreeNode node, int index) {
    return getChildNode((CheckTreeNode)node, index);
  }

  public void onNodeStateChanged(TreeNode node) {
    onNodeStateChanged((CheckTreeNode)node);
  }

  public static class CheckNode extends AbstractTreeModel.CheckNode implements CheckTreeNode {

    public CheckNode(String label, String description, CheckState state) {
      super(label, description, state);
    }

    public String getLabel() {
      return getKey();
    }

    public String getTitle() {
      return getKey();
    }
  }
}

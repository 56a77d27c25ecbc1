package unnamed;

/**
 * A node of a check tree: its key (the label shown), a description and its check state.
 */
public interface TreeNode {
  String getKey();

  String getDescription();

  /**
   * The state the node's check box in the tree shows.
   */
  CheckState getState();
}

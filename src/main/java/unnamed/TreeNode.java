package unnamed;

/**
 * A node of a check tree.
 */
public interface TreeNode {

  CheckState getState();
}

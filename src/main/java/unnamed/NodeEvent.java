package unnamed;

import java.util.EventObject;

/**
 * The node of a check tree whose state changed; the source is the tree model.
 */
public class NodeEvent extends EventObject {

  private TreeNode node;

  public NodeEvent(Object source, TreeNode node) {
    super(source);
    // Kept as given; null is not rejected.
    this.node = node;
  }

  public TreeNode getNode() {
    return node;
  }
}

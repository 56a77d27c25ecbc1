package unnamed;

/**
 * Told of each check-tree node whose state changed.
 */
public interface NodeListener {

  /**
   * Called once for each node whose state changed.
   */
  void nodeChanged(NodeEvent event);
}

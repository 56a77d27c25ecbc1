package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A task's install tree in a scroll pane.
 */
public class InstallTreePanel extends JPanel {
  private InstallTree tree;

  /**
   * The scroll pane shows the tree it is given, so the tree must not already sit in another
   * container.
   */
  public InstallTreePanel(InstallTree tree) {
    super(new BorderLayout());
    this.tree = tree;
    add(new JScrollPane(tree), BorderLayout.CENTER);
  }

  public InstallTree getTree() {
    return tree;
  }

  /**
   * Expands the pieces that are marked expanded and redraws the tree.
   */
  public void refreshTree() {
    // getRowCount() is read again on every pass because expanding a row adds rows below it, so
    // children marked expanded are reached and expanded too.
    for (int row = 0; row < tree.getRowCount(); row++) {
      Object node = tree.getPathForRow(row).getLastPathComponent();
      if (node instanceof com.zerog.ia.installer.InstallPiece && ((com.zerog.ia.installer.InstallPiece) node).isNodeExpanded()) {
        tree.expandRow(row);
      }
    }
    // Expansion can change the tree's size, so layout runs before the repaint.
    tree.revalidate();
    tree.repaint();
  }
}

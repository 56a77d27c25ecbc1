package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of a task's install pieces; one piece is selected at a time.
 */
public class InstallTree extends JTree {
  public InstallTree(InstallTreeModel model) {
    super(model);
    // The root is hidden but the handles are shown, so the top rows can still be expanded.
    setRootVisible(false);
    setShowsRootHandles(true);
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    setFont(DesignerFonts.baseFont);
    // no clipboard of its own, so Ctrl/Cmd-X, C and V reach the Edit menu
    setTransferHandler(null);
  }

  public Object getSelectedNode() {
    TreePath path = getSelectionPath();
    // Null when nothing is selected.
    return path == null ? null : path.getLastPathComponent();
  }

  public void selectNode(Object node) {
    // Anything other than an install piece is ignored, and the selection stays as it was.
    if (node instanceof com.zerog.ia.installer.InstallPiece) {
      TreePath path = ((InstallTreeModel) getModel()).getPathTo((com.zerog.ia.installer.InstallPiece) node);
      // makeVisible expands the parents so that the selected row can be seen.
      makeVisible(path);
      setSelectionPath(path);
    }
  }

  public void clearSelectedNode() {
    clearSelection();
  }
}

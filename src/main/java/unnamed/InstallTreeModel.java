package unnamed;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of install pieces a task shows. Its root is a piece, whose visual children are shown
 * below it, or a list of pieces (an action list or the install sets), whose elements are the top
 * rows. An install set shows its features, a feature its sub-features and components (install
 * children); the installer's sets, features and components are left to the Organization task.
 */
public class InstallTreeModel implements TreeModel {
  private Object root;
  private EventListenerList listeners = new EventListenerList();

  public InstallTreeModel(Object root) {
    this.root = root;
  }

  public void setRoot(Object root) {
    this.root = root;
    reload();
  }

  public Object getRoot() {
    return root;
  }

  private Vector getChildren(Object node) {
    // A list's elements are its children as they are, not a copy.
    if (node instanceof Vector) {
      return (Vector) node;
    }
    if (node instanceof InstallSet) {
      return ((InstallSet) node).getInstallChildrenVector();
    }
    if (node instanceof Installer) {
      Vector children = new Vector();
      for (Enumeration e = ((Installer) node).getVisualChildren(); e.hasMoreElements();) {
        Object child = e.nextElement();
        // The installer's sets, features and components are left out; they are shown by the
        // Organization task.
        if (!(child instanceof InstallSet || child instanceof InstallBundle || child instanceof InstallComponent)) {
          children.addElement(child);
        }
      }
      return children;
    }
    if (node instanceof InstallBundle) {
      // A copy, so adding the install children does not change the bundle's own vector. Visual
      // children come first, then install children not already among them.
      Vector children = new Vector(((InstallBundle) node).getVisualChildrenVector());
      for (Enumeration e = ((InstallBundle) node).getInstallChildren(); e.hasMoreElements();) {
        Object child = e.nextElement();
        if (!children.contains(child)) {
          children.addElement(child);
        }
      }
      return children;
    }
    if (node instanceof InstallPiece && ((InstallPiece) node).getVisualChildrenVector() != null) {
      return ((InstallPiece) node).getVisualChildrenVector();
    }
    // Any other node gets a new empty vector and so is a leaf.
    return new Vector();
  }

  public Object getChild(Object parent, int index) {
    // Children are worked out again on every call. Indices agree between calls only while the
    // pieces do not change.
    return getChildren(parent).elementAt(index);
  }

  public int getChildCount(Object parent) {
    return getChildren(parent).size();
  }

  public boolean isLeaf(Object node) {
    // A list is never a leaf, even when empty, so it keeps its expand handle.
    return getChildCount(node) == 0 && !(node instanceof Vector);
  }

  public int getIndexOfChild(Object parent, Object child) {
    // Returns -1 when child is not a child of parent.
    return getChildren(parent).indexOf(child);
  }

  /**
   * The number of top rows.
   */
  public int getRowCount() {
    return root == null ? 0 : getChildCount(root);
  }

  /**
   * The path from the root to the piece, through its visual parents; a feature or component goes
   * through its first install parent, the set or feature it is in.
   */
  public TreePath getPathTo(InstallPiece piece) {
    Vector path = new Vector();
    Object node = piece;
    // The walk stops at the root or at a piece with no parent.
    while (node != null && node != root) {
      path.insertElementAt(node, 0);
      // A piece that is a top row ends the walk; the root is added after the loop.
      if (root != null && getIndexOfChild(root, node) >= 0) {
        break;
      }
      Enumeration installParents = ((InstallPiece) node).getInstallParents();
      boolean organization = node instanceof InstallBundle || node instanceof InstallComponent;
      node = organization && installParents.hasMoreElements() ? installParents.nextElement() : ((InstallPiece) node).getVisualParent();
    }
    path.insertElementAt(root, 0);
    return new TreePath(path.toArray());
  }

  public void reload() {
    if (root == null) {
      return;
    }
    TreeModelEvent event = new TreeModelEvent(this, new Object[] { root });
    Object[] all = listeners.getListenerList();
    // The listener list holds class and listener pairs, with the listener second. Walking back
    // from the end by 2 visits every listener, the last added first.
    for (int i = all.length - 1; i >= 0; i -= 2) {
      ((TreeModelListener) all[i]).treeStructureChanged(event);
    }
  }

  /**
   * Editing a node's value in the tree changes nothing.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  public void addTreeModelListener(TreeModelListener l) {
    listeners.add(TreeModelListener.class, l);
  }

  public void removeTreeModelListener(TreeModelListener l) {
    listeners.remove(TreeModelListener.class, l);
  }

  /**
   * Every piece in the tree, depth first.
   */
  public Enumeration pieces() {
    Vector all = new Vector();
    // The root itself is left out; only what is below it is listed.
    collect(root, all);
    return all.elements();
  }

  private void collect(Object node, Vector all) {
    Vector children = getChildren(node);
    for (int i = 0; i < children.size(); i++) {
      // a feature in several sets, or a component in several features, is counted once
      if (!all.contains(children.elementAt(i))) {
        all.addElement(children.elementAt(i));
        collect(children.elementAt(i), all);
      }
    }
  }
}

/*
 * Wraps a JTree in a panel and shows each node of an AbstractTreeModel as a check-box item
 * component, built once per node and cached in two maps so that a node and its component can each
 * be found from the other. setModel installs an adapter model, a renderer, an editor and
 * listeners; later node changes update the cached component and repaint its row. Keyboard arrows
 * and focus move the selection by starting an edit on the row, so the live editor component
 * receives keys. Registered item listeners get events, with the node as the item, for check
 * changes, key presses and mouse releases.
 */
package unnamed;

import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.util.ZGUtil;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CheckBoxTree extends JPanel implements ItemSelectable, FocusListener
{
	private JTree tree;
	private AbstractTreeModel model;
	/**
	 * Maps each node to its component; filled only by createComponent, which the renderer and
	 * editor call.
	 */
	private Hashtable nodeComponents;
	/**
	 * Reverse of nodeComponents, used to find the node behind a component that fired an item
	 * event.
	 */
	private Hashtable componentNodes;
	/**
	 * Only read, so it keeps its default false: the root row is hidden and root handles are shown.
	 */
	private boolean rootVisible;
	private ItemListener itemListener;
	/**
	 * Makes sure only one mouse listener is added, however many times a model is set.
	 */
	private boolean mouseListening = false;

	/**
	 * Set when selectRow starts editing the already selected row; a further request for that same
	 * row is then ignored until another row is chosen or focus is lost.
	 */
	private boolean justSelected = false;

	/**
	 * Focus is watched on both the tree and this panel, so focus arriving on either one selects a
	 * row.
	 */
	public CheckBoxTree()
	{
		tree = new JTree();
		nodeComponents = new Hashtable();
		componentNodes = new Hashtable();
		setLayout(new BorderLayout());
		tree.setRootVisible(rootVisible);
		tree.setShowsRootHandles(!rootVisible);
		tree.setEditable(true);
		add(tree);
		tree.addFocusListener(this);
		this.addFocusListener(this);
	}

	public AbstractTreeModel getModel()
		{ return model; }

	/**
	 * Each model gets a new adapter, which shows the JTree its root, with the renderer, editor and
	 * a node-change listener on the model; the mouse listener is added once, on the first model.
	 */
	public void setModel(AbstractTreeModel model)
	{
		this.model = model;
		if(model == null)
		{
			tree.setModel(null);
			tree.setCellRenderer(null);
		}
		else
		{
			tree.setModel(new CheckBoxTree.NodeTreeModel());
			tree.setCellRenderer(new CheckBoxTree.NodeCellRenderer());
			tree.setCellEditor(new NodeCellEditor());
			if(!mouseListening)
			{
				mouseListening = true;
				tree.addMouseListener(new MouseAdapter()
					{
						public void mouseReleased(MouseEvent me)
						{
							onMouseReleased(me);
						}
					}
					);
			}

			model.addListener(
				new NodeListener()
				{
					public void nodeChanged(NodeEvent event)
						{ onNodeChanged(event); }
				}
				);
			// Rows expand when a model is set. Rows that appear later stay collapsed, because
			// expandRow raises getRowCount while the loop is still running.
			expandAllRows();
		}
	}

	private void expandAllRows() {
		for( int i = 0; i < tree.getRowCount(); i++ ) {
			tree.expandRow(i);
		}
	}

	/**
	 * Only nodes that already have a component are updated; a node not yet rendered picks up its
	 * current state when createComponent first builds it.
	 */
	private void onNodeChanged(NodeEvent event)
	{
		TreeNode node = event.getNode();
		if(isNodeVisible(node))
		{
			TreeItemComponent item = getComponent(node);
			if(item != null)
			{
				item.setChecked(node.getState().isChecked());
				repaintNode(node);
			}
		}
	}

	/**
	 * The path comes from a scan of the visible rows, so a node inside a collapsed branch gets no
	 * repaint.
	 */
	private void repaintNode(TreeNode node)
	{
    TreePath path = getPathForNode(node);
		if(path != null)
			tree.repaint(tree.getPathBounds(path));
	}

	public TreeItemComponent getComponent(TreeNode node)
	{
		return (TreeItemComponent)nodeComponents.get(node);
	}

	/**
	 * Does not look at expansion: with the root hidden, every node except the root counts as
	 * visible.
	 */
	public boolean isNodeVisible(TreeNode node)
		{ return rootVisible || node != model.getRootNode(); }

	/**
	 * Returns the one selected node, or an empty array when no row or more than one row is
	 * selected.
	 */
	public Object[] getSelectedObjects() {
		if( tree.getSelectionCount() == 1 ) {
			return new Object[]{ getNode( tree.getSelectionPath() ) };
		} else {
			return new Object[0];
		}
	}

	private TreeNode getNode( TreePath treePath ) {
		if( treePath == null )
			return null;

		return (TreeNode)treePath.getLastPathComponent();
	}

  /**
   * Linear scan comparing nodes by identity; returns null when the node has no visible row.
   */
  private TreePath getPathForNode(TreeNode node) {
  		for( int i = 0; i < tree.getRowCount(); i++ ) {
  			TreePath p = tree.getPathForRow( i );
  			if( p.getLastPathComponent() == node ) {
  				return p;
  			}
  		}
  		return null;
  	}

	public void addItemListener(ItemListener l)
		{ itemListener = AWTEventMulticaster.add(itemListener, l); }

	public void removeItemListener(ItemListener l)
		{ itemListener = AWTEventMulticaster.remove(itemListener, l); }

	/**
	 * Throws IllegalArgumentException naming the parameter when the value is null or not a
	 * TreeNode.
	 */
	private static void verifyNodeType(Object obj, String param)
	{
		if(!(obj instanceof TreeNode))
			throw new IllegalArgumentException("The " + param + " must be of type iCheckBoxTreeNode. Actual type: " + (obj != null ? obj.getClass().getName() : null));
		else
			return;
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Adapter that hands every call to AbstractTreeModel. It keeps no listeners, so the JTree is
	 * never told about structure changes.
	 */
	private class NodeTreeModel implements TreeModel
	{
		public Object getRoot()
			{ return model.getRootNode(); }

		public int getChildCount(Object parent)
		{
			CheckBoxTree.verifyNodeType(parent, "parent");
			return model.getChildNodeCount((TreeNode)parent);
		}

		public Object getChild(Object parent, int index)
		{
			CheckBoxTree.verifyNodeType(parent, "parent");
			return model.getChildNode((TreeNode)parent, index);
		}

		/**
		 * A node counts as a leaf exactly when the model reports zero children for it.
		 */
		public boolean isLeaf(Object node)
			{ return getChildCount(node) == 0; }

		/**
		 * Compares children by identity through getChild, and throws rather than returning a value
		 * when the child is not found.
		 */
		public int getIndexOfChild(Object parent, Object child)
		{
			int count = getChildCount(parent);
			for(int i = 0; i < count; i++)
				if(child == getChild(parent, i))
					return i;

			throw new IllegalArgumentException("The specified parameter is not a child of the specified parent.\nParent: " + parent + "\nChild:  " + child);
		}

		public void addTreeModelListener(TreeModelListener treemodellistener)
			{ }

		public void removeTreeModelListener(TreeModelListener treemodellistener)
			{ }

		/**
		 * Edits are never written back; the editor's value is the node itself.
		 */
		public void valueForPathChanged(TreePath treepath, Object obj)
			{ }

		private NodeTreeModel()
			{ }
	}

	private class NodeCellRenderer implements TreeCellRenderer
	{
		/**
		 * Returns the node's cached component, the same object the editor hands out, and recolors
		 * it on each call: a white background on AIX and HP-UX, the panel's own background
		 * elsewhere.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			CheckBoxTree.verifyNodeType(value, "node");
			TreeItemComponent item = createComponent((TreeNode)value);

			if (ZGUtil.UNIX_AIX || ZGUtil.UNIX_HPUX) {
				item.setItemBackground(Color.WHITE);
				item.setItemForeground(CheckBoxTree.this.getForeground());
			} else {
				item.setItemBackground(CheckBoxTree.this.getBackground());
				item.setItemForeground(CheckBoxTree.this.getForeground());
			}

			return (Component)item;
		}

		private NodeCellRenderer()
			{ }
	}

	private class NodeCellEditor extends AbstractCellEditor implements TreeCellEditor
	{
		private TreeNode node;

		public Object getCellEditorValue()
			{ return node; }

		/**
		 * Uses the same cached component, but with selection colors, and stores the node for
		 * getCellEditorValue and shouldSelectCell.
		 */
		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
		{
			CheckBoxTree.verifyNodeType(value, "node");
			this.node = (TreeNode)value;
			TreeItemComponent item = createComponent((TreeNode)value);
			item.setItemBackground(ColorScheme.getSelectionBackground());
			item.setItemForeground(ColorScheme.getSelectionForeground());
			return (Component)item;
		}
    /**
     * Gives keyboard focus to the node's component so that it receives the space and arrow keys;
     * this needs getTreeCellEditorComponent to have set node first.
     */
    public boolean shouldSelectCell(EventObject eventobj) {
        CheckBoxTree.this.getComponent(node).requestFocus();
        return super.shouldSelectCell(eventobj);
    }

		private NodeCellEditor()
			{ }
	}

	/**
	 * The first call for a node builds a CheckBoxTreeItem with a bidi-oriented label, the current
	 * check state and an accessible label of key and description (key "A" with description "B"
	 * gives "A B"). It also wires item and key listeners back to this tree and stores the item in
	 * both maps; later calls return that same item.
	 */
	public TreeItemComponent createComponent(final TreeNode node)
	{
	  BidiUtil locBidiUtil = BidiUtilFactory.getInstance();

		if(nodeComponents.containsKey(node))
			return (TreeItemComponent)nodeComponents.get(node);
		else
		{
		  CheckBoxTreeItem item = new CheckBoxTreeItem();
		  item.setLabelText(locBidiUtil.applyTextOrientation(node.getKey()));

			item.setChecked(node.getState().isChecked());
			item.setAccessibleLabel((new StringBuilder()).append(node.getKey()).append(" ").append(node.getDescription()).toString());
			item.addItemListener(
				new ItemListener()
				{
					public void itemStateChanged(ItemEvent ievt)
						{ onItemStateChanged(ievt); }
				}
				);

			item.addKeyListener(
				new KeyAdapter()
				{
					public void keyPressed(KeyEvent kevt)
						{ onKeyPressed(kevt); }
				}
				);

			locBidiUtil.applyComponentOrientation(item);
			nodeComponents.put(node, item);
			componentNodes.put(item, node);
			return item;
		}
	}

	/**
	 * The model is asked to refresh the node whose component changed, which may come back through
	 * onNodeChanged; listeners then get the node as the item with stateChange 0.
	 */
	private void onItemStateChanged(ItemEvent ievt)
	{
		TreeNode node = (TreeNode)componentNodes.get(ievt.getSource());
		model.refreshNode(node);
		if(itemListener != null){
			itemListener.itemStateChanged(
				new ItemEvent(
				this,
				ItemEvent.ITEM_STATE_CHANGED,
				node,
				0));
		}else;
	}

	/**
	 * Space is consumed so that it goes no further. Up and down move one row through selectRow,
	 * which ignores rows out of range: up on row 0 asks for row -1 and nothing moves. An item
	 * event for the current selection fires after every key, even when nothing moved.
	 */
	private void onKeyPressed(KeyEvent kevt)
	{
		TreePath current = tree.getSelectionPath();
		int currentRow = tree.getRowForPath(current);
		switch(kevt.getKeyCode())
		{
			case KeyEvent.VK_SPACE: // space
				kevt.consume();
				break;

			case KeyEvent.VK_UP: // up arrow
				selectRow(currentRow-1);
				break;

			case KeyEvent.VK_DOWN: // down arrow
				selectRow(currentRow+1);
				break;

			default:
				break;
		}
		fireItemEvent(tree.getSelectionPath());
	}

  /**
   * If the row differs from the current selection, or nothing is selected, it selects the row and
   * clears justSelected. If it is the same row, it selects it again once and sets justSelected; a
   * second call for that row returns false. Rows outside 0 to getRowCount()-1 also return false.
   */
  private boolean selectRow(int row)
	{
		if(row >= 0 && row < tree.getRowCount())
		{
			TreePath current = tree.getSelectionPath();
			TreePath newPath = tree.getPathForRow(row);
			if (current != null)
				if(!current.equals(newPath))
				{
					selectPath(newPath);
					justSelected = false;
					return true;
				}
				else if (!justSelected)
				{
					selectPath(newPath);
					justSelected = true;
					return true;
				}
				else
					return false;
			else
			{
				selectPath(newPath);
				justSelected = false;
				return true;
			}
		}
		else
			return false;
	}

	/**
	 * Starting an edit puts the editor component on the row, so the live check box is the one that
	 * gets input.
	 */
	private void selectPath(TreePath toSelect)
	{
		tree.setSelectionPath(toSelect);
		tree.startEditingAtPath(toSelect);
	}

	/**
	 * Outside any row the path is null, so the event goes out with a null item.
	 */
	public void onMouseReleased(MouseEvent mevt)
	{
		fireItemEvent(tree.getPathForLocation(mevt.getX(), mevt.getY()));
	}

	/**
	 * Always reports SELECTED, whatever the check state; the item is the node at the path, or
	 * null.
	 */
	private void fireItemEvent(TreePath path)
	{
		if(itemListener != null)
		{
			TreeNode node = getNode(path);
			itemListener.itemStateChanged(
				new ItemEvent(
					this,
					ItemEvent.ITEM_STATE_CHANGED,
					node, ItemEvent.SELECTED));
		}
	}

	/**
	 * Selects row 0 when nothing is selected, otherwise the first selected row again; with
	 * justSelected clear, this starts an edit on that row.
	 */
	public void focusGained(FocusEvent fevt)
	{
		int[] rows = tree.getSelectionRows();
		if (rows == null || rows.length < 1) {
			selectRow(0);
		} else {
			selectRow(tree.getSelectionRows()[0]);
		}
	}

	/**
	 * Clearing the flag lets the next focus gain start editing the same row again.
	 */
	public void focusLost(FocusEvent fevt)
		{ justSelected = false; }
}

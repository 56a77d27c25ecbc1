package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class for check tree models. This class provides a framework
 * for node states.
 * <p>
 * All handling of checkbox states is done via this class.
 * <p>
 * This class does not provide any specific selection capability.
 * Parent node changes occur as part of the implementation of
 * onNodeStateChanged() in subclasses.
 * <p>
 * Selecting child nodes is handled here, by the updateNodeState()
 * method. Update events are fired off, but the implementation by
 * the subclass of how the parent node is selected can be anything.
 */
public abstract class AbstractTreeModel implements TreeModel
{
	/** Holds all listeners attached to this object. */
	private final ListenerList listeners = new ListenerList();

	/**
	 * Adds a listener for this object.
	 *
	 * @param listener    the <code>NodeListener</code> to add
	 **/
	public final void addListener(NodeListener listener)
	{
		listeners.addListener(listener);
	}

	/**
	 * Removes a listener from this object.
	 *
	 * @param listener    the <code>NodeListener</code> to remove
	 **/
	public final void removeListener(NodeListener listener)
	{
		listeners.removeListener(listener);
	}

	public final void refreshNode(TreeNode node)
	{
		// The state passes through CheckState.toggle, and it changes only if the result differs
		// from the current state.
		updateNodeState(node, CheckState.toggle(node.getState()));
	}

	/**
	 * Updates the state of a node and its descendents. Notifies any
	 * listeners that the node has been changed and calls a method
	 * to update the model after the change.
	 *
	 * @param node    the <code>TreeNode</code> node which has changed state
	 * @param state   the <code>CheckState</code> to which to change the node
	 **/
	public final void updateNodeState(TreeNode node, CheckState state)
	{
		// If the state is already the target, nothing is set, no events fire and the subclass hook
		// is not called.
		if (node.getState() != state)
		{
			setNodeState(node, state);
			propagateToChildren(node, state);
			// Called after all descendants are updated, so the subclass sees the finished subtree
			// when it adjusts parents.
			onNodeStateChanged(node);
		}
	}

	/**
	 * Explicitly sets the specified node to the new state,
	 * without propagating states to parent nodes or child nodes.
	 */
	public final void setNodeState(TreeNode node, CheckState state)
	{
		// Only CheckNode instances can hold state; any other TreeNode fails the assertion.
		DebugAssert.check("invalid node", node instanceof CheckNode);
		CheckNode cn = (CheckNode)node;
		cn.setState(state);
		// One event fires per node set, so changing a subtree notifies once for each descendant as
		// well.
		listeners.fireNodeChanged(new NodeEvent(this, node));
	}

	/**
	 * Recursively sets the state of the children of the specified node.
	 */
	private void propagateToChildren(TreeNode parent, CheckState state)
	{
		for (int i = 0; i < getChildNodeCount(parent); i++)
		{
			TreeNode childNode = getChildNode(parent, i);
			// Children are set even when they already hold the state, unlike updateNodeState.
			setNodeState(childNode, state);
			propagateToChildren(childNode, state);
		}
	}

	/** 
	 * Template method. Updates the model's state after a node has changed.
	 * 
	 * @param nodeChanged the node which changed
	 **/
	public abstract void onNodeStateChanged(TreeNode nodeChanged);

	/**
	 * Updates the state of the specified node from the states of its children.
	 *
	 * @param child    the <code>TreeNode</code> node which needs to be
	 * updated.
	 **/
	public final void updateParentState(TreeNode child)
	{
		// Check if all children are selected.
		if (allChildrenSelected(child))
		{
			// A node with no children counts as all-selected and becomes CHECKED.
			setNodeState(child, CheckState.CHECKED);
		}
		else if (countChildrenWithState(child, CheckState.UNCHECKED) == getChildNodeCount(child))
		{
			setNodeState(child, CheckState.UNCHECKED);
		}
		else
		{
			setNodeState(child, CheckState.PARTIAL);
		}
	}

	
	private boolean allChildrenSelected(TreeNode parent)
	{
		return countChildrenWithState(parent, CheckState.CHECKED) == getChildNodeCount(parent);
	}

	private int countChildrenWithState(TreeNode parent, CheckState state)
	{
		int count = 0;

		for (int i = 0; i < getChildNodeCount(parent); i++)
		{
			TreeNode node = getChildNode(parent, i);
			if (state == node.getState())
			{
				count++;
			}
		}

		return count;
	}

	public boolean isLeaf(TreeNode node)
	{
		final int childNodeCount = getChildNodeCount(node);
		// A leaf is any node reporting zero (or fewer) children.
		return childNodeCount <= 0;
	}

	public abstract int getChildNodeCount(TreeNode node);
	public abstract TreeNode getChildNode(TreeNode node, int index);

	
	/////////////////////////////////////////////////////////////////////

	/**
	 * No-frills implementation of a list of node listeners. Listeners
	 * are added to the list of listeners, and notified by calling the
	 * fireNodeChanged() method.
	 */
	private static class ListenerList
	{
		/** Our list of listeners. */
		private final Vector listeners = new Vector();

		/**
		 * Adds a listener to our list of listeners.
		 *
		 * @param listener the <code>NodeListener</code> to be added.
		 */
		public synchronized void addListener(NodeListener listener)
		{
			// A listener is added once at most; adding it again has no effect.
			if (!listeners.contains(listener))
			{
				listeners.addElement(listener);
			}
		}

		/**
		 * Removes a listener from our list of listeners.
		 *
		 * @param listener the <code>NodeListener</code> to be removed.
		 */
		public synchronized void removeListener(NodeListener checkListener)
		{
			listeners.removeElement(checkListener);
		}

		/**
		 * Fires a particular event, calling the handler method on each
		 * listener in our list of listeners.
		 */
		public synchronized void fireNodeChanged(NodeEvent e)
		{
			// The lock is held while listeners run, so adding or removing listeners from another
			// thread waits until firing finishes.
			Enumeration enumer = listeners.elements();

			while (enumer.hasMoreElements())
			{
				((NodeListener)enumer.nextElement()).nodeChanged(e);
			}
		}
	}
	
	
	/////////////////////////////////////////////////////////////////////

	/**
	 * The node used in the check tree, for use by subclasses of this
	 * model. Contains a key, the node's current state, and a description
	 * of the node.
	 * 
	 * Subclasses can use the <code>setState</code> method to change the
	 * node's internal state. This will not update the model or notify
	 * any listeners.
	 **/
	public static class CheckNode implements TreeNode
	{
		private final String key;
		private final String description;
		public CheckState state;

		public CheckNode(String key, CheckState state)
		{
		    // A node created without a description gets "".
		    this(key, "", state);
		}

		public CheckNode(String key, String description, CheckState state)
		{
			this.key = key;
			this.state = state;
			this.description = description;
		}

		public String getKey()
		{
			return key;
		}

		public String getDescription()
		{
			return description;
		}

		public CheckState getState()
		{
			return state;
		}

		public void setState(CheckState state)
		{
			this.state = state;
		}
	}

}

package unnamed;

import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.gui.AddFeaturesTreeModel;
import com.zerog.util.ZGUtil;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Converts a tree of InstallPieces to a set of InstallPieces for an
 * installer. Processes the tree of TreeNodes and fills an InstallSet.
 * Also adds do-not-install rules to unselected pieces.
 */
public class InstallTreeConverter
{
	/** A default <code>DoNotInstallRule</code> to apply to all unselected
	 *  components. */
	private static final Rule doNotInstallRule = new DoNotInstallRule();

    /** The <code>InstallTree</code> being converted. Needed to translate into
     * InstallPieces, which are extracted from TreeNodes as the tree is traversed. */
    private final AddFeaturesTreeModel tree;

    public InstallTreeConverter(AddFeaturesTreeModel tree)
    {
        super();
        this.tree = tree;
    }

	/**
	 * Converts the tree model into the provided InstallSet.
	 *
	 * @param set    the <code>InstallSet</code> into which to insert the
	 *			InstallPieces
	 */
	public void installSelection(InstallSet set)
	{
		addPiecesUnder(tree.getRootNode(), set);
		// Pieces are added before the do-not-install rules are applied; collectInstallPieces does
		// only the first step.
		applyDoNotInstallRules();
	}

	
	/**
	 * Adds all selected InstallPieces to the InstallSet.
	 */
	public void collectInstallPieces(InstallSet set)
	{
		addPiecesUnder(tree.getRootNode(), set);
	}


	/**
	 * Recursively traverses the tree under the specified parent node.
	 * For each node, checks to see what state the node is in --
	 * if it's checked, its InstallPiece is added to the InstallSet.
	 *
	 * @param parent    the <code>TreeNode</code> whose children will be
	 *			explored. This allows the top node to be skipped because
	 *			it doesn't represent an installable object.
	 * @param set		the <code>InstallSet</code> to which InstallPieces
	 *			are added
	 */
	private void addPiecesUnder(TreeNode parent, InstallSet set)
	{
		for (int i = 0; i < tree.getChildNodeCount(parent); i++)
		{
			TreeNode node = tree.getChildNode(parent, i);
			InstallPiece piece = tree.getPieceForNode(node);

			// Recursion below happens whether or not this node is selected, so a selected node
			// under an unselected one is still added. The root itself is never added.
			if (node.getState().isSelected())
			{
				// The same piece can sit under several nodes, and this check adds it only once.
				if (!set.isInstallChildPresent(piece))
				{
			    	// In maintenance mode, pieces that checkIfAlreadyInstalled reports are skipped. The
			    	// cast requires every selected piece to be an InstallBundle in that mode.
			    	if(InstallerMode.getMode() == InstallerMode.MAINTENANCE)
					{
				    	if(!ZGUtil.checkIfAlreadyInstalled( (InstallBundle) piece))
				    	{
				    		set.addInstallChild(piece);
				    	}
					}	
					else
					{
				    	set.addInstallChild(piece);
					}
				}
			}
			
			addPiecesUnder(node, set);
		}
	}


	/**
	 * Applies any necessary <code>DoNotInstallRules</code> to the unselected
	 * InstallPieces.
	 */
	private void applyDoNotInstallRules()
	{
		// Collect all unchecked InstallPieces.
		Hashtable deadGhosts = new Hashtable();
		// Unlike addPiecesUnder, this includes the root's own piece when the root is unselected.
		collectUnchecked(tree.getRootNode(), deadGhosts);

		Hashtable parentPieces = new Hashtable();
		Hashtable uncheckedGroups = new Hashtable();
		collectGroups(tree.getRootNode(), parentPieces, uncheckedGroups);

		// A component listed under any selected node is dropped from the unchecked groups. For
		// example, a component in checked group A and unchecked group B gets no rule from this
		// set.
		removeOverlap(uncheckedGroups, parentPieces);

		// deadGhosts is not reduced by removeOverlap, so a component whose own node is unchecked
		// still gets the rule.
		addDoNotInstallRules(deadGhosts);
		addDoNotInstallRules(uncheckedGroups);
	}


	/**
	 * Adds all unselected InstallPieces under the 
	 * given <code>TreeNode</code> to the unchecked hashtable.
	 * 
	 * @param parent    the <code>TreeNode</code> node containing 
	 *		InstallPieces
	 * @param unchecked    a <code>Dictionary</code> of all unselected
	 *						InstallPieces
	 */
	private void collectUnchecked(TreeNode parent, Dictionary unchecked)
	{
		InstallPiece piece = tree.getPieceForNode(parent);

		if (!parent.getState().isSelected())
		{
			unchecked.put(piece, Boolean.TRUE);
		}

		for (int i = 0; i < tree.getChildNodeCount(parent); i++)
		{
			TreeNode node = tree.getChildNode(parent, i);
			collectUnchecked(node, unchecked);
		}
	}


	/**
	 * Adds checked and unchecked components that exist within a group
	 * to checked and unchecked items, allowing for the determination later
	 * which components will require a do-not-install rule. 
	 *
	 * @param parent    the <code>TreeNode</code> node to check
	 * @param checked   the <code>Dictionary</code> of checked items in
	 *					the Groups being iterated over
	 * @param unchecked the <code>Dictionary</code> of unchecked items in  
	 *					the Groups being iterated over	 
	 */
	private void collectGroups(TreeNode parent, Dictionary checked, Dictionary unchecked)
	{
		collectComponents(parent, checked, unchecked);

		for (int i = 0; i < tree.getChildNodeCount(parent); i++)
		{
			TreeNode node = tree.getChildNode(parent, i);
			collectGroups(node, checked, unchecked);
		}
	}


	/**
	 * Retrieves all components under <I>parent</I> and adds them to the
	 * checked and unchecked items.
	 */
	private void collectComponents(TreeNode parent, Dictionary checked, Dictionary unchecked)
	{
		InstallPiece piece = tree.getPieceForNode(parent);
		
		// Pieces without an install-children enumeration contribute nothing.
		if (piece.getInstallChildren() == null)
		{
			return;
		}
		
		Enumeration e = piece.getInstallChildren();

		while (e.hasMoreElements())
		{
			InstallPiece installable = (InstallPiece) e.nextElement();

			// Only InstallComponent children are collected. Where a component falls depends on its
			// parent node's state, not its own.
			if (installable instanceof InstallComponent)
			{
				if (parent.getState().isSelected())
				{
					checked.put(installable, Boolean.TRUE);
				}
				else
				{
					unchecked.put(installable, Boolean.TRUE);
				}
			}
		}
	}


	/**
	 * Adds a DoNotInstall rule to each of the InstallPieces in a
	 * Dictionary. 
	 *
	 * @param deadGhosts a <code>Dictionary</code> of unselected groups 
	 *						or components.
	 */
	private void addDoNotInstallRules(Dictionary deadGhosts)
	{
		Enumeration e = deadGhosts.keys();
		
		while (e.hasMoreElements())
		{
			InstallPiece piece = (InstallPiece) e.nextElement();
			addDoNotInstallRule(piece);
		}
	}


	/**
	 * Adds the set doNotInstall <code>Rule</code> to the given piece 
	 * and sets the expression to doNotInstallRule.
	 * 
	 * @param piece the <code>InstallPiece</code> to which to add the rule.
	 */
	private void addDoNotInstallRule(InstallPiece piece)
	{
		// Every piece receives the same shared rule instance.
		piece.addRule(doNotInstallRule);
		ZGUtil.setRuleExpressionForInstallPiece(piece, doNotInstallRule);
	}


	/**
	 * Removes overlap occurring between two hashtables, so that items
	 * present in both aren't given a do-not-install rule.
	 *
	 * @param mainList the <code>Dictionary</code> of unselected
	 *		groups or components, overlap to be removed
	 * @param removeList the <code>Dictionary</code> of selected
	 *		groups or components, duplicates to be removed (should
	 *		match duplicates in mainList)
	 */
	private void removeOverlap(Dictionary mainList, Dictionary removeList)
	{
		Enumeration e = mainList.keys();
	
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
		
			// Keys present in removeList are removed from mainList. removeList itself is left
			// unchanged.
			if (removeList.get(o) != null)
			{
				mainList.remove(o);
			}
		}
	}
}

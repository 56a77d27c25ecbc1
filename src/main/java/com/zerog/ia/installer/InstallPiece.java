package com.zerog.ia.installer;

import com.zerog.ia.installer.rules.operators.RuleEvaluationUtility;
import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.ia.installer.util.ZGPathManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ProjectStore;

/**
 * Base of every piece of a project: the installer, hosts, magic folders, install sets, features,
 * components, actions and rules. A piece sits in the visual tree (the designer's install task)
 * and in the install tree (sets, features and components), and carries the rules that decide
 * whether it is installed.
 */
public class InstallPiece extends HierarchicalScriptObject
{
    public static VariableFacade variableFacade = VariableFacade.getInstance();
    public static ZGPathManager pathManager = ZGPathManager.getInstance();

    /**
     * Not saved. It is filled in again by addVisualChild, addRule or setInstaller, and
     * getInstaller falls back to the visual parent while it is null.
     */
    protected transient Installer installer;
    public transient InstallPiece visualParent;
    private Vector visualChildren = new Vector();
    private Vector rules = new Vector();
    private String ruleExpression = "";
    private boolean logically_AND_Rules = true;
    private boolean nodeExpanded = false;
    private boolean readOnly = false;
    private String description = "";

    public static String[] getSerializableProperties()
    {
        return new String[] { "referenceID", "visualChildrenVector", "installChildrenVector", "rulesVector",
                "ruleExpression", "logically_AND_Rules", "nodeExpanded", "readOnly", "description" };
    }

    /**
     * Time, in milliseconds, an install of this many files and bytes is expected to take: a fixed
     * cost per file plus a rate per byte.
     */
    public static long calculateSizeBasedTimeToInstall(int numberOfFiles, long size)
    {
        // The multiplication is done in long, so a large file count cannot overflow int. For
        // example, 100 files of 4,000,000 bytes give 100 * 10 + 4,000,000 / 2000 = 1000 + 2000 =
        // 3000 ms.
        return numberOfFiles * 10L + size / 2000L;
    }

    /**
     * Walks up the visual tree until a piece with an installer is found. For a detached piece
     * without one, the result is null.
     */
    public Installer getInstaller()
    {
        if (installer == null && visualParent != null)
        {
            return visualParent.getInstaller();
        }
        return installer;
    }

    public void setInstaller(Installer installer)
    {
        this.installer = installer;
    }

    public InstallPiece getVisualParent()
    {
        return visualParent;
    }

    public void setVisualParent(InstallPiece visualParent)
    {
        this.visualParent = visualParent;
    }

    public Enumeration getVisualChildren()
    {
        return visualChildren.elements();
    }

    public Vector getVisualChildrenVector()
    {
        return visualChildren;
    }

    public void setVisualChildrenVector(Vector visualChildren)
    {
        this.visualChildren = visualChildren;
    }

    public void addVisualChild(InstallPiece child)
    {
        addVisualChild(child, -1);
    }

    /**
     * Adds the child at the index, or at the end for -1. The child's installer is taken from this
     * piece when it has none.
     */
    public void addVisualChild(InstallPiece child, int index)
    {
        // Any index out of range appends, not only -1.
        if (index < 0 || index > visualChildren.size())
        {
            visualChildren.addElement(child);
        }
        else
        {
            visualChildren.insertElementAt(child, index);
        }
        // The child is not taken out of an earlier visual parent's list; only its parent link
        // moves here.
        child.visualParent = this;
        // Only a missing installer is filled in, so a child that already has one keeps it.
        if (child.installer == null)
        {
            child.setInstaller(getInstaller());
        }
    }

    public void removeVisualChild(InstallPiece child)
    {
        visualChildren.removeElement(child);
        // The link is cleared only if it points here, so a child already added under another
        // parent keeps that parent.
        if (child.visualParent == this)
        {
            child.visualParent = null;
        }
    }

    public int getNumberVisualChildren()
    {
        return visualChildren.size();
    }

    /**
     * Every piece below this one in the visual tree, depth first.
     */
    public Vector getAllVisualChildren()
    {
        // Each child comes just before its own descendants. Recursion depth follows the depth of
        // the tree.
        Vector all = new Vector();
        Enumeration e = getVisualChildren();
        while (e.hasMoreElements())
        {
            InstallPiece child = (InstallPiece) e.nextElement();
            all.addElement(child);
            all.addAll(child.getAllVisualChildren());
        }
        return all;
    }

    public Vector getVisualChildrenWithTrueRulesVector()
    {
        Vector result = new Vector();
        Enumeration e = getVisualChildren();
        while (e.hasMoreElements())
        {
            InstallPiece child = (InstallPiece) e.nextElement();
            // Only the child's own rules are checked, not those of the pieces above it.
            if (child.checkRules())
            {
                result.addElement(child);
            }
        }
        return result;
    }

    /**
     * Takes the piece out of its visual parent, and the piece and those below it in the visual
     * tree out of every install parent; their install children no longer have them as parents.
     */
    public void removeFromTrees()
    {
        if (visualParent != null)
        {
            visualParent.removeVisualChild(this);
        }
        removeFromInstallTree();
    }

    private void removeFromInstallTree()
    {
        // The install children lose their link to this piece but stay in its child list.
        for (Enumeration children = getInstallChildren(); children.hasMoreElements();)
        {
            ((HierarchicalScriptObject) children.nextElement()).removeInstallParent(this);
        }
        // Pieces below this one are unlinked the same way, but they stay in this piece's visual
        // tree.
        for (Enumeration children = getVisualChildren(); children.hasMoreElements();)
        {
            ((InstallPiece) children.nextElement()).removeFromInstallTree();
        }
        // The parents are copied first, because removeInstallChild edits installParents, which the
        // enumeration walks.
        Enumeration parents = getInstallParents();
        Vector copy = new Vector();
        while (parents.hasMoreElements())
        {
            copy.addElement(parents.nextElement());
        }
        for (int i = 0; i < copy.size(); i++)
        {
            ((HierarchicalScriptObject) copy.elementAt(i)).removeInstallChild(this);
        }
    }

    /**
     * The pieces this one holds: visual children, install children and rules. Used to walk a
     * whole project.
     */
    public Enumeration getAllChildren()
    {
        // A piece that is both a visual and an install child appears once. Rules are added without
        // that check.
        Vector all = new Vector(visualChildren);
        Enumeration e = getInstallChildren();
        while (e.hasMoreElements())
        {
            Object child = e.nextElement();
            if (child instanceof InstallPiece && !all.contains(child))
            {
                all.addElement(child);
            }
        }
        all.addAll(rules);
        return all.elements();
    }

    /**
     * Puts the piece into the install tree as an install child of its installer's first component,
     * when it has no install parent yet.
     */
    public void addToInstallTree()
    {
        // Nothing happens without an installer or a component, or when the piece already has an
        // install parent. Only the first component among the installer's visual children is used.
        Enumeration components = getInstaller() == null ? null : getInstaller().getInstallComponents();
        if (!getInstallParents().hasMoreElements() && components != null && components.hasMoreElements())
        {
            ((InstallComponent) components.nextElement()).addInstallChild(this);
        }
    }

    public boolean isNodeExpanded()
    {
        return nodeExpanded;
    }

    public void setNodeExpanded(boolean nodeExpanded)
    {
        this.nodeExpanded = nodeExpanded;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getVisualNameSelf()
    {
        String name = getClass().getName();
        // The simple class name; for example, a GhostDirectory without a folder shows as
        // GhostDirectory.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public String getVisualName()
    {
        return getVisualNameSelf();
    }

    public String toString()
    {
        return getVisualName();
    }

    public long getSizeSelf()
    {
        return 0L;
    }

    /**
     * The size of this piece and of everything below it in the visual tree.
     */
    public long getSize()
    {
        long size = getSizeSelf();
        Enumeration e = getVisualChildren();
        while (e.hasMoreElements())
        {
            size += ((InstallPiece) e.nextElement()).getSize();
        }
        return size;
    }

    public boolean isInInvalidState()
    {
        return false;
    }

    public void updatePieceSelf()
    {
    }

    public boolean supportsRules()
    {
        return true;
    }

    public Enumeration getRules()
    {
        return rules.elements();
    }

    public Vector getRulesVector()
    {
        return rules;
    }

    public void setRulesVector(Vector rules)
    {
        this.rules = rules;
    }

    /**
     * A rule without an id gets a generated one. The rule's container is this piece.
     */
    public void addRule(Rule rule)
    {
        // An empty id counts as missing.
        if (rule.getRuleId() == null || rule.getRuleId().equals(""))
        {
            rule.generateAndSetRuleId();
        }
        if (!rules.contains(rule))
        {
            rules.addElement(rule);
        }
        // The container and installer are set even when the rule was already in the list.
        rule.setContainer(this);
        if (rule.installer == null)
        {
            rule.setInstaller(getInstaller());
        }
    }

    public void removeRule(Rule rule)
    {
        rules.removeElement(rule);
        if (rule.getContainer() == this)
        {
            rule.setContainer(null);
        }
    }

    public void removeAllRules()
    {
        // Rules are taken from the end, one at a time, and removeRule clears each one's container.
        while (!rules.isEmpty())
        {
            removeRule((Rule) rules.lastElement());
        }
    }

    public String getRuleExpression()
    {
        return ruleExpression;
    }

    public void setRuleExpression(String ruleExpression)
    {
        // A null expression is stored as empty.
        this.ruleExpression = ruleExpression == null ? "" : ruleExpression;
    }

    /**
     * How the rules combine when the rule expression is empty: all must pass (true) or any one.
     */
    public boolean getLogically_AND_Rules()
    {
        return logically_AND_Rules;
    }

    public void setLogically_AND_Rules(boolean logically_AND_Rules)
    {
        this.logically_AND_Rules = logically_AND_Rules;
    }

    public boolean checkRules()
    {
        return checkRulesSelf(null);
    }

    /**
     * Evaluates the piece's rules: through the rule expression when there is one, otherwise by
     * combining every rule as getLogically_AND_Rules says. A piece without rules passes.
     */
    public boolean checkRulesSelf(Hashtable context)
    {
        // With no rules the piece passes, even when a rule expression is set.
        if (rules.isEmpty())
        {
            return true;
        }
        if (ruleExpression != null && ruleExpression.trim().length() > 0)
        {
            return RuleEvaluationUtility.evaluateRulesExpression(this);
        }
        // In AND mode the first false rule returns false, and in OR mode the first true rule
        // returns true. If no rule breaks the mode, the mode itself is the answer. For example, OR
        // with the results false, true stops at the second rule and returns true.
        for (int i = 0; i < rules.size(); i++)
        {
            boolean result = ((Rule) rules.elementAt(i)).evaluateRule();
            if (logically_AND_Rules != result)
            {
                return result;
            }
        }
        return logically_AND_Rules;
    }

    public boolean evalInstallRules(Hashtable context)
    {
        return checkRulesSelf(context);
    }

    /**
     * A copy of the piece and everything below it in the visual tree, made by writing it out as a
     * script and reading it back. The copy gets new reference ids when they are first used. Install
     * children are not copied: a copied set holds the same features, a copied feature the same
     * components.
     */
    public InstallPiece getCopy()
    {
        // Every install child list in the subtree is emptied, so the copy holds no copies of
        // features or components. The lists are put back in finally, even when copying throws.
        Vector pieces = getAllVisualChildren();
        pieces.insertElementAt(this, 0);
        Vector installChildren = new Vector();
        for (int i = 0; i < pieces.size(); i++)
        {
            installChildren.addElement(((InstallPiece) pieces.elementAt(i)).getInstallChildrenVector());
            ((InstallPiece) pieces.elementAt(i)).setInstallChildrenVector(new Vector());
        }
        InstallPiece copy;
        try
        {
            copy = (InstallPiece) ProjectStore.copyObject(this);
        }
        finally
        {
            for (int i = 0; i < pieces.size(); i++)
            {
                ((InstallPiece) pieces.elementAt(i)).setInstallChildrenVector((Vector) installChildren.elementAt(i));
            }
        }
        // The copy's visual tree is walked in the same depth-first order, so index i of copies
        // matches piece i of the original.
        Vector copies = copy.getAllVisualChildren();
        copies.insertElementAt(copy, 0);
        for (int i = 0; i < copies.size(); i++)
        {
            Vector children = (Vector) installChildren.elementAt(i);
            for (int j = 0; j < children.size(); j++)
            {
                ((InstallPiece) copies.elementAt(i)).addInstallChild((HierarchicalScriptObject) children.elementAt(j));
            }
        }
        // The installer is transient, so the copy gets it again here.
        copy.setInstaller(getInstaller());
        return copy;
    }
}

package com.zerog.ia.installer;

import com.zerog.ia.script.AbstractScriptObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A script object of the install tree: install sets hold features, features hold components and
 * components hold the actions they install. A child knows its install parents; only the child
 * lists are saved, and the parents are linked again when a script is read.
 */
public class HierarchicalScriptObject extends AbstractScriptObject
{
    private Vector installChildren = new Vector();
    /**
     * Not saved with the script. addInstallChild and removeInstallChild keep it in step with the
     * parents' child lists.
     */
    private transient Vector installParents = new Vector();

    public Enumeration getInstallChildren()
    {
        return getInstallChildrenVector().elements();
    }

    public Vector getInstallChildrenVector()
    {
        return installChildren;
    }

    /**
     * The list is taken as it is. The children in it do not get this object added as their parent
     * here.
     */
    public void setInstallChildrenVector(Vector installChildren)
    {
        this.installChildren = installChildren;
    }

    /**
     * Both ends are linked on every call. A child already in the list is not added twice, but its
     * parent link is still made.
     */
    public void addInstallChild(HierarchicalScriptObject child)
    {
        if (!getInstallChildrenVector().contains(child))
        {
            getInstallChildrenVector().addElement(child);
        }
        child.addInstallParent(this);
    }

    /**
     * Unlinks both ends. A child that is not in the list only loses this parent link.
     */
    public void removeInstallChild(HierarchicalScriptObject child)
    {
        getInstallChildrenVector().removeElement(child);
        child.removeInstallParent(this);
    }

    public boolean isInstallChildPresent(HierarchicalScriptObject child)
    {
        return getInstallChildrenVector().contains(child);
    }

    public Enumeration getInstallParents()
    {
        return installParents.elements();
    }

    /**
     * Links one way only: the parent's child list is not touched. Use addInstallChild to link both
     * ends.
     */
    public void addInstallParent(HierarchicalScriptObject parent)
    {
        if (!installParents.contains(parent))
        {
            installParents.addElement(parent);
        }
    }

    public void addInstallParents(Enumeration parents)
    {
        while (parents.hasMoreElements())
        {
            addInstallParent((HierarchicalScriptObject) parents.nextElement());
        }
    }

    public void removeInstallParent(HierarchicalScriptObject parent)
    {
        installParents.removeElement(parent);
    }
}

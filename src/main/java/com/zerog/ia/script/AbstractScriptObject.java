package com.zerog.ia.script;

/**
 * Root of every object that is saved in a project script. Each object carries a reference id that
 * is unique within the project; NameManager hands it out on first use.
 */
public abstract class AbstractScriptObject
{
    private String referenceID;

    public String getReferenceID()
    {
        // Created on first use, so an object whose id is never asked for takes none.
        if (referenceID == null)
        {
            referenceID = NameManager.getInstance().createReferenceID(this);
        }
        return referenceID;
    }

    /**
     * Used when a script is read back; the id is registered so that new objects never take it.
     */
    public void setReferenceID(String referenceID)
    {
        // An id already held is not released here. The new one is registered so that NameManager
        // does not hand it out again.
        this.referenceID = referenceID;
        NameManager.getInstance().registerReferenceID(referenceID);
    }

    /**
     * Gives the id back, so that a copy or a pasted object gets a fresh one on its next use.
     */
    public void releaseReferenceID()
    {
        if (referenceID != null)
        {
            NameManager.getInstance().releaseReferenceID(referenceID);
            // The next getReferenceID asks NameManager for a new id.
            referenceID = null;
        }
    }

    /**
     * The id as it stands, without creating one.
     */
    protected String peekReferenceID()
    {
        // May be null. Unlike getReferenceID, it never creates or registers an id.
        return referenceID;
    }
}

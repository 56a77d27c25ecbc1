package com.zerog.ia.script;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hands out the reference ids of the objects of the open project: the short class name and a
 * number, e.g. "InstallFile_3". An id is unique until it is released.
 */
public class NameManager
{
    private static NameManager instance = new NameManager();
    private Hashtable usedIDs = new Hashtable();

    public static NameManager getInstance()
    {
        return instance;
    }

    public synchronized String createReferenceID(Object object)
    {
        // Only the simple class name is kept, with the '$' of a nested class turned into '_', e.g.
        // Outer$Inner gives "Outer_Inner".
        String name = object.getClass().getName();
        name = name.substring(name.lastIndexOf('.') + 1).replace('$', '_');
        int i = 1;
        // The lowest free number is taken, so a number freed by releaseReferenceID is handed out
        // again.
        while (usedIDs.containsKey(name + "_" + i))
        {
            i++;
        }
        registerReferenceID(name + "_" + i);
        return name + "_" + i;
    }

    public synchronized void registerReferenceID(String id)
    {
        if (id != null)
        {
            // Registering an id twice keeps one entry, so repeated registration does no harm.
            usedIDs.put(id, id);
        }
    }

    public synchronized void releaseReferenceID(String id)
    {
        usedIDs.remove(id);
    }

    /**
     * Forgets every id, before another project is loaded.
     */
    public synchronized void clearReferenceIDs()
    {
        usedIDs.clear();
    }

    /**
     * Registers again the ids of every piece of the project, visual and install trees and rules,
     * so that ids given out later do not clash with them.
     */
    public void resetAllReferenceIDs(Installer installer)
    {
        // Ids already held are kept; this only adds the tree's ids to them.
        registerTree(installer);
    }

    private void registerTree(InstallPiece piece)
    {
        // A piece without an id (null) is passed over by registerReferenceID.
        registerReferenceID(piece.getReferenceID());
        Enumeration e = piece.getAllChildren();
        while (e.hasMoreElements())
        {
            registerTree((InstallPiece) e.nextElement());
        }
    }
}

package com.zerog.ia.installer.hosts;

import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.util.Enumeration;

/**
 * The file system of the target machine; its children are the magic folders files go into.
 */
public class OSHost extends InstallHost
{
    /**
     * The magic folder node for the folder; one is added when there is none yet.
     */
    public GhostDirectory getGhostDirectory(MagicFolder folder)
    {
        Enumeration e = getVisualChildren();
        while (e.hasMoreElements())
        {
            Object child = e.nextElement();
            // folder.equals is called on the argument, so folder must not be null. A child's
            // folder may be null.
            if (child instanceof GhostDirectory && folder.equals(((GhostDirectory) child).getDestinationFolder()))
            {
                return (GhostDirectory) child;
            }
        }
        // The new node is added as a child, so a later call with an equal folder finds it instead
        // of adding another.
        GhostDirectory directory = new GhostDirectory(folder);
        addVisualChild(directory);
        return directory;
    }
}

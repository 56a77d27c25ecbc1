/*
 * Stands for a magic folder in the visual tree: it keeps the folder, is named after it when one is
 * set, and gives the folder's path with a trailing separator.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * A magic folder in the visual tree: the actions below it install into that folder.
 */
public class GhostDirectory extends FileAction
{
    private MagicFolder destinationFolder;

    public static String[] getSerializableProperties()
    {
        return new String[] { "destinationFolder" };
    }

    public GhostDirectory()
    {
    }

    public GhostDirectory(MagicFolder destinationFolder)
    {
        this.destinationFolder = destinationFolder;
    }

    public MagicFolder getDestinationFolder()
    {
        return destinationFolder;
    }

    public void setDestinationFolder(MagicFolder destinationFolder)
    {
        this.destinationFolder = destinationFolder;
    }

    public String getDestinationPath()
    {
        String path = destinationFolder.getPath();
        // Adds sep only when the path lacks it, so the result ends with exactly one sep. A
        // destination folder must be set before this is called.
        return path.endsWith(sep) ? path : path + sep;
    }

    public String getVisualNameSelf()
    {
        // With no folder set, the piece falls back to the default name built from its class name.
        return destinationFolder == null ? super.getVisualNameSelf() : destinationFolder.getVisualName();
    }

    public boolean supportsRules()
    {
        return false;
    }
}

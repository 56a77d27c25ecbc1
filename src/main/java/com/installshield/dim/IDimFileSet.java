package com.installshield.dim;

/**
 * Files taken from one source directory (which may hold build variables such as $SRC$) and
 * installed into one directory below the manifest's destination.
 */
public interface IDimFileSet
{

    /**
     * May hold build variables; null when the fileSet element has no source attribute.
     */
    public abstract String getSourceDirectory();

    /** The folder below the destination, or an empty string for the destination itself. */
    public abstract String getDestinationDirectory();

    /** The file paths, relative to the source directory. */
    public abstract String[] getFiles();

    /** Null when the files keep their own permissions. */
    public abstract IDimUnixPermissions getUnixPermissions();
}

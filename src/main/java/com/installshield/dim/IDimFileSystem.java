/*
 * Gives a manifest's file sets, which DimDocument reads from its "fileSystem" element.
 */
package com.installshield.dim;

public interface IDimFileSystem
{

    public abstract IDimFileSet[] getFileSets();
}

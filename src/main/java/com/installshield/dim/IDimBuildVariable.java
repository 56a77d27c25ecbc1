package com.installshield.dim;

/**
 * A variable used in the manifest's source paths; its test value is the value on the build machine.
 */
public interface IDimBuildVariable
{

    /**
     * Null when the variable element has no name attribute, as DimElement reads it.
     */
    public abstract String getName();

    public abstract String getTestValue();

    public abstract String getDescription();
}

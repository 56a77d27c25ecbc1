package com.installshield.dim;

/**
 * A dependency on another manifest; the minimum version is null when none is required.
 */
public interface IDimDimDependency extends IDimDependency
{

    public abstract String getName();

    /**
     * Read from the dependency element's own uuid attribute; null when absent.
     */
    public abstract String getDimUuid();

    public abstract String getMinimumDimVersion();
}

package com.installshield.dim;

/**
 * A section of settings made on the target machine (environment, registry, security, web or
 * database servers), one text per entry, such as "environment/variable PATH".
 */
public interface IDimSection
{

    /**
     * DimElement returns an empty array, never null, for a section without children.
     */
    public abstract String[] getEntries();
}

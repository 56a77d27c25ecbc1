/*
 * A named value with a description, listed in a manifest's info.
 */
package com.installshield.dim;

public interface IDimMetaInfo
{

    public abstract String getName();

    public abstract String getValue();

    public abstract String getDescription();
}

/*
 * Name, version and meta infos of a manifest, which DimDocument reads from "info".
 */
package com.installshield.dim;

public interface IDimInfo
{

    public abstract String getName();

    public abstract String getVersion();

    public abstract IDimMetaInfo[] getMetaInfos();
}

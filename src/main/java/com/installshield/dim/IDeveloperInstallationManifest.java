package com.installshield.dim;

/**
 * A developer installation manifest (DIM): the description of one software unit, its files,
 * variables, dependencies and the settings it makes on the target machine.
 */
public interface IDeveloperInstallationManifest
{

    public abstract String getUuid();

    public abstract IDimInfo getInfo();

    /** The path the manifest was loaded from. */
    public abstract String getFileName();

    public abstract IDimBuildVariable[] getBuildVariables();

    public abstract IDimRuntimeVariable[] getRuntimeVariables();

    public abstract IDimDependency[] getDependencies();

    public abstract IDimFileSystem getFileSystem();

    /**
     * DimDocument returns an empty section, never null, when the file lacks this or any of the
     * sections below.
     */
    public abstract IDimSection getEnvironment();

    public abstract IDimSection getWindowsRegistry();

    public abstract IDimSection getSecurity();

    public abstract IDimSection getWebServers();

    public abstract IDimSection getDatabaseServers();
}

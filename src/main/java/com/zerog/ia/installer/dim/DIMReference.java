package com.zerog.ia.installer.dim;

import com.zerog.ia.installer.InstallPiece;

import java.util.Vector;

/**
 * A developer installation manifest (DIM) in a project: the DIM file it was read from, where its
 * files go, and its meta tags, variables and dependencies. DimImporter turns it into ordinary
 * install pieces.
 */
public class DIMReference extends InstallPiece
{
    private String uuid;
    private String dimName;
    private String version;
    private String sourcePath;
    private String destinationPath;
    /**
     * The four vectors start empty rather than null. The getters return these same vectors, and
     * the setters replace them whole.
     */
    private Vector dimMetaTags = new Vector();
    private Vector buildVariables = new Vector();
    private Vector dimDependencies = new Vector();
    private Vector runtimeVariables = new Vector();

    public static String[] getSerializableProperties()
    {
        // "DIMMetaTags" and "DIMDependencies" follow the accessor names, not the field names.
        return new String[] { "uuid", "dimName", "version", "sourcePath", "destinationPath", "DIMMetaTags",
                "buildVariables", "DIMDependencies", "runtimeVariables" };
    }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getDimName() { return dimName; }
    public void setDimName(String dimName) { this.dimName = dimName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    /**
     * The DIM file; stored relative to the access paths, like the sources of file actions.
     */
    public String getSourcePath()
    {
        // Null passes through both ways without touching the path manager.
        return sourcePath == null ? null : pathManager.restorePath(sourcePath);
    }

    public void setSourcePath(String sourcePath)
    {
        this.sourcePath = sourcePath == null ? null : pathManager.createPathBasedOnAccessPath(sourcePath);
    }

    public String getDestinationPath() { return destinationPath; }
    public void setDestinationPath(String destinationPath) { this.destinationPath = destinationPath; }
    public Vector getDIMMetaTags() { return dimMetaTags; }
    public void setDIMMetaTags(Vector dimMetaTags) { this.dimMetaTags = dimMetaTags; }
    public Vector getBuildVariables() { return buildVariables; }
    public void setBuildVariables(Vector buildVariables) { this.buildVariables = buildVariables; }
    public Vector getDIMDependencies() { return dimDependencies; }
    public void setDIMDependencies(Vector dimDependencies) { this.dimDependencies = dimDependencies; }
    public Vector getRuntimeVariables() { return runtimeVariables; }
    public void setRuntimeVariables(Vector runtimeVariables) { this.runtimeVariables = runtimeVariables; }

    public String getVisualNameSelf()
    {
        // Null until setDimName is called.
        return dimName;
    }
}

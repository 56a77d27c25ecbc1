/*
 * Serves one parsed manifest root as the manifest, its info and its file system at once, so
 * getInfo and getFileSystem return this object itself. Only the info element and the file name are
 * kept; every other query walks the DOM again through DimElement and returns new wrappers.
 * DimElement.child gives the first element of a tag, or an empty DimElement whose attributes read
 * null and which has no children, so a missing section yields empty arrays rather than a
 * NullPointerException.
 */
package com.installshield.dim.factory;

import com.installshield.dim.IDeveloperInstallationManifest;
import com.installshield.dim.IDimBuildVariable;
import com.installshield.dim.IDimDependency;
import com.installshield.dim.IDimFileSet;
import com.installshield.dim.IDimFileSystem;
import com.installshield.dim.IDimInfo;
import com.installshield.dim.IDimMetaInfo;
import com.installshield.dim.IDimRuntimeVariable;
import com.installshield.dim.IDimSection;

import org.w3c.dom.Element;

/**
 * A manifest read from a DIM file. Its root element "dim" carries the uuid and holds "info" (name,
 * version, "metaInfo" children), "buildVariables" and "runtimeVariables" ("variable" children),
 * "dependencies" ("dimDependency" children), "fileSystem" ("fileSet" children) and the sections
 * "environment", "windowsRegistry", "security", "webServers" and "databaseServers".
 */
class DimDocument
    implements IDeveloperInstallationManifest, IDimInfo, IDimFileSystem
{
    private DimElement root;
    private DimElement info;
    private String fileName;

    DimDocument(Element root, String fileName)
    {
        this.root = new DimElement(root);
        // Looked up once; without an "info" element, name and version read null and meta infos
        // give an empty array.
        this.info = this.root.child("info");
        this.fileName = fileName;
    }

    public String getUuid()
    {
        return root.attribute("uuid");
    }

    public IDimInfo getInfo()
    {
        return this;
    }

    public String getName()
    {
        return info.attribute("name");
    }

    public String getVersion()
    {
        return info.attribute("version");
    }

    public IDimMetaInfo[] getMetaInfos()
    {
        // The typed zero-length array makes toArray build an IDimMetaInfo[], which is why the cast
        // holds.
        return (IDimMetaInfo[])info.children("metaInfo", new IDimMetaInfo[0]);
    }

    public String getFileName()
    {
        return fileName;
    }

    public IDimBuildVariable[] getBuildVariables()
    {
        // Build variables are the "variable" children of "buildVariables"; the same tag under
        // "runtimeVariables" gives the runtime ones.
        return (IDimBuildVariable[])root.child("buildVariables").children("variable", new IDimBuildVariable[0]);
    }

    public IDimRuntimeVariable[] getRuntimeVariables()
    {
        return (IDimRuntimeVariable[])root.child("runtimeVariables").children("variable", new IDimRuntimeVariable[0]);
    }

    public IDimDependency[] getDependencies()
    {
        return (IDimDependency[])root.child("dependencies").children("dimDependency", new IDimDependency[0]);
    }

    public IDimFileSystem getFileSystem()
    {
        return this;
    }

    public IDimFileSet[] getFileSets()
    {
        return (IDimFileSet[])root.child("fileSystem").children("fileSet", new IDimFileSet[0]);
    }

    public IDimSection getEnvironment()
    {
        // A missing section is an empty DimElement, whose getEntries returns an empty array
        // without reading the absent tag name.
        return root.child("environment");
    }

    public IDimSection getWindowsRegistry()
    {
        return root.child("windowsRegistry");
    }

    public IDimSection getSecurity()
    {
        return root.child("security");
    }

    public IDimSection getWebServers()
    {
        return root.child("webServers");
    }

    public IDimSection getDatabaseServers()
    {
        return root.child("databaseServers");
    }
}

package com.zerog.ia.installer;

import com.zerog.ia.designer.util.ZGDesignTimePathManager;
import com.zerog.ia.installer.hosts.OSHost;
import com.zerog.ia.installer.util.ZGPathManager;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ProjectStore;

/**
 * A merge module (.iam.zip) that a project takes its actions and files from; the merge copies
 * them into the project.
 */
public class DynamicMergeModule
{
    private String name;
    private String projectLocation;
    private String resourcePath;
    private String resourceName;
    /**
     * Not saved with the project; refreshAll sets the installer again after the project is read.
     */
    private transient Installer installer;
    private transient Installer mergeModuleInstaller;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProjectLocation() { return projectLocation; }
    public void setProjectLocation(String s) { this.projectLocation = s; }
    public String getResourcePath() { return resourcePath; }
    public void setResourcePath(String s) { this.resourcePath = s; }
    public String getResourceName() { return resourceName; }
    public void setResourceName(String s) { this.resourceName = s; }
    public void setInstaller(Installer installer) { this.installer = installer; }
    public Installer getMergeModuleInstaller() { return mergeModuleInstaller; }

    /**
     * Reads the merge module's project from its archive; null when it cannot be read. Unless a
     * manifest import has the paths, the project's own folder stays the access path.
     */
    public void loadInstallerCheckingMacBinary()
    {
        // After the load, the path manager's project file is set back to this project's, so its
        // access paths point at the project again.
        mergeModuleInstaller = ProjectStore.loadProjectFile(null, new File(projectLocation), true, false);
        // Left alone during a manifest import, and when there is no project or project file to
        // point at.
        if (!ZGDesignTimePathManager.isForManifest() && installer != null && installer.getProjectFile() != null)
        {
            ZGPathManager.getInstance().setProjectFile(installer.getProjectFile());
        }
    }

    public void mergePreInstall()
    {
        // The module must be loaded first. Its actions are appended after the project's own, so
        // merging twice adds them twice.
        merge(mergeModuleInstaller.getPreInstallActions(), installer.getPreInstallActions());
    }

    public void mergePostInstall()
    {
        merge(mergeModuleInstaller.getPostInstallActions(), installer.getPostInstallActions());
    }

    /**
     * The files and actions of each magic folder of the merge module go into that folder of the
     * project.
     */
    public void mergeInstall()
    {
        OSHost host = installer.getOSHost();
        Enumeration e = mergeModuleInstaller.getChildrenOfType(GhostDirectory.class);
        while (e.hasMoreElements())
        {
            GhostDirectory from = (GhostDirectory) e.nextElement();
            GhostDirectory to = host.getGhostDirectory(from.getDestinationFolder());
            // The loop runs over a copy of the child list.
            Vector children = new Vector(from.getVisualChildrenVector());
            for (int i = 0; i < children.size(); i++)
            {
                // Each piece is copied and given this project's installer, so the project and the
                // module share no pieces.
                InstallPiece copy = (InstallPiece) ProjectStore.copyObject(children.elementAt(i));
                copy.setInstaller(installer);
                to.addVisualChild(copy);
            }
        }
    }

    private void merge(Vector from, Vector to)
    {
        for (int i = 0; i < from.size(); i++)
        {
            InstallPiece copy = (InstallPiece) ProjectStore.copyObject(from.elementAt(i));
            copy.setInstaller(installer);
            to.addElement(copy);
        }
    }

    /**
     * Reads each merge module of the project again, so that it has the module's latest build.
     */
    public static void refreshAll(Installer installer)
    {
        for (int i = 0; i < installer.getProjects().size(); i++)
        {
            // Every entry of getProjects is taken to be a merge module.
            DynamicMergeModule module = (DynamicMergeModule) installer.getProjects().elementAt(i);
            module.setInstaller(installer);
            module.loadInstallerCheckingMacBinary();
        }
    }
}

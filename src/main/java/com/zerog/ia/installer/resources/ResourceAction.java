package com.zerog.ia.installer.resources;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.ZGUtil;
import com.zerog.util.zip.ZipCreator;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.ArchiveFileEntry;
import unnamed.BuildMessageReporter;
import unnamed.RegistryResource;
import unnamed.ResourceComponent;
import unnamed.ResourceRegistry;

/**
 * An action that puts a resource other than a file on the target, such as an archive deployed to
 * a server. It describes the resource by name, path, type and arguments, so that it can be found
 * again and removed at uninstall time.
 */
public abstract class ResourceAction extends Action implements RegistryResource
{
    /**
     * Puts the resource in place. A status at or below SUCCESS counts as installed.
     */
    public abstract IAStatus installResource();

    /**
     * Installs the resource; one that was put in place is registered for the uninstaller.
     */
    public IAStatus installSelf() throws Exception
    {
        IAStatus status = installResource();
        // Only a resource that installed is registered, so the uninstaller does not try to remove
        // one that failed.
        if (status.getStatus() <= IAStatus.SUCCESS)
        {
            ResourceRegistry.getInstance().addResource(this);
        }
        return status;
    }

    public abstract String getResourceName();

    public abstract String getResourcePath();

    public abstract String getResourceType();

    public abstract String getResourceArguments();

    /**
     * The component the resource belongs to: the action's first install parent that is one.
     */
    public ResourceComponent getResourceComponent()
    {
        // The first InstallComponent among the install parents wins; null when none is one.
        Enumeration parents = getInstallParents();
        while (parents.hasMoreElements())
        {
            Object parent = parents.nextElement();
            if (parent instanceof InstallComponent)
            {
                return (InstallComponent) parent;
            }
        }
        return null;
    }

    /**
     * Adds the code the resource needs at install time to the installer's custom code, at build
     * time; by default there is none.
     */
    public void zipCustomCodeSelf(ZipCreator zipCreator)
    {
    }

    /**
     * Adds to the installer's archive at build time the files the resource is made from; the
     * archive paths already added are the keys of alreadyExportedList. By default there are none.
     */
    public void zipTo(ZGBuildOutputStream out, Hashtable alreadyExportedList)
    {
    }

    /**
     * Adds the file name in folder path (raw, as the project stores it) to the installer's archive,
     * under the archive path the install reads it by, once; an empty path adds nothing.
     */
    public void zipFile(ZGBuildOutputStream out, Hashtable alreadyExportedList, String path, String name)
    {
        // The archive path is built from the raw project path, and the file on disk from the
        // substituted one.
        String archivePath = ZGUtil.makeZipArchivePath(path, name);
        String file = new File(ZGPathManager.getInstance().getSubstitutedFilePath(path), name).getPath();
        // The archive path is the key, so two actions naming the same path and name add the file
        // once.
        if (path.equals("") || alreadyExportedList.containsKey(archivePath))
        {
            return;
        }
        try
        {
            out.addFile(new ArchiveFileEntry(archivePath, 0, -1L, file));
            // Recorded only after addFile succeeds, so a file that failed is tried again by the
            // next action that names it.
            alreadyExportedList.put(archivePath, file);
        }
        catch (IOException e)
        {
            // Reported as a build error against this action and the file; this method does not
            // throw.
            BuildMessageReporter.getInstance().reportError(getVisualNameSelf(), file, null, e.getMessage());
        }
    }

    /**
     * What the uninstall log says when the resource could not be removed.
     */
    public String getUnableToUninstallMessage()
    {
        // By default the message is just the resource's name.
        return getResourceName();
    }
}

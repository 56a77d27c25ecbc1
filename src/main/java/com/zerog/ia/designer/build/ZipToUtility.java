package com.zerog.ia.designer.build;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ExpandFile;
import com.zerog.ia.installer.actions.UninstallAllOrFeaturesAction;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.ZGUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Puts the files of actions into the installer archive at build time. Actions call it by name, so
 * that the installer runtime needs no build classes.
 */
public class ZipToUtility
{
    /**
     * Adds a bundled archive under its archive path, once: the paths already added are the keys
     * of alreadyExportedList. An archive that is already on the target machine is not bundled.
     */
    public static void expandFileZipTo(ExpandFile action, Installer installer, ZGBuildOutputStream out, Hashtable alreadyExportedList) throws IOException
    {
        String archivePath = action.makeZipArchivePath();
        // Only archives bundled as resources are written. Any other source type, or a path already
        // listed, returns without writing.
        if (action.getSourceFileType() != ExpandFile.RESOURCE_SOURCE_TYPE || alreadyExportedList.containsKey(archivePath))
        {
            return;
        }
        // If the copy throws, the path is not recorded, so a later call would try it again.
        out.putNextEntry(new ZipEntry(archivePath));
        try (InputStream in = new FileInputStream(action.makeSourcePath()))
        {
            in.transferTo(out);
        }
        out.closeEntry();
        // Only the key is checked; the source path stored as the value is not read here.
        alreadyExportedList.put(archivePath, action.makeSourcePath());
    }

    /**
     * Adds uninstallerCustomCode.jar, the project's custom code (the jars of its class path)
     * that the uninstaller's jar takes; a project without custom code adds nothing.
     */
    public static void uninstallerCustomCodeZipTo(Installer installer, ZGBuildOutputStream out, Hashtable alreadyExportedList) throws IOException
    {
        // The jar is built in memory so that nothing is written to the installer when no class
        // path entry yields a file.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream jar = new ZipOutputStream(bytes);
        Vector names = new Vector();
        for (int i = 0; i < installer.getClasspath().size(); i++)
        {
            // Folders and missing paths on the class path are skipped.
            File file = new File(String.valueOf(installer.getClasspath().elementAt(i)));
            if (!file.isFile())
            {
                continue;
            }
            try (ZipFile zip = new ZipFile(file))
            {
                Enumeration entries = zip.entries();
                while (entries.hasMoreElements())
                {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    // For a name found in more than one jar, the first jar on the class path wins.
                    // Directory entries are never copied.
                    if (!entry.isDirectory() && !names.contains(entry.getName()))
                    {
                        names.add(entry.getName());
                        addEntry(jar, entry.getName(), zip.getInputStream(entry));
                    }
                }
            }
        }
        // Closing writes the central directory; the bytes are not a complete zip before this.
        jar.close();
        if (!names.isEmpty())
        {
            addEntry(out, "uninstallerCustomCode.jar", new java.io.ByteArrayInputStream(bytes.toByteArray()));
        }
    }

    /**
     * Adds what the installer needs to make the uninstaller: uninstallmanifest.txt, which names
     * the classes of the uninstaller's jar, and uninstallerResources.zip, the images of the
     * uninstall panels, which the uninstaller finds on its class path.
     */
    public static void uninstallerZipTo(Installer installer, ZGBuildOutputStream out, Hashtable alreadyExportedList) throws IOException
    {
        // The manifest is written at most once for a given list.
        if (!alreadyExportedList.containsKey("uninstallmanifest.txt"))
        {
            addEntry(out, "uninstallmanifest.txt", ZGUtil.getInputStream("uninstallmanifest.txt"));
            alreadyExportedList.put("uninstallmanifest.txt", "uninstallmanifest.txt");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream resources = new ZipOutputStream(bytes);
        Vector names = new Vector();
        Enumeration actions = installer.getAllUninstallActions().elements();
        while (actions.hasMoreElements())
        {
            Object action = actions.nextElement();
            if (action instanceof UninstallAllOrFeaturesAction)
            {
                String[] images = { ((UninstallAllOrFeaturesAction) action).getAllImageName(), ((UninstallAllOrFeaturesAction) action).getSomeImageName() };
                for (int i = 0; i < images.length; i++)
                {
                    // An image that cannot be found comes back null and is skipped.
                    InputStream in = ZGUtil.getInputStream(images[i], false);
                    if (in != null && !names.contains(images[i]))
                    {
                        names.add(images[i]);
                        addEntry(resources, images[i], in);
                    }
                }
            }
        }
        // Must close before toByteArray, or the zip lacks its central directory.
        resources.close();
        if (!names.isEmpty())
        {
            addEntry(out, "uninstallerResources.zip", new java.io.ByteArrayInputStream(bytes.toByteArray()));
        }
    }

    /**
     * Closes in even when the copy fails.
     */
    private static void addEntry(ZipOutputStream out, String name, InputStream in) throws IOException
    {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream stream = in)
        {
            stream.transferTo(out);
        }
        out.closeEntry();
    }
}

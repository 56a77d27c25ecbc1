package com.zerog.ia.designer.build;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ExpandFile;
import com.zerog.resources.ZGBuildOutputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;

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
        if (action.getSourceFileType() != ExpandFile.RESOURCE_SOURCE_TYPE || alreadyExportedList.containsKey(archivePath))
        {
            return;
        }
        out.putNextEntry(new ZipEntry(archivePath));
        try (InputStream in = new FileInputStream(action.makeSourcePath()))
        {
            in.transferTo(out);
        }
        out.closeEntry();
        alreadyExportedList.put(archivePath, action.makeSourcePath());
    }
}

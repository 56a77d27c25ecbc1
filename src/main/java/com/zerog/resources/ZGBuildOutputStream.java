package com.zerog.resources;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.ArchiveFileEntry;

/**
 * The installer archive that a build writes: the project's files go in under their archive paths
 * (ZGUtil.makeZipArchivePath), where the installer finds them through ZGExternalMediaLoader.
 */
public class ZGBuildOutputStream extends ZipOutputStream
{
    public ZGBuildOutputStream(OutputStream out)
    {
        super(out);
    }

    /**
     * Adds the entry's source file under the entry's archive path.
     */
    public void addFile(ArchiveFileEntry entry) throws IOException
    {
        // Entry names must be unique within one zip. ZipOutputStream throws ZipException on a
        // duplicate path.
        putNextEntry(new ZipEntry(entry.getArchivePath()));
        try (InputStream in = new FileInputStream(entry.getSourceFile()))
        {
            // The source file is closed before closeEntry, even when copying fails; the entry is
            // then left open.
            in.transferTo(this);
        }
        closeEntry();
    }
}

package com.zerog.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive, each entry name once: the build puts the project's custom code into the
 * installer with it (zipCustomCodeSelf), so that the installer finds those classes on its class
 * path.
 */
public class ZipCreator
{
    private ZipOutputStream out;
    /**
     * Holds the names already written, since a zip cannot hold two entries with one name.
     */
    private Hashtable names = new Hashtable();

    public ZipCreator(OutputStream out)
    {
        this.out = new ZipOutputStream(out);
    }

    /**
     * Adds an entry read from the stream; false, and nothing added, when the name is already in
     * the archive.
     */
    public boolean addEntry(String name, InputStream in) throws IOException
    {
        // The match is exact and case sensitive, so "a/B" and "a/b" are both added.
        if (names.containsKey(name))
        {
            return false;
        }
        // The name is recorded before writing, so after a failed write a later entry of that name
        // is still refused.
        names.put(name, name);
        out.putNextEntry(new ZipEntry(name));
        // in is left open; the caller closes it.
        in.transferTo(out);
        out.closeEntry();
        return true;
    }

    public boolean addFile(String name, File file) throws IOException
    {
        try (InputStream in = new FileInputStream(file))
        {
            return addEntry(name, in);
        }
    }

    public void close() throws IOException
    {
        // Closing the zip stream also closes the stream given to the constructor.
        out.close();
    }
}

/*
 * Sets files back to the attribute strings queued for their paths, in the order they were queued,
 * through one shared instance.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Vector;

/**
 * Gives files the attributes that FileAttributeReader read: queued, then set by flush.
 */
public class FileAttributeWriter
{
    private static FileAttributeWriter instance = new FileAttributeWriter();
    private Vector queue = new Vector();

    public static FileAttributeWriter getInstance()
    {
        return instance;
    }

    public void queue(String path, String attributes)
    {
        queue.addElement(new String[] { path, attributes });
    }

    public void flush() throws IOException
    {
        while (!queue.isEmpty())
        {
            // Each entry leaves the queue before it is applied, so if it fails, that entry is lost
            // and the rest stay queued for a later flush.
            String[] entry = (String[]) queue.remove(0);
            File file = new File(entry[0]);
            // A nine-character string is the rwxr-xr-x form and sets all the permissions; the "rw"
            // or "r" form only sets whether the file can be written.
            if (entry[1].length() == 9)
            {
                Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString(entry[1]));
            }
            else
            {
                file.setWritable(entry[1].indexOf('w') != -1);
            }
        }
    }
}

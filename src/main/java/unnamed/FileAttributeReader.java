package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

/**
 * Reads the attributes of a file as text: its permissions (rwxr-xr-x) where the file system has
 * them, else "rw" or "r" as it can be written or not.
 */
public class FileAttributeReader
{
    private File file;

    public FileAttributeReader(File file)
    {
        this.file = file;
    }

    public String read() throws IOException
    {
        try
        {
            // Always nine characters, e.g. "rwxr-xr-x"; FileAttributeWriter tells the two forms
            // apart by that length.
            return PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
        }
        catch (UnsupportedOperationException e)
        {
            // File systems without POSIX permissions only report whether the file can be written.
            return file.canWrite() ? "rw" : "r";
        }
    }
}

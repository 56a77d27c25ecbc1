package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A file that the installer and the build copy, search and edit in place.
 */
public class InstallerFile extends File
{
    public InstallerFile(String directory, String name)
    {
        super(directory, name);
    }

    public InstallerFile(String path)
    {
        super(path);
    }

    public InstallerFile(File directory, String name)
    {
        super(directory, name);
    }

    public InstallerFile(File file)
    {
        // Only the path is taken from the file.
        super(file.getPath());
    }

    /**
     * Gives a file its Mac file type and creator codes, which only the classic Mac OS keeps.
     */
    public static void setMacFileType(File file, String type, String creator)
    {
        // A failure is logged and not thrown, so the caller goes on.
        try
        {
            com.apple.mrj.MRJFileUtils.setFileTypeAndCreator(file, new com.apple.mrj.MRJOSType(type), new com.apple.mrj.MRJOSType(creator));
        }
        catch (IOException e)
        {
            ErrorLog.log("Could not set the file type of " + file, e);
        }
    }

    /**
     * A file in the folder that does not exist yet: the name with the suffix, or, when that is
     * taken, the name, a dot and the first free number, with the suffix.
     */
    public static InstallerFile makeUniqueFile(InstallerFile directory, String name, String suffix)
    {
        InstallerFile file = new InstallerFile(directory.getPath(), name + suffix);
        // Each pass checks the disk, so a file made after the check can still take the name.
        for (int i = 1; file.exists(); i++)
        {
            file = new InstallerFile(directory.getPath(), name + "." + i + suffix);
        }
        return file;
    }

    public static void copyFile(InstallerFile from, InstallerFile to) throws IOException
    {
        from.copyTo(to);
    }

    /**
     * The file of that name in the first folder of the search path (folders separated by the
     * path separator) or of the user's home that holds it; the one in the user's home when none
     * does.
     */
    public static InstallerFile locateFile(String name, String searchPath)
    {
        // The user's home is added as the last folder, so the loop ends on it when no folder holds
        // the file. StringTokenizer skips empty folder names, so an empty search path searches
        // only the home folder.
        StringTokenizer folders = new StringTokenizer(searchPath + File.pathSeparator + System.getProperty("user.home"), File.pathSeparator);
        InstallerFile file = null;
        while (folders.hasMoreTokens())
        {
            file = new InstallerFile(folders.nextToken(), name);
            if (file.exists())
            {
                break;
            }
        }
        return file;
    }

    public void copyTo(InstallerFile to) throws IOException
    {
        // The target is created or truncated before the copy.
        try (InputStream in = new FileInputStream(this); OutputStream out = new FileOutputStream(to))
        {
            in.transferTo(out);
        }
    }

    /**
     * The byte offset of the first line at or after the offset from whose text, without leading
     * and trailing blanks, is the given one; -1 when there is none.
     */
    public long findLine(String text, long from) throws IOException
    {
        try (RandomAccessFile raf = new RandomAccessFile(this, "r"))
        {
            // The offset is in bytes, as insertLines takes it.
            raf.seek(from);
            long offset = from;
            for (String line = raf.readLine(); line != null; line = raf.readLine())
            {
                // Both sides are trimmed, so indentation and trailing blanks do not count.
                if (line.trim().equals(text.trim()))
                {
                    return offset;
                }
                // The offset is taken after the read, so it marks the start of the next line.
                offset = raf.getFilePointer();
            }
        }
        return -1L;
    }

    /**
     * Writes the lines, each ended by the line separator, at the byte offset; what followed the
     * offset comes after them.
     */
    public void insertLines(Vector lines, long at) throws IOException
    {
        try (RandomAccessFile raf = new RandomAccessFile(this, "rw"))
        {
            // The rest of the file is read before writing, because writes overwrite bytes in
            // place.
            byte[] rest = new byte[(int) (raf.length() - at)];
            raf.seek(at);
            raf.readFully(rest);
            raf.seek(at);
            // For example, with "\n" as the separator, inserting "x" at offset 3 of "ab\ncd\n"
            // gives "ab\nx\ncd\n". getBytes() uses the platform's default charset.
            for (int i = 0; i < lines.size(); i++)
            {
                raf.write((lines.elementAt(i) + System.getProperty("line.separator")).getBytes());
            }
            raf.write(rest);
        }
    }
}

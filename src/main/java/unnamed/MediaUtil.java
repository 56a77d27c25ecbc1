package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

/**
 * Names and reads the media files of an installer: span S of disk D is
 * Disk&lt;D&gt;/InstData/Resource&lt;S&gt;.zip under the installer's root.
 */
public class MediaUtil
{
    public static File getMediaFile(String root, long disk, long span)
    {
        // Example per the class comment: disk 2, span 3 gives Disk2/InstData/Resource3.zip under
        // the root.
        return new File(root, DiskNames.getDiskFolder(disk) + "Resource" + span + ".zip");
    }

    /**
     * An entry without a size limit, as made for the disks and spans a build adds.
     */
    public static MediaEntry createMediaEntry(String root, long disk, long span)
    {
        File file = getMediaFile(root, disk, span);
        // Name and parent are split for MediaEntry. A null media means no size limit.
        return new MediaEntry(null, file.getName(), file.getParent(), disk, span);
    }

    /**
     * The properties in the file; none when it is missing or cannot be read.
     */
    public static Properties loadProperties(File file)
    {
        Properties properties = new Properties();
        // A missing file gives empty properties with no message.
        if (file.exists())
        {
            try (InputStream in = new FileInputStream(file))
            {
                properties.load(in);
            }
            catch (IOException e)
            {
                // Only reported. The caller still gets whatever was loaded before the failure.
                printError(System.err, "MediaUtil::loadProperties", "Could not read " + file, e);
            }
        }
        return properties;
    }

    public static void printError(PrintStream out, String where, String message, Exception e)
    {
        // With a null exception, only the message is printed.
        out.println(where + ": " + message + (e == null ? "" : ": " + e));
    }
}

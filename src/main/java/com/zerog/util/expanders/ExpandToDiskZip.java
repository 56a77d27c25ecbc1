package com.zerog.util.expanders;

import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Expands a zip archive: its folders and files are made under the target folder. A file takes
 * the time stored in the archive, or the fixed timestamp when the timestamp behaviour is 2.
 */
public class ExpandToDiskZip extends ExpandHandler
{
    private Installer installer;
    /**
     * Only 2 is acted on, putting the fixed timestamp on every file; any other value keeps each
     * entry's time.
     */
    private int timestampBehavior;
    private long timestamp;

    public void setInstaller(Installer installer)
    {
        this.installer = installer;
    }

    public void setTimestampBehavior(int timestampBehavior)
    {
        this.timestampBehavior = timestampBehavior;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * A stream that holds no zip entry gives an IOException.
     */
    public void expand(InputStream in, String destDir, String unpackType, String archiveName) throws IOException
    {
        File dir = getTargetDir(destDir, unpackType);
        ZipInputStream zip = new ZipInputStream(in);
        boolean empty = true;
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
        {
            empty = false;
            File target = new File(dir, entry.getName());
            if (entry.isDirectory())
            {
                makeDir(target);
            }
            else
            {
                // writeFile reads only to the end of this entry and leaves zip open for the next
                // one. getTime is -1 when the entry holds no time, which writeFile treats as none.
                writeFile(zip, target, timestampBehavior == 2 ? timestamp : entry.getTime());
            }
        }
        // ZipInputStream yields no entries for data that is not zip, rather than failing, so an
        // empty run is the only sign.
        if (empty)
        {
            throw new IOException(archiveName + " is not a zip archive or is empty");
        }
    }
}

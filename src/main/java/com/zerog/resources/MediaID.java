package com.zerog.resources;

import java.util.Properties;

/**
 * Names one media file of an installer: the build it belongs to, its disk and its span on that
 * disk. A request for room on a media also carries the number of bytes wanted, which is not part
 * of the name.
 */
public class MediaID
{
    private String installerId;
    private long diskNumber;
    private long spanNumber;
    /**
     * Bytes wanted on the media; store() does not write it and equals() does not compare it.
     */
    private long size;

    public MediaID(String installerId, long diskNumber, long spanNumber)
    {
        this(installerId, diskNumber, spanNumber, 0L);
    }

    public MediaID(String installerId, long diskNumber, long spanNumber, long size)
    {
        this.installerId = installerId;
        this.diskNumber = diskNumber;
        this.spanNumber = spanNumber;
        this.size = size;
    }

    /**
     * Reads the id from the MediaId.properties file of a media.
     */
    public MediaID(Properties properties)
    {
        // A missing disk or span reads as 0 and a missing installer.id stays null; a value that is
        // not a number gives NumberFormatException.
        this(properties.getProperty("installer.id"), Long.parseLong(properties.getProperty("disk", "0")),
                Long.parseLong(properties.getProperty("span", "0")));
    }

    public void store(Properties properties)
    {
        // String.valueOf avoids the NullPointerException setProperty gives on null and writes
        // "null" instead. equals also compares through String.valueOf, so the id read back equals
        // the null it came from.
        properties.setProperty("installer.id", String.valueOf(installerId));
        properties.setProperty("disk", String.valueOf(diskNumber));
        properties.setProperty("span", String.valueOf(spanNumber));
    }

    public String getInstallerId() { return installerId; }
    public long getDiskNumber() { return diskNumber; }
    public long getSpanNumber() { return spanNumber; }
    public long getSize() { return size; }

    public boolean equals(Object o)
    {
        if (!(o instanceof MediaID))
        {
            return false;
        }
        MediaID other = (MediaID) o;
        return String.valueOf(installerId).equals(String.valueOf(other.installerId)) && diskNumber == other.diskNumber
                && spanNumber == other.spanNumber;
    }

    public int hashCode()
    {
        // Leaves out installerId, which equals does compare. Ids of different builds with the same
        // disk and span share a hash code.
        return (int) (diskNumber * 31 + spanNumber);
    }

    public String toString()
    {
        // The "disk.span" form that ZGExternalMediaLoader reads back from MediaFiles.properties,
        // e.g. disk 2, span 1 gives "2.1".
        return diskNumber + "." + spanNumber;
    }
}

package unnamed;

import com.zerog.resources.Media;
import com.zerog.resources.MediaID;

import java.io.File;
import java.util.Vector;

/**
 * One media file of an installer (a span of a disk) and, at build time, the files put in it.
 * Without a Media the entry has no size limit.
 */
public class MediaEntry
{
    private Media media;
    private String fileName;
    private String directory;
    private long diskNumber;
    private long spanNumber;
    private String installerId;
    /**
     * Starts complete. A registry refresh clears the flag when a later span of the same disk
     * exists.
     */
    private boolean complete = true;
    private long usedSize;
    private Vector archivePaths = new Vector();
    private Vector files = new Vector();

    public MediaEntry(Media media, String fileName, String directory, long diskNumber, long spanNumber)
    {
        this.media = media;
        this.fileName = fileName;
        this.directory = directory;
        this.diskNumber = diskNumber;
        this.spanNumber = spanNumber;
    }

    public MediaID getMediaId()
    {
        // A new id on each call. Its installer id is null until a registry adds the entry.
        return new MediaID(installerId, diskNumber, spanNumber);
    }

    void setInstallerId(String installerId) { this.installerId = installerId; }
    public Media getMedia() { return media; }
    public String getFileName() { return fileName; }
    public String getDirectory() { return directory; }
    public long getDiskNumber() { return diskNumber; }
    public long getSpanNumber() { return spanNumber; }

    /**
     * Whether no later span of the same disk continues this one.
     */
    public boolean isComplete() { return complete; }
    void setComplete(boolean complete) { this.complete = complete; }

    public boolean hasRoomFor(long size)
    {
        // No media, or a media size of zero or less, means no limit. Example: size 100 with 60
        // used takes 40 but not 41.
        return media == null || media.getSize() <= 0 || usedSize + size <= media.getSize();
    }

    void addFile(String archivePath, File file)
    {
        // The two vectors stay index-aligned: archive path j belongs to file j.
        archivePaths.addElement(archivePath);
        files.addElement(file);
        // The file's length is counted when it is added; later changes to the file are not.
        usedSize += file.length();
    }

    Vector getArchivePaths() { return archivePaths; }
    Vector getFiles() { return files; }
}

package unnamed;

import com.zerog.resources.BuildInfo;
import com.zerog.resources.MediaID;
import com.zerog.resources.ZGBuildOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;

/**
 * The media files of an installer, disk by disk and span by span. A build fills it with the files
 * each media holds and stores it (the media files, MediaId.properties naming the disk beside them,
 * InstalledMedias.properties and MediaFiles.properties at the root); the installer reads it back
 * from InstalledMedias.properties.
 */
public class MediaRegistry
{
    private String installerId;
    private Vector entries = new Vector();

    public MediaRegistry()
    {
        // Each new registry gets a fresh random id, which every entry's MediaID carries.
        installerId = java.util.UUID.randomUUID().toString();
    }

    /**
     * The registry an installer finds in its InstalledMedias.properties; the entries' folders
     * are relative to the installer's root.
     */
    public MediaRegistry(Properties properties)
    {
        installerId = properties.getProperty("installer.id");
        // A missing count means no entries. A missing disk or span number makes parseLong throw.
        int count = Integer.parseInt(properties.getProperty("media.count", "0"));
        for (int i = 0; i < count; i++)
        {
            String prefix = "media." + i + ".";
            MediaEntry entry = new MediaEntry(null, properties.getProperty(prefix + "file"), properties.getProperty(prefix + "directory"),
                    Long.parseLong(properties.getProperty(prefix + "disk")), Long.parseLong(properties.getProperty(prefix + "span")));
            // A missing complete flag reads as false.
            entry.setComplete(Boolean.valueOf(properties.getProperty(prefix + "complete")).booleanValue());
            addMediaEntry(entry);
        }
    }

    public InstallerSession getInstaller()
    {
        return InstallerSession.current;
    }

    public MediaEntry getFirstMediaEntry()
    {
        // Throws NoSuchElementException when the registry has no entries.
        return (MediaEntry) entries.firstElement();
    }

    public MediaID getCurrentMediaId()
    {
        return getFirstMediaEntry().getMediaId();
    }

    public MediaEntry getMediaEntry(MediaID id)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            MediaEntry entry = (MediaEntry) entries.elementAt(i);
            // Linear search; the first entry with an equal id wins.
            if (entry.getMediaId().equals(id))
            {
                return entry;
            }
        }
        return null;
    }

    public MediaEntry getMediaEntryAt(long disk, long span)
    {
        // Only finds entries of this registry's installer id.
        return getMediaEntry(new MediaID(installerId, disk, span));
    }

    public MediaID findMediaId(MediaID id)
    {
        MediaEntry entry = getMediaEntry(id);
        return entry == null ? null : entry.getMediaId();
    }

    /**
     * The id of the disk numbered like the given id, or null while there is no such disk.
     */
    public MediaID findMediaIdByCount(MediaID id)
    {
        // Span 1 is the first span of each disk, so this finds the disk whatever span the id
        // names.
        MediaEntry entry = getMediaEntryAt(id.getDiskNumber(), 1L);
        return entry == null ? null : entry.getMediaId();
    }

    /**
     * The last span of the id's disk when it has room for the id's size, else null.
     */
    public MediaID findMediaIdBySize(MediaID id)
    {
        MediaEntry last = null;
        for (int i = 0; i < entries.size(); i++)
        {
            MediaEntry entry = (MediaEntry) entries.elementAt(i);
            // Keeps the last match in list order. That is the highest span only when spans were
            // added in order.
            if (entry.getDiskNumber() == id.getDiskNumber())
            {
                last = entry;
            }
        }
        // Only the last span is tried; earlier spans with room are not.
        return last != null && last.hasRoomFor(id.getSize()) ? last.getMediaId() : null;
    }

    /**
     * The id of the first span of the id's disk.
     */
    public MediaID getMediaIdForMedia(MediaID id)
    {
        return findMediaIdByCount(id);
    }

    public void addFile(File file, BuildInfo info) throws IOException
    {
        MediaEntry entry = getMediaEntry(info.getMediaId());
        if (entry == null)
        {
            // Files go only to media added beforehand. No entry is created here.
            throw new IOException("No media " + info.getMediaId() + " for " + file);
        }
        entry.addFile(info.getArchivePath(), file);
    }

    /**
     * Marks each span complete unless a later span of its disk follows it.
     */
    public void refresh()
    {
        for (int i = 0; i < entries.size(); i++)
        {
            MediaEntry entry = (MediaEntry) entries.elementAt(i);
            // Example: for disk 2 with spans 1 and 2, span 1 becomes incomplete and span 2
            // complete.
            entry.setComplete(getMediaEntryAt(entry.getDiskNumber(), entry.getSpanNumber() + 1) == null);
        }
    }

    /**
     * The number of disks.
     */
    public int getMediaCount()
    {
        int count = 0;
        for (int i = 0; i < entries.size(); i++)
        {
            // Counts span 1 entries, so a disk without a span 1 is not counted.
            if (((MediaEntry) entries.elementAt(i)).getSpanNumber() == 1L)
            {
                count++;
            }
        }
        return count;
    }

    public void addMediaEntry(MediaEntry entry)
    {
        entry.setInstallerId(installerId);
        entries.addElement(entry);
    }

    public void addSpannedMediaEntry(MediaEntry entry)
    {
        addMediaEntry(entry);
        // Refreshing marks the disk's previous last span incomplete now that a later one exists.
        refresh();
    }

    /**
     * Writes the media of a build under the root: each media file with the files put in it and
     * the MediaId.properties of its disk, then InstalledMedias.properties (the media) and
     * MediaFiles.properties (which media holds each archive path).
     */
    public static void store(Vector entries, File root) throws IOException
    {
        Properties installed = new Properties();
        Properties mediaFiles = new Properties();
        // The first entry's installer id names the whole store, so an empty vector throws.
        installed.setProperty("installer.id", ((MediaEntry) entries.firstElement()).getMediaId().getInstallerId());
        // This counts entries, spans included, not disks.
        installed.setProperty("media.count", String.valueOf(entries.size()));
        for (int i = 0; i < entries.size(); i++)
        {
            MediaEntry entry = (MediaEntry) entries.elementAt(i);
            File directory = new File(entry.getDirectory());
            directory.mkdirs();
            // Opening the stream replaces any existing file of that name.
            try (ZGBuildOutputStream out = new ZGBuildOutputStream(new FileOutputStream(new File(directory, entry.getFileName()))))
            {
                for (int j = 0; j < entry.getFiles().size(); j++)
                {
                    String path = (String) entry.getArchivePaths().elementAt(j);
                    out.putNextEntry(new ZipEntry(path));
                    try (InputStream in = new FileInputStream((File) entry.getFiles().elementAt(j)))
                    {
                        in.transferTo(out);
                    }
                    out.closeEntry();
                    // Value is disk.span, for example 2.1 for disk 2 span 1. A path added twice
                    // keeps the later media.
                    mediaFiles.setProperty(path, entry.getDiskNumber() + "." + entry.getSpanNumber());
                }
            }
            // the spans of a disk share its folder, so the file names the disk by its first span
            Properties mediaId = new Properties();
            new MediaID(entry.getMediaId().getInstallerId(), entry.getDiskNumber(), 1L).store(mediaId);
            store(mediaId, new File(directory, "MediaId.properties"));
            String prefix = "media." + i + ".";
            installed.setProperty(prefix + "disk", String.valueOf(entry.getDiskNumber()));
            installed.setProperty(prefix + "span", String.valueOf(entry.getSpanNumber()));
            installed.setProperty(prefix + "file", entry.getFileName());
            // Stored relative to the root, as the Properties constructor expects. A folder outside
            // the root keeps its absolute path.
            installed.setProperty(prefix + "directory", root.toURI().relativize(directory.toURI()).getPath());
            installed.setProperty(prefix + "complete", String.valueOf(entry.isComplete()));
        }
        // Written only after every media file, so an IOException part way leaves these two files
        // unwritten.
        store(installed, new File(root, "InstalledMedias.properties"));
        store(mediaFiles, new File(root, "MediaFiles.properties"));
    }

    private static void store(Properties properties, File file) throws IOException
    {
        try (OutputStream out = new FileOutputStream(file))
        {
            // With a null comment, only the date line heads the file.
            properties.store(out, null);
        }
    }
}

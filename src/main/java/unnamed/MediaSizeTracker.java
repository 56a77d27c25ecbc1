package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Tracks the size, count and original container of media locations.  The total size is used
 * to work out the share of the install time taken by each location.
 */

public class MediaSizeTracker {
    private Hashtable mediaInfo;
    private Vector containers;
    private InstallProgressListener progressListener = null;

    private static MediaSizeTracker instance;

    private long cachedTotalSize = 0;


    private MediaSizeTracker() {
        reset();
    }


    /**
     * Returns the shared tracker, creating it on first use.
     */
    public static MediaSizeTracker getInstance() {
        if (instance == null) {
            instance = new MediaSizeTracker();
        }
        return instance;
    }


    /**
     * Remove all entries from the tracker.
     */
    public void reset() {
        cachedTotalSize = 0;
        mediaInfo = new Hashtable();
        containers = new Vector();
    }


    /**
     * A repeated location keeps its first size and container and only increments the count; the
     * byteCount and container passed later are ignored.
     */
    public int registerMedia(String location, long byteCount, String container) {
        long size = 0;
        int count = getMediaCount(location);
        ++count;
        if (hasMedia(location)) {
            size = getMediaSize(location);
        }
        else {
            size = byteCount;
        }
        String aContainer = null;
        if (hasMedia(location)) {
            aContainer = getOriginalContainer(location);
        }
        else {
            aContainer = container;
        }
        // A missing container is stored as an empty string so serialize can compare it without
        // null checks.
        if (aContainer == null) {
            aContainer = "";
        }

        // Build the parts of a record about a particular piece of media.
        cachedTotalSize = 0;
        Hashtable temp = new Hashtable();
        temp.put("SIZE", new Long(size));
        temp.put("COUNT", new Integer(count));
        temp.put("ORIGINAL_CONTAINER", aContainer);

        mediaInfo.put(location, temp);
        return count;
    }


    public boolean hasMedia(String location) {
        return (location != null && mediaInfo.containsKey(location));
    }


    public long getMediaSize(String location) {
        if (hasMedia(location)) {
            return ((Long) ((Hashtable) mediaInfo.get(location)).get("SIZE")).longValue();
        }
        else {
            return 0;
        }
    }


    /**
     * Get the first container where the file/piece of media/location specified would be found.
     */
    public String getOriginalContainer(String location) {
        if (hasMedia(location)) {
            return (String) ((Hashtable) mediaInfo.get(location)).get("ORIGINAL_CONTAINER");
        }
        else {
            return "";
        }
    }


    public int getMediaCount(String location) {
        if (hasMedia(location)) {
            return ((Integer) ((Hashtable) mediaInfo.get(location)).get("COUNT")).intValue();
        }
        else {
            return 0;
        }
    }


    public boolean containsContainer(String container) {
        return containers.contains(container);
    }


    /**
     * Write the information of this media size tracker into a stream in the format that load
     * reads.
     */
    public InputStream serialize(boolean onlyIncludeMultiMediaFiles) {
        StringBuffer out = new StringBuffer();
        // The container list is rebuilt from the entries written, so serializing replaces whatever
        // load had set.
        containers.clear();
        Enumeration locationEnum = mediaInfo.keys();
        while (locationEnum.hasMoreElements()) {
            String location = (String) locationEnum.nextElement();
            // when only multi-media files are wanted, skip locations
            // found on a single media or without any size
            if (!onlyIncludeMultiMediaFiles ||
                    (getMediaCount(location) != 1 && getMediaSize(location) != 0)) {
                String size = new Long(getMediaSize(location)).toString();
                String count = new Integer(getMediaCount(location)).toString();
                // Each location is written as "location size count"; load reads the size and
                // count from the end of the line, so a location may hold spaces.
                String line = location + " " + size + " " + count + "\n";
                out.append(line);
                String aContainer = getOriginalContainer(location);
                if (!aContainer.equals("")) {
                    if (!(containers.contains(aContainer))) {
                        containers.add(aContainer);
                    }
                }
            }
        }

        // A line holding only "-" ends the location records; the container names follow one per
        // line.
        String delimiter = "-\n";
        out.append(delimiter);

        Enumeration containerEnum = containers.elements();
        while (containerEnum.hasMoreElements()) {
            String container = (String) containerEnum.nextElement();
            out.append(container + "\n");
        }

        return new ByteArrayInputStream(out.toString().getBytes());
    }


    /**
     * Load an input stream containing serialized media information into this using the format that
     * serialize created.
     */
    public void load(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try {
            String line = null;
            // Read in the sizes and counts of files located in different containers.
            mediaInfo.clear();
            cachedTotalSize = 0;
            while ((line = reader.readLine()) != null && !line.equals("-")) {
                int countStart = line.lastIndexOf(' ');
                int sizeStart = line.lastIndexOf(' ', countStart - 1);
                String location = line.substring(0, sizeStart);
                String size = line.substring(sizeStart + 1, countStart);
                String count = line.substring(countStart + 1);
                Hashtable temp = new Hashtable();
                // Loaded entries carry no original container of their own; the containers follow
                // the "-" line.
                temp.put("SIZE", new Long(size));
                temp.put("COUNT", new Integer(count));
                temp.put("ORIGINAL_CONTAINER", "");
                mediaInfo.put(location, temp);
            }
            // Read in the containers where multi-media files can be located.
            containers.clear();
            while ((line = reader.readLine()) != null) {
                containers.add(line);
            }
        }
        finally {
            reader.close();
        }
    }


    /**
     * Return the total size of all tracked media locations, cached once it is greater than zero.
     */
    public long getTotalSize() {
        // The total is cached once positive until reset, load or registerMedia changes the media.
        if (cachedTotalSize > 0) {
            return cachedTotalSize;
        }
        long size = 0;
        Enumeration locationEnum = mediaInfo.keys();
        while (locationEnum.hasMoreElements()) {
            String location = (String) locationEnum.nextElement();
            size += new Long(getMediaSize(location));
        }
        cachedTotalSize = size;
        return size;
    }


    public void fireStart(String source) {
        if (progressListener != null) {
            progressListener.start(new InstallStartEvent(this, source));
        }
    }


    public void fireEnd(String source) {
        if (progressListener != null) {
            progressListener.end(new EndEvent(this, source));
        }
    }


    /**
     * Return the share of the total install time taken by the given media location.
     */
    public float getProgressFraction(String mediaLocation) {
        long totalSize = getTotalSize();

        if (totalSize > 0) {
            // The location's share of total size scaled to the total install time; 25 of 100 bytes
            // with 40 units of time gives 10.
            return (float) getMediaSize(mediaLocation) / totalSize * getTotalInstallTime();
        }
        else {
            return 0f;
        }
    }


    public long getTotalInstallTime() {
        return InstallPiece.calculateSizeBasedTimeToInstall(1, getTotalSize());
    }


    public void addListener(EventListener listener) throws ListenerUnknownException {
        if (listener instanceof InstallProgressListener) {
            // Listeners are chained into one multicaster; other listener types are ignored.
            progressListener = (ProgressListenerMulticaster.add(progressListener, (InstallProgressListener) listener));
        }
    }

}

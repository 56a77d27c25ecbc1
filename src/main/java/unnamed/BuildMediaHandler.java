package unnamed;

import com.zerog.resources.BuildInfo;
import com.zerog.resources.Media;
import com.zerog.resources.MediaID;
import com.zerog.resources.Medias;

import java.io.File;
import java.io.IOException;

/**
 * Locates media files by media id at build time.
 */

public class BuildMediaHandler implements MediaLocationHandler {
    private String installRoot;
    private Medias medias;
    private MediaRegistry registry;


    public BuildMediaHandler(String installRoot, Medias medias) {
        this.installRoot = installRoot;
        this.medias = medias;
        registry = new MediaRegistry();
        ensureMediaEntries();
    }


    /**
     * Return the media id for the first media
     */
    public MediaID getCurrentMediaId() {
        // Throws if the registry has no entries; the constructor adds one before this can be
        // called.
        return registry.getFirstMediaEntry().getMediaId();
    }


    public MediaID getMediaIdForMedia(MediaID id) {
        return registry.getMediaIdForMedia(id);
    }


    public MediaEntry getMediaEntry(MediaID id) {
        return registry.getMediaEntry(id);
    }


    public File getMediaFile(MediaID id) {
        MediaEntry entry = getMediaEntry(id);
        if (entry != null) {
            return MediaUtil.getMediaFile(installRoot, entry.getDiskNumber(), entry.getSpanNumber());
        }
        return null;
    }


    public MediaID resolveMediaId(MediaID id) {
        MediaID mid = registry.findMediaId(id);
        if (mid != null) {
            return mid;
        }
        //if the current set of media is out of date, update it.
        ensureMediaEntries();
        return registry.findMediaId(id);
    }


    public MediaID resolveMediaIdByCount(MediaID id) {
        MediaID mid = registry.findMediaIdByCount(id);
        if (mid != null) {
            return mid;
        }
        //if the current set of media is out of date, update it.
        ensureMediaEntries();
        return registry.findMediaIdByCount(id);
    }


    public MediaID resolveMediaIdBySize(MediaID id) {
        MediaID mid = registry.findMediaIdBySize(id);
        if (mid != null) {
            return mid;
        }
        //if the media is too small, add a further span of it.
        extendMedia(id);
        return registry.findMediaIdBySize(id);
    }


    public void addFile(File file, BuildInfo info) throws IOException {
        registry.addFile(file, info);
    }


    /**
     * Adds an entry for the next configured media, or a generated entry once all configured
     * media are registered.
     */
    private void ensureMediaEntries() {
        // Only one entry is added per call, so several unregistered configured media need several
        // calls.
        registry.refresh();
        int numMedias;
        if (medias == null) {
            numMedias = 0;
        }
        else {
            numMedias = medias.size();
        }
        int previousMediaCount = registry.getMediaCount();
        if (previousMediaCount < numMedias) {
            // Configured media are taken in order, entry n using the media at index n-1 and disk n
            // with span 1.
            Media aMedia = medias.get(previousMediaCount);
            File destinationFile = MediaUtil.getMediaFile(installRoot, (previousMediaCount + 1), 1L);
            MediaEntry aMediaEntry = new MediaEntry(aMedia, destinationFile.getName(),
                    destinationFile.getParent(), previousMediaCount + 1, 1L);
            registry.addMediaEntry(aMediaEntry);
        }
        else {
            // Past the configured media each call adds a generated disk numbered one beyond the
            // count.
            registry.addMediaEntry(MediaUtil.createMediaEntry(installRoot, previousMediaCount + 1, 1L));
        }
    }


    /**
     * Extend the given media by adding an entry with the next span number on the same disk.
     */
    private void extendMedia(MediaID id) {
        MediaEntry mEntry = getMediaEntry(id);
        // The new span stays on the same disk; span 1 extends to span 2. A null entry for the id
        // throws.
        long diskNumber = mEntry.getDiskNumber();
        long spanNumber = mEntry.getSpanNumber() + 1L;
        registry.addSpannedMediaEntry(MediaUtil.createMediaEntry(installRoot, diskNumber, spanNumber));
    }


    public void setMediaLocator(MediaLocator mediaLocator) {
        System.err.println("At build time we currenlty dont need this method");
    }


}

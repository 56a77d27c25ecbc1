package unnamed;

import com.zerog.resources.MediaID;

import java.io.File;

/**
 * Finds the media files of an installer by their ids: at build time where they are written, at
 * install time where they are found.
 */
public interface MediaLocationHandler
{
    MediaID getCurrentMediaId();

    File getMediaFile(MediaID id);

    MediaID resolveMediaId(MediaID id);

    /**
     * The locator is asked for a folder when a media file cannot be found.
     */
    void setMediaLocator(MediaLocator mediaLocator);
}

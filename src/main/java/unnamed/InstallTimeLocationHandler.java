package unnamed;

import com.zerog.resources.MediaID;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

public class InstallTimeLocationHandler implements MediaLocationHandler {

    private String resourceDir = null;
    private MediaRegistry registry = null;
    private Vector searchPaths = new Vector();
    private MediaLocator mediaLocator;


    public InstallTimeLocationHandler(String installRoot) {

        // load the media transfer information
        loadRegistry(installRoot);
        resourceDir = registry.getInstaller().locateResourceFiles(installRoot);
        addSearchPath(resourceDir);
    }


    public MediaID getCurrentMediaId() {
        return registry.getCurrentMediaId();
    }


    /**
     * Add a path to be searched for the location of a media file.
     */
    public void addSearchPath(String location) {
        // On Unix the parent is added before the path, and searches run from the last path
        // backwards, so the path is tried before its parent.
        if (!searchPaths.contains(location)) {
            if (ZGUtil.UNIX) {
                // also search the parent of the path
                String parent =
                        new File(new File(location).getAbsolutePath()).getParent();
                if (parent != null) {
                    if (!searchPaths.contains(parent)) {
                        searchPaths.addElement(parent);
                    }
                }
            }
            searchPaths.addElement(location);
        }
    }

    /**
     * Locate the given media id and return the corresponding file.  First the registered search
     * paths are tried, then the media locator is asked for further locations.
     * 
     * @param id mediaID of the media to be found
     * @return File representing the location of the media or null if no media locator is set
     */
    public File getMediaFile(MediaID id) {
        MediaEntry mediaEntry = registry.getMediaEntry(id);
        if (mediaEntry == null) {
            return null;
        }
        File retFile = null;
        String mediaFileLocation = null;

        // only a web installer in launch mode 1 or 3 without local media uses the bare file name
        boolean isWebInstaller = registry.getInstaller().getIsWebInstaller();
        // Web installers in launch mode 1 or 3 without local media keep the file name only; all
        // others look under DiskN/InstData.
        if (LaunchMode.getMode() != 1 && LaunchMode.getMode() != 3 || LaunchMode.isLocalMedia() || !isWebInstaller) {
            mediaFileLocation = "Disk" + mediaEntry.getDiskNumber() + File.separator + "InstData" +
                    File.separator + mediaEntry.getFileName();
        }
        else {
            mediaFileLocation = mediaEntry.getFileName();
        }

        boolean done = false;
        MediaID diskId = registry.getMediaEntryAt(mediaEntry.getDiskNumber(), 1L).getMediaId();
        if (existsInSearchPaths(mediaFileLocation)) {
            // Case where found normal media file. Now make sure it is the right version
            retFile = findInSearchPaths(mediaFileLocation);

            // A media file is verified against span 1 of its disk, which names the disk in the
            // MediaId.properties its spans share.
            done = verifyMediaFile(retFile, diskId);
        }
        else if (ZGUtil.UNIX) {
            String mediaPathAndLocation = mediaEntry.getDirectory() + File.separator + mediaFileLocation;
            if (existsInSearchPaths(mediaPathAndLocation)) {
                retFile = findInSearchPaths(mediaPathAndLocation);
                done = verifyMediaFile(retFile, diskId);
            }
        }
        String oldContainerLocation = null;
        // The loop only ends when a verified file is found, no locator is set or the locator has no
        // further container; the previous container is passed so the locator can offer a new one.
        while (!done) {
            if (mediaLocator == null) {
                System.err.println("**** MEdiaHandler is NULL - NOT GOOD");
                return null;
            }
            String containerLocation = mediaLocator.locateContainer(mediaEntry.getDirectory(), oldContainerLocation);
            if (containerLocation != null) {
                addSearchPath(containerLocation);
            } else {
                return null;
            }

            if (existsInSearchPaths(mediaFileLocation)) {
                retFile = findInSearchPaths(mediaFileLocation);
                done = verifyMediaFile(retFile, diskId);
            }
            if (!done) {
                if (ZGUtil.UNIX) {
                    String mediaPathAndLocation = mediaEntry.getDirectory() + File.separator + mediaFileLocation;
                    if (existsInSearchPaths(mediaPathAndLocation)) {
                        retFile = findInSearchPaths(mediaPathAndLocation);
                        done = verifyMediaFile(retFile, diskId);
                    }
                }
                oldContainerLocation = containerLocation;
            }
        }
        return retFile;
    }


    /**
     * Set the media locator that will be used when a media file cannot be found through the
     * search path.
     */
    public void setMediaLocator(MediaLocator locator) {
        mediaLocator = locator;
    }


    /**
     * Determine if the MediaID specified is registered as a real MediaID and return the operational
     * ID associated, or null if the passed in ID was not found.
     */
    public MediaID resolveMediaId(MediaID id) {
        return registry.findMediaId(id);
    }


    /**
     * Returns true if the media entry of the given mediaId is complete.
     */
    public boolean isFileComplete(MediaID mediaId) {
        return (registry.getMediaEntry(mediaId).isComplete());
    }


    /**
     * Report if the given path exists below one of the searchpaths.
     *
     * @param desiredDir Path relative to a search-path wherein we expect the desired file to appear.
     */
    private boolean existsInSearchPaths(String desiredDir) {
        // Later search paths are checked first, so the newest container locations win.
        for (int loop = searchPaths.size() - 1; loop >= 0; loop--) {
            File testFile = new File(searchPaths.elementAt(loop) + File.separator + desiredDir);
            InstallerLog.logDebug("In searchIfFileExists: Searching for: " + testFile.getAbsolutePath());
            if (testFile.exists()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Find and report a file relative to one of the searchpaths.
     *
     * @param desiredDir Path relative to a search-path wherein we expect the desired file to appear.
     */
    private File findInSearchPaths(String desiredDir) {
        for (int loop = searchPaths.size() - 1; loop >= 0; loop--) {
            File testFile = new File(searchPaths.elementAt(loop) + File.separator + desiredDir);
            InstallerLog.logDebug("In searchForFile - Searching for: " + testFile.getAbsolutePath());
            if (testFile.exists()) {
                return testFile;
            }
        }
        return null;
    }


    /**
     * Load the registry with values from the media file transfer information file.
     */
    private void loadRegistry(String installRoot) {
        Properties mediaTransferInfo = MediaUtil.loadProperties(new File(installRoot, "InstalledMedias.properties"));
        registry = new MediaRegistry(mediaTransferInfo);
    }


    /**
     * Verifies if a file is the correct media by reading the MediaId.properties file beside it and
     * comparing it with the MediaId it is supposed to represent
     *
     * @return false unless the file could be opened and properly read and it is the media with which
     * it is supposed to be associated
     */
    private boolean verifyMediaFile(File mediaFile, MediaID originatingMedia) {
        if (mediaFile == null) {
            return false;
        }
        if (!mediaFile.exists()) {
            return false;
        }
        // The media id is read from MediaId.properties in the same directory as the media file.
        File mediaIdFile = new File(mediaFile.getParent(), "MediaId.properties");
        if (!mediaIdFile.exists()) {
            return false;
        }
        return readMediaId(mediaIdFile, originatingMedia);
    }


    /**
     * Read the media id from the given properties file and compare it with the expected media id.
     */
    private boolean readMediaId(File mediaIdFile, MediaID origMediaId) {
        FileInputStream in = null;
        boolean successfulRead = false;
        try {
            in = new FileInputStream(mediaIdFile);

            Properties mediaIdProps = new Properties();
            mediaIdProps.load(in);

            MediaID idFromFile = new MediaID(mediaIdProps);
            // Any read failure leaves the result false, so the media is treated as wrong and the
            // search continues.
            successfulRead = origMediaId.equals(idFromFile);
        }
        catch (IOException e) {
            MediaUtil.printError(System.err, "InstallTimeLocationHandler::verifyMediaID",
                    "Issues opening mediaFile: " + mediaIdFile.getAbsolutePath(), e);
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            }
            catch (IOException e) {
                if (InstallerLog.isDebugEnabled()) {
                    e.printStackTrace();
                }
            }

        }

        return successfulRead;

    }
}

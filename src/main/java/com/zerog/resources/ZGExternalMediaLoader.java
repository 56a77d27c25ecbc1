package com.zerog.resources;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;

import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.util.ZGUtil;

import unnamed.InputStreamFileActionResource;
import unnamed.InstallTimeLocationHandler;
import unnamed.MediaLocator;
import unnamed.MediaUtil;

/**
 * Finds the files bundled into the installer at install time: the entries of the installer
 * archive on the class path (the context class loader's), by their archive paths, or else the
 * entries of the installer's media (the Resource zips of its Disk folders), which
 * MediaFiles.properties beside InstalledMedias.properties names.
 */
public class ZGExternalMediaLoader
{
    private static ZGExternalMediaLoader instance = new ZGExternalMediaLoader();

    private InstallTimeLocationHandler mediaHandler;
    private Properties mediaFiles;
    private MediaLocator mediaLocator;

    public static ZGExternalMediaLoader getInstance()
    {
        return instance;
    }

    public FileActionResource getResource(String archivePath) throws IOException
    {
        // The archive on the class path is tried first. Media are searched only for paths it does
        // not hold.
        URL url = Thread.currentThread().getContextClassLoader().getResource(archivePath);
        if (url == null)
        {
            url = getMediaEntry(archivePath);
        }
        // url is never null here, since getMediaEntry throws rather than return null.
        URLConnection connection = url.openConnection();
        InputStreamFileActionResource resource = new InputStreamFileActionResource(connection.getInputStream());
        resource.setName(archivePath.substring(archivePath.lastIndexOf('/') + 1));
        // This is -1 when the connection does not know the length.
        resource.setSize(connection.getContentLengthLong());
        return resource;
    }

    public InputStream getInputStream(String archivePath) throws IOException
    {
        return getResource(archivePath).getInputStream();
    }

    /**
     * The bundled file as an action's resource; one the installer lacks is empty, of size 0.
     */
    public FileActionResource getFileActionResource(String archivePath)
    {
        try
        {
            return getResource(archivePath);
        }
        catch (IOException e)
        {
            // Any IOException, a missing file included, gives an empty resource instead of an
            // error.
            return new InputStreamFileActionResource(new ByteArrayInputStream(new byte[0]));
        }
    }

    /**
     * Asked for the folder of a media that is not found, such as the next disk.
     */
    public void setMediaLocator(MediaLocator locator)
    {
        mediaLocator = locator;
        // A handler made before this call gets the locator here. One made later gets it in
        // getMediaEntry.
        if (mediaHandler != null)
        {
            mediaHandler.setMediaLocator(locator);
        }
    }

    /**
     * Synchronized so that the handler and the file table are set up only once.
     */
    private synchronized URL getMediaEntry(String archivePath) throws IOException
    {
        // The media root is the folder holding InstalledMedias.properties. Without it, only the
        // class path can serve files.
        String root = ZGUtil.findInPaths("InstalledMedias.properties");
        if (root == null)
        {
            throw new FileNotFoundException(archivePath);
        }
        // Set up on the first media lookup. MediaFiles.properties is not read again after that.
        if (mediaHandler == null)
        {
            mediaHandler = new InstallTimeLocationHandler(root);
            mediaHandler.setMediaLocator(mediaLocator);
            mediaFiles = MediaUtil.loadProperties(new File(root, "MediaFiles.properties"));
        }
        String media = mediaFiles.getProperty(archivePath);
        if (media == null)
        {
            throw new FileNotFoundException(archivePath);
        }
        // The value is "disk.span", e.g. "2.1" is disk 2, span 1. A value lacking either part
        // gives NoSuchElementException.
        StringTokenizer diskAndSpan = new StringTokenizer(media, ".");
        // The installer id is taken from the current media, so the id names a media of the same
        // build.
        MediaID id = new MediaID(mediaHandler.getCurrentMediaId().getInstallerId(), Long.parseLong(diskAndSpan.nextToken()),
                Long.parseLong(diskAndSpan.nextToken()));
        File mediaFile = mediaHandler.getMediaFile(id);
        if (mediaFile == null)
        {
            throw new FileNotFoundException(archivePath + " (media " + id + ")");
        }
        // A jar: URL of the entry inside the media file. archivePath must be in makeZipArchivePath
        // form, with '/' and no leading '/'.
        return new URL("jar:" + mediaFile.toURI() + "!/" + archivePath);
    }
}

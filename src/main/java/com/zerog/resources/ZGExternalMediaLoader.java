package com.zerog.resources;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import com.zerog.ia.installer.context.FileActionResource;

import unnamed.InputStreamFileActionResource;

/**
 * Finds the files bundled into the installer at install time: the entries of the installer
 * archive on the class path (the context class loader's), by their archive paths.
 */
public class ZGExternalMediaLoader
{
    private static ZGExternalMediaLoader instance = new ZGExternalMediaLoader();

    public static ZGExternalMediaLoader getInstance()
    {
        return instance;
    }

    public FileActionResource getResource(String archivePath) throws IOException
    {
        URL url = Thread.currentThread().getContextClassLoader().getResource(archivePath);
        if (url == null)
        {
            throw new FileNotFoundException(archivePath);
        }
        URLConnection connection = url.openConnection();
        InputStreamFileActionResource resource = new InputStreamFileActionResource(connection.getInputStream());
        resource.setName(archivePath.substring(archivePath.lastIndexOf('/') + 1));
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
            return new InputStreamFileActionResource(new ByteArrayInputStream(new byte[0]));
        }
    }
}

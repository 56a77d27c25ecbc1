package com.zerog.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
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
}

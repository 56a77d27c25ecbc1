package com.zerog.ia.installer.context;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file that an action installs, read from the installer's resources or another source.
 */
public interface FileActionResource
{
    public String getName();

    /**
     * The time the file was last changed, in milliseconds.
     */
    public long getTime();

    public long getSize();

    /**
     * Declared to throw IOException, so every reader must handle a source that cannot be opened.
     */
    public InputStream getInputStream() throws IOException;
}

package com.zerog.util;

import java.io.File;

/**
 * The installer's temporary folders: the system's one, and a folder of this run inside it.
 */
public class TemporaryDirectory
{
    private static File common;

    public static File getSystemInstance()
    {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    public static synchronized File getCommonInstance()
    {
        if (common == null)
        {
            // Named after the start time in hex, so each run gets a folder of its own.
            common = new File(getSystemInstance(), "ia-" + Long.toHexString(System.currentTimeMillis()));
            common.mkdirs();
            // deleteOnExit removes the folder only if it is empty at exit.
            common.deleteOnExit();
        }
        return common;
    }
}

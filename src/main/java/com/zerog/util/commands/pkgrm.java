package com.zerog.util.commands;

import java.io.IOException;
import java.util.Vector;

import unnamed.PlatformCommand;

/**
 * The Solaris package remover (the pkgrm command), run without questions (-n).
 */
public class pkgrm extends PlatformCommand
{
    /**
     * pkgrm could not be run or did not remove the package.
     */
    public static class Exception extends java.lang.Exception
    {
        public Exception(String message)
        {
            super(message);
        }
    }

    /**
     * Removes the package without questions. Any nonzero exit value becomes an Exception carrying
     * pkgrm's error output.
     */
    public void remove(String packageName) throws Exception
    {
        Vector command = new Vector();
        command.addElement("pkgrm");
        command.addElement("-n");
        command.addElement(packageName);
        int exitValue;
        try
        {
            exitValue = execute(command);
        }
        catch (IOException e)
        {
            throw new Exception("pkgrm: " + e.getMessage());
        }
        if (exitValue != 0)
        {
            // The message reads like "pkgrm NAME failed (1): " followed by the trimmed error text.
            throw new Exception("pkgrm " + packageName + " failed (" + exitValue + "): " + getErrors().trim());
        }
    }
}

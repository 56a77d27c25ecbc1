package com.zerog.util.commands;

import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.PlatformCommand;

/**
 * The RPM package manager (the rpm command): queries, installs and removes packages.
 */
public class rpm extends PlatformCommand
{
    /** The rpm command could not be started: it is not on the PATH. */
    public static final int NOT_FOUND = 2;

    /** The package is built for another architecture or operating system. */
    public static final int INVALID_PLATFORM = 6;

    /**
     * A failure of rpm; the code is rpm's exit value or one of NOT_FOUND and INVALID_PLATFORM.
     */
    public static class Exception extends java.lang.Exception
    {
        public int code;

        public Exception(int code, String message)
        {
            super(message);
            this.code = code;
        }
    }

    /**
     * What a package file says about itself.
     */
    public static class PackageInfo
    {
        public String packageName;
        private boolean relocateable;

        /**
         * Whether the package names install prefixes, so that it can be installed elsewhere.
         */
        public boolean isRelocateable()
        {
            return relocateable;
        }
    }

    public PackageInfo query(File packageFile) throws Exception
    {
        // The name is printed on the first line. The bracketed part repeats once for each install
        // prefix, so a package with no prefix prints one line only.
        run(new String[] { "-qp", "--qf", "%{NAME}\\n[%{PREFIXES}\\n]", packageFile.getPath() });
        StringTokenizer lines = new StringTokenizer(getOutput(), "\n");
        PackageInfo info = new PackageInfo();
        // If rpm prints nothing, nextToken throws NoSuchElementException.
        info.packageName = lines.nextToken().trim();
        // A second line means at least one prefix, and therefore a relocatable package.
        info.relocateable = lines.hasMoreTokens();
        return info;
    }

    /**
     * Installs the package file, under the folder relocateTo instead of its own prefix when that
     * is given.
     */
    public void install(File packageFile, File relocateTo, boolean ignoreDependencies, boolean force)
            throws Exception, PlatformCommand.UnsupportedPlatformException
    {
        // This is checked before any process starts, so nothing runs on other systems.
        if (!ZGUtil.UNIX)
        {
            throw new PlatformCommand.UnsupportedPlatformException("rpm runs on Unix only");
        }
        Vector args = new Vector();
        args.addElement("-i");
        if (ignoreDependencies)
        {
            args.addElement("--nodeps");
        }
        if (force)
        {
            args.addElement("--force");
        }
        if (relocateTo != null)
        {
            args.addElement("--prefix");
            // The path is made absolute so that the working folder cannot change where the files
            // land.
            args.addElement(relocateTo.getAbsolutePath());
        }
        // The package file goes last, after every option.
        args.addElement(packageFile.getPath());
        run((String[]) args.toArray(new String[args.size()]));
    }

    /**
     * Removes the installed package of that name.
     */
    public void remove(String packageName) throws Exception
    {
        run(new String[] { "-e", packageName });
    }

    private void run(String[] args) throws Exception
    {
        Vector command = new Vector();
        command.addElement("rpm");
        for (int i = 0; i < args.length; i++)
        {
            command.addElement(args[i]);
        }
        int exitValue;
        try
        {
            exitValue = execute(command);
        }
        catch (IOException e)
        {
            // Any start failure counts as NOT_FOUND, whatever the cause of the IOException.
            throw new Exception(NOT_FOUND, "rpm: " + e.getMessage());
        }
        if (exitValue != 0)
        {
            // rpm's error text for a package built for another platform holds "intended for a
            // different"; that text maps to INVALID_PLATFORM. args[0] names the operation (-qp,
            // -i, -e) in the message.
            throw new Exception(getErrors().indexOf("intended for a different") != -1 ? INVALID_PLATFORM : exitValue,
                    "rpm " + args[0] + " failed (" + exitValue + "): " + getErrors().trim());
        }
    }
}

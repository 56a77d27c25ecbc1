package com.zerog.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Static helpers shared by the designer, the build and the installer runtime.
 */
public class ZGUtil
{

    private static final String OS_NAME = System.getProperty("os.name").toLowerCase();

    /** Classic Mac OS (before Mac OS X). */
    public static final boolean MACOS = OS_NAME.indexOf("mac") != -1 && OS_NAME.indexOf("mac os x") == -1;

    public static final boolean MACOSX = OS_NAME.indexOf("mac os x") != -1;

    public static final boolean WIN32 = OS_NAME.startsWith("windows");

    public static final boolean SOLARIS = OS_NAME.startsWith("sunos") || OS_NAME.startsWith("solaris");

    /** Every Unix, Mac OS X included. */
    public static final boolean UNIX = File.separatorChar == '/' && !MACOS;

    public static final boolean UNIX_AIX = OS_NAME.startsWith("aix");

    public static final boolean UNIX_HPUX = OS_NAME.startsWith("hp-ux");

    public static final boolean UNIX_LINUX = OS_NAME.startsWith("linux");

    public static final boolean UNIX_SOLARIS = OS_NAME.startsWith("solaris");

    public static final boolean UNIX_SUNOS = OS_NAME.startsWith("sunos");

    public static final String FILE_SEPARATOR_AS_STRING = File.separator;

    private static String fileDialogStartingDir = System.getProperty("user.home");

    /**
     * The folder the file and folder choosers open in: the last one chosen, at first the user's
     * home.
     */
    public static String getFileDialogStartingDir()
    {
        return fileDialogStartingDir;
    }

    public static void setFileDialogStartingDir(String dir)
    {
        fileDialogStartingDir = dir;
    }

    /**
     * The number after "release" in /etc/redhat-release, or null when there is none.
     */
    public static String getRedhatVersion()
    {
        try(BufferedReader in = new BufferedReader(new FileReader("/etc/redhat-release")))
        {
            StringTokenizer tokenizer = new StringTokenizer(String.valueOf(in.readLine()));
            while(tokenizer.hasMoreTokens())
            {
                if(tokenizer.nextToken().equals("release") && tokenizer.hasMoreTokens())
                    return tokenizer.nextToken();
            }
        }
        catch(IOException e)
        {
        }
        return null;
    }

    public static boolean isRedhat9()
    {
        return "9".equals(getRedhatVersion());
    }

    /**
     * The product's resource folder: the class path entry that ends with "resource", or null when
     * the class path has none.
     */
    public static File getResourceDirectory()
    {
        StringTokenizer tokenizer = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        while(tokenizer.hasMoreTokens())
        {
            File entry = new File(tokenizer.nextToken());
            if(entry.getName().equals("resource"))
                return entry;
        }
        return null;
    }

    /**
     * The folder where the designer keeps its own settings, in the user's home.
     */
    public static File getHiddenIADirectory()
    {
        return new File(System.getProperty("user.home"), ".installer-designer");
    }

    /**
     * The name of a file inside the installer's resource archive: the folder and the name joined
     * with '/', with '\\' turned into '/' and no leading '/' or drive.
     */
    public static String makeZipArchivePath(String directory, String name)
    {
        String path = (directory == null ? "" : directory.replace('\\', '/'));
        if (path.length() > 1 && path.charAt(1) == ':')
            path = path.substring(2);
        while (path.startsWith("/"))
            path = path.substring(1);
        if (path.length() > 0 && !path.endsWith("/"))
            path = path + "/";
        return path + name;
    }

    /**
     * The length of the file, 0 when there is none.
     */
    public static long getFileSize(String path)
    {
        return new File(path).length();
    }

    /**
     * Whether the designer runs without a display, from the command line.
     */
    public static boolean isDesignerConsoleMode()
    {
        return java.awt.GraphicsEnvironment.isHeadless();
    }

    /**
     * The file of an image or resource in the project's source folder.
     */
    public static String makeFileSourcePath(String directory, String name)
    {
        return directory == null ? name : new File(directory, name).getPath();
    }
}

package com.zerog.ia.installer.util;

import com.zerog.ia.installer.LifeCycleManager;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps the paths of a project portable. An access path is a name such as $IA_PROJECT_DIR$ that
 * stands for a folder of the build machine; paths are stored with that name in front and turned
 * back into real paths when they are used.
 */
public class ZGPathManager
{
    /**
     * Written like an installer variable, so it reads as one in stored paths.
     */
    public static final String PROJECT_DIR = "$IA_PROJECT_DIR$";

    private static ZGPathManager instance = new ZGPathManager();
    private Hashtable accessPaths = new Hashtable();
    private File projectFile;

    public static ZGPathManager getInstance()
    {
        return instance;
    }

    /**
     * Starts again with only the project folder as an access path.
     */
    public void initialize()
    {
        // Drops every added access path. The project folder is put back from the remembered
        // project file.
        accessPaths.clear();
        if (projectFile != null)
        {
            setProjectFile(projectFile);
        }
    }

    public void setProjectFile(File projectFile)
    {
        this.projectFile = projectFile;
        // The access path is the folder holding the project file, taken as an absolute path.
        addAccessPath(PROJECT_DIR, projectFile.getAbsoluteFile().getParent());
    }

    public void addAccessPath(String name, String path)
    {
        accessPaths.put(name, path);
    }

    /**
     * The path with the longest access path it starts with replaced by that access path's name,
     * e.g. "/home/me/project/lib" becomes "$IA_PROJECT_DIR$/lib".
     */
    public String createPathBasedOnAccessPath(String path)
    {
        if (path == null)
        {
            return null;
        }
        String bestName = null;
        String bestPath = "";
        Enumeration names = accessPaths.keys();
        while (names.hasMoreElements())
        {
            String name = (String) names.nextElement();
            String value = (String) accessPaths.get(name);
            // The longest matching folder wins. With the project at /home/me/project and $LIB$ at
            // /home/me/project/lib, "/home/me/project/lib/a.jar" becomes "$LIB$/a.jar".
            if (value.length() > bestPath.length() && startsWithFolder(path, value))
            {
                bestName = name;
                bestPath = value;
            }
        }
        return bestName == null ? path : bestName + path.substring(bestPath.length());
    }

    private static boolean startsWithFolder(String path, String folder)
    {
        // Matches only whole folders, case-sensitively. "/a/b" matches "/a/b" and "/a/b/c" but not
        // "/a/bc".
        return path.startsWith(folder)
                && (path.length() == folder.length() || path.charAt(folder.length()) == '/' || path.charAt(folder.length()) == '\\');
    }

    /**
     * The stored path with its leading access path name turned back into the folder. While
     * variable substitution is off, e.g. while a script is written, the stored path is given.
     */
    public String restorePath(String path)
    {
        // With substitution off, the path keeps its access path name so that it is written as
        // stored.
        if (path == null || !VariableManager.getInstance().isSubstitutionEnabled())
        {
            return path;
        }
        Enumeration names = accessPaths.keys();
        while (names.hasMoreElements())
        {
            String name = (String) names.nextElement();
            if (path.startsWith(name))
            {
                return accessPaths.get(name) + path.substring(name.length());
            }
        }
        return path;
    }

    /**
     * A path of the build machine: access paths and installer variables replaced, separators made
     * those of this platform.
     */
    public String getSubstitutedFilePath(String path)
    {
        if (path == null)
        {
            return null;
        }
        Enumeration names = accessPaths.keys();
        while (names.hasMoreElements())
        {
            String name = (String) names.nextElement();
            int index;
            // Replaces every occurrence, not only a leading one.
            while ((index = path.indexOf(name)) >= 0)
            {
                path = path.substring(0, index) + accessPaths.get(name) + path.substring(index + name.length());
            }
        }
        // Access paths go first, so they win over an installer variable of the same name.
        path = VariableManager.getInstance().substitute(path);
        // On Windows '/' becomes '\'; elsewhere '\' becomes '/'. E.g. "$IA_PROJECT_DIR$\lib" on
        // Unix gives "/home/me/project/lib".
        return path.replace(File.separatorChar == '/' ? '\\' : '/', File.separatorChar);
    }

    /**
     * Whether a merge module is being worked on, in which case sources keep their stored paths.
     */
    public boolean isMergeModeActive()
    {
        return LifeCycleManager.isMergeModule();
    }
}

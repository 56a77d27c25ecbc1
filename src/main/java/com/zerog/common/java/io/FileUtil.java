package com.zerog.common.java.io;

import java.io.File;

/**
 * File name helpers.
 */
public class FileUtil
{

    /**
     * The file's name without its last extension: "module.iam.zip" gives "module.iam".
     */
    public static String getBaseName(File file)
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name whose only dot is its first character whole: ".profile" stays
        // ".profile". A name with no dot is returned unchanged.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * A merge-module entry is a resource of the module unless it names an access path such as
     * $USER_INSTALL_DIR$.
     */
    public static boolean isMergeResourcePath(String path)
    {
        // Only the first character is tested; a null path throws NullPointerException.
        return !path.startsWith("$");
    }

    /**
     * The file name with each '/' and '\\' made the separator given.
     */
    public static String normalizeFileName(String name, char separator)
    {
        return name.replace('/', separator).replace('\\', separator);
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void deleteRecursively(File file)
    {
        // listFiles is null for a plain file, so the loop skips it. Children go first, since a
        // non-empty folder cannot be deleted.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            deleteRecursively(children[i]);
        }
        file.delete();
    }
}

package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.Rule;

import java.io.File;

/**
 * Holds when the file or folder at the path, with its variables substituted, exists.
 */
public class FileFolderPathChk extends Rule
{
    private String path = "";

    public static String[] getSerializableProperties()
    {
        return new String[] { "path" };
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    public boolean evaluateRule()
    {
        // Either a file or a folder satisfies it. A relative path resolves against the working
        // directory.
        return new File(variableFacade.substitute(path)).exists();
    }
}

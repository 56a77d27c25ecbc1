package com.zerog.ia.installer.util;

/**
 * One file that an installer must carry for a piece to work, such as a JDBC driver jar: its name
 * and the folder it is taken from.
 */
public class DependenciesPropertyData
{
    private String fileName;
    private String directory;

    /**
     * Neither field changes after construction.
     */
    public DependenciesPropertyData(String fileName, String directory)
    {
        this.fileName = fileName;
        this.directory = directory;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getDirectory()
    {
        return directory;
    }
}

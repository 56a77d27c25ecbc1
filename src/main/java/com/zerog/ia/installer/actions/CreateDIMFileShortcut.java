package com.zerog.ia.installer.actions;

/**
 * A shortcut to a file that a DIM installs, named by its path.
 */
public class CreateDIMFileShortcut extends CreateShortcut
{
    private String filePath;

    public static String[] getSerializableProperties()
    {
        return new String[] { "filePath" };
    }

    public String getFilePath() { return filePath; }
    public void setFilePath(String s) { this.filePath = s; }

    public String getTargetName()
    {
        // Keeps what follows the last '/', or the whole path when there is none: "lib/app.jar"
        // gives "app.jar". Only '/' counts as a separator.
        return filePath == null ? null : filePath.substring(filePath.lastIndexOf('/') + 1);
    }
}

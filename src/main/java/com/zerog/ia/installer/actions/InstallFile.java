package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

/**
 * A file of the project that is installed under its destination name; it may set the file's Unix
 * permissions (octal, such as "755").
 */
public class InstallFile extends FileAction
{
    private String unixPermissions = "";
    private boolean overrideUnixPermissions;

    public static String[] getSerializableProperties()
    {
        return new String[] { "unixPermissions", "overrideUnixPermissions" };
    }

    public String getUnixPermissions() { return unixPermissions; }
    public void setUnixPermissions(String unixPermissions) { this.unixPermissions = unixPermissions; }
    public boolean getOverrideUnixPermissions() { return overrideUnixPermissions; }
    public void setOverrideUnixPermissions(boolean b) { this.overrideUnixPermissions = b; }
}

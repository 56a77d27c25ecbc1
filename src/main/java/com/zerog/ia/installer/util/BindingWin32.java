/*
 * Holds the Windows settings of a shortcut's large icon, a path and a name, as plain fields that
 * stay null until set.
 */
package com.zerog.ia.installer.util;

/**
 * The Windows side of a shortcut: its icon.
 */
public class BindingWin32
{
    private String largeIconPath;
    private String largeIconName;

    public String getLargeIconPath() { return largeIconPath; }
    public void setLargeIconPath(String s) { this.largeIconPath = s; }
    public String getLargeIconName() { return largeIconName; }
    public void setLargeIconName(String s) { this.largeIconName = s; }
}

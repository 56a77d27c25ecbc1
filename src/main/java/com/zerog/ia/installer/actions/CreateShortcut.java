/*
 * Holds the settings of a shortcut to a file that another file action installs: the action it
 * points at, the shortcut's name, arguments, icon and magic folder, all listed as serializable.
 * The target's name comes from that action's destination name. CreateDIMFileShortcut overrides
 * this with the part of its path after the last slash.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * Makes a shortcut (link) to an installed file, in a magic folder.
 */
public class CreateShortcut extends FileAction
{
    private FileAction targetAction;
    private String shortcutName;
    /**
     * Arguments start empty rather than null, unlike the other fields.
     */
    private String args = "";
    private BindingWin32 shortcutIcon;
    private MagicFolder destinationFolder;

    public static String[] getSerializableProperties()
    {
        return new String[] { "targetAction", "shortcutName", "args", "shortcutIcon", "destinationFolder" };
    }

    public FileAction getTargetAction() { return targetAction; }
    public void setTargetAction(FileAction action) { this.targetAction = action; }
    public String getShortcutName() { return shortcutName; }
    public void setShortcutName(String s) { this.shortcutName = s; }
    public String getArgs() { return args; }
    public void setArgs(String s) { this.args = s; }
    public BindingWin32 getShortcutIcon() { return shortcutIcon; }
    public void setShortcutIcon(BindingWin32 icon) { this.shortcutIcon = icon; }
    public MagicFolder getDestinationFolder() { return destinationFolder; }
    public void setDestinationFolder(MagicFolder folder) { this.destinationFolder = folder; }

    /**
     * The name of the file the shortcut leads to.
     */
    public String getTargetName()
    {
        // Returns null when no target action is set, rather than failing.
        return targetAction == null ? null : targetAction.getDestinationName();
    }
}

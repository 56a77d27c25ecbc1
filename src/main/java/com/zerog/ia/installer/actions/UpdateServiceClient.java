/*
 * Holds the settings for installing an update service agent: an optional custom version and
 * service URL, each with its own use flag, a schedule interval kept as text, and a destination
 * folder. Only plain accessors are shown, and none substitutes variables. The six names in
 * getSerializableProperties match the field names.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * Installs the agent of an update service, which checks for updates of the product.
 */
public class UpdateServiceClient extends FileAction
{
    private String customVersion = "";
    /**
     * Both use flags default to false. Each custom text is stored independently of its flag, so
     * setting one does not change the other.
     */
    private boolean useCustomVersion;
    private String customIsusUrl = "";
    private boolean useCustomIsusUrl;
    /**
     * Kept as a string; nothing here parses or checks its format.
     */
    private String scheduleInterval = "";
    /**
     * Null until setDestinationFolder is called, unlike the string fields, which start empty.
     */
    private MagicFolder destinationFolder;

    public static String[] getSerializableProperties()
    {
        return new String[] { "customVersion", "useCustomVersion", "customIsusUrl", "useCustomIsusUrl", "scheduleInterval", "destinationFolder" };
    }

    public String getCustomVersion() { return customVersion; }
    public void setCustomVersion(String s) { this.customVersion = s; }
    public boolean getUseCustomVersion() { return useCustomVersion; }
    public void setUseCustomVersion(boolean b) { this.useCustomVersion = b; }
    public String getCustomIsusUrl() { return customIsusUrl; }
    public void setCustomIsusUrl(String s) { this.customIsusUrl = s; }
    public boolean getUseCustomIsusUrl() { return useCustomIsusUrl; }
    public void setUseCustomIsusUrl(boolean b) { this.useCustomIsusUrl = b; }
    public String getScheduleInterval() { return scheduleInterval; }
    public void setScheduleInterval(String s) { this.scheduleInterval = s; }
    public MagicFolder getDestinationFolder() { return destinationFolder; }
    public void setDestinationFolder(MagicFolder folder) { this.destinationFolder = folder; }
}

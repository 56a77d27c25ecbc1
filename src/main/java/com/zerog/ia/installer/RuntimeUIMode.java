/*
 * Stores the start-up UI mode settings as one flag and three plain strings with defaults. Getters
 * return the fields unchanged, and setters store any string without checking it against the mode
 * names.
 */
package com.zerog.ia.installer;

/**
 * The user interface modes the installer and the uninstaller start in, per platform: "GUI",
 * "Console", "Silent", or for the uninstaller "SAME_AS_INSTALLER".
 */
public class RuntimeUIMode
{
    private boolean pureJavaFollowsPlatformUIMode = true;
    /**
     * Each uninstaller default starts as "SAME_AS_INSTALLER", so until a setter changes it the
     * uninstaller on that platform follows the installer's mode.
     */
    private String defaultPureJavaUninstallerUIMode = "SAME_AS_INSTALLER";
    private String defaultWinUninstallerUIMode = "SAME_AS_INSTALLER";
    private String defaultUnixUninstallerUIMode = "SAME_AS_INSTALLER";

    public boolean getPureJavaFollowsPlatformUIMode() { return pureJavaFollowsPlatformUIMode; }
    public void setPureJavaFollowsPlatformUIMode(boolean b) { this.pureJavaFollowsPlatformUIMode = b; }
    public String getDefaultPureJavaUninstallerUIMode() { return defaultPureJavaUninstallerUIMode; }
    public void setDefaultPureJavaUninstallerUIMode(String s) { this.defaultPureJavaUninstallerUIMode = s; }
    public String getDefaultWinUninstallerUIMode() { return defaultWinUninstallerUIMode; }
    public void setDefaultWinUninstallerUIMode(String s) { this.defaultWinUninstallerUIMode = s; }
    public String getDefaultUnixUninstallerUIMode() { return defaultUnixUninstallerUIMode; }
    public void setDefaultUnixUninstallerUIMode(String s) { this.defaultUnixUninstallerUIMode = s; }
}

/*
 * Stores the older per-project build options as string properties, each under a fixed key, so they
 * travel wherever these Properties are saved and loaded. Typed getters and setters convert through
 * three private helpers: booleans are written as "true" or "false" and read back with a per-key
 * default, strings read as empty when absent, and the exec level is kept as decimal text. Apart
 * from a background build thread, no value is cached in fields, so a getter called right after its
 * setter sees the new text.
 */
package com.zerog.ia.designer.build;

import java.util.Properties;

/**
 * A project's build settings from before build configurations, kept as properties in the
 * project; the project store also records here when the project was last saved.
 */
public class BuildSettings extends Properties
{
    /**
     * Transient, so serializing the settings leaves the thread out; it is not one of the
     * properties and is not written with them.
     */
    private transient Thread backgroundBuilder;

    /**
     * Reads a boolean and falls back to the default, written as text, when the key is absent. Any
     * stored text other than "true" in some letter case reads as false, even where the default is
     * true: with wantWeb stored as "yes", getWantWeb returns false, while with wantWeb absent it
     * returns true.
     */
    private boolean getBoolean(String key, boolean defaultValue)
    {
        return Boolean.valueOf(getProperty(key, String.valueOf(defaultValue))).booleanValue();
    }

    /**
     * Stores the value as "true" or "false", which getBoolean reads back as the same value.
     */
    private void setBoolean(String key, boolean value)
    {
        setProperty(key, String.valueOf(value));
    }

    /**
     * Gives the empty string, not null, for an absent key, so callers of the path and name getters
     * can test with isEmpty().
     */
    private String getString(String key)
    {
        return getProperty(key, "");
    }

    /**
     * The thread of a build running in the background, or null.
     */
    public Thread getBackgroundBuilder() { return backgroundBuilder; }

    /**
     * Unlike getString, this returns null while no save date has been recorded. Passing null to
     * the setter throws NullPointerException, because Properties takes no null values.
     */
    public String getProjectSaveDate() { return getProperty("projectSaveDate"); }
    public void setProjectSaveDate(String date) { setProperty("projectSaveDate", date); }
    /**
     * The getter for this flag appears further down; both use the same key, and it defaults to
     * false.
     */
    public void setProjectHasImportedToBuildConfiguration(boolean b) { setBoolean("projectHasImportedToBuildConfiguration", b); }

    /**
     * Each platform has a with-VM flag and a NoVM flag under separate keys. All default to false,
     * so an empty settings object asks for none of them.
     */
    public boolean getWantMacOSXNoVM() { return getBoolean("wantMacOSXNoVM", false); }
    public void setWantMacOSXNoVM(boolean b) { setBoolean("wantMacOSXNoVM", b); }
    public boolean getWantWindows() { return getBoolean("wantWindows", false); }
    public void setWantWindows(boolean b) { setBoolean("wantWindows", b); }
    public boolean getWantWindowsNoVM() { return getBoolean("wantWindowsNoVM", false); }
    public void setWantWindowsNoVM(boolean b) { setBoolean("wantWindowsNoVM", b); }
    public boolean getWantAIX() { return getBoolean("wantAIX", false); }
    public void setWantAIX(boolean b) { setBoolean("wantAIX", b); }
    public boolean getWantAIXNoVM() { return getBoolean("wantAIXNoVM", false); }
    public void setWantAIXNoVM(boolean b) { setBoolean("wantAIXNoVM", b); }
    public boolean getWantHpUx() { return getBoolean("wantHpUx", false); }
    public void setWantHpUx(boolean b) { setBoolean("wantHpUx", b); }
    public boolean getWantHpUxNoVM() { return getBoolean("wantHpUxNoVM", false); }
    public void setWantHpUxNoVM(boolean b) { setBoolean("wantHpUxNoVM", b); }
    public boolean getWantLinux() { return getBoolean("wantLinux", false); }
    public void setWantLinux(boolean b) { setBoolean("wantLinux", b); }
    public boolean getWantLinuxNoVM() { return getBoolean("wantLinuxNoVM", false); }
    public void setWantLinuxNoVM(boolean b) { setBoolean("wantLinuxNoVM", b); }
    public boolean getWantSolaris() { return getBoolean("wantSolaris", false); }
    public void setWantSolaris(boolean b) { setBoolean("wantSolaris", b); }
    public boolean getWantSolarisNoVM() { return getBoolean("wantSolarisNoVM", false); }
    public void setWantSolarisNoVM(boolean b) { setBoolean("wantSolarisNoVM", b); }
    public boolean getWantUnixNoVM() { return getBoolean("wantUnixNoVM", false); }
    public void setWantUnixNoVM(boolean b) { setBoolean("wantUnixNoVM", b); }
    public boolean getWantNamedUnixNoVM() { return getBoolean("wantNamedUnixNoVM", false); }
    public void setWantNamedUnixNoVM(boolean b) { setBoolean("wantNamedUnixNoVM", b); }
    public boolean getWantNamedUnixVM() { return getBoolean("wantNamedUnixVM", false); }
    public void setWantNamedUnixVM(boolean b) { setBoolean("wantNamedUnixVM", b); }
    public boolean getWantPureJava() { return getBoolean("wantPureJava", false); }
    public void setWantPureJava(boolean b) { setBoolean("wantPureJava", b); }
    public boolean getWantCdRom() { return getBoolean("wantCdRom", false); }
    public void setWantCdRom(boolean b) { setBoolean("wantCdRom", b); }
    /**
     * This is the one installer-kind flag that defaults to true, so an absent wantWeb reads as a
     * web build wanted.
     */
    public boolean getWantWeb() { return getBoolean("wantWeb", true); }
    public void setWantWeb(boolean b) { setBoolean("wantWeb", b); }
    public boolean getWantMerge() { return getBoolean("wantMerge", false); }
    public void setWantMerge(boolean b) { setBoolean("wantMerge", b); }
    public boolean getMergeReadOnly() { return getBoolean("mergeReadOnly", false); }
    public void setMergeReadOnly(boolean b) { setBoolean("mergeReadOnly", b); }
    public boolean getWantOptimizationByPlatformCdRom() { return getBoolean("wantOptimizationByPlatformCdRom", false); }
    public boolean getWantOptimizationByPlatformWeb() { return getBoolean("wantOptimizationByPlatformWeb", false); }
    public boolean getWantOptimizationByPlatformMerge() { return getBoolean("wantOptimizationByPlatformMerge", false); }
    public void setWantOptimizationByPlatformCdRom(boolean b) { setBoolean("wantOptimizationByPlatformCdRom", b); }
    public void setWantOptimizationByPlatformWeb(boolean b) { setBoolean("wantOptimizationByPlatformWeb", b); }
    public void setWantOptimizationByPlatformMerge(boolean b) { setBoolean("wantOptimizationByPlatformMerge", b); }
    public boolean getProjectHasImportedToBuildConfiguration() { return getBoolean("projectHasImportedToBuildConfiguration", false); }

    /**
     * The installer's own uninstaller reads this key too.
     */
    public boolean getWantAuthenticationMacOSX() { return getBoolean("com.zerog.ia.installer.options.platform.macosx.authentication", false); }
    public void setWantAuthenticationMacOSX(boolean b) { setBoolean("com.zerog.ia.installer.options.platform.macosx.authentication", b); }
    public boolean getWantAuthenticationMacOSXShowGUI() { return getBoolean("wantAuthenticationMacOSXShowGUI", false); }
    public void setWantAuthenticationMacOSXShowGUI(boolean b) { setBoolean("wantAuthenticationMacOSXShowGUI", b); }
    public boolean getWindows64Support() { return getBoolean("windows64Support", false); }
    public void setWindows64Support(boolean b) { setBoolean("windows64Support", b); }

    /**
     * 0 runs the Windows installer as the invoker, 1 with the highest rights available, 2 as
     * administrator.
     */
    public int getWindowsVistaExecLevel() { return Integer.parseInt(getProperty("windowsVistaExecLevel", "0")); }
    /**
     * Writes the level as decimal text, which the getter parses back with Integer.parseInt. An
     * absent key therefore reads 0, and non-numeric text stored by other means throws
     * NumberFormatException.
     */
    public void setWindowsVistaExecLevel(int level) { setProperty("windowsVistaExecLevel", String.valueOf(level)); }

    /**
     * These getters read through getString, so an absent path, name or mode reads as empty. Among
     * them, only the Win32 VM pack path has a setter in this class.
     */
    public String getPathToWin32VMPack() { return getString("pathToWin32VMPack"); }
    public String getPathToAIXVMPack() { return getString("pathToAIXVMPack"); }
    public String getPathToHpUxVMPack() { return getString("pathToHpUxVMPack"); }
    public String getPathToLinuxVMPack() { return getString("pathToLinuxVMPack"); }
    public String getPathToSolarisVMPack() { return getString("pathToSolarisVMPack"); }
    public String getPathToUnixVMPack() { return getString("pathToUnixVMPack"); }
    public String getNamedUnixPlatformName() { return getString("namedUnixPlatformName"); }
    /**
     * Defaults to "English", the same default BuildDistribution gives its own web page language.
     */
    public String getWebPageLanguage() { return getProperty("webPageLanguage", "English"); }
    public String getBuildOutputLocation() { return getString("buildOutputLocation"); }
    public String getDefaultWindowsUIMode() { return getString("defaultWindowsUIMode"); }
    public String getDefaultUnixUIMode() { return getString("defaultUnixUIMode"); }
    public void setPathToWin32VMPack(String s) { setProperty("pathToWin32VMPack", s); }
    public void setWebPageLanguage(String s) { setProperty("webPageLanguage", s); }

    /** The heap the installer starts with, such as "64m"; empty for the default. */
    public String getMinHeapSize() { return getString("minHeapSize"); }
    /**
     * The heap setters store the text as given; nothing here checks its form.
     */
    public void setMinHeapSize(String s) { setProperty("minHeapSize", s); }
    public String getMaxHeapSize() { return getString("maxHeapSize"); }
    public void setMaxHeapSize(String s) { setProperty("maxHeapSize", s); }
    /** Further VM options for the installer, separated by spaces. */
    public String getOptionalInstallerArguments() { return getString("optionalInstallerArguments"); }
    public void setOptionalInstallerArguments(String s) { setProperty("optionalInstallerArguments", s); }
    /** host:port of a debugger the installer connects to; empty for none. */
    public String getInstallerRemoteDebugger() { return getString("installerRemoteDebugger"); }
    public void setInstallerRemoteDebugger(String s) { setProperty("installerRemoteDebugger", s); }
    /**
     * Both redirect getters use getProperty without a default, so an unset redirect reads as null
     * rather than empty.
     */
    public String getStderrRedirect() { return getProperty("stderrRedirect"); }
    public void setStderrRedirect(String s) { setProperty("stderrRedirect", s); }
    public String getStdoutRedirect() { return getProperty("stdoutRedirect"); }
    public void setStdoutRedirect(String s) { setProperty("stdoutRedirect", s); }
    /**
     * An absent key reads as "1.6+", and the text is returned as stored, without parsing.
     */
    public String getMacOSXPlatformVMVersion() { return getProperty("macOSXPlatformVMVersion", "1.6+"); }
    public void setMacOSXPlatformVMVersion(String s) { setProperty("macOSXPlatformVMVersion", s); }
}

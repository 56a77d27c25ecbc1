package com.zerog.ia.designer.build;

import java.util.Properties;

/**
 * A project's build settings from before build configurations, kept as properties in the
 * project; the project store also records here when the project was last saved.
 */
public class BuildSettings extends Properties
{
    private transient Thread backgroundBuilder;

    private boolean getBoolean(String key, boolean defaultValue)
    {
        return Boolean.valueOf(getProperty(key, String.valueOf(defaultValue))).booleanValue();
    }

    private void setBoolean(String key, boolean value)
    {
        setProperty(key, String.valueOf(value));
    }

    private String getString(String key)
    {
        return getProperty(key, "");
    }

    /**
     * The thread of a build running in the background, or null.
     */
    public Thread getBackgroundBuilder() { return backgroundBuilder; }

    public String getProjectSaveDate() { return getProperty("projectSaveDate"); }
    public void setProjectSaveDate(String date) { setProperty("projectSaveDate", date); }
    public void setProjectHasImportedToBuildConfiguration(boolean b) { setBoolean("projectHasImportedToBuildConfiguration", b); }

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
    public boolean getWantWeb() { return getBoolean("wantWeb", true); }
    public void setWantWeb(boolean b) { setBoolean("wantWeb", b); }
    public boolean getWantMerge() { return getBoolean("wantMerge", false); }
    public void setWantMerge(boolean b) { setBoolean("wantMerge", b); }
    public boolean getMergeReadOnly() { return getBoolean("mergeReadOnly", false); }
    public void setMergeReadOnly(boolean b) { setBoolean("mergeReadOnly", b); }
    public boolean getWantOptimizationByPlatformCdRom() { return getBoolean("wantOptimizationByPlatformCdRom", false); }
    public boolean getWantOptimizationByPlatformWeb() { return getBoolean("wantOptimizationByPlatformWeb", false); }
    public boolean getWantOptimizationByPlatformMerge() { return getBoolean("wantOptimizationByPlatformMerge", false); }
    public boolean getWantAuthenticationMacOSX() { return getBoolean("wantAuthenticationMacOSX", false); }

    public String getPathToWin32VMPack() { return getString("pathToWin32VMPack"); }
    public String getPathToAIXVMPack() { return getString("pathToAIXVMPack"); }
    public String getPathToHpUxVMPack() { return getString("pathToHpUxVMPack"); }
    public String getPathToLinuxVMPack() { return getString("pathToLinuxVMPack"); }
    public String getPathToSolarisVMPack() { return getString("pathToSolarisVMPack"); }
    public String getPathToUnixVMPack() { return getString("pathToUnixVMPack"); }
    public String getNamedUnixPlatformName() { return getString("namedUnixPlatformName"); }
    public String getWebPageLanguage() { return getProperty("webPageLanguage", "English"); }
    public String getBuildOutputLocation() { return getString("buildOutputLocation"); }
    public String getDefaultWindowsUIMode() { return getString("defaultWindowsUIMode"); }
    public String getDefaultUnixUIMode() { return getString("defaultUnixUIMode"); }
}

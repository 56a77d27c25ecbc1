/*
 * Describes one platform entry of a build. A BuildPlatform constant fixes the platform's id,
 * default output folder, display name and default VM packs, and the target adds its own choices:
 * no-VM or with-VM installers, a bundled VM, an output folder and a launcher type. The enum
 * creates the constants once, and the static fields below only alias them. getTargetDescription
 * and the build log names are built from the display name, because toString returns it.
 */
package com.zerog.ia.designer.build;

/**
 * One platform a build configuration makes installers for: with or without a bundled VM, and
 * where the installers go.
 */
public class BuildTarget
{
    /**
     * The platforms; each is one shared instance, so they are compared with ==.
     */
    public enum BuildPlatform
    {
        MAC(3, "MacOSX", "Mac OS X", new String[0]),
        WINDOWS(6, "Windows", "Windows", new String[] { "windows.vm" }),
        AIX(11, "AIX", "AIX", new String[] { "aix.vm" }),
        HPUX(9, "HP-UX", "HP-UX", new String[] { "hpux.vm" }),
        LINUX(10, "Linux", "Linux", new String[] { "linux.vm" }),
        SOLARIS(4, "Solaris", "Solaris", new String[] { "solaris.vm" }),
        GENERIC_UNIX(15, "GenericUnix", "Generic Unix", new String[0]),
        UNIX_ALL(7, "Unix", "All Unix", new String[] { "unix.vm" }),
        /**
         * PURE_JAVA, MAC and GENERIC_UNIX carry an empty VM list, so they have no default VM pack
         * to try.
         */
        PURE_JAVA(1, "Java", "Pure Java", new String[0]);

        private final int platformId;
        private final String defaultOutputDirectory;
        private final String displayName;
        /**
         * getDefaultVMList returns this array itself, not a copy, so writing into it changes the
         * list for every target of that platform.
         */
        private final String[] defaultVMList;

        BuildPlatform(int platformId, String defaultOutputDirectory, String displayName, String[] defaultVMList)
        {
            this.platformId = platformId;
            this.defaultOutputDirectory = defaultOutputDirectory;
            this.displayName = displayName;
            this.defaultVMList = defaultVMList;
        }

        /**
         * The id the JVM spec folders are chosen by.
         */
        public int getPlatformId()
        {
            return platformId;
        }

        public String getDefaultOutputDirectory()
        {
            return defaultOutputDirectory;
        }

        /**
         * The VM packs tried, in order, when the target names none.
         */
        public String[] getDefaultVMList()
        {
            return defaultVMList;
        }

        /**
         * Appends a fixed suffix to the display name: LINUX gives "Linux Web Installer (with VM)",
         * and the CD-ROM variant below gives "Linux CD-ROM Installer (with VM)".
         */
        public String getBuildLogWebVmName()
        {
            return displayName + " Web Installer (with VM)";
        }

        public String getBuildLogCdVmName()
        {
            return displayName + " CD-ROM Installer (with VM)";
        }

        public String toString()
        {
            return displayName;
        }
    }

    /**
     * These are aliases of the enum constants and hold the same instances, so MAC_BUILD_PLATFORM
     * == BuildPlatform.MAC is true.
     */
    public static final BuildPlatform MAC_BUILD_PLATFORM = BuildPlatform.MAC;
    public static final BuildPlatform WINDOWS_BUILD_PLATFORM = BuildPlatform.WINDOWS;
    public static final BuildPlatform AIX_BUILD_PLATFORM = BuildPlatform.AIX;
    public static final BuildPlatform HPUX_BUILD_PLATFORM = BuildPlatform.HPUX;
    public static final BuildPlatform LINUX_BUILD_PLATFORM = BuildPlatform.LINUX;
    public static final BuildPlatform SOLARIS_BUILD_PLATFORM = BuildPlatform.SOLARIS;
    public static final BuildPlatform GENERIC_UNIX_BUILD_PLATFORM = BuildPlatform.GENERIC_UNIX;
    public static final BuildPlatform UNIX_ALL_BUILD_PLATFORM = BuildPlatform.UNIX_ALL;
    public static final BuildPlatform PURE_JAVA_BUILD_PLATFORM = BuildPlatform.PURE_JAVA;

    private BuildPlatform platformType;
    private int type;
    private boolean buildNoVM;
    private boolean buildWithVM;
    /**
     * The bundled VM and output folder start as empty strings rather than null, so a new WINDOWS
     * target's description reads "Windows ()".
     */
    private String bundledVM = "";
    private String outputDir = "";
    private short win32InstallerLauncherType = 91;

    /**
     * Leaves platformType null, so getTargetDescription then starts with "null", which is how
     * string concatenation prints null.
     */
    public BuildTarget()
    {
    }

    public BuildTarget(BuildPlatform platformType)
    {
        this.platformType = platformType;
    }

    public BuildPlatform getPlatformType() { return platformType; }
    public void setPlatformType(BuildPlatform platformType) { this.platformType = platformType; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean getBuildNoVM() { return buildNoVM; }
    public void setBuildNoVM(boolean b) { this.buildNoVM = b; }
    public boolean getBuildWithVM() { return buildWithVM; }
    public void setBuildWithVM(boolean b) { this.buildWithVM = b; }
    public String getBundledVM() { return bundledVM; }
    public void setBundledVM(String s) { this.bundledVM = s; }
    public String getOutputDir() { return outputDir; }
    public void setOutputDir(String s) { this.outputDir = s; }
    public short getWin32InstallerLauncherType() { return win32InstallerLauncherType; }
    public void setWin32InstallerLauncherType(short s) { this.win32InstallerLauncherType = s; }

    /**
     * Combines the display name and the output folder: WINDOWS with outputDir "out/Windows" gives
     * "Windows (out/Windows)".
     */
    public String getTargetDescription()
    {
        return platformType + " (" + outputDir + ")";
    }
}

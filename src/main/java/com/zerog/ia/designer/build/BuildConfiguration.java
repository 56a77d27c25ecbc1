/*
 * BuildConfiguration holds one named set of installer build settings: a vector of per-platform
 * BuildTarget objects, a BuildDistribution for web, CD-ROM and merge-module options,
 * related-project settings, tags, an output location and default UI modes. Static factories create
 * configurations in three ways: filled with one target per platform whose flags follow the host
 * OS, copied from another configuration, or migrated from legacy BuildSettings properties.
 * Instance methods filter, count and toggle targets by platform. Most of them read the
 * buildTargets vector directly, but getBuildTargets() first prunes duplicate platforms in place
 * when dynamic build targets are off.
 */
package com.zerog.ia.designer.build;

import com.zerog.ia.installer.RelatedProjectSettings;
import com.zerog.ia.installer.Tag;
import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.resources.Media;
import com.zerog.resources.Medias;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import unnamed.FeatureSwitches;

/**
 * Extends AbstractScriptObject, whose getReferenceID() supplies the starting value of
 * buildConfigurationId.
 */
public class BuildConfiguration extends AbstractScriptObject
{
    private String name;
    /**
     * BuildTarget objects in insertion order from addBuildTarget. This can hold several targets
     * for one platform while dynamic build targets are enabled.
     */
    private Vector buildTargets;
    private BuildDistribution buildDistribution;
    private RelatedProjectSettings relatedProjectSettings;
    private String buildConfigurationId;
    private String buildOutputLocation;
    /**
     * Left null by the constructor, unlike defaultWindowsUIMode, which starts as an empty string.
     */
    private String defaultUnixUIMode;
    private String defaultWindowsUIMode;
    /**
     * The constructor leaves this false. createFromLegacyBuildSettings sets it to true.
     */
    private boolean configurationMigratedFromEarlierRelease;
    private Vector tagsInConfiguration;
    /**
     * False after construction. The default and new-configuration factories set it to true, and a
     * copy takes the source's value.
     */
    private boolean addToProjectBuild;
    /**
     * When false, getBuildTargets() removes later targets whose platform repeats an earlier one.
     */
    private boolean dynamicBuildTargetsEnabled;

    /**
     * Changing this only affects later getBuildTargets() calls. Targets already pruned are not
     * restored.
     */
    public void setDynamicBuildTargetsEnabled(boolean dynamicBuildTargetsEnabled)
    {
        this.dynamicBuildTargetsEnabled = dynamicBuildTargetsEnabled;
    }

    public BuildConfiguration()
    {
        this.buildTargets = new Vector();
        this.addToProjectBuild = false;

        // Read once per instance from the global feature switch. Changing the switch afterwards
        // does not reach existing configurations.
        this.dynamicBuildTargetsEnabled =
                FeatureSwitches.isEnabled(FeatureSwitches.dynamicBuildTargets);

        this.buildConfigurationId = getReferenceID();
        this.buildDistribution = new BuildDistribution();
        this.relatedProjectSettings = new RelatedProjectSettings();
        this.buildOutputLocation = "";
        this.defaultWindowsUIMode = "";
        this.tagsInConfiguration = new Vector();
        this.configurationMigratedFromEarlierRelease = false;
    }

    /**
     * Appends nine targets in a fixed order: Mac, Windows, AIX, HP-UX, Linux, Solaris, generic
     * Unix, all-Unix and pure Java, each with its platform's default output directory. Only
     * targets matching the host OS are turned on. For example, on a Linux host only the Linux
     * target gets both flags true. The method appends rather than replaces, so calling it on a
     * populated configuration adds second targets for every platform.
     */
    public static void prepareDefaultBuildTargetsInBuildConfiguration(BuildConfiguration buildConfiguration)
    {
        BuildTarget macBuildTarget = new BuildTarget(BuildTarget.MAC_BUILD_PLATFORM);

        // The Mac target never gets the with-VM flavour here; only its no-VM flag follows the
        // host.
        if ((ZGUtil.MACOS) || (ZGUtil.MACOSX))
            macBuildTarget.setBuildNoVM(true);
        else
            macBuildTarget.setBuildNoVM(false);

        macBuildTarget.setBuildWithVM(false);

        macBuildTarget.setOutputDir(BuildTarget.MAC_BUILD_PLATFORM.getDefaultOutputDirectory());

        buildConfiguration.addBuildTarget(macBuildTarget);

        BuildTarget winBuildTarget = new BuildTarget(BuildTarget.WINDOWS_BUILD_PLATFORM);

        if (ZGUtil.WIN32) {
            winBuildTarget.setBuildNoVM(true);
            winBuildTarget.setBuildWithVM(true);
        } else {
            winBuildTarget.setBuildNoVM(false);
            winBuildTarget.setBuildWithVM(false);
        }

        winBuildTarget.setOutputDir(BuildTarget.WINDOWS_BUILD_PLATFORM.getDefaultOutputDirectory());

        buildConfiguration.addBuildTarget(winBuildTarget);

        BuildTarget aixBuildTarget = new BuildTarget(BuildTarget.AIX_BUILD_PLATFORM);

        if (ZGUtil.UNIX_AIX) {
            aixBuildTarget.setBuildNoVM(true);
            aixBuildTarget.setBuildWithVM(true);
        } else {
            aixBuildTarget.setBuildNoVM(false);
            aixBuildTarget.setBuildWithVM(false);
        }

        aixBuildTarget.setOutputDir(BuildTarget.AIX_BUILD_PLATFORM.getDefaultOutputDirectory());

        buildConfiguration.addBuildTarget(aixBuildTarget);

        BuildTarget hpuxBuildTarget = new BuildTarget(BuildTarget.HPUX_BUILD_PLATFORM);

        if (ZGUtil.UNIX_HPUX) {
            hpuxBuildTarget.setBuildNoVM(true);
            hpuxBuildTarget.setBuildWithVM(true);
        } else {
            hpuxBuildTarget.setBuildNoVM(false);
            hpuxBuildTarget.setBuildWithVM(false);
        }

        hpuxBuildTarget.setOutputDir(BuildTarget.HPUX_BUILD_PLATFORM.getDefaultOutputDirectory());

        buildConfiguration.addBuildTarget(hpuxBuildTarget);

        BuildTarget linuxBuildTarget = new BuildTarget(BuildTarget.LINUX_BUILD_PLATFORM);

        if (ZGUtil.UNIX_LINUX) {
            linuxBuildTarget.setBuildNoVM(true);
            linuxBuildTarget.setBuildWithVM(true);
        } else {
            linuxBuildTarget.setBuildNoVM(false);
            linuxBuildTarget.setBuildWithVM(false);
        }

        linuxBuildTarget.setOutputDir(BuildTarget.LINUX_BUILD_PLATFORM.getDefaultOutputDirectory());

        buildConfiguration.addBuildTarget(linuxBuildTarget);

        BuildTarget solarisBuildTarget = new BuildTarget(BuildTarget.SOLARIS_BUILD_PLATFORM);

        // Any of the three Solaris/SunOS host flags enables the Solaris target.
        if ((ZGUtil.SOLARIS) || 
            (ZGUtil.UNIX_SOLARIS)|| 
            (ZGUtil.UNIX_SUNOS)) 
        {
            solarisBuildTarget.setBuildNoVM(true);
            solarisBuildTarget.setBuildWithVM(true);
        } else {
            solarisBuildTarget.setBuildNoVM(false);
            solarisBuildTarget.setBuildWithVM(false);
        }

        solarisBuildTarget.setOutputDir(BuildTarget.SOLARIS_BUILD_PLATFORM.getDefaultOutputDirectory());

        buildConfiguration.addBuildTarget(solarisBuildTarget);

        // Generic Unix, all-Unix and pure Java are added switched off on every host.
        BuildTarget genericBuildTarget = new BuildTarget(BuildTarget.GENERIC_UNIX_BUILD_PLATFORM);

        genericBuildTarget.setBuildNoVM(false);
        genericBuildTarget.setBuildWithVM(false);

        genericBuildTarget.setOutputDir(BuildTarget.GENERIC_UNIX_BUILD_PLATFORM.getDefaultOutputDirectory());

        buildConfiguration.addBuildTarget(genericBuildTarget);

        BuildTarget allUnixBuildTarget = new BuildTarget(BuildTarget.UNIX_ALL_BUILD_PLATFORM);

        allUnixBuildTarget.setBuildNoVM(false);
        allUnixBuildTarget.setBuildWithVM(false);

        allUnixBuildTarget.setOutputDir(BuildTarget.UNIX_ALL_BUILD_PLATFORM.getDefaultOutputDirectory());

        buildConfiguration.addBuildTarget(allUnixBuildTarget);

        BuildTarget pureJavaBuildTarget = new BuildTarget(BuildTarget.PURE_JAVA_BUILD_PLATFORM);

        pureJavaBuildTarget.setBuildNoVM(false);
        pureJavaBuildTarget.setBuildWithVM(false);

        pureJavaBuildTarget.setOutputDir(BuildTarget.PURE_JAVA_BUILD_PLATFORM.getDefaultOutputDirectory());

        buildConfiguration.addBuildTarget(pureJavaBuildTarget);
    }

    /**
     * Uses the resource-bundle name, adds the designer locale's language code to the locales to
     * build, and marks the configuration for the project build. Clearing first guarantees the
     * result holds exactly the nine default targets.
     */
    public static BuildConfiguration generateDefaultBuildConfiguration()
    {
        BuildConfiguration buildConfiguration = new BuildConfiguration();

        buildConfiguration.setName(IAResourceBundle.getValue("Designer.BuildConfiguration.new.defaultConfiguration.name"));

        buildConfiguration.getBuildTargets().clear();

        prepareDefaultBuildTargetsInBuildConfiguration(buildConfiguration);

        buildConfiguration.getRelatedProjectSettings().getLocalesToBuild().add(IAResourceBundle.getDesignerLocale().getLanguage());

        buildConfiguration.setAddToProjectBuild(true);

        return buildConfiguration;
    }

    /**
     * A freshly constructed instance has no targets, so skipping the clear still yields the nine
     * defaults, here under the caller's name.
     */
    public static BuildConfiguration generateNewBuildConfiguration(String name)
    {
        BuildConfiguration newBuildConfiguration = new BuildConfiguration();

        newBuildConfiguration.setName(name);

        prepareDefaultBuildTargetsInBuildConfiguration(newBuildConfiguration);

        newBuildConfiguration.getRelatedProjectSettings().getLocalesToBuild().add(IAResourceBundle.getDesignerLocale().getLanguage());

        newBuildConfiguration.setAddToProjectBuild(true);

        return newBuildConfiguration;
    }

    /**
     * The copy gets its own id from the new instance's constructor rather than the source's id.
     */
    public static BuildConfiguration generateCopyOfBuildConfiguration(BuildConfiguration buildConfiguration, String name)
    {
        BuildConfiguration newBuildConfiguration = new BuildConfiguration();

        newBuildConfiguration.setName(name);

        newBuildConfiguration.setAddToProjectBuild(buildConfiguration.isAddToProjectBuild());

        newBuildConfiguration.setDefaultWindowsUIMode(buildConfiguration.getDefaultWindowsUIMode());

        newBuildConfiguration.setDefaultUnixUIMode(buildConfiguration.getDefaultUnixUIMode());

        // The copy's tag vector is its own, but it holds the same Tag objects as the source.
        copyTagsInConfiguration(buildConfiguration, newBuildConfiguration);

        // Values go into the new instance's own BuildDistribution, so later edits to either
        // distribution stay separate.
        copyBuildDistribution(buildConfiguration, newBuildConfiguration);

        copyBuildTargets(buildConfiguration, newBuildConfiguration);

        copyRelatedProjectSettings(buildConfiguration, newBuildConfiguration);

        return newBuildConfiguration;
    }

    private static void copyRelatedProjectSettings(BuildConfiguration buildConfiguration, BuildConfiguration newBuildConfiguration)
    {
        // The copy receives the object returned by getACopy instead of sharing the source's
        // settings instance.
        RelatedProjectSettings newRelatedProjectSettings = buildConfiguration.getRelatedProjectSettings().getACopy();

        newBuildConfiguration.setRelatedProjectSettings(newRelatedProjectSettings);
    }

    /**
     * Each target is rebuilt field by field, so editing the copy's targets does not change the
     * source.
     */
    private static void copyBuildTargets(BuildConfiguration buildConfiguration, BuildConfiguration newBuildConfiguration)
    {
        // Reads through getBuildTargets(), so with dynamic build targets off the source's
        // duplicate platforms are pruned, in the source itself, before copying. BuildTarget fields
        // not set below keep the defaults from BuildTarget().
        Enumeration e = buildConfiguration.getBuildTargets().elements();
        while (e.hasMoreElements()) {
            BuildTarget buildTarget = (BuildTarget)e.nextElement();

            BuildTarget newBuildTarget = new BuildTarget();

            newBuildTarget.setType(buildTarget.getType());

            newBuildTarget.setBuildNoVM(buildTarget.getBuildNoVM());

            newBuildTarget.setBuildWithVM(buildTarget.getBuildWithVM());

            newBuildTarget.setBundledVM(buildTarget.getBundledVM());

            newBuildTarget.setOutputDir(buildTarget.getOutputDir());

            newBuildTarget.setPlatformType(buildTarget.getPlatformType());

            newBuildTarget.setWin32InstallerLauncherType(buildTarget.getWin32InstallerLauncherType());

            newBuildConfiguration.addBuildTarget(newBuildTarget);
        }
    }

    private static void copyBuildDistribution(BuildConfiguration buildConfiguration, BuildConfiguration newBuildConfiguration)
    {
        newBuildConfiguration.getBuildDistribution().setMergeModuleReadOnly(buildConfiguration.getBuildDistribution().isMergeModuleReadOnly());

        newBuildConfiguration.getBuildDistribution().setWantCdRomInstaller(buildConfiguration.getBuildDistribution().isWantCdRomInstaller());

        newBuildConfiguration.getBuildDistribution().setWantMergeModule(buildConfiguration.getBuildDistribution().isWantMergeModule());

        newBuildConfiguration.getBuildDistribution().setWantOptimizationByPlatformCdRom(buildConfiguration.getBuildDistribution().isWantOptimizationByPlatformCdRom());

        newBuildConfiguration.getBuildDistribution().setWantOptimizationByPlatformMerge(buildConfiguration.getBuildDistribution().isWantOptimizationByPlatformMerge());

        newBuildConfiguration.getBuildDistribution().setWantOptimizationByPlatformWeb(buildConfiguration.getBuildDistribution().isWantOptimizationByPlatformWeb());

        newBuildConfiguration.getBuildDistribution().setWantWebInstaller(buildConfiguration.getBuildDistribution().isWantWebInstaller());

        newBuildConfiguration.getBuildDistribution().setWebPageLanguage(buildConfiguration.getBuildDistribution().getWebPageLanguage());

        // Suggested media are rebuilt one by one rather than sharing the source's Medias list.
        copySuggestedMedias(buildConfiguration.getBuildDistribution().getSuggestedMedias(), newBuildConfiguration.getBuildDistribution());
    }

    private static void copyTagsInConfiguration(BuildConfiguration buildConfiguration, BuildConfiguration newBuildConfiguration)
    {
        // Appends to the vector the new configuration already holds, which is empty right after
        // construction.
        Enumeration e = buildConfiguration.getTagsInConfiguration().elements();
        while (e.hasMoreElements()) {
            Tag tag = (Tag)e.nextElement();
            newBuildConfiguration.getTagsInConfiguration().add(tag);
        }
    }

    /**
     * Each Media is recreated from only its name and size. Entries already in the target list
     * stay, and the new ones are appended after them.
     */
    private static void copySuggestedMedias(Medias oldMedias, BuildDistribution newBuildDistribution)
    {
        Enumeration e = oldMedias.elements();
        while (e.hasMoreElements()) {
            Media oldMedia = (Media)e.nextElement();
            Media newMedia = new Media(oldMedia.getName(), oldMedia.getSize());
            newBuildDistribution.getSuggestedMedias().add(newMedia);
        }
    }

    /**
     * Returns the live vector, so callers' changes alter this configuration's tags.
     */
    public Vector getTagsInConfiguration()
    {
        return this.tagsInConfiguration;
    }

    /**
     * Both setters store the caller's vector itself, so later changes to that vector show up here.
     */
    public void setTagsInConfiguration(Vector tagsInConfiguration)
    {
        setTags(tagsInConfiguration);
    }

    public void setTags(Vector tagsInConfiguration)
    {
        this.tagsInConfiguration = tagsInConfiguration;
    }

    /**
     * There is no duplicate check, so adding the same tag twice yields two entries.
     */
    public void associateTagToConfiguration(Tag tagObject)
    {
        this.tagsInConfiguration.add(tagObject);
    }

    /**
     * Presence is checked by tag name, then Vector.remove(Object) removes only the first element
     * that Tag's equals matches to tagObject.
     */
    public void removeTagFromConfiguration(Tag tagObject)
    {
        if (isThisTagPresentInBuildConfiguration(tagObject))
            this.tagsInConfiguration.remove(tagObject);
    }

    /**
     * A null name gives "". Otherwise the name is trimmed and cut to its first 36 characters if
     * longer than 37, then spaces become underscores. "My Build" becomes "My_Build". A
     * 37-character name is kept whole. A cut text whose 36th character is a space ends in "_",
     * because the substring is not trimmed again.
     */
    public String getFormattedName()
    {
        String newName = "";

        if ((getName() != null))
        {
            newName = getName();

            newName = newName.trim();

            if ((newName.length() > 37))
                newName = newName.substring(0, 36);
            else
                newName = newName.trim();

            newName = newName.replace(' ', '_');
        }

        return newName;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * When dynamic build targets are off, the first loop records the index of every target whose
     * platform type already appeared, using equals via contains. The first target per platform is
     * kept. Those indices are then removed from the stored vector, and the live vector is
     * returned. For example, platforms [WIN, LINUX, WIN, WIN] record [2, 3] and leave [WIN,
     * LINUX].
     */
    public Vector getBuildTargets()
    {
        if (!this.dynamicBuildTargetsEnabled)
        {
            Vector newTargetPlatforms = new Vector();
            Vector indicesOfBuildTargetsToRemove = new Vector();
            int i = 0;
            for (Iterator it = this.buildTargets.iterator(); it.hasNext(); )
            {
                BuildTarget target = (BuildTarget)it.next();
                if (newTargetPlatforms.contains(target.getPlatformType()))
                    indicesOfBuildTargetsToRemove.add(new Integer(i));
                else {
                    newTargetPlatforms.add(target.getPlatformType());
                }
                i++;
            }

            // Removing from the highest index down keeps the lower recorded indices pointing at
            // the same elements.
            for (int j = indicesOfBuildTargetsToRemove.size() - 1; j >= 0; j--) {
                Integer indexOfBuildTargetToRemove = (Integer)indicesOfBuildTargetsToRemove.elementAt(j);
                this.buildTargets.remove(indexOfBuildTargetToRemove.intValue());
            }
        }

        return this.buildTargets;
    }

    public BuildDistribution getBuildDistribution()
    {
        return this.buildDistribution;
    }

    public void setBuildDistribution(BuildDistribution buildDistribution)
    {
        this.buildDistribution = buildDistribution;
    }

    /**
     * Stores the given vector as is. Duplicate platforms in it are only pruned on the next
     * getBuildTargets() call.
     */
    public void setBuildTargets(Vector newBuildTargets)
    {
        this.buildTargets = newBuildTargets;
    }

    /**
     * props must be a BuildSettings instance, or the cast throws ClassCastException. The nine
     * targets follow the same order as the defaults, with flags and bundled-VM paths taken from
     * the legacy settings. addToProjectBuild stays false, and no locale is added.
     */
    public static BuildConfiguration createFromLegacyBuildSettings(Properties props) {
        BuildSettings buildSettings = (BuildSettings)props;

        BuildConfiguration configuration = new BuildConfiguration();

        configuration.setConfigurationMigratedFromEarlierRelease(true);

        BuildTarget macBuildTarget = new BuildTarget(BuildTarget.MAC_BUILD_PLATFORM);

        macBuildTarget.setBuildNoVM(buildSettings.getWantMacOSXNoVM());
        // As in the defaults, Mac, generic Unix and pure Java never get the with-VM flag.
        macBuildTarget.setBuildWithVM(false);

        macBuildTarget.setOutputDir(BuildTarget.MAC_BUILD_PLATFORM.getDefaultOutputDirectory());

        configuration.addBuildTarget(macBuildTarget);

        BuildTarget winBuildTarget = new BuildTarget(BuildTarget.WINDOWS_BUILD_PLATFORM);

        winBuildTarget.setBuildNoVM(buildSettings.getWantWindowsNoVM());
        winBuildTarget.setBuildWithVM(buildSettings.getWantWindows());

        winBuildTarget.setOutputDir(BuildTarget.WINDOWS_BUILD_PLATFORM.getDefaultOutputDirectory());

        winBuildTarget.setBundledVM(buildSettings.getPathToWin32VMPack());

        configuration.addBuildTarget(winBuildTarget);

        BuildTarget aixBuildTarget = new BuildTarget(BuildTarget.AIX_BUILD_PLATFORM);

        aixBuildTarget.setBuildNoVM(buildSettings.getWantAIXNoVM());
        aixBuildTarget.setBuildWithVM(buildSettings.getWantAIX());

        aixBuildTarget.setOutputDir(BuildTarget.AIX_BUILD_PLATFORM.getDefaultOutputDirectory());

        aixBuildTarget.setBundledVM(buildSettings.getPathToAIXVMPack());

        configuration.addBuildTarget(aixBuildTarget);

        BuildTarget hpuxBuildTarget = new BuildTarget(BuildTarget.HPUX_BUILD_PLATFORM);

        hpuxBuildTarget.setBuildNoVM(buildSettings.getWantHpUxNoVM());
        hpuxBuildTarget.setBuildWithVM(buildSettings.getWantHpUx());

        hpuxBuildTarget.setOutputDir(BuildTarget.HPUX_BUILD_PLATFORM.getDefaultOutputDirectory());

        hpuxBuildTarget.setBundledVM(buildSettings.getPathToHpUxVMPack());

        configuration.addBuildTarget(hpuxBuildTarget);

        BuildTarget linuxBuildTarget = new BuildTarget(BuildTarget.LINUX_BUILD_PLATFORM);

        linuxBuildTarget.setBuildNoVM(buildSettings.getWantLinuxNoVM());
        linuxBuildTarget.setBuildWithVM(buildSettings.getWantLinux());

        linuxBuildTarget.setOutputDir(BuildTarget.LINUX_BUILD_PLATFORM.getDefaultOutputDirectory());

        linuxBuildTarget.setBundledVM(buildSettings.getPathToLinuxVMPack());

        configuration.addBuildTarget(linuxBuildTarget);

        BuildTarget solarisBuildTarget = new BuildTarget(BuildTarget.SOLARIS_BUILD_PLATFORM);

        solarisBuildTarget.setBuildNoVM(buildSettings.getWantSolarisNoVM());
        solarisBuildTarget.setBuildWithVM(buildSettings.getWantSolaris());

        solarisBuildTarget.setOutputDir(BuildTarget.SOLARIS_BUILD_PLATFORM.getDefaultOutputDirectory());

        solarisBuildTarget.setBundledVM(buildSettings.getPathToSolarisVMPack());

        configuration.addBuildTarget(solarisBuildTarget);

        BuildTarget genericBuildTarget = new BuildTarget(BuildTarget.GENERIC_UNIX_BUILD_PLATFORM);

        genericBuildTarget.setBuildNoVM(buildSettings.getWantUnixNoVM());
        genericBuildTarget.setBuildWithVM(false);

        genericBuildTarget.setOutputDir(BuildTarget.GENERIC_UNIX_BUILD_PLATFORM.getDefaultOutputDirectory());

        configuration.addBuildTarget(genericBuildTarget);

        BuildTarget allUnixBuildTarget = new BuildTarget(BuildTarget.UNIX_ALL_BUILD_PLATFORM);

        allUnixBuildTarget.setBuildNoVM(buildSettings.getWantNamedUnixNoVM());
        allUnixBuildTarget.setBuildWithVM(buildSettings.getWantNamedUnixVM());

        allUnixBuildTarget.setBundledVM(buildSettings.getPathToUnixVMPack());

        // The legacy named Unix platform name becomes the all-Unix output directory. A null or
        // empty name falls back to the platform's default directory.
        String namedUnixPlatformName = buildSettings.getNamedUnixPlatformName();
        if ((namedUnixPlatformName == null) || (namedUnixPlatformName.equals("")))
        {
            namedUnixPlatformName = BuildTarget.UNIX_ALL_BUILD_PLATFORM.getDefaultOutputDirectory();
        }

        allUnixBuildTarget.setOutputDir(namedUnixPlatformName);

        configuration.addBuildTarget(allUnixBuildTarget);

        BuildTarget pureJavaBuildTarget = new BuildTarget(BuildTarget.PURE_JAVA_BUILD_PLATFORM);

        // The legacy want-pure-Java setting maps onto the pure Java target's no-VM flag.
        pureJavaBuildTarget.setBuildNoVM(buildSettings.getWantPureJava());
        pureJavaBuildTarget.setBuildWithVM(false);

        pureJavaBuildTarget.setOutputDir(BuildTarget.PURE_JAVA_BUILD_PLATFORM.getDefaultOutputDirectory());

        configuration.addBuildTarget(pureJavaBuildTarget);

        migrateBuildConfigureSettings(buildSettings, configuration);

        configuration.setName(IAResourceBundle.getValue("Designer.BuildConfiguration.old.migratedConfiguration.name"));

        // This writes back to the caller's legacy settings, marking them as already imported.
        buildSettings.setProjectHasImportedToBuildConfiguration(true);

        return configuration;
    }

    /**
     * Copies the distribution choices, output location and default UI modes from the legacy
     * settings. Optimization-by-platform flags survive only where the matching installer kind is
     * also wanted.
     */
    public static void migrateBuildConfigureSettings(BuildSettings buildSettings, BuildConfiguration configuration)
    {
        configuration.getBuildDistribution().setWantCdRomInstaller(buildSettings.getWantCdRom());

        configuration.getBuildDistribution().setWantWebInstaller(buildSettings.getWantWeb());

        configuration.getBuildDistribution().setWantMergeModule(buildSettings.getWantMerge());

        configuration.getBuildDistribution().setMergeModuleReadOnly(buildSettings.getMergeReadOnly());

        String webPageLanguage = buildSettings.getWebPageLanguage();
        // The case-insensitive match maps "German" and "French" to "English". Any other value
        // passes through unchanged.
        if ((webPageLanguage.equalsIgnoreCase("German")) || (webPageLanguage.equalsIgnoreCase("French")))
        {
            webPageLanguage = "English";
        }

        configuration.getBuildDistribution().setWebPageLanguage(webPageLanguage);

        // For example, CD-ROM optimization true with CD-ROM installer false migrates as false.
        configuration.getBuildDistribution().setWantOptimizationByPlatformCdRom(buildSettings.getWantOptimizationByPlatformCdRom() && buildSettings.getWantCdRom());

        configuration.getBuildDistribution().setWantOptimizationByPlatformWeb(buildSettings.getWantOptimizationByPlatformWeb() && buildSettings.getWantWeb());

        configuration.getBuildDistribution().setWantOptimizationByPlatformMerge(buildSettings.getWantOptimizationByPlatformMerge() && buildSettings.getWantMerge());

        configuration.setBuildOutputLocation(buildSettings.getBuildOutputLocation());
        configuration.setDefaultWindowsUIMode(buildSettings.getDefaultWindowsUIMode());
        configuration.setDefaultUnixUIMode(buildSettings.getDefaultUnixUIMode());
    }

    public void clearBuildTargets()
    {
        this.buildTargets.clear();
    }

    /**
     * Platforms are compared by reference (==), and the stored vector is read without duplicate
     * pruning. Returns an empty array when nothing matches.
     */
    public BuildTarget[] getBuildTargets(BuildTarget.BuildPlatform os)
    {
        Vector matchingTargets = new Vector();
        Enumeration targets = this.buildTargets.elements();
        while (targets.hasMoreElements()) {
            BuildTarget target = (BuildTarget)targets.nextElement();
            if ((target.getPlatformType() == os))
                matchingTargets.add(target);
        }
        return (BuildTarget[])matchingTargets.toArray(new BuildTarget[0]);
    }

    /**
     * A target counts as enabled when either its no-VM or with-VM flag is set.
     */
    public BuildTarget[] getEnabledBuildTargets(BuildTarget.BuildPlatform os)
    {
        Vector matchingTargets = new Vector();
        Enumeration targets = this.buildTargets.elements();

        while (targets.hasMoreElements()) {
            BuildTarget target = (BuildTarget)targets.nextElement();

            if ((target.getPlatformType() == os) && ((target.getBuildNoVM()) || (target.getBuildWithVM())))
            {
                matchingTargets.add(target);
            }
        }
        return (BuildTarget[])matchingTargets.toArray(new BuildTarget[0]);
    }

    public RelatedProjectSettings getRelatedProjectSettings()
    {
        return this.relatedProjectSettings;
    }

    public void setRelatedProjectSettings(RelatedProjectSettings relatedProjectSettings)
    {
        this.relatedProjectSettings = relatedProjectSettings;
    }

    public String getBuildConfigurationId()
    {
        return this.buildConfigurationId;
    }

    public void setBuildConfigurationId(String buildConfigurationId)
    {
        this.buildConfigurationId = buildConfigurationId;
    }

    public String getBuildOutputLocation()
    {
        return this.buildOutputLocation;
    }

    public void setBuildOutputLocation(String buildOutputLocation)
    {
        this.buildOutputLocation = buildOutputLocation;
    }

    /**
     * Returns the index of the new target, so the first add returns 0. No duplicate-platform check
     * happens here.
     */
    public int addBuildTarget(BuildTarget target)
    {
        this.buildTargets.add(target);

        return this.buildTargets.size() - 1;
    }

    public String getDefaultUnixUIMode()
    {
        return this.defaultUnixUIMode;
    }

    public String getDefaultWindowsUIMode()
    {
        return this.defaultWindowsUIMode;
    }

    public void setDefaultUnixUIMode(String defaultUnixUIMode)
    {
        this.defaultUnixUIMode = defaultUnixUIMode;
    }

    public void setDefaultWindowsUIMode(String defaultWindowsUIMode)
    {
        this.defaultWindowsUIMode = defaultWindowsUIMode;
    }

    /**
     * Applies to every target, whatever its platform.
     */
    public void setBuildNoVM(boolean b)
    {
        for (Iterator it = this.buildTargets.iterator(); it.hasNext(); ) {
            BuildTarget target = (BuildTarget)it.next();
            target.setBuildNoVM(b);
        }
    }

    public void setBuildWithVM(boolean b)
    {
        for (Iterator it = this.buildTargets.iterator(); it.hasNext(); ) {
            BuildTarget target = (BuildTarget)it.next();
            target.setBuildWithVM(b);
        }
    }

    /**
     * The platform is matched by reference, as in getBuildTargets(os).
     */
    public void setBuildNoVM(BuildTarget.BuildPlatform os, boolean b)
    {
        for (Iterator it = this.buildTargets.iterator(); it.hasNext(); ) {
            BuildTarget target = (BuildTarget)it.next();
            if (target.getPlatformType() == os)
                target.setBuildNoVM(b);
        }
    }

    public void setBuildWithVM(BuildTarget.BuildPlatform os, boolean b)
    {
        for (Iterator it = this.buildTargets.iterator(); it.hasNext(); ) {
            BuildTarget target = (BuildTarget)it.next();
            if (target.getPlatformType() == os)
                target.setBuildWithVM(b);
        }
    }

    /**
     * Returns how many targets were updated, which is 0 when no target has that platform.
     */
    public int setBundledVM(BuildTarget.BuildPlatform os, String bundle)
    {
        int count = 0;
        for (Iterator it = this.buildTargets.iterator(); it.hasNext(); ) {
            BuildTarget target = (BuildTarget)it.next();
            if (target.getPlatformType() == os) {
                target.setBundledVM(bundle);
                count++;
            }
        }
        return count;
    }

    /**
     * Each enabled flavour of a target adds one for a web installer and one for a CD-ROM
     * installer. Merge modules are not counted. A target with both flags set, and web plus CD-ROM
     * wanted, contributes 4. Two no-VM-only targets with just web wanted give 2.
     */
    public int getNumberOfInstallers()
    {
        int total = 0;
        for (Iterator it = this.buildTargets.iterator(); it.hasNext(); ) {
            BuildTarget target = (BuildTarget)it.next();
            if (target.getBuildNoVM()) {
                if (getBuildDistribution().isWantWebInstaller())
                    total++;

                if (getBuildDistribution().isWantCdRomInstaller())
                    total++;
            }

            if (!target.getBuildWithVM())
                continue;
            if (getBuildDistribution().isWantWebInstaller())
                total++;

            if (getBuildDistribution().isWantCdRomInstaller())
                total++;
        }

        return total;
    }

    /**
     * A target with both flags set still counts once here, unlike in getNumberOfInstallers.
     */
    public int getNumberOfBuildTargetsToBeBuild()
    {
        int total = 0;
        for (Iterator it = this.buildTargets.iterator(); it.hasNext(); ) {
            BuildTarget target = (BuildTarget)it.next();
            if ((target.getBuildNoVM()) || (target.getBuildWithVM()))
                total++;
        }
        return total;
    }

    /**
     * Only AIX, HP-UX, Solaris, all-Unix, generic Unix and Linux targets are considered, and the
     * method returns on the first one with either flag set. Mac, Windows and pure Java targets are
     * skipped.
     */
    public boolean hasUnixBuildTargets()
    {
        for (Iterator it = this.buildTargets.iterator(); it.hasNext(); ) {
            BuildTarget target = (BuildTarget)it.next();
            if ((target.getPlatformType() != BuildTarget.AIX_BUILD_PLATFORM) && (target.getPlatformType() != BuildTarget.HPUX_BUILD_PLATFORM) && (target.getPlatformType() != BuildTarget.SOLARIS_BUILD_PLATFORM) && (target.getPlatformType() != BuildTarget.UNIX_ALL_BUILD_PLATFORM) && (target.getPlatformType() != BuildTarget.GENERIC_UNIX_BUILD_PLATFORM) && (target.getPlatformType() != BuildTarget.LINUX_BUILD_PLATFORM))
                continue;
            if ((target.getBuildNoVM()) || (target.getBuildWithVM())) {
                return true;
            }
        }

        return false;
    }

    public boolean isAddToProjectBuild()
    {
        return this.addToProjectBuild;
    }

    public void setAddToProjectBuild(boolean addToProjectBuild)
    {
        this.addToProjectBuild = addToProjectBuild;
    }

    /**
     * Returns the raw name, which may be null.
     */
    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Rejects names containing '.', '*', '/' or '\' anywhere, or starting with + - $ # % " or '.
     * "v1.0" and "-beta" fail, while "a-b" passes. An empty name passes. A null name throws
     * NullPointerException at indexOf.
     */
    public static boolean isValidName(String name)
    {
        char[] illegalChars = { '.', '*', '/', '\\' };

        for (int i = 0; i < illegalChars.length; i++) {
        	if (name.indexOf(illegalChars[i]) != -1)
            {
                return false;
            }
        }

        char[] invalidLeadingChars = { '+', '-', '$', '#', '%', '"', '\'' };

        for (int l = 0; l < invalidLeadingChars.length; l++) {
        	if (name.startsWith("" + invalidLeadingChars[l]))
            {
                return false;
            }

        }

        return true;
    }

    /**
     * Tags match by getTagName() equality, not identity. A null or empty tag vector gives false
     * without reading tagObject.
     */
    public boolean isThisTagPresentInBuildConfiguration(Tag tagObject)
    {
        boolean tagPresent = false;

        if ((this.tagsInConfiguration != null) && (this.tagsInConfiguration.size() > 0))
        {
            Enumeration items = this.tagsInConfiguration.elements();

            while (items.hasMoreElements())
            {
                Tag buildConfigAttachedTag = (Tag)items.nextElement();

                if (buildConfigAttachedTag.getTagName().equals(tagObject.getTagName()))
                {
                    tagPresent = true;

                    break;
                }

            }

        }

        return tagPresent;
    }

    public boolean isConfigurationMigratedFromEarlierRelease()
    {
        return this.configurationMigratedFromEarlierRelease;
    }

    public void setConfigurationMigratedFromEarlierRelease(boolean configurationMigratedFromEarlierRelease)
    {
        this.configurationMigratedFromEarlierRelease = configurationMigratedFromEarlierRelease;
    }

    /**
     * These wanted-installer setters write straight through to the current BuildDistribution.
     */
    public void setWantMergeModule(boolean enabled)
    {
        getBuildDistribution().setWantMergeModule(enabled);
    }

    public void setWantCdRom(boolean enabled) {
        getBuildDistribution().setWantCdRomInstaller(enabled);
    }

    public void setWantOptimizationByPlatformMerge(boolean enabled) {
        getBuildDistribution().setWantOptimizationByPlatformMerge(enabled);
    }

    public void setWantOptimizationByPlatformWeb(boolean enabled) {
        getBuildDistribution().setWantOptimizationByPlatformWeb(enabled);
    }

    public void setWantOptimizationByPlatformCdRom(boolean enabled) {
        getBuildDistribution().setWantOptimizationByPlatformCdRom(enabled);
    }

    public void setWantWeb(boolean enabled) {
        getBuildDistribution().setWantWebInstaller(enabled);
    }

    /**
     * Goes through getBuildTargets(), so duplicate platforms may be pruned before the loop. Every
     * remaining target gets launcher type 91 when useIAUILauncher is true, and 90 otherwise,
     * regardless of its platform.
     */
    public void propogateWinLauncherSettingsToAllBuildTargets(boolean useIAUILauncher)
    {
        Vector allBuildTargets = getBuildTargets();

        if ((allBuildTargets != null) && (!allBuildTargets.isEmpty()))
        {
            Enumeration enumOfTargets = allBuildTargets.elements();

            BuildTarget currentBuildTarget = null;

            while ((enumOfTargets != null) && (enumOfTargets.hasMoreElements()))
            {
                currentBuildTarget = (BuildTarget)enumOfTargets.nextElement();

                if (useIAUILauncher)
                {
                    currentBuildTarget.setWin32InstallerLauncherType((short)91);
                }
                else
                {
                    currentBuildTarget.setWin32InstallerLauncherType((short)90);
                }
            }
        }
    }
}

/*
 * One test takes a build configuration through its life: the default set of targets, edits to
 * targets and distribution, name checks, copying, migration from legacy BuildSettings, and a save
 * and reload of a project that holds two configurations in a temporary folder.
 */
package com.zerog.ia.designer.build;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Tag;
import java.io.File;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.ProjectStore;

class BuildConfigurationTest
{
    @TempDir
    File dir;

    @Test
    void configurationsAreMadeEditedCopiedSavedAndReadBack() throws Exception
    {
        BuildConfiguration config = BuildConfiguration.generateDefaultBuildConfiguration();
        // The default holds 9 targets, with the Mac target first.
        assertEquals(9, config.getBuildTargets().size());
        assertSame(BuildTarget.MAC_BUILD_PLATFORM, ((BuildTarget) config.getBuildTargets().get(0)).getPlatformType());
        // the designer runs on Linux here: only the Linux target starts enabled
        assertEquals(1, config.getNumberOfBuildTargetsToBeBuild());
        assertEquals(1, config.getEnabledBuildTargets(BuildTarget.LINUX_BUILD_PLATFORM).length);
        assertTrue(config.hasUnixBuildTargets());

        config.setBuildWithVM(BuildTarget.LINUX_BUILD_PLATFORM, false);
        config.setBuildNoVM(BuildTarget.WINDOWS_BUILD_PLATFORM, true);
        assertEquals(1, config.setBundledVM(BuildTarget.WINDOWS_BUILD_PLATFORM, "windows.vm"));
        config.setWantCdRom(true);
        // Linux and Windows without VM, each as web and CD-ROM installer
        assertEquals(4, config.getNumberOfInstallers());
        // Spreads the Windows launcher settings to every target; the copy's Windows target and the
        // reloaded Linux target are later expected to read launcher type 90.
        config.propogateWinLauncherSettingsToAllBuildTargets(false);
        Tag tag = new Tag();
        tag.setTagName("beta");
        config.associateTagToConfiguration(tag);
        config.setName("  Nightly build for the QA team, all platforms  ");
        // The name is trimmed, its spaces become underscores, commas stay, and the result is cut
        // to 36 characters.
        assertEquals("Nightly_build_for_the_QA_team,_all_p", config.getFormattedName());
        assertFalse(BuildConfiguration.isValidName("a/b"));
        // A slash anywhere or a leading hyphen makes a name invalid; a hyphen inside it does not.
        assertFalse(BuildConfiguration.isValidName("-a"));
        assertTrue(BuildConfiguration.isValidName("a-b"));

        BuildConfiguration copy = BuildConfiguration.generateCopyOfBuildConfiguration(config, "Copy");
        // The copy gets its own id but the same VM, launcher type and tags. Its targets are
        // separate objects, since turning off no-VM on the copy leaves it on in the original.
        assertNotEquals(config.getBuildConfigurationId(), copy.getBuildConfigurationId());
        BuildTarget windowsCopy = copy.getBuildTargets(BuildTarget.WINDOWS_BUILD_PLATFORM)[0];
        assertEquals("windows.vm", windowsCopy.getBundledVM());
        assertEquals(90, windowsCopy.getWin32InstallerLauncherType());
        windowsCopy.setBuildNoVM(false);
        assertTrue(config.getBuildTargets(BuildTarget.WINDOWS_BUILD_PLATFORM)[0].getBuildNoVM());
        assertTrue(copy.isThisTagPresentInBuildConfiguration(tag));

        BuildSettings legacy = new BuildSettings();
        legacy.setWantWindows(true);
        legacy.setPathToWin32VMPack("old.vm");
        legacy.setWantWeb(true);
        legacy.setWantOptimizationByPlatformCdRom(true);
        legacy.setWebPageLanguage("German");
        // Migration marks the legacy settings as imported and the new configuration as migrated.
        // The legacy Windows flag and VM pack become a with-VM Windows target, while the CD-ROM
        // optimization and the German web page language are expected not to carry over, the
        // language reading English.
        BuildConfiguration migrated = BuildConfiguration.createFromLegacyBuildSettings(legacy);
        assertTrue(legacy.getProjectHasImportedToBuildConfiguration());
        assertTrue(migrated.isConfigurationMigratedFromEarlierRelease());
        assertTrue(migrated.getBuildTargets(BuildTarget.WINDOWS_BUILD_PLATFORM)[0].getBuildWithVM());
        assertEquals("old.vm", migrated.getBuildTargets(BuildTarget.WINDOWS_BUILD_PLATFORM)[0].getBundledVM());
        assertFalse(migrated.getBuildDistribution().isWantOptimizationByPlatformCdRom());
        assertEquals("English", migrated.getBuildDistribution().getWebPageLanguage());

        File project = new File(dir, "Demo.iap_xml");
        Installer installer = Installer.newInstaller(project, "Demo");
        ((BuildSettings) installer.getBuildSettings()).setMinHeapSize("64m");
        Vector configs = new Vector();
        configs.add(config);
        configs.add(copy);
        installer.setBuildConfigurations(configs);
        // The project, with both configurations and a 64m minimum heap, is written to the
        // temporary folder and read back from the same file.
        assertTrue(ProjectStore.forInstaller(installer).save(null, false));
        Installer loaded = ProjectStore.loadProjectFile(null, project, true, false);
        assertEquals("64m", ((BuildSettings) loaded.getBuildSettings()).getMinHeapSize());
        BuildConfiguration read = (BuildConfiguration) loaded.getBuildConfigurations().get(0);
        assertEquals(config.getName(), read.getName());
        assertEquals(config.getBuildConfigurationId(), read.getBuildConfigurationId());
        assertEquals("windows.vm", read.getBuildTargets(BuildTarget.WINDOWS_BUILD_PLATFORM)[0].getBundledVM());
        assertEquals(90, read.getBuildTargets(BuildTarget.LINUX_BUILD_PLATFORM)[0].getWin32InstallerLauncherType());
        assertTrue(read.getBuildDistribution().isWantCdRomInstaller());
        assertEquals("beta", ((Tag) read.getTagsInConfiguration().get(0)).getTagName());
        // The second configuration keeps the copy's own edit, so each configuration is saved with
        // its own targets.
        assertFalse(((BuildConfiguration) loaded.getBuildConfigurations().get(1)).getBuildTargets(BuildTarget.WINDOWS_BUILD_PLATFORM)[0].getBuildNoVM());
    }
}

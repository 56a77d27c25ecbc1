/*
 * Drives the build of one target's installers. build() skips targets with no VM option selected
 * and otherwise runs the abstract buildInstaller, turning any IOException into a reported build
 * error. The steps beginBuild, buildWeb, beginCDBuild, buildCD and endBuild are public so that
 * buildInstaller can combine them. buildWeb and buildCD each run a fixed order of overridable
 * hooks, which here are empty or only check for cancellation, and then log a success or failure
 * line. Every path is derived from the output directory and the bundle name.
 */
package unnamed;

import com.zerog.ia.designer.build.BuildTarget;

import java.io.File;
import java.io.IOException;

/**
 * Builds the installers of one target of a build configuration into the target's output folder:
 * the web installer (Web_Installers) and the CD-ROM installer (CDROM_Installers), as the
 * configuration's distribution asks. A platform's builder fills in the steps it needs; the
 * binaries it copies come from the resource folder.
 */
public abstract class InstallerBuilder
{
    private BuildTarget buildTarget;
    private String bundleName;
    private BuildContext buildContext;
    private InstallerFile outputDirectory;
    /**
     * Stored only through the setters; this class reads them nowhere except in their getters.
     */
    private InstallerFile webExecuteZip;
    private InstallerFile cdExecuteZip;

    public InstallerBuilder(BuildTarget buildTarget, String bundleName, BuildContext buildContext, InstallerFile outputDirectory)
    {
        this.buildTarget = buildTarget;
        this.bundleName = bundleName;
        this.buildContext = buildContext;
        this.outputDirectory = outputDirectory;
    }

    /**
     * Runs the builder: buildInstaller(), or skipStep() when the target has nothing to build.
     */
    public void build() throws BuildCancelledException
    {
        if (!buildTarget.getBuildNoVM() && !buildTarget.getBuildWithVM())
        {
            skipStep();
            return;
        }
        try
        {
            // A BuildCancelledException is not caught here and reaches the caller, while I/O
            // failures are reported and end the build of this target quietly.
            buildInstaller();
        }
        catch (IOException e)
        {
            handleBuildError(e);
        }
    }

    public abstract void buildInstaller() throws IOException, BuildCancelledException;

    public void skipStep()
    {
        addBuildMessage(buildTarget.getTargetDescription() + ": nothing to build");
    }

    public BuildTarget getBuildTarget() { return buildTarget; }
    public String getBundleName() { return bundleName; }
    public InstallerFile getOutputDirectory() { return outputDirectory; }

    public BuildManager getBuildManager()
    {
        return buildContext.getBuildManager();
    }

    public File getResourceDir()
    {
        return getBuildManager().getResourceDirectory();
    }

    /**
     * The Mac OS X application stub, its PkgInfo and icon.
     */
    public File getStubDirectory()
    {
        return new File(getResourceDir(), "macosx");
    }

    /**
     * The Mac OS X authenticator: its executables, images, nib and localized folders.
     */
    public File getAuthenticatorDirectory()
    {
        return new File(getStubDirectory(), "authenticator");
    }

    public File getWebOutputDirectory()
    {
        // With output directory "out" and bundle "Setup" this gives out/Web_Installers, and the
        // files become out/Web_Installers/Setup.zip and out/CDROM_Installers/Setup.app.
        return new File(outputDirectory, "Web_Installers");
    }

    public File getWebOutputFile()
    {
        return new File(getWebOutputDirectory(), bundleName + ".zip");
    }

    public File getCDOutputDirectory()
    {
        return new File(outputDirectory, "CDROM_Installers");
    }

    public InstallerFile getCDBundleDirectory()
    {
        return new InstallerFile(getCDOutputDirectory(), bundleName + ".app");
    }

    public InstallerFile getWebExecuteZip() { return webExecuteZip; }
    public void setWebExecuteZip(InstallerFile zip) { this.webExecuteZip = zip; }
    public InstallerFile getCDExecuteZip() { return cdExecuteZip; }
    public void setCDExecuteZip(InstallerFile zip) { this.cdExecuteZip = zip; }

    public boolean isWebBuildEnabled()
    {
        return getBuildManager().getBuildConfiguration().getBuildDistribution().isWantWebInstaller();
    }

    public boolean isCdBuildEnabled()
    {
        return getBuildManager().getBuildConfiguration().getBuildDistribution().isWantCdRomInstaller();
    }

    /**
     * Whether the media (the Disk folders) are put beside the CD-ROM installers.
     */
    public boolean isDistributionIncluded()
    {
        // Follows the CD-ROM flag, so media are placed only where a CD-ROM installer is built.
        return isCdBuildEnabled();
    }

    /**
     * Always false here, and the setter ignores its argument; only a subclass that overrides both
     * can track the state.
     */
    public boolean isAuthenticated() { return false; }
    public void setAuthenticated(boolean authenticated) { }

    public void addBuildMessage(String message)
    {
        getBuildManager().addBuildMessage(message);
    }

    public void handleBuildError(IOException e)
    {
        // The message is prefixed with the target description, so errors from several targets can
        // be told apart.
        getBuildManager().reportIOError(e, buildTarget.getTargetDescription() + ": " + e.getMessage());
    }

    protected void checkCancelled() throws BuildCancelledException
    {
        getBuildManager().checkCancelled();
    }

    public void beginBuild() throws IOException, BuildCancelledException
    {
        // Checking for cancellation first means no output folder is created for a cancelled build.
        checkCancelled();
        getBuildManager().makeDirectories(outputDirectory);
    }

    /**
     * Builds the web installer when the distribution wants one.
     */
    public void buildWeb(boolean vm) throws IOException, BuildCancelledException
    {
        // The order is folder, execute zip, resource archive (which checks for cancellation),
        // installer, and then the result line, so the result reflects everything built before it.
        if (!isWebBuildEnabled())
            return;
        getBuildManager().makeDirectories(getWebOutputDirectory());
        prepareWebExecuteZip();
        copyWebResourceArchive();
        buildMacOSInstaller(vm);
        writeResult("Web Installer", getWebOutputFile());
    }

    public void beginCDBuild() throws BuildCancelledException
    {
        checkCancelled();
    }

    /**
     * Builds the CD-ROM installer when the distribution wants one.
     */
    public void buildCD(boolean vm) throws IOException, BuildCancelledException
    {
        if (!isCdBuildEnabled())
            return;
        getBuildManager().makeDirectories(getCDOutputDirectory());
        prepareCDExecuteZip();
        copyCDResourceArchive();
        // The part flag is false here, which asks for the whole CD-ROM installer rather than a
        // part.
        buildMacOSCDInstallerPart(vm, false);
        writeResult("CD-ROM Installer", getCDBundleDirectory());
    }

    public void endBuild()
    {
        addBuildMessage(buildTarget.getTargetDescription() + ": done");
    }

    private void writeResult(String kind, File installer)
    {
        BuildManager manager = getBuildManager();
        // Success needs both no errors recorded by the build manager and the expected output on
        // disk, such as the web zip or the .app folder; either one missing logs FAILURE with the
        // manager's error message.
        boolean built = manager.hasNoErrors() && installer.exists();
        manager.getBuildLogger().write(buildTarget.getPlatformType() + " " + kind, buildTarget.getOutputDir(),
                built ? "SUCCESS" : "FAILURE", built ? installer.getAbsolutePath() : manager.getErrorMessage());
    }

    /**
     * Empty hooks that a platform builder overrides; called in order by buildWeb and buildCD.
     */
    public void prepareWebExecuteZip() throws IOException { }

    public void copyWebResourceArchive() throws IOException, BuildCancelledException
    {
        checkCancelled();
    }

    public void buildMacOSInstaller(boolean vm) throws IOException, BuildCancelledException { }

    public void prepareCDExecuteZip() throws IOException { }

    /**
     * The base version only gives a cancelled build a chance to stop before the installer is made.
     */
    public void copyCDResourceArchive() throws IOException, BuildCancelledException
    {
        checkCancelled();
    }

    public void buildMacOSCDInstallerPart(boolean vm, boolean part) throws IOException { }
}

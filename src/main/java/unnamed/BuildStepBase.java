/*
 * Builds installers for one target in a fixed order: build() marks the build as running, stages
 * the output folders and launcher files, then writes the variant without a VM and then the variant
 * with one, as the target's flags ask. Many steps have empty bodies in this class, so what a
 * variant writes depends on the class that fills them in. The file paths come from the build
 * manager's temp and data folders and from the web and CD-ROM output folders, split into NoVM and
 * VM subfolders. Per-build state (the VM flag, VM pack and source files) is cleared after every
 * build, whether it succeeded, failed or was cancelled.
 */
package unnamed;

import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.installer.actions.CopyFile;

import java.io.File;
import java.io.IOException;

/**
 * A builder whose installers are self-extracting executables, built without a VM and with a
 * bundled VM pack: the launcher files are staged in the platform's output folder of the build,
 * then each variant is written as web installer (Web_Installers/NoVM or VM) and CD-ROM installer
 * (CDROM_Installers/NoVM or VM, with the Disk folders beside it).
 */
public abstract class BuildStepBase extends InstallerBuilder
{
    /**
     * Taken from the build context once, in the constructor.
     */
    protected BuildManager installerHelper;

    /**
     * The source, VM source and VM pack fields are set through setters during a build and set back
     * to null by resetState.
     */
    private InstallerFile sourceFile;
    private InstallerFile vmSourceFile;
    private File vmFile;
    /**
     * Chooses the NoVM or VM folder that getInstallerOutputDir returns.
     */
    private boolean vmBuild;
    private boolean buildInProgress;
    /**
     * resetState does not clear this, so cleanOutputDirectory deletes the output folders at most
     * once for each builder object.
     */
    private boolean outputCleaned;

    public BuildStepBase(BuildTarget buildTarget, String name, BuildContext buildContext, InstallerFile outputDirectory)
    {
        super(buildTarget, name, buildContext, outputDirectory);
        installerHelper = buildContext.getBuildManager();
    }

    /**
     * Stages the launcher files, then builds the variants the target asks for.
     */
    public void build() throws BuildCancelledException
    {
        setBuildInProgress(true);
        try
        {
            // The staging steps run before either variant, so that both variants copy from the
            // same prepared files.
            chooseInvokers(getOutputDirectory());
            initOutputFiles();
            prepareSource();
            prepareExecuteZip();
            copyLaunchFiles();
            // checkCancelled runs before each variant, so a cancel takes effect between them. Its
            // BuildCancelledException leaves build() because only IOException is caught.
            if (getBuildTarget().getBuildNoVM())
            {
                checkCancelled();
                buildInstaller();
            }
            if (getBuildTarget().getBuildWithVM())
            {
                checkCancelled();
                // The VM sources are prepared only when the VM variant is built, so a build
                // without a VM never touches the VM pack.
                prepareVmSource();
                prepareVmExecuteZip();
                buildWithVm();
            }
        }
        catch (IOException e)
        {
            // The IOException is reported rather than rethrown, so build() returns normally after
            // a failed step.
            handleBuildFailure(e);
        }
        finally
        {
            // Runs on success, failure and cancellation alike, so the next build does not start
            // with an old VM pack or source file.
            resetState();
        }
    }

    public BuildManager getBuildProcess()
    {
        return getBuildManager();
    }

    public String getBaseName() { return getBundleName(); }
    /**
     * A bundle named MyApp gives MyApp.exe.
     */
    public String getInstallerFileName() { return getBaseName() + ".exe"; }
    public String getArchitecture() { return "x86"; }
    public String getOsName() { return getBuildTarget().getPlatformType().toString(); }
    public String getPlatformDirName() { return getBuildTarget().getOutputDir(); }
    public String getBuildStamp() { return getBuildManager().getBuildStamp(); }

    public File getLauncherDir() { return getResourceDir(); }
    public File getInvokerDir() { return getResourceDir(); }

    /**
     * The staging folder of the launcher, its properties and helper files.
     */
    public InstallerFile getWin32OutputDir()
    {
        // A folder named after the target's output dir, inside the build manager's temp folder;
        // each call builds a new InstallerFile for the same path.
        return new InstallerFile(getBuildManager().getTempDirectory(), getPlatformDirName());
    }

    public InstallerFile getLaunchFilesDir()
    {
        return new InstallerFile(getWin32OutputDir(), "resource");
    }

    public InstallerFile getExecuteDir() { return getBuildManager().getInstallerDataDirectory(); }
    public InstallerFile getVmOutputDir() { return getBuildManager().getInstallerDataDirectory(); }
    public InstallerFile getMediaDir() { return new InstallerFile(getBuildManager().getInstallerDataDirectory(), "Disk1"); }
    public InstallerFile getWebInstallerTarget() { return getBuildManager().getExecuteArchive(); }

    /**
     * With web output folder W, the installer is W/NoVM/<base>.exe, and the VM variant below goes
     * to W/VM/<base>.exe. The CD-ROM paths follow the same pattern.
     */
    public InstallerFile getWebInstaller() { return new InstallerFile(new File(getWebOutputDirectory(), "NoVM"), getInstallerFileName()); }
    public InstallerFile getVmWebInstaller() { return new InstallerFile(new File(getWebOutputDirectory(), "VM"), getInstallerFileName()); }
    public InstallerFile getCdInstaller() { return new InstallerFile(new File(getCDOutputDirectory(), "NoVM"), getInstallerFileName()); }
    public InstallerFile getVmCdInstaller() { return new InstallerFile(new File(getCDOutputDirectory(), "VM"), getInstallerFileName()); }

    /**
     * The folder of the CD-ROM installer of the variant being built.
     */
    public File getInstallerOutputDir()
    {
        // With vmBuild false this is the CD-ROM NoVM folder, and with vmBuild true the VM folder.
        return (vmBuild ? getVmCdInstaller() : getCdInstaller()).getParentFile();
    }

    public void setVmFile(File vmFile) { this.vmFile = vmFile; }
    public File getVmPackFile() { return vmFile; }

    /**
     * The path of the VM's executable that the registered VM pack names.
     */
    public String findExecutablePath(String vmPackName, int index)
    {
        return getBuildManager().getVmExecutablePath(vmPackName, index);
    }

    public void setSourceFile(InstallerFile file) { this.sourceFile = file; }
    public void setVmSourceFile(InstallerFile file) { this.vmSourceFile = file; }
    public void setVmBuildFlag(boolean vmBuild) { this.vmBuild = vmBuild; }
    public void setBuildInProgress(boolean inProgress) { this.buildInProgress = inProgress; }

    public boolean isMediaBuildEnabled() { return getBuildManager().isMediaBuildEnabled(); }
    public boolean isWebLogEnabled() { return isWebBuildEnabled(); }
    public boolean isCdLogEnabled() { return isCdBuildEnabled(); }

    /**
     * Removes the installers a previous build left in the target's folder, once per build.
     */
    public void cleanOutputDirectory()
    {
        if (!outputCleaned)
        {
            // Both web and CD-ROM folders are cleared, even if only one distribution is enabled.
            getBuildManager().deleteTree(getWebOutputDirectory());
            getBuildManager().deleteTree(getCDOutputDirectory());
            outputCleaned = true;
        }
    }

    public void prepareInstallerFiles() throws IOException
    {
        getBuildManager().makeDirectories(getWin32OutputDir());
    }

    /**
     * Writes the installers of the variant: the web installer and the CD-ROM installer, as the
     * distribution asks.
     */
    public void buildInstallerFiles(boolean vm) throws IOException
    {
        InstallerFile web = vm ? getVmWebInstaller() : getWebInstaller();
        InstallerFile cd = vm ? getVmCdInstaller() : getCdInstaller();
        // Starts true so that a disabled distribution does not count as a failure. If neither is
        // enabled, the result rests only on hasNoErrors().
        boolean created = true;
        if (isWebBuildEnabled())
        {
            getBuildManager().makeDirectories(web.getParentFile());
            buildVm(vm);
            // buildVm is expected to have written the web installer; whether the file exists is
            // how success is judged.
            created = web.exists();
        }
        if (isCdBuildEnabled())
        {
            getBuildManager().makeDirectories(cd.getParentFile());
            buildWin32Installer(vm, false);
            // When both distributions are enabled, both files must exist for created to stay true.
            created = created && cd.exists();
        }
        // A file can exist and still count as failed when the build manager has recorded errors.
        getBuildManager().setInstallerCreated(created && getBuildManager().hasNoErrors());
    }

    /**
     * Logs the installers built without a VM.
     */
    public void finishInstallerFiles()
    {
        String status = getBuildManager().isInstallerCreated() ? "SUCCESS" : "FAILURE";
        // On success message is null and the log shows the installer's path. On failure it shows
        // the build manager's error message instead.
        String message = getBuildManager().isInstallerCreated() ? null : getBuildManager().getErrorMessage();
        if (isWebLogEnabled())
        {
            // Only the NoVM paths are logged here, since this reports the build without a VM.
            writeBuildLog(getOsName() + " Web Installer", getPlatformDirName(), status, message == null ? getWebInstaller().getAbsolutePath() : message);
        }
        if (isCdLogEnabled())
        {
            writeBuildLog(getOsName() + " CD-ROM Installer", getPlatformDirName(), status, message == null ? getCdInstaller().getAbsolutePath() : message);
        }
    }

    public void handleBuildFailure(IOException e)
    {
        // The target's description is put before the exception's message, so the report names
        // which target failed.
        getBuildManager().reportIOError(e, getBuildTarget().getTargetDescription() + ": " + e.getMessage());
    }

    public void copyRuntimeFile(InstallerFile source, InstallerFile target)
    {
        CopyFile.copyFile(source, target);
    }

    public BuildLogger getBuildLog()
    {
        return getBuildManager().getBuildLogger();
    }

    public void logBuildFailure(String message, BuildLogger log)
    {
        // Reported with no exception attached.
        getBuildManager().reportError(null, message);
    }

    public void logException(Exception e)
    {
        getBuildManager().reportError(e, e.getMessage());
    }

    public void logMessage(String message)
    {
        addBuildMessage(message);
    }

    public void writeBuildLog(String name, String directory, String status, String message)
    {
        getBuildLog().write(name, directory, status, message);
    }

    public void chooseInvokers(InstallerFile outputDirectory) { }

    public void initOutputFiles()
    {
        // Creates the staging folder directly; prepareInstallerFiles creates the same folder
        // through the build manager, which can throw IOException.
        getWin32OutputDir().mkdirs();
    }

    public void prepareSource() { }
    public void prepareExecuteZip() { }
    public void buildVm(boolean withVm) throws IOException { }
    public void prepareVmSource() { }
    public void prepareVmExecuteZip() { }
    public void buildWin32Installer(boolean withVm, boolean webBuild) throws IOException { }
    public void buildWithVm() throws IOException { }
    public void copyLaunchFiles() throws IOException { }

    public void resetState()
    {
        // Only the per-variant fields are cleared; buildInProgress and outputCleaned keep their
        // values.
        vmBuild = false;
        vmFile = null;
        sourceFile = null;
        vmSourceFile = null;
    }
}

/*
 * Builds the Windows installer for one build target: it picks launcher and invoker stubs, writes a
 * .lax properties file, and packs files into a self-extracting exe through Win32ExeBuilder.
 * chooseInvokers sets launcherFile, invokerFile and execLevel, and initOutputFiles sets exeFile,
 * laxFile and the VM pack. Both must run before buildWin32Installer or copyLaunchFiles use those
 * fields. buildInstaller runs the build with the VM flag off, and buildWithVm reruns it with the
 * flag on after staging msvcrt.dll, then writes web and CD build log entries. Most failures are
 * recorded on the build process and later checked through hasNoErrors instead of being thrown.
 */
package unnamed;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.installer.actions.CopyFile;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.GregorianCalendar;
import java.util.zip.ZipFile;

public class Win32BuildStep extends BuildStepBase {
  /**
   * launcherFile and invokerFile stay null until chooseInvokers runs; exeFile and laxFile stay
   * null until initOutputFiles runs.
   */
  private InstallerFile launcherFile;
  private InstallerFile invokerFile;
  private InstallerFile exeFile;
  private InstallerFile laxFile;
  private BuildConfiguration buildConfiguration;
  /**
   * Holds the Vista exec level (0, 1 or 2 in the switches below). It starts at 0, is overwritten
   * by chooseInvokers and setExecLevel, and is passed into Win32InstallerProperties.
   */
  private int execLevel = 0;
  
  public Win32BuildStep(BuildTarget target, String name, BuildContext buildContext, InstallerFile outputDirectory, BuildConfiguration buildConfiguration) {
    super(target, name, buildContext, outputDirectory);
    this.buildConfiguration = buildConfiguration;
  }
  
  @Override
  public void chooseInvokers(InstallerFile file) {
    super.chooseInvokers(file);
    // Launcher type 91 selects the console stubs; every other value selects the GUI stubs.
    boolean console = this.getBuildTarget().getWin32InstallerLauncherType() == 91;
    execLevel = getBuildProcess().getBuildSettings().getWindowsVistaExecLevel();
    String launcherName = null;
    String invokerName = null;
    if (console) {
      launcherName = "lax_console_invoker.exe";
      // Level 0 picks the plain invoker, 1 the "highest" variant and 2 the "admin" variant; no
      // other level assigns invokerName.
      switch(execLevel) {
        case 0:
          invokerName = "iase_console_invoker.exe";
          break;
        case 1:
          invokerName = "iase_console_highest.exe";
          break;
        case 2:
          invokerName = "iase_console_admin.exe";
      }
    } else {
      launcherName = "lax_gui_invoker.exe";
      switch(execLevel) {
        case 0:
          invokerName = "iase_gui_invoker.exe";
          break;
        case 1:
          invokerName = "iase_gui_highest.exe";
          break;
        case 2:
          invokerName = "iase_gui_admin.exe";
      }
    }
    // Both stubs are looked up by file name in the launcher and invoker directories that the base
    // class supplies.
    this.launcherFile = new InstallerFile(this.getLauncherDir().getPath(), launcherName);
    this.invokerFile = new InstallerFile(this.getInvokerDir().getPath(), invokerName);
  }
  
  public InstallerFile getLauncherFile() {
    return this.launcherFile;
  }
  
  public InstallerFile getInvokerFile() {
    return this.invokerFile;
  }
  
  @Override
  public void initOutputFiles() {
    // Both outputs share the base name; for example, base name "Setup" gives Setup.exe and
    // Setup.lax in the Win32 output directory.
    String exeName = this.getBaseName() + ".exe";
    String laxName = this.getBaseName() + ".lax";
    this.exeFile = new InstallerFile(this.getWin32OutputDir().getPath(), exeName);
    this.laxFile = new InstallerFile(this.getWin32OutputDir().getPath(), laxName);
    try {
      // The VM pack is looked up from the target's bundled VM and the platform's default VM list
      // under the "Win32" tag. An IOException is only logged, so super.initOutputFiles still runs.
      this.setVmFile(this.getBuildProcess().findVmPack(this.getBuildTarget().getBundledVM(), this.getBuildTarget().getPlatformType().getDefaultVMList(), "Win32"));
    } catch (IOException e) {
      ErrorLog.log("VM file not found", e);
    }
    // The superclass step runs last, after the exe and lax fields are set.
    super.initOutputFiles();
  }

  public InstallerFile getExeFile() {
    return this.exeFile;
  }

  public InstallerFile getLaxFile() {
    return this.laxFile;
  }
  
  @Override
  public void buildInstaller() throws IOException, BuildCopyException {
    try {
      // The steps run in a fixed order: clean the output directory, clear the VM flag, prepare,
      // build, finish. An IOException goes to handleBuildFailure, and a BuildCopyException
      // propagates to the caller.
      this.cleanOutputDirectory();
      // The same false value goes to both the flag and buildInstallerFiles so that they agree.
      boolean vmBuild = false;
      this.setVmBuildFlag(vmBuild);
      this.prepareInstallerFiles();
      this.buildInstallerFiles(vmBuild);
      this.finishInstallerFiles();
    }
    catch (IOException e) {
      this.handleBuildFailure(e);
    }
  }
  
  @Override
  public void prepareSource() {
    // This shares the source-file slot with prepareExecuteZip, so whichever of the two runs later
    // decides the source.
    this.setSourceFile(this.getBuildProcess().getLaxSourceFile());
  }
  
  @Override
  public void prepareExecuteZip() {
    // Points the source at InstallerData/Execute.zip under the execute directory.
    this.setSourceFile(new InstallerFile(this.getExecuteDir().getPath() + File.separator + "InstallerData", "Execute.zip"));
  }

  @Override
  public void buildVm(boolean withVm) throws IOException {
    // VM builds through this path always count as web builds (webBuild is true).
    this.buildWin32Installer(withVm, true);
  }
  
  @Override
  public void prepareVmSource() {
    // This shares the VM source slot with prepareVmExecuteZip, so the later call wins.
    this.setVmSourceFile(this.getBuildProcess().getVmLaxSourceFile());
  }
  
  @Override
  public void prepareVmExecuteZip() {
    this.setVmSourceFile(new InstallerFile(this.getVmOutputDir().getPath() + File.separator + "InstallerData", "Execute.zip"));
  }

  @Override
  public void buildWin32Installer(boolean withVm, boolean webBuild) throws IOException {
    InputStream vmStream = null;
    ZipFile zipFile = null;
    String vmExecutablePath;
    
    // Returns at once if an earlier step has already recorded an error, so no partial exe is
    // written.
    if (!this.getBuildProcess().hasNoErrors()) {
      return;
    }
    
    if (withVm) {
      // Extracts a vm.zip stream from the VM pack for the exe builder and registers the pack, then
      // checks again for errors raised by either call.
      vmStream = this.getBuildProcess().extractStream(this.getVmPackFile(), this.getInstallerFileName(), "vm.zip", zipFile);
      this.getBuildProcess().registerVmPack(this.getVmPackFile(), "vm.zip");
      if (!this.getBuildProcess().hasNoErrors()) {
        return;
      }
      
      // A VM build needs the path to the executable inside the pack. If it is missing, a failure
      // is logged and an IOException is thrown; a non-VM build uses an empty path instead.
      vmExecutablePath = this.findExecutablePath(this.getVmPackFile().getName(), 0);
      if (vmExecutablePath == null) {
        this.logBuildFailure(IAResourceBundle.getValue("Designer.Build.BuildInstaller.unableToRetrieveVMPackFrom") + " " + this.getVmPackFile().getName(), this.getBuildLog());
        throw new IOException("Path to executable in VM Pack is missing");
      }
    } 
    else {
      vmExecutablePath = "";
    }
    
    // Four designer preferences set console, logging, JIT name and quit-other-apps behaviour; the
    // booleans default to false and the JIT name defaults to null.
    boolean withConsole = Preferences.getPreferences().getBooleanProperty("designer.build.installer.withconsole", false);
    boolean withLogs = Preferences.getPreferences().getBooleanProperty("designer.build.installer.withlogs", false);
    String jitName = Preferences.getPreferences().getStringProperty("designer.build.installer.win32.jitname", null);
    boolean quitOtherApps = Preferences.getPreferences().getBooleanProperty("designer.build.installer.quitotherapps", false);
    
    // This uses the field execLevel, the Vista exec level that chooseInvokers read from the build
    // settings to choose the invoker.
    Win32InstallerProperties properties = new Win32InstallerProperties(this.getBaseName(), "Windows", withConsole, withLogs, jitName, quitOtherApps, vmExecutablePath, "", "", "", this.getArchitecture().toUpperCase(), this.execLevel);
    try {
      // If the property write fails, the catch marks the build as failed, sets error code 403,
      // shows the error and cleans up, but does not return. The hasNoErrors check below is what
      // stops the build.
      this.getBuildProcess().writeInstallerProperties(properties, 1, this.getLaxFile());
    } catch (IOException e) {
      Exception wrapped = new IOException("An I/O exception has occured: " + e.toString());
      wrapped.fillInStackTrace();
      this.logException(wrapped);
      this.getBuildProcess().setBuildSuccess(false);
      BuildMessages.showError(IAResourceBundle.getValue("Designer.Build.BuildInstaller.installerPropertyFileWriteError"));
      this.getBuildProcess().setErrorCode(403);
      BuildMessages.setStatusCode(BuildMessages.STATUS_PROPERTY_WRITE_ERROR);
      this.logMessage(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure") + ": " + this.getBuildProcess().getErrorMessage());
      e.printStackTrace();
      this.getBuildProcess().cleanupBuild();
    }
    
    if (!this.getBuildProcess().hasNoErrors()) {
      return;
    }
 
    try {
      InstallerFile outputFile;
      InstallerFile[] sourceFiles = null;
      InstallerFile[] targetDirs = null;
      // Four layouts are possible: web with media, plain web, CD with web enabled, and plain CD.
      // In each one, targetDirs[i] is the destination for sourceFiles[i], so the two arrays must
      // stay index-aligned and the same length (7, 3, 5 and 5 entries).
      if (webBuild) {
        if (this.isMediaBuildEnabled()) {
          // Media layout: the template, the Win32 output directory, the media directory, the first
          // media file, that file's MediaId.properties, and two properties files from the media
          // directory's parent. The last five entries go to the VM output directory.
          sourceFiles = new InstallerFile[] { this.getBuildProcess().getBuildTemplate(), this.getWin32OutputDir(), this.getMediaDir(), this.getBuildProcess().getMediaFileFor(this.getMediaDir(), 1), new InstallerFile(this.getBuildProcess().getMediaFileFor(this.getMediaDir(), 1).getParent(), "MediaId.properties"), new InstallerFile(this.getMediaDir().getParent(), "InstalledMedias.properties"), new InstallerFile(this.getMediaDir().getParent(), "MediaFiles.properties") };
          targetDirs = new InstallerFile[] { null, null, this.getVmOutputDir(), this.getVmOutputDir(), this.getVmOutputDir(), this.getVmOutputDir(), this.getVmOutputDir() };
        }
        else {
          sourceFiles = new InstallerFile[] { this.getBuildProcess().getBuildTemplate(), this.getBuildProcess().getRuntimeFile(), this.getWin32OutputDir() };
          targetDirs = new InstallerFile[] { null, this.getBuildProcess().getMediaFileStub(), null };
        }
        // withVm only decides which installer path is written: the VM or non-VM web installer
        // here, and the VM or non-VM CD installer below.
        if (withVm) {
          outputFile = this.getVmWebInstaller();
        }
        else {
          outputFile = this.getWebInstaller();
        }
      }
      else {
        if (this.isWebBuildEnabled()) {
          File installerFile = new File(this.getInstallerOutputDir(), this.getInstallerFileName());
          // The media files are first copied next to the web installer target, and then that
          // target and its two properties files are routed into the execute directory.
          this.getBuildProcess().copyMediaFiles(this.getWebInstallerTarget().getParentFile(), this.getWebInstallerTarget(), installerFile);
          sourceFiles = new InstallerFile[] { this.getBuildProcess().getBuildTemplate(), this.getWin32OutputDir(), this.getWebInstallerTarget(), new InstallerFile(this.getWebInstallerTarget().getParent(), "InstalledMedias.properties"), new InstallerFile(this.getWebInstallerTarget().getParent(), "MediaFiles.properties") };
          targetDirs = new InstallerFile[] { null, null, this.getExecuteDir(), this.getExecuteDir(), this.getExecuteDir() };
        }
        else {
          // The media files are copied from the folder holding the lax source into the installer
          // output directory. The lax source and both properties files then go to the media files
          // location.
          this.getBuildProcess().copyMediaFiles(this.getBuildProcess().getLaxSourceFile().getParentFile(), this.getBuildProcess().getLaxSourceFile(), this.getInstallerOutputDir());
          sourceFiles = new InstallerFile[] { this.getBuildProcess().getBuildTemplate(), this.getBuildProcess().getLaxSourceFile(), new InstallerFile(this.getBuildProcess().getLaxSourceFile().getParent(), "MediaFiles.properties"), new InstallerFile(this.getBuildProcess().getLaxSourceFile().getParent(), "InstalledMedias.properties"), this.getWin32OutputDir() };
          targetDirs = new InstallerFile[] { null, this.getBuildProcess().getMediaFiles(), this.getBuildProcess().getMediaFiles(), this.getBuildProcess().getMediaFiles(), null };
        }
        if (withVm) {
          outputFile = this.getVmCdInstaller();
        }
        else {
          outputFile = this.getCdInstaller();
        }
      }
      Win32ExeBuilder exeBuilder = null;
      String defaultOutputDirectory;
      try {
        // The build stamp is passed in two argument positions. The invoker stub and the extracted
        // VM stream (null when no VM is used) go into the exe.
        exeBuilder = new Win32ExeBuilder(sourceFiles, targetDirs, this.getBuildStamp(), this.getExeFile(), this.getBuildStamp(), outputFile, this.getInvokerFile(), vmStream, 393216);
 
        defaultOutputDirectory = this.getBuildTarget().getPlatformType().getDefaultOutputDirectory();
        // The platform directory name is rewritten to the platform's default output directory in
        // four forms: with slashes on both sides, with backslashes on both sides, then with a
        // trailing separator only. For example, with platform directory "win" and default "out",
        // "/win/" becomes "/out/" and "win\" becomes "out\".
        exeBuilder.replaceText("/" + this.getPlatformDirName() + "/", "/" + defaultOutputDirectory + "/");
        exeBuilder.replaceText("\\" + this.getPlatformDirName() + "\\", "\\" + defaultOutputDirectory + "\\");
        exeBuilder.replaceText(this.getPlatformDirName() + "/", defaultOutputDirectory + "/");
        exeBuilder.replaceText(this.getPlatformDirName() + "\\", defaultOutputDirectory + "\\");
      } catch (NullPointerException e) {
        this.getBuildProcess().logNpeError(e, IAResourceBundle.getValue("Designer.Build.BuildInstaller.createWin32InstallerExeError"));
      } catch (FileNotFoundException e) {
        this.getBuildProcess().logFileNotFound(e, IAResourceBundle.getValue("Designer.Build.BuildInstaller.findSelfExtractorForWin32InstallerError"));
      }
      try {
        if (exeBuilder != null) {
          // The exe is written only if no error has been recorded; otherwise the method returns
          // before the macOS file-type step.
          if (this.getBuildProcess().hasNoErrors()) {
            this.writeInstaller(exeBuilder);
          } else {
            return;
          }
        }
      } catch (FileNotFoundException e) {
        this.getBuildProcess().logFileNotFound(e, "Error Writing the Win32 Installer to Disk.");
      } catch (IOException e) {
        // A write failure follows the same path as a property-file failure, but it uses the
        // VM-installer status code and a message with the platform filled in.
        Exception wrapped = new IOException("An I/O exception has occured: " + e.toString());
        wrapped.fillInStackTrace();
        this.logException(wrapped);
        this.getBuildProcess().setBuildSuccess(false);
        IAStatement statement = new IAStatement(IAResourceBundle.getValue("Designer.Build.BuildInstaller.genPlatformVMInstallerError"));
        statement.setVariable("#PLATFORM#", "Win32");
        BuildMessages.showError(statement.toString());
        this.getBuildProcess().setErrorCode(403);
        BuildMessages.setStatusCode(BuildMessages.STATUS_VM_INSTALLER_ERROR);
        this.logMessage(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure") + ": " + this.getBuildProcess().getErrorMessage());
        e.printStackTrace();
        this.getBuildProcess().cleanupBuild();
      } catch (NullPointerException e) {
        this.getBuildProcess().logNpeError(e, "Error Writing the Win32 Installer to Disk.");
      }
    } catch (OutOfMemoryError e) {
      this.getBuildProcess().logOutOfMemory(e);
    } catch (Exception e) {
      IAStatement statement = new IAStatement(IAResourceBundle.getValue("Designer.Build.BuildInstaller.genPlatformVMInstallerError"));
      statement.setVariable("#PLATFORM#", "Win32");
      this.getBuildProcess().logBuildException(e, statement.toString());
    } finally {
      if (zipFile != null) {
        zipFile.close();
      }
    }
    // When the designer runs on macOS, the file type and creator codes are set on the VM web
    // installer.
    if (ZGUtil.MACOS) {
      InstallerFile.setMacFileType(this.getVmWebInstaller(), "DEXE", "VtPC");
    }
  }
  
  public void writeInstaller(Win32ExeBuilder exeBuilder) throws FileNotFoundException, NullPointerException, IOException {
    // Exceptions from build() go to the catch blocks around the call in buildWin32Installer.
    exeBuilder.build();
  }
  
  @Override
  public void buildWithVm() throws IOException {
    try {
      // msvcrt.dll is staged in the Win32 output directory for the VM build. A copy failure is
      // logged and rethrown as an IOException before any VM work starts.
      this.copyRuntimeFile(new InstallerFile(this.getResourceDir().getPath(), "msvcrt.dll"), new InstallerFile(this.getWin32OutputDir().getPath(), "msvcrt.dll"));
    }
    catch (BuildCopyException e) {
      this.getBuildProcess().logCopyError(e, IAResourceBundle.getValue("Designer.Build.BuildInstaller.msLibCopyError"), "msvcrt.dll");
      throw new IOException("An I/O exception has occured: " + e.toString());
    }
    
    try {
      this.setVmFile(this.getBuildProcess().findVmPack(this.getBuildTarget().getBundledVM(), this.getBuildTarget().getPlatformType().getDefaultVMList(), "Win32"));
      // A missing VM pack ends the VM build after failure entries are written to whichever of the
      // web and CD logs are enabled, and the msvcrt.dll copied above is deleted.
      if (this.getVmPackFile() == null) {
        IAStatement statement = new IAStatement(IAResourceBundle.getValue("Designer.Build.BuildInstaller.vmPackMissingBailingOut"));
        statement.setVariable("#PLATFORM#", this.getOsName());
        this.logBuildFailure(statement.toString() + ": " + this.getBuildTarget().getBundledVM(), this.getBuildLog());
        if (this.isWebLogEnabled()) {
          this.writeBuildLog(this.getBuildTarget().getPlatformType().getBuildLogWebVmName(), this.getPlatformDirName(), "FAILURE", IAResourceBundle.getValue("Designer.Build.BuildInstaller.vmPackMissing"));
        }
        
        if (this.isCdLogEnabled()) {
          this.writeBuildLog(this.getBuildTarget().getPlatformType().getBuildLogCdVmName(), this.getPlatformDirName(), "FAILURE", IAResourceBundle.getValue("Designer.Build.BuildInstaller.vmPackMissing"));
        }
        new InstallerFile(this.getWin32OutputDir().getPath(), "msvcrt.dll").delete();
        return;
      }
      
      GregorianCalendar.getInstance();
      // The output directory is cleaned and the VM flag set to true before the files are built,
      // mirroring buildInstaller. IOException and BuildCopyException are both logged as VM errors
      // and not rethrown.
      this.cleanOutputDirectory();
      boolean vmBuild = true;
      this.setVmBuildFlag(vmBuild);
      this.buildInstallerFiles(vmBuild);
    }
    catch (IOException e) {
      this.getBuildProcess().logVmException(e);
    } catch (BuildCopyException e) {
      this.getBuildProcess().logVmException(e);
    }
    // The staged msvcrt.dll is deleted after the build attempt, whether or not that attempt threw.
    new InstallerFile(this.getWin32OutputDir().getPath(), "msvcrt.dll").delete();
    // isInstallerCreated decides between success records and failure entries. The web and CD logs
    // are handled separately, depending on which of them are enabled.
    if (this.getBuildProcess().isInstallerCreated()) {
      // One message template is reused: OS and VM status are filled in once, and #Type# is set
      // again in each branch before the message is logged.
      IAStatement statement = new IAStatement(IAResourceBundle.getValue("Designer.Build.BuildInstaller.curInstallerIsLocatedAt"));
      statement.setVariable("#OS#", this.getOsName());
      statement.setVariable("#VMStatus#", IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildWithVM"));
      if (this.isWebLogEnabled()) {
        this.getBuildProcess().getBuildLogger().recordVmWeb(this.getBuildTarget().getPlatformType(), true, this.getVmWebInstaller());
        this.getBuildProcess().getBuildLogger().recordVmWebDetails(this.getBuildTarget().getPlatformType(), this.getPlatformDirName(), this.getBuildTarget().getTargetDescription(), this.getVmWebInstaller());
        this.writeBuildLog(this.getBuildTarget().getPlatformType().getBuildLogWebVmName(), this.getBuildTarget().getOutputDir(), "SUCCESS", null);
        statement.setVariable("#Type#", IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildWeb"));
        this.logMessage(statement + ": \n" + this.getVmWebInstaller().getAbsolutePath());
      }
      
      if (this.isCdLogEnabled()) {
        this.getBuildProcess().getBuildLogger().recordVmCd(this.getBuildTarget().getPlatformType(), this.getVmCdInstaller());
        this.getBuildProcess().getBuildLogger().recordVmCdDetails(this.getBuildTarget().getPlatformType(), this.getBuildTarget().getOutputDir(), this.getBuildTarget().getTargetDescription(), this.getVmCdInstaller());
        this.writeBuildLog(this.getBuildTarget().getPlatformType().getBuildLogCdVmName(), this.getBuildTarget().getOutputDir(), "SUCCESS", null);
        statement.setVariable("#Type#", IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildCD"));
        this.logMessage(statement + ": \n" + this.getVmCdInstaller().getAbsolutePath());
      }
    }
    else {
      if (this.isWebLogEnabled()) {
        this.writeBuildLog(this.getBuildTarget().getPlatformType().getBuildLogWebVmName(), this.getBuildTarget().getOutputDir(), "FAILURE", this.getBuildProcess().getErrorMessage());
      }
      
      if (this.isCdLogEnabled()) {
        this.writeBuildLog(this.getBuildTarget().getPlatformType().getBuildLogCdVmName(), this.getBuildTarget().getOutputDir(), "FAILURE", this.getBuildProcess().getErrorMessage());
      }
    }
  }
  
  @Override
  public void copyLaunchFiles() throws IOException {
    try {
      // The chosen launcher stub becomes the installer exe, which is why chooseInvokers and
      // initOutputFiles must run first. Each copy failure is logged and rethrown as an
      // IOException, which also skips the copies after it.
      CopyFile.copyFile(this.getLauncherFile(), this.getExeFile());
    } catch (BuildCopyException e) {
      installerHelper.logCopyError(e, IAResourceBundle.getValue("Designer.Build.BuildInstaller.exeStubCopyError"), "laxwin32[w|c].exe");
      throw new IOException("An I/O exception has occured: " + e.toString());
    }
    
    // The launch files directory is created if needed before the helper files are copied into it.
    if (!this.getLaunchFilesDir().exists()) {
      installerHelper.ensureDirectory(this.getLaunchFilesDir());
    }
    try {
      CopyFile.copyFile(new InstallerFile(this.getResourceDir().getPath(), "remove.exe"), new InstallerFile(this.getLaunchFilesDir().getPath(), "remove.exe"));
    }
    catch (BuildCopyException e) {
      installerHelper.logCopyError(e, "Error copying the Win32 uninstaller.", "remove.exe");
      throw new IOException("An I/O exception has occured: " + e.toString());
    }
    try {
      CopyFile.copyFile(new InstallerFile(this.getResourceDir().getPath(), "ZGWin32LaunchHelper.exe"), new InstallerFile(this.getLaunchFilesDir().getPath(), "ZGWin32LaunchHelper.exe"));
    }
    catch (BuildCopyException e) {
      installerHelper.logCopyError(e, "Error copying the Win32 launch helper.", "ZGWin32LaunchHelper.exe");
      throw new IOException("An I/O exception has occured: " + e.toString());
    }
    try {
      // Both 64-bit helpers share one try block, so the error uses e.getFileName() to name
      // whichever copy failed.
      CopyFile.copyFile(new InstallerFile(this.getResourceDir().getPath(), "win64_32.exe"), new InstallerFile(this.getLaunchFilesDir().getPath(), "win64_32.exe"));
      CopyFile.copyFile(new InstallerFile(this.getResourceDir().getPath(), "win64_32_x64.exe"), new InstallerFile(this.getLaunchFilesDir().getPath(), "win64_32_x64.exe"));
    } catch (BuildCopyException e) {
      installerHelper.logCopyError(e, "Error copying the 64-bit helper exe.", e.getFileName());
      throw new IOException("An I/O exception has occured: " + e.toString());
    }
    try {
      CopyFile.copyFile(new InstallerFile(this.getResourceDir().getPath(), "iawin32.dll"), new InstallerFile(this.getLaunchFilesDir().getPath(), "iawin32.dll"));
    } catch (BuildCopyException e) {
      installerHelper.logCopyError(e, "Error copying the Win32 native libraries.", "iawin32.dll");
      throw new IOException("An I/O exception has occured: " + e.toString());
    }
    // The icon changer and the runtime installer are copied only when the installer definition has
    // a customized launcher icon.
    if (installerHelper.getInstallerDefinition().isCustomizedLauncherIcon()) {
      try {
        CopyFile.copyFile(new InstallerFile(this.getResourceDir().getPath(), "IconChng.exe"), new InstallerFile(this.getLaunchFilesDir().getPath(), "IconChng.exe"));
      } catch (BuildCopyException e) {
        installerHelper.logCopyError(e, "Error copying the Icon change executable.", "IconChng.exe");
        throw new IOException("An I/O exception has occured: " + e.toString());
      }
      try {
        CopyFile.copyFile(new InstallerFile(this.getResourceDir().getPath(), "vcredist_x86_2008.exe"), new InstallerFile(this.getLaunchFilesDir().getPath(), "vcredist_x86_2008.exe"));
        } catch (BuildCopyException e) {
          installerHelper.logCopyError(e, "Error copying the Native API executable.", "vcredist_x86_2008.exe");
          throw new IOException("An I/O exception has occured: " + e.toString());
        }
      }
    try {
      // The 64-bit native libraries are copied only when Windows 64-bit support is enabled in the
      // build settings.
      if (((BuildSettings)installerHelper.getInstallerDefinition().getBuildSettings()).getWindows64Support()) {
        CopyFile.copyFile(new InstallerFile(this.getResourceDir().getPath(), "iawin64.dll"), new InstallerFile(this.getLaunchFilesDir().getPath(), "iawin64.dll"));
        CopyFile.copyFile(new InstallerFile(this.getResourceDir().getPath(), "iawin64_x64.dll"), new InstallerFile(this.getLaunchFilesDir().getPath(), "iawin64_x64.dll"));
      } 
    }catch (BuildCopyException e) {
      installerHelper.logCopyError(e, "Error copying the Win32 native libraries.", e.getFileName());
      throw new IOException("An I/O exception has occured: " + e.toString());
      }
  }

  @Override
  public void resetState() {
    // After the superclass reset, the build-in-progress flag is also cleared.
    super.resetState();
    this.setBuildInProgress(false);
  }
  
  /**
   * A value set here lasts only until the next chooseInvokers call, which reads the level from the
   * build settings again. It also feeds the properties written by buildWin32Installer.
   */
  public void setExecLevel(int level) {
    this.execLevel = level;
  }
}

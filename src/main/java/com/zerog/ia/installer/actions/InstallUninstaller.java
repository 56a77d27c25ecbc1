package com.zerog.ia.installer.actions;

import com.zerog.common.java.io.FileUtil;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.LifeCycleManager;
import com.zerog.ia.installer.MaintModeConfiguration;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.RuntimeUIMode;
import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.ia.installer.uninstall.UninstallService;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.ia.installer.util.DetermineInstanceNumForWindowsRegistry;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.ExternalResourceBundle;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.ia.installer.util.LAXPropertyData;
import com.zerog.ia.installer.util.SaveExternalResourceBundle;
import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.VariableSnapshotManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.platform.Sys;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.resources.ZGExternalMediaLoader;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.TemporaryDirectory;
import com.zerog.util.ZGUtil;
import com.zerog.util.expanders.ExpandToDiskJar;
import com.zerog.util.relaunchers.MacOSXRelauncher;

import java.beans.Beans;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import unnamed.ArchiveFileEntry;
import unnamed.BuildMessageReporter;
import unnamed.BuildResourceLocator;
import unnamed.InstallerLog;
import com.zerog.util.expanders.ExpandListener;
import unnamed.Features;
import unnamed.FileActionException;
import unnamed.FileAttributeService;
import unnamed.InstallerMode;
import unnamed.InstallerRuntime;
import unnamed.InstallerSession;
import unnamed.ListenedVariable;
import unnamed.NativeFileMapper;
import unnamed.ProductRegistry;
import unnamed.RegistryAccessException;
import unnamed.RegistryFileWriter;
import unnamed.RegistryManager;
import unnamed.RegistryValue;
import unnamed.ScriptWriter;
import unnamed.ScriptWriterState;
import unnamed.SerializedScript;
import unnamed.InputStreamFileActionResource;
import unnamed.TargetCheck;
import unnamed.TargetFile;
import unnamed.TargetFileFactory;
import unnamed.TargetOutputStream;
import unnamed.TextUtil;
import unnamed.UninstallRecord;
import unnamed.UninstallSortComparison;
import unnamed.UninstallerJarBuilder;
import unnamed.UninstallerPropertyTable;

public class InstallUninstaller extends MakeExecutable implements ExpandListener, UninstallService {
    public static final String DESCRIPTION = IAResourceBundle.getValue("Designer.Action.CreateUninstaller.visualName");
    public static final String UNKNOWN = DESCRIPTION + ": " + IAResourceBundle.getValue("Designer.Customizer.noNameSpecified");
    public static final String NULL_STR = "";
    private static final String logPrefix = IAResourceBundle.getValue("Installer.installLog.installUninstaller.description");
    private boolean neverRestarts = false;
    private boolean externalBundleLoaded = false;
    public static final String laxManifestFile = "laxmanifest.txt";
    public static final String uninstallManifestFile = "uninstallmanifest.txt";
    public static final String macosInstallscriptZip = "installscript.zip";
    public static final String makeExecutableSpeedFolderContainingResources = "MakeExecutableAction_zg_ia_sf.jar";
    public static final String uninstallerRtDestName = "uninstaller.jar";
    public static final String iaWin32DllArchName = "iawin32.dll";
    public static final String iaWin32DllDestName = "iawin32.dll";
    public static final String iaWin64DllArchName = "iawin64.dll";
    public static final String iaWin64DllDestName = "iawin64.dll";
    public static final String iaWin64_x64DllName = "iawin64_x64.dll";
    public static final String win64_hlpr_ia64 = "win64_32.exe";
    public static final String win64_hlpr_x64 = "win64_32_x64.exe";
    public static final String removeExeArchName = "remove.exe";
    public static final String removeExeResName = "remove.exe";
    public static final String removeExeDestName = "remove.exe";
    public static final String execResName = "Execute.zip";
    public static final String windowsAddRemoveRegArea_localMachine = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
    public static final String windowsAddRemoveRegArea_currentUser = "HKEY_CURRENT_USER\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
    public static String windowsAddRemoveRegArea = windowsAddRemoveRegArea_localMachine;
    public static final String uninstallerMainClass = "com.zerog.ia.installer.Main";
    public static final String installLogDestName = "install.log";
    public static final String uninstallerResDirName = "resource";
    public static final String uninstallerInstDataDirName = "InstData";
    public static final String uninstallerInstDataResName = "Resource1.zip";
    public static final String defaultLocale =
            IAResourceBundle.getDefaultLocale().toString();
    private static boolean installingUninstaller = false;
    public static String rollbackUninstallName = null;
    private boolean initialized = false;
    public static final String INSTALL_SCRIPT_NAME = "InstallScript.iap_xml";
    private File macVirtualJavaDir = null;
    private boolean instanceNumCached = false;
    private int cachedInstanceNum = 0;
    private boolean featureUninstallEnabled = Features.hasFeatures(Features.FEATURE_UNINSTALL);

    private int installStage = 0;
    private Vector installComponents = new Vector();

    private static UninstallerPropertyTable uninstallerProperties;
    private boolean asksUserAboutRestart = true;
    private String instanceProductName = null;

    static {
        ClassInfoManager.registerClassInfo(InstallUninstaller.class, DESCRIPTION, "com/zerog/ia/designer/images/actions/uninstallerIcon.png");
    }

    public static String[] getSerializableProperties() {
        String[] strings ={"unixPermissions"
         , "overrideUnixPermissions"
         , "guiLauncher"
         , "propertyList"
         , "shouldUninstall"
         , "rollbackEnabledCancel"
         , "rollbackEnabledError"
         , "destinationName"
         , "executableIcon"
         , "neverRestarts"
         , "execLevel"
         , "asksUserAboutRestart"
         , "launcherVMBehavior"
         , "ruleExpression"};
        return strings;
    }

    public static boolean getInstallingUninstaller() {
        return installingUninstaller;
    }


    public boolean getFeatureUninstallEnabled() {
        return featureUninstallEnabled;
    }

    public void setFeatureUninstallEnabled(boolean val) {
        this.featureUninstallEnabled = val;
    }

    @Override
    public boolean checkRulesSelf(Hashtable hash) {
        boolean result = true;
        // rules are only evaluated before the first install pass
        if (installStage == 0) {
            result = super.checkRulesSelf(hash);
        }
        return result;
    }

    public void setUninstallOtherFiles(boolean b) {
        //No operation for the InstallUninstaller
    }

    public InstallUninstaller(boolean b) {
        this();
    }

    public InstallUninstaller() {
        super();
        setDestinationName("Change $PRODUCT_NAME$ Installation");
        setExecLevel(1);
    }

    @Override
    public void setInstaller(Installer installer) {
        super.setInstaller(installer);
        installer.setUninstaller(this);

        if (Beans.isDesignTime() && installer.getBuildSettings() instanceof BuildSettings) {
            setShouldAuthenticate(((BuildSettings) installer.getBuildSettings()).getWantAuthenticationMacOSX());
        }
    }

    @Override
    public String getVisualNameSelf() {
        if (Beans.isDesignTime()) {
            String result = UNKNOWN;
            try {
                result = getDestinationName();
                if (result == null || result.trim().equals("")) {
                    result = UNKNOWN;
                }
            } catch (Exception ex) {
                result = UNKNOWN;
            }
            return result;
        } else {
            return super.getVisualNameSelf();
        }
    }

    private boolean usesInvokerLauncher(boolean isConsole) {
        return getGuiLauncher() == !isConsole && getExecLevel() == 0;
    }

    @Override
    public void zipLauncherWrapper(ZGBuildOutputStream zgoas, String sourceDir, boolean isConsole) {
        //a launcher running as invoker needs no wrapper - nothing to zip
        if (!usesInvokerLauncher(isConsole)) {
            //the file to be zipped
            String source = null;
            //the name it will be zipped as
            String destination = null;

            if (!getGuiLauncher()) {
                switch (getExecLevel()) {
                    case 0:
                        destination = sourceDir + "lax_console_invoker.exe";
                        source = "makeExecutable/lax_console_invoker.exe";
                        break;
                    case 1:
                        destination = sourceDir + "lax_console_highest.exe";
                        source = "makeExecutable/lax_console_highest.exe";
                        break;
                    case 2:
                        destination = sourceDir + "lax_console_admin.exe";
                        source = "makeExecutable/lax_console_admin.exe";
                        break;
                }
            } else {
                switch (getExecLevel()) {
                    case 0:
                        destination = sourceDir + "lax_gui_invoker.exe";
                        source = "makeExecutable/lax_gui_invoker.exe";
                        break;
                    case 1:
                        destination = sourceDir + "lax_gui_highest.exe";
                        source = "makeExecutable/lax_gui_highest.exe";
                        break;
                    case 2:
                        destination = sourceDir + "lax_gui_admin.exe";
                        source = "makeExecutable/lax_gui_admin.exe";
                        break;
                }
            }

            try {
                zgoas.addFile(new ArchiveFileEntry(destination, 0, -1L, BuildResourceLocator.locate(source)));
            } catch (Exception ex) {
                BuildMessageReporter.getInstance().reportWarning("Could not zip windows launcher wrapper", false);
            }
        }
    }

    @Override
    public int getStatusReportLevel() {
        return 97;
    }

    @Override
    public void addLauncherFile(String sourceDir, long offset, IAStatus status) {
        Properties buildSettings = getInstaller().getBuildSettings();

        if (usesInvokerLauncher(Boolean.valueOf(buildSettings.getProperty("com.zerog.ia.build.platform.windows.use.console.laucher")))) {
            addPlainLauncher(sourceDir, offset, getStatusReportLevel(), status);
        } else {
            String resourceName = null;
            if (!getGuiLauncher()) {
                switch (getExecLevel()) {
                    case 0:
                        resourceName = "makeExecutable/lax_console_invoker.exe";
                        break;
                    case 1:
                        resourceName = "makeExecutable/lax_console_highest.exe";
                        break;
                    case 2:
                        resourceName = "makeExecutable/lax_console_admin.exe";
                        break;
                }
            } else {
                switch (getExecLevel()) {
                    case 0:
                        resourceName = "makeExecutable/lax_gui_invoker.exe";
                        break;
                    case 1:
                        resourceName = "makeExecutable/lax_gui_highest.exe";
                        break;
                    case 2:
                        resourceName = "makeExecutable/lax_gui_admin.exe";
                        break;
                }
            }
            addLauncherResource(resourceName, sourceDir, getStatusReportLevel(), status);
        }
    }

    @Override
    public IAStatus installSelf() throws Exception {
        if (!checkRules()) {
            return null;
        }
        IAStatus mainStatus = new IAStatus(this, 94);
        installingUninstaller = true;
        mainStatus.setActionDescription(TextUtil.fitToWidth(logPrefix, 26)
                + InstallPiece.variableFacade.substitute("$PRODUCT_NAME$")
                + IAResourceBundle.getValue("Installer.installLog.installUninstaller.note"));
        installer = getInstaller();
        IAStatusLog.getInstance().createLogDir();
        if (installStage == 1) {
            installStage += 1;
            mainStatus.setReportLevel(-2);
            performPostInstall(mainStatus);
            installingUninstaller = false;
            return mainStatus;
        } else if (installStage == 0) {
            IAStatusLog.getInstance().addStatus(mainStatus);
            installStage += 1;
            // the uninstaller jar is only built in install mode
            if (InstallerMode.getMode() == 0) {
                buildUninstallerJar(mainStatus);
            }
            installingUninstaller = false;
            return mainStatus;
        } else {
            installingUninstaller = false;
            return null;
        }
    }

    @Override
    public String getLogDescription() {
        return TextUtil.fitToWidth(logPrefix, 26)
                + InstallPiece.variableFacade.substitute("$PRODUCT_NAME$")
                + " "
                + IAResourceBundle.getValue("Installer.installLog.installUninstaller.note");

    }

    private void performPostInstall(IAStatus mainStatus) {
        if (InstallerMode.getMode() == 0) {
            try {
                MaintModeConfiguration maintModeConfigs = installer.getMaintModeConfigs();
                boolean webinstaller = !LifeCycleManager.isMergeModule() ? InstallerSession.current.getIsWebInstaller() : false;
                copyNativeLaunchers();
                if (maintModeConfigs.isMaintModeSupportEnabled() &&
                        (maintModeConfigs.isAddFeaturesEnabled() || maintModeConfigs.isRepairInstallsEnabled())) {
                    copyInstallData(webinstaller);
                }

            } catch (Exception ex) {
                InstallerLog.error(logPrefix + " couldn't copy native uninstaller/installer data resources!");
                InstallerLog.error(logPrefix + " some native/feature actions will fail to uninstall/install.");
                mainStatus.appendStatus("Error copying native uninstaller resources. Some native/feature actions may fail to uninstall/install.", 97);
                //continue without these files
            }
            addUninstallRecord(new UninstallRecord(getInstallComponent(), RegistryManager.getInstance().getRegistryPath(), true, getRollbackEnabledCancel(), getRollbackEnabledError()));
            getInstaller().registerToSoftwareDatabases();
            getInstaller().postinstallUninstaller();
        }
    }

    /**
     * Builds the properties stored in the uninstaller jar and keeps them
     * for {@link #getUninstallerProperties()}.
     */
    private Properties buildUninstallerProperties(IAStatus mainStatus) {
        Installer installer = getInstaller();
        uninstallerProperties = new UninstallerPropertyTable();
        uninstallerProperties.put("defaultlocale",
                IAResourceBundle.getDefaultLocale().toString());
        uninstallerProperties.put("uninstallerDirDepth",
                Integer.toString(getUninstallerDirDepth()));
        uninstallerProperties.put("locale",
                ExternalPropertyLoader.getStaticLocale().toString());
        uninstallerProperties.put("featureUninstallEnabled",
                new Boolean(featureUninstallEnabled).toString());
        uninstallerProperties.put("neverRestarts",
                new Boolean(neverRestarts).toString());
        uninstallerProperties.put("asksUserAboutRestart",
                new Boolean(asksUserAboutRestart).toString());
        uninstallerProperties.put("uninstallerComponentId", getComponentId());
        putJrePathProperty(uninstallerProperties);
        putInstallerProperties(uninstallerProperties);
        return uninstallerProperties;
    }

    private String getComponentId() {
        return getInstallComponent().getUniqueId().toString();
    }

    private void putJrePathProperty(Properties uninstallerProperties) {
        String jrePathKey = "jrePath";
        String neverUninstalls = InstallPiece.variableFacade.substitute("$NEVER_UNINSTALLS_VM$");
        if (neverUninstalls != null && !"".equals(neverUninstalls)) {
            getInstaller().setUninstallJRE(!Boolean.valueOf(neverUninstalls));
        }

        if (getInstaller().getIsMergeModule()) {
            jrePathKey = "mergeModuleJrePath";
        }
        if (getInstaller().shouldInstallBundledVM()) {
            if (getInstaller().getUninstallJRE()) {
                String bundledVMPath = getInstaller().getBundledJREDestPathRoot();
                File jreFile = new File(bundledVMPath);
                uninstallerProperties.put(jrePathKey, FileUtil.normalizeFileName(NativeFileMapper.map(jreFile).toString(), '/'));
            }
        }
    }

    private void putInstallerProperties(Properties uninstallerProperties) {
        Installer installer = getInstaller();
        uninstallerProperties.put("product_id",
                installer.getInstallerInfoData().getProductID().toString());
        uninstallerProperties.put("version",
                installer.getInstallerInfoData().getVersionAsString());
        uninstallerProperties.put("userInstallDir",FileUtil.normalizeFileName(
                InstallPiece.variableFacade.substitute("$USER_INSTALL_DIR$"),'/'));
        RuntimeUIMode uiMode = installer.getRuntimeUIMode();
        String defaultMode = null;
        if (ZGUtil.getRunningPure() && !uiMode.getPureJavaFollowsPlatformUIMode()) {
            defaultMode = uiMode.getDefaultPureJavaUninstallerUIMode();
        } else if (ZGUtil.WIN32) {
            defaultMode = uiMode.getDefaultWinUninstallerUIMode();
        } else if (ZGUtil.UNIX) {
            defaultMode = uiMode.getDefaultUnixUninstallerUIMode();
        }
        if (defaultMode != null) {
            if (defaultMode.equals("SAME_AS_INSTALLER")) {
                int uiType = 2;
                if (LifeCycleManager.isMergeModule()) {
                    String strUIType = InstallerRuntime.getParentProperties().getProperty("PARENT_INSTALLER_UI");
                    uiType = strUIType != null ? Integer.parseInt(strUIType) : 2;
                } else {
                    uiType = InstallerRuntime.getUIMode();
                }
                switch (uiType) {
                    case 2:
                        defaultMode = "GUI";
                        break;
                    case 3:
                        defaultMode = "Console";
                        break;
                    case 4:
                        defaultMode = "Silent";
                        break;
                    default:
                        defaultMode = "GUI";
                        break;
                }
            }
            uninstallerProperties.put("defaultUIMode", defaultMode);
        }
        if (installer.getSupportsAWTUI() || installer.getSupportsSwingUI()) {
            uninstallerProperties.put("splashScreenGUITitle",
                    installer.getSplashScreenGUITitle());
            uninstallerProperties.put("splashScreenGUIImage",
                    ZGUtil.makeZipArchivePath(installer.getUserSplashPath(),
                    installer.getUserSplashName(),
                    true));
            uninstallerProperties.put("ProductName",
                    installer.getInstallerInfoData().getProductName());
            uninstallerProperties.put("InstallerTitle",
                    installer.getInstallerInfoData().getInstallerTitle());
        }
    }

    private void copyNativeLaunchers() throws IOException, FileActionException {
        String tempDir = TemporaryDirectory.getCommonInstance().getAbsolutePath() + File.separator;

        String destDir = getDestinationPath() + uninstallerResDirName + File.separator;
        String source;

        source = ZGUtil.getResourceDirectory().getAbsolutePath() + File.separator + "ZGWin32LaunchHelper.exe";
        //if the launcher exists, then copy it
        if (new File(source).exists()) {
            File target = new File(destDir, "ZGWin32LaunchHelper.exe");

            TargetCheck checker = createTargetCheck();
            checker.setTargetPath(target.getAbsolutePath());
            checker.runCheck();

            if (checker.isAllowed()) {
                CopyFile.copyFile(new File(source), target, installer, true);
                addUninstallRecord(new UninstallRecord(getInstallComponent(),
                        target.getAbsolutePath(),
                        true,
                        getRollbackEnabledCancel(),
                        getRollbackEnabledError()));
            } else {
                IAStatus ase = checker.getFailureStatus();
                IAStatusLog.getInstance().addStatus(ase);
            }
        } else {
            InstallerLog.debug("ZGWin32LaunchHelper.exe does not exist at path:");
            InstallerLog.debug(" " + source);
            InstallerLog.debug(" Resource may not have been needed for this installation.");
        }

        String invokerFile = "invoker.exe";
        if (new File(tempDir + invokerFile).exists()) {
            TargetCheck checker = createTargetCheck();
            checker.setTargetPath(new File(tempDir + invokerFile).getAbsolutePath());
            checker.runCheck();

            if (checker.isAllowed()) {
                CopyFile.copyFile(new File(tempDir + invokerFile), new File(destDir + invokerFile), installer, true);
                addUninstallRecord(new UninstallRecord(getInstallComponent(),
                        destDir + invokerFile,
                        true,
                        getRollbackEnabledCancel(),
                        getRollbackEnabledError()));
            } else {
                IAStatus ase = checker.getFailureStatus();
                IAStatusLog.getInstance().addStatus(ase);
            }
        }

        source = ZGUtil.getResourceDirectory().getAbsolutePath() + File.separator + "IconChng.exe";
        if (ZGUtil.WIN32 && new File(source).exists()) {
            File target = new File(destDir, "IconChng.exe");

            TargetCheck checker = createTargetCheck();
            checker.setTargetPath(target.getAbsolutePath());
            checker.runCheck();

            if (checker.isAllowed()) {
                CopyFile.copyFile(new File(source), target, installer, true);
                addUninstallRecord(new UninstallRecord(getInstallComponent(),
                        target.getAbsolutePath(),
                        true,
                        getRollbackEnabledCancel(),
                        getRollbackEnabledError()));
            } else {
                IAStatus ase = checker.getFailureStatus();
                IAStatusLog.getInstance().addStatus(ase);
            }
        }
    }

    private void copyZipExcludingEntries(File origZipFile, File target, String[] extactEntriesToExclude, 
                                         String[] entryPrefixesToExclude, String[] entrySuffixesToExlcude) throws IOException, FileActionException {
        File tempZip = new File(origZipFile.getName() + ".temp");
        File tempZip2 = new File(origZipFile.getName() + ".2.temp");
        tempZip.delete();
        tempZip.deleteOnExit();
        tempZip2.delete();
        tempZip2.deleteOnExit();

        CopyFile.copyFile(origZipFile, tempZip, installer, true);

        byte[] buf = new byte[1024];
        ZipInputStream zin = new ZipInputStream(new FileInputStream(tempZip));
        ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(tempZip2));

        ZipEntry entry = zin.getNextEntry();
        while (entry != null) {
            String name = entry.getName();
            boolean skipEntry = false;
            for (int i = 0; i < extactEntriesToExclude.length; i++) {
                if (extactEntriesToExclude[i].equals(name)) {
                    skipEntry = true;
                    break;
                }
            }
            if (!skipEntry) {
                for (int i = 0; i < entryPrefixesToExclude.length; i++) {
                    if (name.startsWith(entryPrefixesToExclude[i])) {
                        skipEntry = true;
                        break;
                    }
                }
            }
            if (!skipEntry) {
                for (int i = 0; i < entrySuffixesToExlcude.length; i++) {
                    if (name.endsWith(entrySuffixesToExlcude[i])) {
                        skipEntry = true;
                        break;
                    }
                }
            }

            if (!skipEntry) {
                // Add ZIP entry to output stream.
                zout.putNextEntry(new ZipEntry(name));
                // Transfer bytes from the ZIP file to the output file
                int len;
                while ((len = zin.read(buf)) > 0) {
                    zout.write(buf, 0, len);
                }
            }

            entry = zin.getNextEntry();
        }

        zin.close();
        zout.close();

        CopyFile.copyFile(tempZip2, target, installer, true);

        tempZip.delete();
        tempZip2.delete();
    }

    private void copyZipWithoutInstallerResources(File source, File target) throws FileActionException {
        boolean didNotSucceed = false;

        String[] exactEntriesToExclude = new String[]{
                    INSTALL_SCRIPT_NAME,
                    "licenses/ICU-License.htm",
                    "images/ant_logo_large.gif",
                    "license/LICENSE",
                    "license/LICENSE.dom-documentation.txt",
                    "license/LICENSE.dom-software.txt",
                    "license/LICENSE.sax.txt",
                    "license/NOTICE",
                    "license/README.dom.txt",
                    "license/README.sax.txt",
                    "META-INF/MANIFEST.MF"
                };
        String[] prefixesEntriesToExclude = new String[]{
                    "com/zerog/ia/installer/images"
                };
        String[] suffixesEntriesToExclude = new String[]{
                };
        try {
            copyZipExcludingEntries(source, target, exactEntriesToExclude, prefixesEntriesToExclude, suffixesEntriesToExclude);
        } catch (Exception ex) {
            didNotSucceed = true;
            ex.printStackTrace();
        }

        if (didNotSucceed) {
            CopyFile.copyFile(source, target, installer, true);
        }
    }

    private void copyInstallData(boolean probablyWebInstaller) throws IOException, FileActionException {
        String fileName = "Resource1.zip";
        String instData = getDestinationPath() + uninstallerInstDataDirName + File.separator;

        boolean target_InstData__exists = new File(instData).exists();
        if ((!target_InstData__exists) && ZGUtil.isRunningAuthenticator()) {
            instData = getMacOSXAuthenticatorPath() + uninstallerInstDataDirName + File.separator;
            target_InstData__exists = new File(instData).exists();
        }

        TargetCheck checker = null;
        if (target_InstData__exists) {
            checker = createTargetCheck();
            checker.setTargetPath(new File(instData + uninstallerInstDataResName).getAbsolutePath());
            checker.runCheck();
        }

        ListenedVariable installerOptionsVar = (ListenedVariable)(VariableManager.getInstance().getVariable("IA_INSTALLER_OPTIONS"));
        String uninstResLocation = null;

        if (!probablyWebInstaller && !LifeCycleManager.isMergeModule()) {
            String executeName = execResName;
            // a Unix launcher unpacks installer.zip; a Windows installer started here keeps Execute.zip
            if (ZGUtil.UNIX && !ZGUtil.MACOSX && ZGUtil.findInPaths(executeName) == null) {
                executeName = "installer.zip";
            }
            String[] executeArchiveFiles = new String[]{"InstalledMedias.properties",   
                                                        "MediaFiles.properties",        
                                                         executeName                     
            };

            VariableManager.getInstance().setVariable("IA_INSTALLER_OPTIONS", "false");
            if (installerOptionsVar != null) {
                //notify listeners
                installerOptionsVar.fireChanged(false);
            }

            if (ZGUtil.getRunningPure()) {
                copyPureJavaInstallData(instData, probablyWebInstaller);
                return;
            }

            for (int i = 0; i < executeArchiveFiles.length; i++) {
                String pathRoot = ZGUtil.findInPaths(executeArchiveFiles[i]);
                if (checker.isAllowed()) {
                    CopyFile.copyFile(new File(pathRoot + File.separator + executeArchiveFiles[i]), new File(instData + executeArchiveFiles[i]), installer, true);
                    addUninstallRecord(new UninstallRecord(getInstallComponent(),
                            instData + executeArchiveFiles[i],
                            true,
                            getRollbackEnabledCancel(),
                            getRollbackEnabledError()));
                } else {
                    IAStatus ase = checker.getFailureStatus();
                    IAStatusLog.getInstance().addStatus(ase);
                }
            }
        } else {
            String maintOption = VariableFacade.getInstance().substitute("$IA_MAINTENANCE_OPTION$");
            String isMaintainenceModeOn = VariableFacade.getInstance().substitute("$IA_MAINTENANCE_MODE$");
            String uninstResPathRoot;
            String mediaIdLocation;
            String mediaIdPathRoot;

            if (LifeCycleManager.isMergeModule() && isMaintainenceModeOn != null && isMaintainenceModeOn.equalsIgnoreCase("TRUE") && maintOption != null && (maintOption.equalsIgnoreCase("ADD") || maintOption.equalsIgnoreCase("REPAIR"))) {
                uninstResLocation = InstallUninstaller.uninstallerInstDataDirName + File.separator + InstallUninstaller.uninstallerInstDataResName;
                uninstResPathRoot = ZGUtil.findInPaths(uninstResLocation);
                mediaIdLocation = InstallUninstaller.uninstallerInstDataDirName + File.separator + "MediaId.properties";
                mediaIdPathRoot = ZGUtil.findInPaths(mediaIdLocation);
            } else {
                uninstResLocation = "Disk1" + File.separator + InstallUninstaller.uninstallerInstDataDirName + File.separator + InstallUninstaller.uninstallerInstDataResName;
                uninstResPathRoot = ZGUtil.findInPaths(uninstResLocation);
                mediaIdLocation = "Disk1" + File.separator + InstallUninstaller.uninstallerInstDataDirName + File.separator + "MediaId.properties";
                mediaIdPathRoot = ZGUtil.findInPaths(mediaIdLocation);
            }

            VariableManager.getInstance().setVariable("IA_INSTALLER_OPTIONS", "true");
            if (installerOptionsVar != null) {
                installerOptionsVar.fireChanged(false);
            }

            if (ZGUtil.getRunningPure()) {
                copyPureJavaInstallData(instData, probablyWebInstaller);
                return;
            }

            if (checker.isAllowed()) {
                if (uninstResPathRoot != null) {
                    File destination = new File(instData + uninstallerInstDataResName);
                    CopyFile.copyFile(new File(uninstResPathRoot + File.separator + uninstResLocation), 
                                      destination, installer, true);

                    addUninstallRecord(new UninstallRecord(getInstallComponent(),
                            instData + uninstallerInstDataResName,
                            true,
                            getRollbackEnabledCancel(),
                            getRollbackEnabledError()));
                }

                File mediaFile = new File(mediaIdPathRoot + File.separator + mediaIdLocation);
                if (mediaFile.exists()) {
                    File destination = new File(instData + "MediaId.properties");
                    CopyFile.copyFile(mediaFile, destination, installer, true);
                    addUninstallRecord(new UninstallRecord(getInstallComponent(),
                            instData + "MediaId.properties",
                            true,
                            getRollbackEnabledCancel(),
                            getRollbackEnabledError()));
                }
            } else {
                IAStatus ase = checker.getFailureStatus();
                IAStatusLog.getInstance().addStatus(ase);
            }
        }

        if ((probablyWebInstaller || LifeCycleManager.isMergeModule()) && installer.getMaintModeConfigs().isMaintModeSupportEnabled() && !ZGUtil.getRunningPure()) {
            String pathRoot = null;
            String exeName = execResName;
            pathRoot = ZGUtil.findInPaths(exeName);
            if (pathRoot == null) {
                exeName = "installer.zip";
                pathRoot = ZGUtil.findInPaths(exeName);
                if (pathRoot != null) {
                    copyZipWithoutInstallerResources(new File(pathRoot + File.separator + exeName), new File(instData + exeName));
                    addUninstallRecord(new UninstallRecord(getInstallComponent(),
                            instData + exeName,
                            true,
                            getRollbackEnabledCancel(),
                            getRollbackEnabledError()));

                    String[] executeArchiveFiles = new String[]{"InstalledMedias.properties", "MediaFiles.properties"};

                    if (ZGUtil.getRunningPure()) {
                        copyPureJavaInstallData(instData, probablyWebInstaller);
                        return;
                    }
                    for (int i = 0; i < executeArchiveFiles.length; i++) {
                        if (new File(pathRoot + File.separator + executeArchiveFiles[i]).exists()) {
                            CopyFile.copyFile(new File(pathRoot + File.separator + executeArchiveFiles[i]), new File(instData + executeArchiveFiles[i]), installer, true);
                            addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                    instData + executeArchiveFiles[i],
                                    true,
                                    getRollbackEnabledCancel(),
                                    getRollbackEnabledError()));
                        }
                    }
                }
            } else {
                copyZipWithoutInstallerResources(new File(pathRoot + File.separator + exeName), new File(instData + exeName));
                addUninstallRecord(new UninstallRecord(getInstallComponent(),
                        instData + exeName,
                        true,
                        getRollbackEnabledCancel(),
                        getRollbackEnabledError()));

                String[] executeArchiveFiles = new String[]{"InstalledMedias.properties", "MediaFiles.properties"};

                if (ZGUtil.getRunningPure()) {
                    copyPureJavaInstallData(instData, probablyWebInstaller);
                    return;
                }
                for (int i = 0; i < executeArchiveFiles.length; i++) {
                    if (new File(pathRoot + File.separator + executeArchiveFiles[i]).exists()) {
                        CopyFile.copyFile(new File(pathRoot + File.separator + executeArchiveFiles[i]), new File(instData + executeArchiveFiles[i]), installer, true);
                        addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                instData + executeArchiveFiles[i],
                                true,
                                getRollbackEnabledCancel(),
                                getRollbackEnabledError()));
                    }
                }
            }
        }


        try {
            if (ZGUtil.WIN32) {
                if (probablyWebInstaller && installer.getMaintModeConfigs().isMaintModeSupportEnabled() && !ZGUtil.getRunningPure()) {
                    String pathRoot = null;
                    pathRoot = ZGUtil.findInPaths(laxManifestFile);
                    CopyFile.copyFile(new File(pathRoot + File.separator + laxManifestFile), new File(instData + laxManifestFile), installer, true);
                    addUninstallRecord(new UninstallRecord(getInstallComponent(),
                            instData + laxManifestFile,
                            true,
                            getRollbackEnabledCancel(),
                            getRollbackEnabledError()));
                    String pathRoot2 = ZGUtil.findInPaths(uninstallManifestFile);
                    CopyFile.copyFile(new File(pathRoot2 + File.separator + uninstallManifestFile), new File(instData + uninstallManifestFile), installer, true);
                    addUninstallRecord(new UninstallRecord(getInstallComponent(),
                            instData + uninstallManifestFile,
                            true,
                            getRollbackEnabledCancel(),
                            getRollbackEnabledError()));
                    String exeName = execResName;
                    if (ZGUtil.UNIX && !ZGUtil.MACOSX) {
                        exeName = "installer.zip";
                    }
                    String[] executeArchiveFiles = new String[]{"InstalledMedias.properties", "MediaFiles.properties", exeName};


                    if (ZGUtil.getRunningPure()) {
                        copyPureJavaInstallData(instData, probablyWebInstaller);
                        return;
                    }

                    for (int i = 0; i < executeArchiveFiles.length; i++) {
                        String pathRoot3 = ZGUtil.findInPaths(executeArchiveFiles[i]);
                        if (new File(pathRoot3 + File.separator + executeArchiveFiles[i]).exists()) {
                            CopyFile.copyFile(new File(pathRoot3 + File.separator + executeArchiveFiles[i]), new File(instData + executeArchiveFiles[i]), installer, true);
                            addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                    instData + executeArchiveFiles[i],
                                    true,
                                    getRollbackEnabledCancel(),
                                    getRollbackEnabledError()));
                        }
                    }
                } else if (installer.getMaintModeConfigs().isMaintModeSupportEnabled() && !ZGUtil.getRunningPure()) {
                    String pathRoot = null;
                    pathRoot = ZGUtil.findInPaths(laxManifestFile);
                    CopyFile.copyFile(new File(pathRoot + File.separator + laxManifestFile), new File(instData + laxManifestFile), installer, true);
                    addUninstallRecord(new UninstallRecord(getInstallComponent(),
                            instData + laxManifestFile,
                            true,
                            getRollbackEnabledCancel(),
                            getRollbackEnabledError()));
                    String pathRoot2 = ZGUtil.findInPaths(uninstallManifestFile);
                    CopyFile.copyFile(new File(pathRoot2 + File.separator + uninstallManifestFile), new File(instData + uninstallManifestFile), installer, true);
                    addUninstallRecord(new UninstallRecord(getInstallComponent(),
                            instData + uninstallManifestFile,
                            true,
                            getRollbackEnabledCancel(),
                            getRollbackEnabledError()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String pathRoot = null;
        String pathRoot2 = null;
        String pathRoot3 = null;
        try {
            MaintModeConfiguration maintModeConfigs = getInstaller().getMaintModeConfigs();
            if (ZGUtil.MACOSX && maintModeConfigs.isMaintModeSupportEnabled()) {
                InstallerMode.getMode();
                if (maintModeConfigs.isAddFeaturesEnabled() || maintModeConfigs.isRemoveFeaturesEnabled()) {
                    String pathRoot5 = null;
                    pathRoot5 = ZGUtil.findInPaths(macosInstallscriptZip);
                    CopyFile.copyFile(new File(pathRoot5 + File.separator + macosInstallscriptZip), new File(instData + macosInstallscriptZip), installer, true);
                    addUninstallRecord(new UninstallRecord(getInstallComponent(),
                            instData + macosInstallscriptZip,
                            true,
                            getRollbackEnabledCancel(),
                            getRollbackEnabledError()));

                    // extract the launcher resources jar from Disk1's Resource1.zip
                    pathRoot2 = pathRoot5 + File.separator + "Disk1";
                    pathRoot3 = pathRoot2 + File.separator + InstallUninstaller.uninstallerInstDataDirName + File.separator + InstallUninstaller.uninstallerInstDataResName;
                    File installZipResFile = new File(pathRoot3);
                    if (installZipResFile.exists()) {
                        ZipFile resFile = new ZipFile(installZipResFile);
                        ZipEntry res = resFile.getEntry(makeExecutableSpeedFolderContainingResources);
                        if (res != null) {
                            ExpandToDiskJar expander = new ExpandToDiskJar();
                            expander.addExpandListener(this);
                            Enumeration iterator = resFile.entries();
                            InputStream entryStream = null;
                            ZipEntry entryToExtract = null;
                            while (iterator.hasMoreElements()) {
                                ZipEntry entry = (ZipEntry) iterator.nextElement();
                                if (entry.getName().compareTo(res.getName()) == 0) {
                                    entryToExtract = entry;
                                    entryStream = resFile.getInputStream(entry);
                                }
                            }
                            if (entryStream != null) {
                                expander.expand(entryStream, instData, "", res.getName());
                                addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                        instData + "makeExecutable" + File.separator + "laxunix.sh",
                                        true,
                                        getRollbackEnabledCancel(),
                                        getRollbackEnabledError()));
                                addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                        instData + "makeExecutable",
                                        true,
                                        getRollbackEnabledCancel(),
                                        getRollbackEnabledError()));
                                File javaAppStubFile = new File(File.separator + "System" + File.separator + "Library" + File.separator + "Frameworks" + File.separator + "JavaVM.framework" + File.separator + "Resources" + File.separator + "MacOS" + File.separator + "JavaApplicationStub");
                                if (javaAppStubFile.exists()) {
                                    CopyFile.copyFile(javaAppStubFile, new File(instData + "Contents" + File.separator + "JavaApplicationStub"), installer, true);
                                }
                                addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                        instData + "Contents" + File.separator + "JavaApplicationStub",
                                        true,
                                        getRollbackEnabledCancel(),
                                        getRollbackEnabledError()));
                                addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                        instData + "Contents" + File.separator + "LaunchAnywhere.icns",
                                        true,
                                        getRollbackEnabledCancel(),
                                        getRollbackEnabledError()));
                                addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                        instData + "Contents" + File.separator + "PkgInfo",
                                        true,
                                        getRollbackEnabledCancel(),
                                        getRollbackEnabledError()));
                                addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                        instData + "Contents",
                                        true,
                                        getRollbackEnabledCancel(),
                                        getRollbackEnabledError()));
                            }
                            entryStream.close();
                            iterator = null;
                            entryToExtract = null;
                        }
                        res = null;
                        resFile = null;
                    }
                    installZipResFile = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        pathRoot = null;
        pathRoot2 = null;
        pathRoot3 = null;




        if (LifeCycleManager.isMergeModule() && !probablyWebInstaller) {
            String moduleName = (String) VariableFacade.getInstance().getVariable("PRODUCT_NAME");
            extractMergeModuleResource(instData + fileName, moduleName); 
        }

    }

    private void extractMergeModuleResource(String path, String productName) {
        if (path != null && productName != null) {

            File fileToExtract = new File(path);
            if (fileToExtract.exists()) {
                try {
                    InputStream extractedStream = null;
                    File resultFile = null;
                    ZipFile openedZip = new ZipFile(fileToExtract.getPath());
                    Enumeration elements = openedZip.entries();
                    while (elements.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) elements.nextElement();
                        if (entry.getName().endsWith(productName + ".iam.zip")) {
                            extractedStream = openedZip.getInputStream(entry);
                            resultFile = new File(fileToExtract.getParent() + File.separator + "Resource2.zip");
                            OutputStream deploymentStream = new FileOutputStream(resultFile);
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = extractedStream.read(buf)) > 0) {
                                deploymentStream.write(buf, 0, len);
                            }
                            deploymentStream.close();
                            extractedStream.close();
                            extractedStream = null;
                            deploymentStream = null;
                            buf = null;
                            System.gc();
                            break;
                        }
                    }
                    openedZip = null;
                    elements = null;
                    fileToExtract.delete();
                    resultFile.renameTo(new File(resultFile.getParentFile().getPath() + File.separator + InstallUninstaller.uninstallerInstDataResName));
                } catch (IOException e) {
                    System.err.println("Exception during coping the MergeModule resource file " + e.getMessage());
                } catch (Exception ex) {
                    System.err.println("Exception during coping the MergeModule resource file " + ex.getMessage());
                }
            }
        }
    }

    private void copyPureJavaInstallData(String instData, boolean probablyWebInstaller) {
        String mediaIdPathRoot = null;
        String destFileName = null;
        TargetFile destFile = null;
        try {
            String tempDir = TemporaryDirectory.getCommonInstance().getAbsolutePath() + File.separator;
            if (!probablyWebInstaller) {
                String[] sourcePaths = new String[]{"InstallerData" + File.separator + "InstalledMedias.properties"
                            , "InstallerData" + File.separator + "MediaFiles.properties"
                            , "duplicatesMD5s"
                            , "META-INF" + File.separator + "MANIFEST.MF"
                        };
                String[] destPaths = new String[]{"InstalledMedias.properties"
                            , "MediaFiles.properties"
                            , "duplicatesMD5s"
                            , "MANIFEST.MF"
                        };
                String destTempName = "temp";
                String destCommonArchive = new File(tempDir, destTempName).getAbsolutePath();
                TargetFile commonArchive = TargetFileFactory.getInstance().createTargetFile(destCommonArchive);
                commonArchive.setTracked(false);
                for (int i = 0; i < destPaths.length; i++) {
                    commonArchive.putStream(ZGUtil.getInputStream(sourcePaths[i]), true);
                    CopyFile.copyFile(new File(tempDir, destTempName), new File(instData + destPaths[i]), installer, true);
                    addUninstallRecord(new UninstallRecord(getInstallComponent(),
                            instData + destPaths[i],
                            true,
                            getRollbackEnabledCancel(),
                            getRollbackEnabledError()));
                }
            } else {
                destFileName = new File(tempDir, uninstallerInstDataResName).getAbsolutePath();
                destFile = TargetFileFactory.getInstance().createTargetFile(destFileName);
                destFile.setTracked(false);
                destFile.putStream(ZGUtil.getInputStream("Disk1" + "/" + InstallUninstaller.uninstallerInstDataDirName + "/" + InstallUninstaller.uninstallerInstDataResName),
                        true);
                TargetCheck checker = createTargetCheck();
                checker.setTargetPath(new File(tempDir + InstallUninstaller.uninstallerInstDataResName).getAbsolutePath());
                checker.runCheck();
                mediaIdPathRoot = tempDir + File.separator + "InstallerData" + File.separator
                        + "Disk1" + File.separator + InstallUninstaller.uninstallerInstDataDirName + File.separator + "MediaId.properties";
                String sourceDirRoot = tempDir + File.separator + "InstallerData" + File.separator;
                if (checker.isAllowed()) {
                    //copy the Resource1.zip from tempDir
                    CopyFile.copyFile(new File(tempDir + File.separator + InstallUninstaller.uninstallerInstDataResName),
                            new File(instData + InstallUninstaller.uninstallerInstDataResName), installer, true);

                    addUninstallRecord(new UninstallRecord(getInstallComponent(),
                            instData + InstallUninstaller.uninstallerInstDataResName,
                            true,
                            getRollbackEnabledCancel(),
                            getRollbackEnabledError()));
                    //copy the MediaId.properties if it exists
                    File mediaFile = new File(mediaIdPathRoot);
                    if (mediaFile.exists()) {
                        File destination = new File(instData + "MediaId.properties");
                        CopyFile.copyFile(mediaFile, destination, installer, true);
                        addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                instData + "MediaId.properties",
                                true,
                                getRollbackEnabledCancel(),
                                getRollbackEnabledError()));
                    }
                    //attempt to copy the MediaFiles.properties if it exists
                    if (new File(sourceDirRoot + "MediaFiles.properties").exists()) {
                        CopyFile.copyFile(new File(sourceDirRoot + "MediaFiles.properties"), new File(instData + "MediaFiles.properties"), installer, true);
                        addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                instData + "MediaFiles.properties",
                                true,
                                getRollbackEnabledCancel(),
                                getRollbackEnabledError()));
                    }
                    //attempt to copy the InstalledMedias.properties file if it exists
                    if (new File(sourceDirRoot + "InstalledMedias.properties").exists()) {
                        CopyFile.copyFile(new File(sourceDirRoot + "InstalledMedias.properties"), new File(instData + "InstalledMedias.properties"), installer, true);
                        addUninstallRecord(new UninstallRecord(getInstallComponent(),
                                instData + "InstalledMedias.properties",
                                true,
                                getRollbackEnabledCancel(),
                                getRollbackEnabledError()));
                    }
                } else {
                    IAStatus ase = checker.getFailureStatus();
                    IAStatusLog.getInstance().addStatus(ase);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildUninstallerJar(IAStatus mainStatus) {
        File dataPartialZip = null;
        File dataFullZip = null;
        MaintModeConfiguration maintModeConfigs = installer.getMaintModeConfigs();
        long zipLastModTime = -1;
        if (getInstaller().getFileModificationTimestampBehavior() == 2) {
            zipLastModTime = getInstaller().getFileModificationTimestamp();
        }
        Vector iaVector = new Vector();
        Vector zipSet = new Vector();
        File[] srcZips = new File[0];

        String[] classesToFind = new String[]{
                    "com/zerog/ia/uninstaller/UnInstaller.class",
                    "com/zerog/ia/installer/Main.class",
                    "i18nresources/custom_" +
                    defaultLocale,
                    "com/zerog/ia/installer/images/introImage.png",
                    "com/zerog/lax/LAX.class",
                    "com/zerog/ia/platform/SysJD.class"};

        for (int i = 0; i < classesToFind.length; i++) {
            String chkZip = ZGUtil.findInZips(classesToFind[i]);
            if (chkZip != null) {
                if (!zipSet.contains(chkZip)) {
                    zipSet.addElement(chkZip);
                }
                chkZip = null;
            }
        }

        int numMainZips = zipSet.size();
        int numPartialZips = 0;
        Vector neededClasses = new Vector();

        try {
            if (installer.getMaintModeConfigs().isMaintModeSupportEnabled() && (installer.getMaintModeConfigs().isAddFeaturesEnabled() || installer.getMaintModeConfigs().isRepairInstallsEnabled())) {
                numPartialZips = collectSubinstallerClasses(neededClasses, installer.getAllSubInstallers());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SaveExternalResourceBundle savedPropertyData = null;
        if (LifeCycleManager.isMergeModule()) {
            String propertyPath = (String) VariableFacade.getInstance().getVariable("IA_externalResourceBundle_parent_filePath");
            if (propertyPath != null) {
                File bundeleStream = new File(propertyPath);
                try {
                    ObjectInput ois = new ObjectInputStream(new FileInputStream(bundeleStream));
                    savedPropertyData = (SaveExternalResourceBundle) ois.readObject();
                    ois.close();
                } catch (ClassNotFoundException e) {
                    System.err.println(e.getMessage());                    
                } catch (FileNotFoundException e) {
                    System.err.println(e.getMessage());
                } catch (IOException e) {
                    System.err.println(e.getMessage());
                }
                if (savedPropertyData != null && savedPropertyData.getExternalResourceBundle() != null) {
                    installer.addExternalResourceBundles(savedPropertyData.getExternalResourceBundle());
                    externalBundleLoaded = true;
                }
                bundeleStream = null;
            }
        }

        if (externalBundleLoaded) {
            if (numMainZips > 0) {
                if (numPartialZips > 0) {
                    srcZips = new File[numMainZips + numPartialZips + 1];
                } else {
                    srcZips = new File[numMainZips + 1];
                }
                for (int i = 0; i < numMainZips; i++) {
                    InstallerLog.debug(logPrefix + " Retrieving classes from " + (String) zipSet.elementAt(i));
                    srcZips[i] = new File((String) zipSet.elementAt(i));
                }

                String nameOfZipBeingParsed = (String) zipSet.elementAt(0);

                if (nameOfZipBeingParsed.endsWith("IAClasses.zip")) {
                    String zipNameWithPath = nameOfZipBeingParsed.substring(0, nameOfZipBeingParsed.indexOf("IAClasses.zip")) + "Execute.zip";
                    File execute = new File(zipNameWithPath);

                    if (execute.exists()) {
                        srcZips[numMainZips] = execute;
                    }
                }

                if (numPartialZips > 0) {
                    for (int m = numMainZips, i = 0; m < (numPartialZips + numMainZips); m++, i++) {
                        InstallerLog.debug(logPrefix + " Retrieving classes from " + (String) neededClasses.elementAt(i));
                        srcZips[m] = new File((String) neededClasses.elementAt(i));
                    }
                }
            } else {
                InstallerLog.error(logPrefix + " Unable to find zip to retrieve classes from!");
                mainStatus.appendStatus("Unable to retrieve uninstaller classes from Installer ZIP", 97);
            }
        } else {
            if (numMainZips > 0) {
                if (numPartialZips > 0) {
                    srcZips = new File[numMainZips + numPartialZips];
                } else {
                    srcZips = new File[numMainZips];
                }
                for (int i = 0; i < numMainZips; i++) {
                    InstallerLog.debug(logPrefix + " Retrieving classes from " + (String) zipSet.elementAt(i));
                    srcZips[i] = new File((String) zipSet.elementAt(i));
                }


                if (numPartialZips > 0) {
                    for (int m = numMainZips, i = 0; m < (numPartialZips + numMainZips); m++, i++) {
                        InstallerLog.debug(logPrefix + " Retrieving classes from " + (String) neededClasses.elementAt(i));
                        srcZips[m] = new File((String) neededClasses.elementAt(i));
                    }
                }
            } else {
                InstallerLog.error(logPrefix + " Unable to find zip to retrieve classes from!");
                mainStatus.appendStatus("Unable to retrieve uninstaller classes from Installer ZIP", 97);
            }
        }

        int nonNullCount = 0;
        for (int i = 0; i < srcZips.length; i++) {
            if (srcZips[i] != null) {
                nonNullCount++;
            }
        }
        if (nonNullCount > 0) {
            File[] srcZips2 = new File[nonNullCount];
            int index = 0;
            for (int i = 0; i < srcZips.length; i++) {
                if (srcZips[i] != null) {
                    srcZips2[index] = srcZips[i];
                    index++;
                }
            }
            srcZips = srcZips2;
        }



        InputStream uninstMan = ZGUtil.getInputStream(uninstallManifestFile);

        // null when there is no custom code bundle
        InputStream customCodeManifest =
                ZGUtil.getInputStream(
                "cc/manifest", false);
        if (customCodeManifest == null) {
            InstallerLog.debug("No Custom Code ZIP found");
        }

        Vector resourceZIPsToIncludeVector = new Vector();
        ExternalPropertyLoader epl = installer.getExternalPropertyLoader();
        String defaultZipName = epl.createZipName(false);
        String defaultZipNameDefaultLocale = epl.createZipName(false, defaultLocale, "", "");
        String defaultZipNameSuffixed = epl.createZipName(true);
        String defaultZipNameSuffixedDefaultLocale = epl.createZipName(true, defaultLocale, "", "");


        if (!epl.getCurrentLocale().toString().equals((new Locale(defaultLocale, "")).toString())) {
            resourceZIPsToIncludeVector.addElement(defaultZipName);
            resourceZIPsToIncludeVector.addElement(defaultZipNameSuffixed);
        }
        resourceZIPsToIncludeVector.addElement(defaultZipNameDefaultLocale);
        resourceZIPsToIncludeVector.addElement(defaultZipNameSuffixedDefaultLocale);
        InstallFrameConfigurator ifc = installer.getInstallFrameConfigurator();
        resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath(ifc.getBackgroundImagePath(), ifc.getBackgroundImageName(), true));

        if (ifc.getDecorationType() == InstallFrameConfigurator.USE_IMAGES) {
            resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath(installer.getPanelImagePath(), installer.getPanelImageName(), true));
        } else {
            resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath(ifc.getLabelBackgroundImagePath(), ifc.getLabelBackgroundImageName(), true));
        }
        resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath(ifc.getCurrentLabelIconPath(), ifc.getCurrentLabelIconName(), true));
        resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath(ifc.getPreviousLabelIconPath(), ifc.getPreviousLabelIconName(), true));
        resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath(ifc.getFutureLabelIconPath(), ifc.getFutureLabelIconName(), true));
        resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath(installer.getUserSplashPath(), installer.getUserSplashName(), true));

        //default user splash image, in case of no substitution
        resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath(Installer.getDefaultUserSplashPath(), Installer.getDefaultUserSplashName(), true));


        resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath("com/zerog/ia/installer/images/", "startingLabelIcon.png", true));
        resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath("com/zerog/ia/installer/images/", "billboard_default.png", true));
        resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath("com/zerog/ia/installer/images/", "typical.png", true));
        resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath("com/zerog/ia/installer/images/", "minimal.png", true));
        resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath("com/zerog/ia/installer/images/", "customIcon.png", true));
        if(ZGUtil.getRunningPure()){
            resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath("com/zerog/ia/installer/images/", "disclosureTriUp.gif", true));
            resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath("com/zerog/ia/installer/images/", "dirOutUp.gif", true));
            resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath("com/zerog/ia/installer/images/", "dirIntoUp.gif", true));
            resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath("com/zerog/ia/installer/images/", "dirNewDown.gif", true));
            resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath("com/zerog/ia/installer/images/", "folder.gif", true));
            resourceZIPsToIncludeVector.addElement(ZGUtil.makeZipArchivePath("com/zerog/ia/installer/images/", "file.gif", true));
        }
        
        resourceZIPsToIncludeVector.addElement("licenses/ICU-License.htm");

        Enumeration exRsrcElems = getInstaller().getExternalResourceBundles().elements();
        while (exRsrcElems.hasMoreElements()) {
            ExternalResourceBundle exRsrc =
                    (ExternalResourceBundle) exRsrcElems.nextElement();
            String nameToLookFor = "userLocales/" + exRsrc.getBundleName() + "_" + defaultLocale + ".properties";
            if (ZGUtil.findInZips(nameToLookFor) != null) {
                resourceZIPsToIncludeVector.add(nameToLookFor);
            }
            String localeStr = epl.getCurrentLocale().toString();
            if (!defaultLocale.equals(localeStr)) {
                nameToLookFor = "userLocales/" + exRsrc.getBundleName() +
                        "_" + localeStr + ".properties";
                if (ZGUtil.findInZips(nameToLookFor) != null) {
                    resourceZIPsToIncludeVector.add(nameToLookFor);
                }
            }
        }


        if (externalBundleLoaded) {
            Enumeration parentExRsrcElems = savedPropertyData.getExternalResourceBundle().elements();
            while (parentExRsrcElems.hasMoreElements()) {
                ExternalResourceBundle exRsrc =
                        (ExternalResourceBundle) parentExRsrcElems.nextElement();
                String nameToLookFor = "userLocales/" + exRsrc.getBundleName() + "_" + defaultLocale + ".properties";
                if (ZGUtil.findInZips(nameToLookFor) != null) {
                    resourceZIPsToIncludeVector.add(nameToLookFor);
                }
                String localeStr = epl.getCurrentLocale().toString();
                if (!defaultLocale.equals(localeStr)) {
                    nameToLookFor = "userLocales/" + exRsrc.getBundleName() +
                            "_" + localeStr + ".properties";
                    if (ZGUtil.findInZips(nameToLookFor) != null) {
                        resourceZIPsToIncludeVector.add(nameToLookFor);
                    }
                }
            }
        }


        String[] resourceZIPsToInclude = new String[resourceZIPsToIncludeVector.size()];
        resourceZIPsToIncludeVector.copyInto(resourceZIPsToInclude);

        File destPath = null;

        if (ZGUtil.MACOSX && getGuiLauncher() && !ZGUtil.getRunningPure() ) {
            // On mac, the uninstaller is placed inside a
            // .app bundle Contents/Resources/Java folder
            File srcFile = null; 
            destPath=prepareMacAuthenticatorBundle(srcFile,destPath,zipLastModTime,dataFullZip);
        } else {
            destPath = new File(getDestinationPath(), uninstallerRtDestName);
        }

        InstallerLog.debug("Final destination for the \"" + uninstallerRtDestName +
                      "\" is: " + destPath.getAbsolutePath());

        TargetCheck checker =
                createTargetCheck();
        checker.setTargetPath(destPath.getAbsolutePath());
        checker.runCheck();
        //Create jar

        UninstallerJarBuilder builder = null;
        OutputStream out = null;
        ZipFile[] customCodeZipFiles = null;
        if (!checker.isAllowed()) {
            mainStatus.appendStatus(checker.getFailureMessage(), 99);
        } else {
            ByteArrayInputStream properties =
                    createPropertiesStream(mainStatus);


            try {
                out = TargetFileFactory.getInstance().createTargetFile(destPath.getAbsolutePath()).getOutputStream();

                ZipFile customCodeZip = getCustomCodeZip();
                if (customCodeZip != null) {
                    customCodeZipFiles = new ZipFile[]{customCodeZip
                            };
                }

                if (customCodeManifest != null) {
                    builder = new UninstallerJarBuilder(out, srcZips, new InputStream[]{uninstMan, customCodeManifest}, resourceZIPsToInclude, customCodeZipFiles, new InputStream[]{properties}, new String[]{"uninstaller.properties"});
                } else {
                    builder = new UninstallerJarBuilder(out, srcZips, new InputStream[]{uninstMan}, resourceZIPsToInclude, customCodeZipFiles, new InputStream[]{properties}, new String[]{"uninstaller.properties"});
                }

                if (ZGUtil.getRunningPure()) {
                    builder.setLogProperty("uninstall");
                }

            } catch (Throwable ex) {
                //free the memory if there are any problems
                System.gc();
                ex.printStackTrace();
                mainStatus.appendStatus("Error installing uninstaller: " + ex.toString(), 97);
            }
        }

        if(!ZGUtil.getRunningPure()) {
            configureLaxProperties();
        }

        try {
            // Add windows dlls to resource directory

            if (ZGUtil.WIN32 && !ZGUtil.getRunningPure()) {

                // Create the resource directory and add it to the uninstaller files.
                InstallDirectory iad = createResourceDirectory();

                iaVector.addElement(iad);
                addToVisualParent(iad);
                if (ZGUtil.isWinX64()) {
                    InstallFile ifa = createInstallFile(iaWin64_x64DllName, iaWin64_x64DllName);
                    iaVector.addElement(ifa);
                    iad.addVisualChild(ifa);
                    ifa.addInstallParents(getInstallParents());
                    ifa = createInstallFile(iaWin32DllArchName, iaWin32DllDestName);
                    iaVector.addElement(ifa);
                    iad.addVisualChild(ifa);
                    ifa.addInstallParents(getInstallParents());
                } else if (ZGUtil.isWin64()) {
                    InstallFile ifa = createInstallFile(iaWin64DllArchName, iaWin64DllDestName);
                    iaVector.addElement(ifa);
                    iad.addVisualChild(ifa);
                    ifa.addInstallParents(getInstallParents());
                    ifa = createInstallFile(iaWin32DllArchName, iaWin32DllDestName);
                    iaVector.addElement(ifa);
                    iad.addVisualChild(ifa);
                    ifa.addInstallParents(getInstallParents());
                } else {
                    InstallFile ifa = createInstallFile(iaWin32DllArchName, iaWin32DllDestName);
                    iaVector.addElement(ifa);
                    iad.addVisualChild(ifa);
                    ifa.addInstallParents(getInstallParents());
                }
                String architecture = Sys.getNativeArchitecture();

                // 64-bit helpers, installed only by a 32-bit installer
                if (architecture.equals("IA64") && !ZGUtil.isWin64()) {
                    InstallFile exe = createInstallFile(win64_hlpr_ia64, win64_hlpr_ia64);
                    iaVector.addElement(exe);
                    iad.addVisualChild(exe);
                    exe.addInstallParents(getInstallParents());
                }
                if (architecture.equals("AMD64") && !ZGUtil.isWin64()) {
                    InstallFile exe = createInstallFile(win64_hlpr_x64, win64_hlpr_x64);
                    iaVector.addElement(exe);
                    iad.addVisualChild(exe);
                    exe.addInstallParents(getInstallParents());
                }
                InstallFile ifr = createInstallFile(removeExeResName, removeExeDestName);
                iaVector.addElement(ifr);
                iad.addVisualChild(ifr);
                ifr.addInstallParents(getInstallParents());

                // Create the key for the Add/Remove entry
                // Register the uninstaller
                try {
                    String registerUninstaller =
                            VariableManager.getInstance().substitute("$REGISTER_UNINSTALLER_WINDOWS$");
                    if (!registerUninstaller.toLowerCase().equals("false")) {
                        
                        
                        boolean thisIsAnOverTop = false;
                        DetermineInstanceNumForWindowsRegistry overTopCheck = DetermineInstanceNumForWindowsRegistry.getInstance();
                        String productName =
                                getInstaller().getInstallerInfoData().getProductName();
                        thisIsAnOverTop =
                                overTopCheck.isThisAnOverTopInstallationAndDoesNotRequireWinRegEntry(getInstaller(), productName, 
                                                                            windowsAddRemoveRegArea);
                        if (!thisIsAnOverTop) {
                            MakeRegEntry displayNameEntry = createDisplayNameEntry();
                            if (!ZGUtil.getRunningPure() &&
                                    !canWriteRegistryEntry(displayNameEntry.getKey(),
                                            displayNameEntry.getValueName(), displayNameEntry.getValue())) {
                                windowsAddRemoveRegArea = windowsAddRemoveRegArea_currentUser;
                            }
                            addRegEntry(createDisplayNameEntry(), iaVector, iad);

                            addRegEntry(createUninstallStringEntry(), iaVector, iad);

                            addRegEntry(createPublisherEntry(), iaVector, iad);

                            addRegEntry(createUrlInfoEntry(), iaVector, iad);

                            addRegEntry(createUpdateInfoEntry(), iaVector, iad);

                            addRegEntry(createContactEntry(), iaVector, iad);

                            addRegEntry(createProductIdEntry(), iaVector, iad);

                            addRegEntry(createInstallLocationEntry(), iaVector, iad);

                            addRegEntry(createInstallDateEntry(), iaVector, iad);

                            addRegEntry(createHelpLinkEntry(), iaVector, iad);

                            addRegEntry(createDisplayVersionEntry(), iaVector, iad);

                            addRegEntry(createCommentsEntry(), iaVector, iad);

                            addRegEntry(createDisplayIconEntry(), iaVector, iad);
                        }
                    }
                } catch (Throwable ex) {
                    mainStatus.appendStatus("Error adding Windows registry entries (Uninstaller may not show up in Add/Remove Programs): " + ex.toString(), 98);
                }

            }
            if (!ZGUtil.MACOSX || !getGuiLauncher()) {
                try {
                    if (maintModeConfigs.isMaintModeSupportEnabled() && (maintModeConfigs.isAddFeaturesEnabled() || maintModeConfigs.isRepairInstallsEnabled())) {

                        InstallDirectory instDataDirectory = createInstDataDirectory();

                        iaVector.addElement(instDataDirectory);
                        addToVisualParent(instDataDirectory);
                    }
                } catch (Throwable ex) {
                    mainStatus.appendStatus("Error creating InstData directory : " + ex.toString(), 98);
                }

            }
        } catch (ClassCastException ex) {
            InstallerLog.error(logPrefix + " couldn't schedule actions!");
            InstallerLog.error(logPrefix + " can't install uninstaller.");
            mainStatus.appendStatus("Unable to schedule Uninstaller components for installation", 97);
        }

        if (!ZGUtil.MACOSX || !getGuiLauncher()) {

            // Register the uninstaller
            addUninstallRecord(new UninstallRecord(getInstallComponent(),
                    destPath.getAbsolutePath(),
                    true,
                    getRollbackEnabledCancel(),
                    getRollbackEnabledError()));

        }

        if (!ZGUtil.getRunningPure()) {

            // Make the uninstaller executable
            try {
                setShouldUninstall(true);
                mainStatus.mergeStatus(super.installSelf());
            } catch (Exception ex) {
                InstallerLog.error("Failure to install Uninstaller executable");
                if (InstallerLog.isTraceEnabled()) {
                    ex.printStackTrace();
                }
                mainStatus.appendStatus("Failure to install Uninstaller executable: " + ex.toString(), 97);
            }
            installActions(iaVector);
        }

        IAStatus createUninstScriptStatus = createUninstallerScript(builder);
        mainStatus.mergeStatus(createUninstScriptStatus);


        VariableSnapshotManager.getInstance().setSerializationLocation(getDestinationPath());

        // Save state
        writeRegistryFile(destPath.getParent());



        try {
            if (builder != null) {
                try {
                    builder.finish();

                    finishUninstallerFile(zipLastModTime, destPath, out);

                } finally {
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                            out = null;
                        }
                        if (uninstMan != null) {
                            uninstMan.close();
                            uninstMan = null;
                        }
                        if (customCodeManifest != null) {
                            customCodeManifest.close();
                            customCodeManifest = null;
                        }
                        if (customCodeZipFiles != null) {
                            for (int i = 0; i < customCodeZipFiles.length; i++) {
                                customCodeZipFiles[i].close();
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Throwable ex) {
            InstallerLog.error("Error installing uninstaller: "
                    + ex.getMessage());
            mainStatus.appendStatus("Error installing uninstaller: " + ex.toString(), 97);
        }


        InputStream uninstallerResources = null;
        try {
            uninstallerResources = ZGExternalMediaLoader.getInstance().getInputStream("uninstallerResources.zip");
            IAStatus installerResourceStatus = installUninstallerResources(uninstallerResources);
            mainStatus.mergeStatus(installerResourceStatus);
        } catch (IOException ex) {
            InstallerLog.info("uninstallerResources.zip" +
                    " not being included" +
                    " with uninstaller, probably because there were no such resources");
        } finally {
            if (uninstallerResources != null) {
                try {
                    uninstallerResources.close();
                } catch (Exception e) {
                }
                uninstallerResources = null;
            }
        }

    }

    private void writeRegistryFile(String targetPath) {
        ProductRegistry registry = RegistryManager.getInstance()
                .getRegistry();
        String registryPath = new File(RegistryManager.getInstance().getRegistryPath()).getParent();
        if (!targetPath.equals(registryPath)) {
            File file = null;
            if (ZGUtil.MACOSX && ZGUtil.isRunningAuthenticator()) {
                //the registry file goes into the bundle's Java directory
                String javaAppStubJavaDirBundlePath = getMacOSXAuthenticatorPath() + "Java/";
                File javaAppStubJavaDir = new File(javaAppStubJavaDirBundlePath);
                if (!javaAppStubJavaDir.exists()) {
                    javaAppStubJavaDir.mkdirs();
                }
                file = new File(javaAppStubJavaDirBundlePath + ".com.zerog.registry.xml");
            } else {
                file = new File(targetPath
                        + File.separator
                        + ".com.zerog.registry.xml");
            }

            RegistryFileWriter.getInstance()
                    .write(registry, file);
        }
    }

    private int collectSubinstallerClasses(Vector needClassesFrom, Vector v) {
        Enumeration e = v.elements();
        while (e != null && e.hasMoreElements()) {
            Subinstaller sub = (Subinstaller) e.nextElement();
            needClassesFrom.addAll(sub.getNeededClassesForMergeModuleInMaintenancePhase());
        }
        int size = needClassesFrom.size();
        return size;
    }

    // tests whether the given registry value can be written
    private boolean canWriteRegistryEntry(String key, String valueName, String
            value) {
        boolean canWrite = true;

        RegistryValue testKey =
                new RegistryValue(key,
                valueName,
                0,
                value,
                1, false);
        try {
            testKey.write(getInstallComponent());
        } catch (RegistryAccessException ex) {
            canWrite = false;
        }
        return canWrite;
    }

    private void finishUninstallerFile(long zipLastModTime, File uninstallerFile, OutputStream out) {
        File f = null;
        if (out instanceof TargetOutputStream && out != null) {
            f = new File(((TargetOutputStream) out).getTargetFile().getPathName());
        } else {
            f = uninstallerFile;
        }
        setFileModificationTimestamp(uninstallerFile, zipLastModTime);
    }

    private ByteArrayInputStream createPropertiesStream(IAStatus mainStatus) {
        Properties props = buildUninstallerProperties(mainStatus);
        ByteArrayOutputStream propStream =
                new ByteArrayOutputStream();
        props.save(propStream,
                "InstallAnywhere Uninstaller Properties. DO NOT EDIT");
        ByteArrayInputStream properties = new ByteArrayInputStream(propStream.toByteArray());
        return properties;
    }

    private ZipFile getCustomCodeZip() throws IOException, FileActionException {
        String tempDir = TemporaryDirectory.getCommonInstance().getAbsolutePath() + File.separator;
        if (InstallerRuntime.needsTempDirectory()) {
            File f = new File(TemporaryDirectory.getCommonInstance().getAbsolutePath());
            if (!f.exists()) {
                f.mkdir();
            }
        }
        String destFileName = "uninstallerCustomCode.jar";
        String destCustomCodeArchive = new File(tempDir, destFileName).getAbsolutePath();


        FileActionResource readResource = getFileActionContext().getFileActionResource(destFileName);
        if (readResource.getSize() == 0) {
            return null;
        }
        InputStream customCodeIn =
                readResource.getInputStream();
        TargetFile destFile = TargetFileFactory.getInstance().createTargetFile(destCustomCodeArchive);
        destFile.setTracked(false);
        destFile.putStream(customCodeIn,
                true);
        ZipFile customCodeZip = null;
        try {
            customCodeZip = new ZipFile(destCustomCodeArchive);
        } catch (Exception ex) {
            //if the ZIP cannot be opened, it may be corrupt
            //or there may be no custom code ZIP.
            return null;
        }
        return customCodeZip;
    }

    private IAStatus createUninstallerScript(UninstallerJarBuilder builder) {

        ScriptWriter.state = new ScriptWriterState();

        IAStatus uninstScriptStatus = new IAStatus(this, IAStatus.SUCCESS);
        TargetFile destFile =
                TargetFileFactory.getInstance().createTargetFile(new File(getDestinationPath(), INSTALL_SCRIPT_NAME).getAbsolutePath());
        destFile.setTracked(true);
        TargetCheck checker = createTargetCheck();
        checker.setTargetPath(destFile.getPath());
        checker.runCheck();
        Installer uninstallerInstaller =
                Installer.createSecondaryInstaller();
        uninstallerInstaller.setIsPreSerializedInstallerForUninstaller(true);

        Enumeration enumeration =
                installer.getPreInstallActions().elements();
        while (enumeration.hasMoreElements()) {
            Object next = enumeration.nextElement();
            if (next instanceof CheckDiskSpace || next instanceof CheckDiskSpaceConsole) {
                installer.getPreInstallActions().remove(next);
            }
        }

        uninstallerInstaller.setPreInstallActions(installer.getPreInstallActions());
        uninstallerInstaller.setPostInstallActions(installer.getPostInstallActions());
        uninstallerInstaller.setPreUninstallActions(installer.getPreUninstallActions());
        uninstallerInstaller.setUninstallCategories(installer.getUninstallCategories());
        uninstallerInstaller.setPostUninstallActions(installer.getPostUninstallActions());
        uninstallerInstaller.setInputLanguage(installer.getInputLanguage());
        uninstallerInstaller.setInstallFrameConfigurator(installer.getInstallFrameConfigurator());
        uninstallerInstaller.setPanelImagePath(installer.getPanelImagePath());
        uninstallerInstaller.setPanelImageName(installer.getPanelImageName());
        uninstallerInstaller.setInstallProgressImageOption(installer.getInstallProgressImageOption());
        uninstallerInstaller.setInstallProgressImagePath(installer.getInstallProgressImagePath());
        uninstallerInstaller.setInstallProgressImageName(installer.getInstallProgressImageName());
        uninstallerInstaller.setSupportsAWTUI(installer.getSupportsAWTUI());
        uninstallerInstaller.setSupportsSwingUI(installer.getSupportsSwingUI());
        uninstallerInstaller.setSupportsConsoleUI(installer.getSupportsConsoleUI());
        uninstallerInstaller.setSupportsSilentUI(installer.getSupportsSilentUI());
        uninstallerInstaller.setUseJCEEncryption(installer.getUseJCEEncryption());
        uninstallerInstaller.setEncryptionAlgorithm(installer.getEncryptionAlgorithm());
        uninstallerInstaller.getInstallerInfoData().setProductID(installer.getInstallerInfoData().getProductID());

        uninstallerInstaller.setReplayVariablesExcluded(installer.getReplayVariablesExcluded());
        uninstallerInstaller.setNotUpdateGlobalRegistry(installer.getNotUpdateGlobalRegistry());
        uninstallerInstaller.setExternalResourceBundles(installer.getExternalResourceBundles());
        uninstallerInstaller.setMaintModeConfigs(installer.getMaintModeConfigs());
        uninstallerInstaller.setCustomInstallSet(installer.getCustomInstallSet());
        uninstallerInstaller.setWindowsVmSearchPaths(installer.getWindowsVmSearchPaths());
        uninstallerInstaller.setUnixVmSearchPaths(installer.getUnixVmSearchPaths());
        uninstallerInstaller.setBuildSettings(installer.getBuildSettings());
        uninstallerInstaller.setClasspath(installer.getClasspath());
        uninstallerInstaller.setSuiteObjects(installer.getSuiteObjects());
        uninstallerInstaller.setAdvertisedVariables(installer.getAdvertisedVariables());
        uninstallerInstaller.setMacOSXPermissions(installer.getMacOSXPermissions());
        uninstallerInstaller.setUnixPermissions(installer.getUnixPermissions());
        uninstallerInstaller.setInstallLogEnabled(installer.getInstallLogEnabled());
        //installer, add, remove, repair etc log enabled
        uninstallerInstaller.setLogEnabled(installer.getLogEnabled()); 
        uninstallerInstaller.setAddLogEnabled(installer.getAddLogEnabled());
        uninstallerInstaller.setRepairLogEnabled(installer.getRepairLogEnabled());
        uninstallerInstaller.setRemoveLogEnabled(installer.getRemoveLogEnabled());
        uninstallerInstaller.setUninstallLogEnabled(installer.getUninstallLogEnabled());
        uninstallerInstaller.setContainsSignedJars(installer.isContainsSignedJars());
        
        uninstallerInstaller.setInstallLogFormat(installer.getInstallLogFormat());
        uninstallerInstaller.setAddLogPath(installer.getAddLogPath());
        uninstallerInstaller.setRemoveLogPath(installer.getRemoveLogPath());
        uninstallerInstaller.setRepairLogPath(installer.getRepairLogPath());
        uninstallerInstaller.setUninstallLogPath(installer.getUninstallLogPath());
        uninstallerInstaller.setInstallLogPath(installer.getInstallLogPath());
        uninstallerInstaller.setMultipleLaunch(installer.isMultipleLaunch());
        uninstallerInstaller.setStdErrEnabled(installer.getStdErrEnabled());
        uninstallerInstaller.setCancelButtonEnabledDuringInstall(installer.isCancelButtonEnabledDuringInstall());
        uninstallerInstaller.getInstallerInfoData().setProductVersionMajor(installer.getInstallerInfoData().getProductVersionMajor());
        uninstallerInstaller.getInstallerInfoData().setProductVersionMinor(installer.getInstallerInfoData().getProductVersionMinor());
        uninstallerInstaller.getInstallerInfoData().setProductVersionRevision(installer.getInstallerInfoData().getProductVersionRevision());
        uninstallerInstaller.getInstallerInfoData().setProductVersionSubRevision(installer.getInstallerInfoData().getProductVersionSubRevision());
        uninstallerInstaller.setUnsubstitutableVariables(installer.getUnsubstitutableVariables());
        uninstallerInstaller.setDoNotRemoveFoldersRecursively(installer.getDoNotRemoveFoldersRecursively());
        uninstallerInstaller.setCategoriesTable(installer.getCategoriesTable());
        
        Enumeration vchildEnum =
                installer.getVisualChildren();
        Enumeration installSetEnum =
                installer.getInstallSets();
        Enumeration ivChildEnum =
                installer.getInstallComponents();

        Rule rule = null;
        InstallPiece ipiece = null;

        if (vchildEnum != null) {
            while (vchildEnum.hasMoreElements()) {
                ipiece = (InstallPiece) vchildEnum.nextElement();
                uninstallerInstaller.addVisualChild(ipiece);
                ipiece.setInstaller(uninstallerInstaller);
                Enumeration rules = ipiece.getRules();
                while (rules != null && rules.hasMoreElements()) {
                    rule = (Rule) rules.nextElement();
                    rule.setInstaller(uninstallerInstaller);
                }
            }
        }
        Enumeration installChildEnum =
                installer.getInstallChildren();
        if (installChildEnum != null) {
            while (installChildEnum.hasMoreElements()) {
                ipiece = (InstallPiece) installChildEnum.nextElement();
                uninstallerInstaller.addInstallChild(ipiece);
                ipiece.setInstaller(uninstallerInstaller);
                Enumeration rules = ipiece.getRules();
                while (rules != null && rules.hasMoreElements()) {
                    rule = (Rule) rules.nextElement();
                    rule.setInstaller(uninstallerInstaller);
                }

            }
        }


        Enumeration enumer = uninstallerInstaller.getAllUninstallActions().elements();
        while (enumer.hasMoreElements()) {
            ipiece = (InstallPiece) enumer.nextElement();
            ipiece.setInstaller(uninstallerInstaller);
            Enumeration rules = ipiece.getRules();
            while (rules != null && rules.hasMoreElements()) {
                rule = (Rule) rules.nextElement();
                rule.setInstaller(uninstallerInstaller);
            }
        }

        Vector rvence = uninstallerInstaller.getReplayVariablesExcluded();
        if (null != rvence && !rvence.isEmpty()) {
            uninstallerInstaller.updatePieceBeforeWritingUninstallerScript();
        }

        if (checker.isAllowed()) {
            try {
                VariableManager.getInstance().setSubstitutionEnabled(false);
                try {
                    SerializedScript script =
                            ScriptWriter.writeScript(new File(destFile.getPath()), uninstallerInstaller, false);
                    if (script != null & builder != null) {
                        builder.addScript(script);
                    }
                } finally {
                    VariableManager.getInstance().setSubstitutionEnabled(true);
                }
            } catch (IOException e) {
                uninstScriptStatus.appendStatus(e.getMessage(), 97);
                InstallerLog.warning("Failed to copy script for uninstaller");
            }

        }

        if (installSetEnum != null) {
            while (installSetEnum.hasMoreElements()) {
                InstallSet set = (InstallSet) installSetEnum.nextElement();
                if (!installer.installSets.contains(set)) {
                    installer.installSets.addElement(set);
                }
            }
        }

        if (null != rvence && !rvence.isEmpty()) {
            uninstallerInstaller.updatePieceAfterWritingUninstallerScript();
        }

        if (ivChildEnum != null) {
            while (ivChildEnum.hasMoreElements()) {
                InstallComponent ivChild = (InstallComponent) ivChildEnum.nextElement();
                if (!installComponents.contains(ivChild)) {
                    installComponents.addElement(ivChild);
                }
            }
        }

        return uninstScriptStatus;
    }

    private IAStatus installUninstallerResources(InputStream uninstallerResources) {
        IAStatus resourceStatus = new IAStatus(this, IAStatus.SUCCESS);

        TargetFile destFile = TargetFileFactory.getInstance().createTargetFile(new File(getDestinationPath(), "uninstallerResources.zip").getAbsolutePath());
        destFile.setTracked(true);
        TargetCheck checker = createTargetCheck();
        checker.setTargetPath(destFile.getPath());
        checker.runCheck();

        try {
            destFile.writeFrom(uninstallerResources);
        } catch (Exception e) {
            InstallerLog.error("exception installing uninstaller resources: " + e);
            resourceStatus.appendStatus(e.getMessage(), 97);
        }
        return resourceStatus;

    }

    // Depth of the uninstaller directory below its ghost directory;
    // written to the uninstaller properties.
    private int getUninstallerDirDepth() {
        GhostDirectory gad = findGhostDirectory();
        int uninstallerDirDepth = (countPathDepth(getDestinationPath())
                - countPathDepth(gad.getDestinationPath()));
        if (gad.getDestinationFolder().getId() == MagicFolder.INSTALL_DIR) {
            uninstallerDirDepth += 1;
        }
        return uninstallerDirDepth;
    }

    @Override
    public long getSizeSelf() {
        long result = super.getSizeSelf();
        InstallerLog.debug("#### IU.getSizeSelf(1) = " + result);
        result += 615000L; // estimate for uninstaller.jar
        if (ZGUtil.WIN32) {
            result += 140000L;    // Windows-specific stuff
        } else {
            result += 10000L;     // the \resource dir is still built...
        }
        InstallerLog.debug(" IU.getSizeSelf(2) = " + result);
        try {
            result += Integer.parseInt((String) InstallPiece.variableFacade.getVariable("$IA_CUSTOM_CODE_ZIP_SIZE$"));
        } catch (Exception ex) {
            //exception means this cannot be added
            String size = (String) InstallPiece.variableFacade.getVariable("$IA_CUSTOM_CODE_ZIP_SIZE$");
            InstallerLog.warning(
                    "Custom Code Zip Size var was improperly set or not set: not adding this value to set size self" +
                    " in InstallUninstaller. Size was: " + size);
        }
        InstallerLog.debug(" IU.getSizeSelf(3) = " + result);
        InstallerLog.debug("Uninstaller.getSize(): " + result + ": " + makeSourcePath());
        return result;
    }

    // Find the ghost folder that this uninstaller lives within
    private GhostDirectory findGhostDirectory() {
        InstallPiece parent = getVisualParent();
        while ((parent != null) &&
                !(parent instanceof GhostDirectory)) {
            parent = parent.getVisualParent();
        }
        return (GhostDirectory) parent;
    }

    // This utility method basically counts the number of slashes.
    private int countPathDepth(String path) {
        path = ZGUtil.removeTrailingSlashes(path.replace('\\', '/'));
        // a bare drive letter such as C: counts as the root C:/
        if (ZGUtil.WIN32) {
            if (path.length() == 2 && path.charAt(1) == ':') {
                path += "/";
            }
        }
        int depth = 0;
        String withoutTrailer = path;
        int len = withoutTrailer.length();
        for (int i = 0; i < len; ++i) {
            if (withoutTrailer.charAt(i) == '/') {
                ++depth;
            }
        }
        return depth;
    }

    private void addToVisualParent(Action action) throws ClassCastException {
        ((Action) getVisualParent()).insertVisualInstallable(action, this);
        action.addInstallParents(getInstallParents());
    }

    private InstallDirectory createResourceDirectory() {
        InstallDirectory iad = new InstallDirectory();
        iad.setDestinationName(uninstallerResDirName);
        iad.setShouldUninstall(true);

        return iad;
    }

    private InstallDirectory createInstDataDirectory() {
        InstallDirectory instDataDirectory = new InstallDirectory();
        instDataDirectory.setDestinationName(uninstallerInstDataDirName);
        instDataDirectory.setShouldUninstall(true);
        return instDataDirectory;
    }

    private void addRegEntry(MakeRegEntry entry, Vector v, InstallPiece ic) {
        if (entry != null) {
            v.addElement(entry);
            ic.addVisualChild(entry);
            entry.addInstallParents(getInstallParents());
        }
        entry = null;
    }

    // This creates an InstallFile based on an external resource
    // within the resources folder
    private InstallFile createInstallFile(String sourceName, String destName) {
        File res = new File(ZGUtil.getResourceDirectory(), sourceName);
        InstallFile ifile = new InstallFile();
        ifile.setMacBinary(false);

        BufferedInputStream resStream = null;
        try {
            resStream = new BufferedInputStream(new FileInputStream(res));
            InputStreamFileActionResource arResource = new InputStreamFileActionResource(resStream);
            arResource.setName(sourceName);
            ifile.setNonZipActionResource(arResource);

        } catch (IOException ioe) {
            //not in the resources folder, fall back to the external media loader
            InputStream externalStream = null;
            try {
                externalStream = ZGExternalMediaLoader.getInstance().getInputStream(sourceName);
                InputStreamFileActionResource arResource = new InputStreamFileActionResource(externalStream);
                arResource.setName(sourceName);
                ifile.setNonZipActionResource(arResource);
            } catch (IOException ioe2) {
                InstallerLog.error(logPrefix + " unable to find: " + sourceName);
            }
        }
        ifile.setDestinationName(destName);
        ifile.setShouldUninstall(true);
        ifile.setRisksReboot(true);

        return ifile;
    }

    private String getInstanceProductName(String registryArea) {
        if (instanceProductName != null) {
            return instanceProductName;
        }
        Installer installer = getInstaller();
        String productName =
                installer.getInstallerInfoData().getProductName();
        if (installer.getInstanceDefinition().isEnableInstanceManagement() &&
                installer.getMaintModeConfigs().isMaintModeSupportEnabled()) {
            int instanceCount = -1;
            if (instanceNumCached == false) {
                DetermineInstanceNumForWindowsRegistry overTopCheck =
                        DetermineInstanceNumForWindowsRegistry.getInstance();
                instanceCount =
                        overTopCheck.determineFreeInstanceNum(installer, productName, registryArea);
                cachedInstanceNum = instanceCount;
            } else {
                instanceCount = cachedInstanceNum;
            }

            if (instanceCount <= 0) {
                instanceProductName = productName;
            }
            else {
                instanceProductName = productName + "(" + instanceCount + ")";
            }
        } else {
            instanceProductName = productName;
        }
        return instanceProductName;
    }

    private MakeRegEntry createDisplayNameEntry() {
        MakeRegEntry registerDisplayName = new MakeRegEntry();
        String productName = getInstaller().getInstallerInfoData().getProductName();
        registerDisplayName.setKey(windowsAddRemoveRegArea + "\\" + getInstanceProductName(windowsAddRemoveRegArea));
        registerDisplayName.setValueName("DisplayName");
        String userInstallDir = VariableManager.getInstance().substitute("$USER_INSTALL_DIR$");

        if (getInstaller().getInstanceDefinition().isEnableInstanceManagement() && getInstaller().getMaintModeConfigs().isMaintModeSupportEnabled()) {
            registerDisplayName.setValue(productName + " (" + userInstallDir + ")");
        } else {
            registerDisplayName.setValue(productName);
        }

        return registerDisplayName;
    }

    private MakeRegEntry createUninstallStringEntry() {
        MakeRegEntry registerUninstallString = new MakeRegEntry();
        registerUninstallString.setKey(windowsAddRemoveRegArea
                + "\\"
                + getInstanceProductName(windowsAddRemoveRegArea));

        registerUninstallString.setValueName("UninstallString");
        registerUninstallString.setValue("\"" + getDestinationPath() + getDestinationName() + "\"");
        return registerUninstallString;
    }

    private MakeRegEntry createPublisherEntry() {
        String publisher =
                getInstaller().getInstallerInfoData().getVendorName();
        if (publisher != null && !publisher.trim().equals("")) {
            MakeRegEntry entry = new MakeRegEntry();
            entry.setKey(windowsAddRemoveRegArea
                    + "\\"
                    + getInstanceProductName(windowsAddRemoveRegArea));
            entry.setValueName("Publisher");
            entry.setValue(publisher);
            return entry;
        } else {
            return null;
        }
    }

    private MakeRegEntry createUrlInfoEntry() {
        String urlInfo =
                getInstaller().getInstallerInfoData().getVendorURL();
        if (urlInfo != null && !urlInfo.trim().equals("")) {
            MakeRegEntry entry = new MakeRegEntry();
            entry.setKey(windowsAddRemoveRegArea
                    + "\\"
                    + getInstanceProductName(windowsAddRemoveRegArea));
            entry.setValueName("URLInfoAbout");
            entry.setValue(urlInfo);
            return entry;
        } else {
            return null;
        }
    }

    private MakeRegEntry createUpdateInfoEntry() {
        String updateInfo =
                getInstaller().getInstallerInfoData().getProductURL();
        if (updateInfo != null && !updateInfo.trim().equals("")) {
            MakeRegEntry entry = new MakeRegEntry();
            entry.setKey(windowsAddRemoveRegArea
                    + "\\"
                    + getInstanceProductName(windowsAddRemoveRegArea));
            entry.setValueName("URLUpdateInfo");
            entry.setValue(updateInfo);
            return entry;
        } else {
            return null;
        }
    }

    private MakeRegEntry createContactEntry() {
        String contact =
                getInstaller().getInstallerInfoData().getEmail();
        if (contact != null && !contact.trim().equals("")) {
            MakeRegEntry entry = new MakeRegEntry();
            entry.setKey(windowsAddRemoveRegArea
                    + "\\"
                    + getInstanceProductName(windowsAddRemoveRegArea));
            entry.setValueName("Contact");
            entry.setValue(contact);
            return entry;
        } else {
            return null;
        }
    }

    private MakeRegEntry createProductIdEntry() {
        MakeRegEntry entry = new MakeRegEntry();
        entry.setKey(windowsAddRemoveRegArea
                + "\\" + getInstanceProductName(windowsAddRemoveRegArea));
        entry.setValueName("ProductID");
        entry.setValue(getInstaller().getInstallerInfoData().getProductID().toString());
        return entry;
    }

    private MakeRegEntry createInstallLocationEntry() {
        MakeRegEntry entry = new MakeRegEntry();
        entry.setKey(windowsAddRemoveRegArea
                + "\\" + getInstanceProductName(windowsAddRemoveRegArea));
        entry.setValueName("InstallLocation");
        entry.setValue(InstallPiece.variableFacade.substitute("$USER_INSTALL_DIR$"));
        return entry;
    }

    private MakeRegEntry createInstallDateEntry() {
        MakeRegEntry entry = new MakeRegEntry();
        entry.setKey(windowsAddRemoveRegArea
                + "\\" + getInstanceProductName(windowsAddRemoveRegArea));
        entry.setValueName("InstallDate");
        entry.setValue(new Date().toString());
        return entry;
    }

    private MakeRegEntry createHelpLinkEntry() {
        String helpLink =
                getInstaller().getInstallerInfoData().getSupportURL();
        if (helpLink != null && !helpLink.trim().equals("")) {
            MakeRegEntry entry = new MakeRegEntry();
            entry.setKey(windowsAddRemoveRegArea
                    + "\\"
                    + getInstanceProductName(windowsAddRemoveRegArea));
            entry.setValueName("HelpLink");
            entry.setValue(helpLink);
            return entry;
        } else {
            return null;
        }
    }

    private MakeRegEntry createDisplayVersionEntry() {
        MakeRegEntry entry = new MakeRegEntry();
        entry.setKey(windowsAddRemoveRegArea
                + "\\" + getInstanceProductName(windowsAddRemoveRegArea));
        entry.setValueName("DisplayVersion");
        entry.setValue(getInstaller().getInstallerInfoData().getVersionMajor()
                + "."
                + getInstaller().getInstallerInfoData().getVersionMinor()
                + "."
                + getInstaller().getInstallerInfoData().getVersionRevision()
                + "."
                + getInstaller().getInstallerInfoData().getVersionSubRevision());
        return entry;
    }

    private MakeRegEntry createCommentsEntry() {
        String comments =
                getInstaller().getInstallerInfoData().getProductDescription();
        if (comments != null && !comments.trim().equals("")) {
            MakeRegEntry entry = new MakeRegEntry();
            entry.setKey(windowsAddRemoveRegArea
                    + "\\"
                    + getInstanceProductName(windowsAddRemoveRegArea));
            entry.setValueName("Comments");
            entry.setValue(comments);
            return entry;
        } else {
            return null;
        }
    }

    private MakeRegEntry createDisplayIconEntry() {
        if (getExecutableIcon() != null) {
            if (getExecutableIcon().getICOName() != null) {
                MakeRegEntry entry = new MakeRegEntry();
                entry.setKey(windowsAddRemoveRegArea
                        + "\\"
                        + getInstanceProductName(windowsAddRemoveRegArea));
                entry.setValueName("DisplayIcon");
                entry.setValue(getDestinationPath()
                        + getExecutableIcon().getICOName());
                return entry;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private String replaceFirstOccurrence(String orig, String what, String with) {
        StringBuffer buf = new StringBuffer(orig);
        int foundAtIndex = orig.indexOf(what);
        int whatEndAt = foundAtIndex + what.length();
        if (foundAtIndex != -1 &&
                whatEndAt < buf.length()) {
            buf.replace(foundAtIndex, whatEndAt, with);
        }
        return buf.toString();
    }

    private void configureLaxProperties() {
        MaintModeConfiguration maintModeConfigs = installer.getMaintModeConfigs();
        boolean usesMaintMode = false;

        if (!usesMaintMode && (maintModeConfigs.isMaintModeSupportEnabled() && (maintModeConfigs.isAddFeaturesEnabled() || maintModeConfigs.isRepairInstallsEnabled()))) {
            usesMaintMode = true;
        }
        //setting the main class
        setMainClass(uninstallerMainClass);

        InstallerLog.debug(logPrefix + " getDestinationName(): " + getDestinationName());
        InstallerLog.debug(logPrefix + " getDestinationPath(): " + getDestinationPath());

        setDestinationName(getDestinationName());
        rollbackUninstallName = getDestinationName();

        String classPath = NULL_STR;
        if (!LifeCycleManager.isMergeModule()) {
            boolean webInstaller = InstallerSession.current.getIsWebInstaller();
            if (ZGUtil.WIN32) {
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + execResName + ZGUtil.PATH_SEPARATOR;
                classPath += uninstallerRtDestName;
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerResDirName;
                if (usesMaintMode && webInstaller) {
                    classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + uninstallerInstDataResName;
                }
                setPropertyList(new LAXPropertyData("lax.nl.win32.microsoftvm.min.version", "3167", NULL_STR));
            } else if (ZGUtil.MACOSX && getGuiLauncher()) {
                classPath += "$JAVAROOT/" + uninstallerRtDestName;
                classPath += ZGUtil.PATH_SEPARATOR + ".";
                if (usesMaintMode && webInstaller) {
                    classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + FileAction.sep + uninstallerInstDataResName;
                }
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + execResName + ZGUtil.PATH_SEPARATOR;
            } else {
                classPath += uninstallerRtDestName;
                classPath += ZGUtil.PATH_SEPARATOR + ".";
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + execResName;
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + "installer.zip" + ZGUtil.PATH_SEPARATOR;
                if (usesMaintMode && webInstaller) {
                    classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + uninstallerInstDataResName;
                }
            }
        } else {
            if (ZGUtil.MACOSX && getGuiLauncher()) {
                classPath += "$JAVAROOT/" + uninstallerRtDestName;
                if (usesMaintMode && LifeCycleManager.isMergeModule()) {
                    classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + uninstallerInstDataResName;
                }
            } else {
                classPath += uninstallerRtDestName;
                if (usesMaintMode && LifeCycleManager.isMergeModule()) {
                    classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + uninstallerInstDataResName;
                }
            }
            if (ZGUtil.WIN32) {
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerResDirName;
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + uninstallerInstDataResName;
                setPropertyList(new LAXPropertyData("lax.nl.win32.microsoftvm.min.version", "3167", NULL_STR));
            } else {
                classPath += ZGUtil.PATH_SEPARATOR + ".";
            }

        }

        classPath += ZGUtil.PATH_SEPARATOR + "uninstallerResources.zip";

        if (getInstaller().getMaintModeConfigs().isMaintModeSupportEnabled() && (getInstaller().getMaintModeConfigs().isAddFeaturesEnabled() || getInstaller().getMaintModeConfigs().isRepairInstallsEnabled())) {
            if (ZGUtil.WIN32) {
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + ZGUtil.PATH_SEPARATOR;
            } else if (ZGUtil.MACOSX && getGuiLauncher()) {
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + ZGUtil.PATH_SEPARATOR;
                if (usesMaintMode && LifeCycleManager.isMergeModule()) {
                    classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + uninstallerInstDataResName;
                }
            } else {
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + ZGUtil.PATH_SEPARATOR;
                if (usesMaintMode && LifeCycleManager.isMergeModule()) {
                    classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + uninstallerInstDataResName;
                }
            }
            if (ZGUtil.MACOSX) {
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + macosInstallscriptZip + ZGUtil.PATH_SEPARATOR;
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + "makeExecutable" + ZGUtil.PATH_SEPARATOR;
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + "Contents" + ZGUtil.PATH_SEPARATOR;
                classPath += ZGUtil.PATH_SEPARATOR + uninstallerInstDataDirName + File.separator + uninstallerInstDataResName;

            }
        }

        setPropertyList(new LAXPropertyData("lax.class.path", classPath, NULL_STR));

        if (!getInstaller().getIsMergeModule()) {
            String args = getPropertyValue("lax.command.line.args");
            args = args + " -u";

            args = replaceFirstOccurrence(args, "$CMD_LINE_ARGUMENTS$",
                    System.getProperty("lax.command.line.args", "$CMD_LINE_ARGUMENTS$"));
            setPropertyList(new LAXPropertyData("lax.command.line.args", args, NULL_STR));
        } else {
            // lax.command.line.args is taken from the system property; without it the uninstaller
            // keeps the arguments its launcher is given
            String args2 = System.getProperty("lax.command.line.args", "$CMD_LINE_ARGUMENTS$");
            StringTokenizer tokenizer = new StringTokenizer(args2, " ");
            String args = "";
            while (tokenizer.hasMoreElements()) {
                String token = tokenizer.nextToken();
                //-f and its argument are left out
                if (token != null && token.equals("-f")) {
                    //we need skip next argument as well
                    if (tokenizer.hasMoreElements()) {
                        String arg = tokenizer.nextToken();
                        if (arg.startsWith("\"") && !arg.endsWith("\"")) {
                            arg = "";
                            while (arg.indexOf("\"") == -1) {
                                if (tokenizer.hasMoreElements()) {
                                    arg = tokenizer.nextToken();
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    args += " " + token;
                }
            }
            String laxArgs = getPropertyValue("lax.command.line.args") + " -u";
            laxArgs = replaceFirstOccurrence(laxArgs, "$CMD_LINE_ARGUMENTS$", args);
            setPropertyList(new LAXPropertyData("lax.command.line.args", laxArgs, NULL_STR));
        }

        //the uninstaller needs this to be the current dir
        if (ZGUtil.UNIX && !ZGUtil.MACOSX) {
            setPropertyList(new LAXPropertyData("lax.user.dir", TemporaryDirectory.getSystemInstance().toString(), NULL_STR));
        }
        setPropertyList(new LAXPropertyData("lax.nl.java.compiler", "off", NULL_STR));
        setPropertyList(new LAXPropertyData("lax.nl.java.option.check.source", "off", NULL_STR));

        //java.heap.size.initial will only set if the user hasn't set it already via the LAX panel
        if (!getLocalPropertyList().containsKey("lax.nl.java.option.java.heap.size.initial")) {
            String initial = System.getProperty("lax.nl.java.option.java.heap.size.initial");
            if (initial == null) {
                initial = "16777216"; //16 MB
            }
            setPropertyList(new LAXPropertyData("lax.nl.java.option.java.heap.size.initial", initial, NULL_STR));
        }

        if (ZGUtil.WIN32) {
            //64 bit JVM preference of the launcher
            int winPlatformNum = getInstaller().getLauncher64BitLaunchSetting();
            setPropertyList(new LAXPropertyData("lax.nl.win32.java.launcher.platform", Integer.toString(winPlatformNum), "Set this variable to following values for launching on a 64 bit machine.\n" +
                    "0, to Prefer 64bit JVM, if not available use 32 bit JVM\n" +
                    "1, to Prefer 32bit JVM, if not available use 64 bit JVM\n" +
                    "2, to Prefer 64bit JVM, if not available exit with error\n" +
                    "3, to Prefer 32bit JVM, if not available exit with error"));
        }

        if (!getLocalPropertyList().containsKey("lax.nl.java.option.java.heap.size.max")) {
            String max = System.getProperty("lax.nl.java.option.java.heap.size.max");
            if (max == null) {
                max = "50331648"; //48 MB
            }
            setPropertyList(new LAXPropertyData("lax.nl.java.option.java.heap.size.max", max, NULL_STR));


            //Provide debugging capabality to the uninstaller
            if (InstallerLog.isDebugEnabled()) {
                putLaxOption("nl.java.option.additional", "-Dlax.debug.all=true -Dlax.debug.level=3");
                //Redirect the stdout and stderr if logging is enabled
                if (getInstaller().getStdErrEnabled() == false &&
                        InstallerRuntime.getUIMode() == 4) {

                    File redirectFile = new File(installer.getInstallDir().getPath(),
                            "uninstall-output.txt");
                    putLaxOption("stdout.redirect", redirectFile);
                    putLaxOption("stderr.redirect", redirectFile);
                }
            }
        }


        if (getInstaller().getLogEnabled() && getInstaller().getStdErrEnabled()) {
            setPropertyList(new LAXPropertyData("INCLUDE_DEBUG", Boolean.toString(getInstaller().getStdErrEnabled()), NULL_STR));
        }

    }

    private void putLaxOption(String key, Object value) {
        setPropertyList(new LAXPropertyData("lax." + key, value.toString(), NULL_STR));
    }

    public void setIsDefault(boolean isDefault) {
        //no op
    }

    public void setShouldAuthenticate(boolean val) {
        //no op
    }

    /* Evaluates the own rules, then requires an install parent that is
     * the installer or whose install rules pass.
     */
    @Override
    public boolean evalInstallRules(Hashtable htable) {
        boolean evalSelf = checkRulesSelf(htable);
        InstallerLog.debug(getClass() + " " + getVisualName() + ": evaluated to " + evalSelf);
        if (evalSelf) {
            Enumeration installParentElements = getInstallParents();
            if (installParentElements != null) {
                while (installParentElements.hasMoreElements()) {
                    InstallPiece parent = (InstallPiece) installParentElements.nextElement();

                    if ((parent instanceof Installer) ||
                            parent.evalInstallRules(htable)) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    @Override
    public int getUninstallSequenceNum() {
        return 1;
    }

    @Override
    public String getUninstallDisplayName(String uninstText) {
        return null;
    }

    @Override
    public String[] uninstall(String uninstText) {
        return null;
    }

    @Override
    public int getUninstallSortType() {
        return 0;
    }

    @Override
    public UninstallSortComparison createSortComparisonObject() {
        return null;
    }

    @Override
    public String getUninstallFilePath(String path) {
        return null;
    }

    private File prepareMacAuthenticatorBundle(File authUninstResBundle,
            File uninstResBundle,
            long zipLastModTime,
            File dataFullZip) {
        String authenticatorBundlePath;
        // The following line is for DEBUGGING ONLY
        if (InstallerLog.isDebugEnabled()) {
            Properties buildSettings = getInstaller().getBuildSettings();
            InstallerLog.debug("The following property is: " +
                    buildSettings.getProperty("com.zerog.ia.installer.options.platform.macosx.authentication"));
        }

        if (ZGUtil.isRunningAuthenticator() || System.getProperty("OSX_AUTH_RC") != null) {

            InstallerLog.debug("Authentication Wanted in Uninstaller");
            authenticatorBundlePath = System.getProperty("OSX_AUTH_RC");
            if (authenticatorBundlePath == null) {
                authenticatorBundlePath = ZGUtil.getAuthenticatorDirFromClassPath();
            }
            if (authenticatorBundlePath != null) {
                // copy the authenticator bundle resources
                try {

                    authenticatorCopied = true;
                    File sourceDotAppDirectory = new File(authenticatorBundlePath);
                    InstallerLog.debug("sourceDotAppDirectory: " + authenticatorBundlePath);
                    File sourceContentsDirectory = new File(sourceDotAppDirectory, "Contents/");
                    File sourceMacOSDirectory = new File(sourceContentsDirectory, "MacOS/");
                    File sourceResourcesDirectory = new File(sourceContentsDirectory, "Resources/");

                    File destinationDotApp = new File(getDestinationPath(), getMacOSXExeName() + ".app");
                    InstallerLog.debug("destinationDotApp: " + destinationDotApp.getAbsolutePath());
                    File destinationContentsDirectory = new File(destinationDotApp, "Contents/");
                    File destinationMacOSDirectory = new File(destinationContentsDirectory, "MacOS/");
                    File destinationResourcesDirectory = new File(destinationContentsDirectory, "Resources/");

                    destinationMacOSDirectory.mkdirs();
                    destinationResourcesDirectory.mkdirs();


                    //FilenameFilter to get lproj
                    FilenameFilter lprojFilter = new FilenameFilter() {

                        public boolean accept(File dir, String strFile) {
                            File f = new File(dir, strFile);
                            if (f.isDirectory() && strFile.endsWith(".lproj")) {
                                return true;
                            }
                            return false;
                        }
                    };

                    //FilenameFilter to get the strings files
                    FilenameFilter stringsFilter = new FilenameFilter() {

                        public boolean accept(File dir, String strFile) {
                            File f = new File(dir, strFile);
                            if (f.isFile() && strFile.startsWith("Uninstall")) {
                                return true;
                            }
                            return false;
                        }
                    };

                    //Get all the lproj file names
                    String[] lprojFiles = sourceResourcesDirectory.list(lprojFilter);

                    //for each lproj file, get the strings files and copy to the dest

                    String[] stringsFiles = null;
                    File sFile = null, sProj = null, dStrFile = null, destLprojFile = null;

                    if (lprojFiles != null) { //if '.lproj' not found do not copy strings
                        for (int i = 0; i < lprojFiles.length; i++) {
                            sProj = new File(sourceResourcesDirectory, lprojFiles[i]);
                            destLprojFile = new File(destinationResourcesDirectory, lprojFiles[i]);
                            destLprojFile.mkdirs();
                            stringsFiles = sProj.list(stringsFilter);
                            for (int j = 0; j < stringsFiles.length; j++) {
                                sFile = new File(sProj, stringsFiles[j]);
                                //the copy is named 'Localizable.strings'
                                dStrFile = new File(destLprojFile, "Localizable.strings");
                                CopyFile.copyFile(sFile, dStrFile);
                                setFileModificationTimestamp(dStrFile, zipLastModTime);
                                InstallerLog.debug("Copied \"" + stringsFiles[j] + "\" from \"" + sProj.getAbsolutePath());
                                InstallerLog.debug("Copied \"" + stringsFiles[j] + "\" to \"" +
                                        destLprojFile.getAbsolutePath());
                            }//for


                        }//outer for
                    }//if


                    //Step 1: Copy PkgInfo

                    File sPkgInfo = new File(sourceContentsDirectory, "PkgInfo");
                    File dPkgInfo = new File(destinationContentsDirectory, "PkgInfo");
                    CopyFile.copyFile(sPkgInfo, dPkgInfo);
                    setFileModificationTimestamp(dPkgInfo, zipLastModTime);
                    InstallerLog.debug("Copied \"PkgInfo\" from \"" + sourceContentsDirectory.getAbsolutePath());
                    InstallerLog.debug("Copied \"PkgInfo\" to \"" + destinationContentsDirectory.getAbsolutePath());

                    // Step 2: Copy Executable
                    String prodname = MacOSXRelauncher.getPreparedProductNameForAuthExes(installer.getInstallerInfoData().getProductName(), installer.getInstallerInfoData().getInstallerName());
                    String destinationExtension = null;
                    String[] sourceExes = sourceMacOSDirectory.list();
                    for (int i = 0; i < sourceExes.length; i++) {
                        if (sourceExes[i].startsWith(prodname)) {
                            File sSubExe = new File(sourceMacOSDirectory, sourceExes[i]);
                            File dSubExe = new File(destinationMacOSDirectory, sourceExes[i]);
                            CopyFile.copyFile(sSubExe, dSubExe);
                            setFileModificationTimestamp(dSubExe, zipLastModTime);
                        } else {
                            destinationExtension = sourceExes[i];
                        }
                    }
                    File sExe = new File(sourceMacOSDirectory, destinationExtension);
                    File dExe = new File(destinationMacOSDirectory, getMacOSXExeName());
                    CopyFile.copyFile(sExe, dExe);
                    setFileModificationTimestamp(dExe, zipLastModTime);
                    InstallerLog.debug("Copied \"" + destinationExtension + "\" from \"" + sourceMacOSDirectory.getAbsolutePath());
                    InstallerLog.debug("Copied \"" + getMacOSXExeName() + "\" to \"" + destinationMacOSDirectory.getAbsolutePath());

                    // Step 3: Create Info.plist
                    File infoPlist = new File(destinationContentsDirectory, "Info.plist");
                    writeInfoPlist(new FileOutputStream(infoPlist), true);
                    setFileModificationTimestamp(infoPlist, zipLastModTime);

                    // Step 4: Change the splash location to the new location within the .app
                    // Must happen before copy resources, because the splash gets copied as a resource
                    relocateSplashScreen();

                    // Step 5: Copy Resources
                    unZipToPath("Contents" + FileAction.sep + "LaunchAnywhere.icns", destinationResourcesDirectory.getAbsolutePath() + FileAction.sep + "Authenticator.icns");
                    setFileModificationTimestamp(destinationResourcesDirectory.getAbsolutePath() + FileAction.sep + "Authenticator.icns", zipLastModTime);


                    //MainMenu.nib is copied separately for the uninstaller bundle
                    File sampleMainMenu = new File(sourceResourcesDirectory, "MainMenu.nib");
                    File sToDirMainMenu = new File(destinationResourcesDirectory, "MainMenu.nib");
                    sToDirMainMenu.mkdirs();
                    String[] subDirElements = sampleMainMenu.list();


                    for (int i = 0; i < subDirElements.length; i++) {
                        File sMainMenuFile = new File(sampleMainMenu, subDirElements[i]);
                        File dMainMenuFile = new File(sToDirMainMenu, subDirElements[i]);

                        CopyFile.copyFile(sMainMenuFile, dMainMenuFile);
                        setFileModificationTimestamp(dMainMenuFile, zipLastModTime);
                        InstallerLog.debug("Copied \"" + subDirElements[i] + "\" from \"" + sampleMainMenu.getAbsolutePath());
                        InstallerLog.debug("Copied \"" + subDirElements[i] + "\" to \"" + sToDirMainMenu.getAbsolutePath());
                    }

                    //copy the image files
                    FilenameFilter imageFilter = new FilenameFilter() {

                        public boolean accept(File dir, String strFile) {
                            File f = new File(dir, strFile);
                            String lowerCaseStr = strFile.toLowerCase();
                            if (f.isFile() && (lowerCaseStr.endsWith(".tif") || lowerCaseStr.endsWith(".tiff")
                                    || lowerCaseStr.endsWith(".png") || lowerCaseStr.endsWith(".jpg")
                                    || (lowerCaseStr.endsWith(".jpeg")) || lowerCaseStr.endsWith(".gif"))) {
                                return true;
                            }
                            return false;
                        }
                    };


                    String[] imageFiles = sourceResourcesDirectory.list(imageFilter);

                    int i;
                    for (i = 0; i < imageFiles.length; i++) {
                        sFile = new File(sourceResourcesDirectory, imageFiles[i]);
                        dStrFile = new File(destinationResourcesDirectory, imageFiles[i]);
                        CopyFile.copyFile(sFile, dStrFile);
                        setFileModificationTimestamp(dStrFile, zipLastModTime);
                        InstallerLog.debug("Copied \"" + imageFiles[i] + "\" from \"" + sourceResourcesDirectory.getAbsolutePath());
                        InstallerLog.debug("Copied \"" + imageFiles[i] + "\" to \"" + destinationResourcesDirectory.getAbsolutePath());
                    }//for
                    if (i > 2) {
                        //more than two images were copied from the authenticator
                        authenticatorCopied = true;
                    }

                    String prepend = getDestinationPath() + FileAction.sep + getDestinationName() + "/Contents/Resources/";
                    setMacOSXAuthenticatorPath(prepend);
                    InstallerLog.debug("prepend: " + getMacOSXAuthenticatorPath());
                    InstallerLog.debug("getDestinationName: " + getDestinationName());

                    if (getOverrideUnixPermissions()) {
                        FileAttributeService.getInstance().setAttributes(NativeFileMapper.map(destinationDotApp), new int[]{0, 1}, new String[]{
                                    getUnixPermissions(), ZGUtil.getUnixAdminGroupName()}, true);
                    } else {
                        FileAttributeService.getInstance().setAttributes(NativeFileMapper.map(destinationDotApp), new int[]{0, 1}, new String[]{
                                    "775", ZGUtil.getUnixAdminGroupName()}, true);

                    }

                } catch (IOException e) {
                    if (InstallerLog.isTraceEnabled()) {
                        e.printStackTrace();
                    }
                    InstallerLog.error("Unable to copy the Authenticator to the uninstaller");
                } catch (FileActionException e) {
                    if (InstallerLog.isTraceEnabled()) {
                        e.printStackTrace();
                    }
                    InstallerLog.error("Unable to copy the Authenticator to the uninstaller");
                }
            }
        }

        authenticatorBundlePath = null;
        String macVirtualJavaDirBundlePath = null;
        if (ZGUtil.isRunningAuthenticator()) {
            macVirtualJavaDirBundlePath = getMacOSXAuthenticatorPath() + getDestinationName() + "/Contents/Resources/Java/";
        } else {
            macVirtualJavaDirBundlePath = getMacOSXAuthenticatorPath() + getDestinationName() + "/Contents/Resources/Java/";
        }
        InstallerLog.debug("InstallUninstaller:macVirtualJavaDirBundlePath " + macVirtualJavaDirBundlePath);
        File macVirtualJavaDir = new File(macVirtualJavaDirBundlePath);
        boolean succeeded = macVirtualJavaDir.mkdirs();
        this.macVirtualJavaDir = macVirtualJavaDir;
        if (macVirtualJavaDir.exists()) {
            MaintModeConfiguration maintModeConfigs = installer.getMaintModeConfigs();
            if (maintModeConfigs.isMaintModeSupportEnabled() && (maintModeConfigs.isAddFeaturesEnabled() || maintModeConfigs.isRepairInstallsEnabled())) {
                File macInstDataFile = new File(getMacOSXAuthenticatorPath(), "InstData");
                succeeded = macInstDataFile.mkdir();
            }
        }
        if (!succeeded) {
            InstallerLog.debug("Error creating mac directories.");
        }
        File destPath = new File(macVirtualJavaDir, uninstallerRtDestName);
        return destPath;
    }

    public void setNeverRestarts(boolean neverRestarts) {
        this.neverRestarts = neverRestarts;
    }

    public boolean getNeverRestarts() {
        return this.neverRestarts;
    }

    public void setAsksUserAboutRestart(boolean val) {
        this.asksUserAboutRestart = val;
    }

    public boolean getAsksUserAboutRestart() {
        return this.asksUserAboutRestart;
    }

    @Override
    public void zipTo(ZGBuildOutputStream out, Hashtable cabFiles) {
        try {
            Class zipToUtilityClass = Class.forName("com.zerog.ia.designer.build.ZipToUtility");
            Method uninstallerCustomCodeZipTo = zipToUtilityClass.getMethod("uninstallerCustomCodeZipTo", new Class[]{
                        Installer.class,
                        ZGBuildOutputStream.class,
                        Hashtable.class
                    });
            Method uninstallerZipTo = zipToUtilityClass.getMethod("uninstallerZipTo", new Class[]{
                        Installer.class,
                        ZGBuildOutputStream.class,
                        Hashtable.class
                    });
            uninstallerCustomCodeZipTo.invoke(null, new Object[]{
                        getInstaller(),
                        out,
                        cabFiles
                    });
            super.zipTo(out, cabFiles);
            uninstallerZipTo.invoke(null, new Object[]{
                        getInstaller(),
                        out,
                        cabFiles
                    });
        } catch (Throwable ex) {
            ex.printStackTrace();
            BuildMessageReporter.getInstance().reportError(
                    getVisualNameSelf(), null, null, "Zipping of MakeExecutable Resources has failed: " + ex.getMessage());
        }
    }

    public String determineAbsolutePathToOSXLocalRegistry() {
        File macVirtualJavaDir = null;
        if (getGuiLauncher()) {
            File authenticatorExe = new File(getDestinationPath(), getMacOSXExeName() + ".app");
            File contents = new File(authenticatorExe, "Contents/");
            File resources = new File(contents, "Resources/");
            macVirtualJavaDir = new File(resources, "Java/");
        } else {
            macVirtualJavaDir = new File(getDestinationPath());
        }
        return macVirtualJavaDir.getAbsolutePath();
    }

    public static UninstallerPropertyTable getUninstallerProperties() {
        return uninstallerProperties;
    }

    /**
     * Returns the install components collected while writing the uninstaller script.
     *
     * @return the collected install components
     */	
    public Vector getInstCompsBackup() {
        return installComponents;
    }
}

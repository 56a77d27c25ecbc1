/*
 * Holds a whole project as an InstallPiece that is its own installer. The constructor sets
 * installer to this and getInstaller returns this, so a piece added below with no installer of its
 * own takes this one, and walks up the visual parents end here. Its install children are the
 * installSets vector, reached through the overridden install-children accessors. Features,
 * components and hosts are looked up among its direct visual children by type. The two
 * uninstaller-script methods share excludedVariableValues and must run as a before and after pair.
 */
package com.zerog.ia.installer;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.Subinstaller;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.hosts.OSHost;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.ia.installer.util.InstallerInfoData;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import unnamed.RegistryFileWriter;
import unnamed.RegistryManager;
import unnamed.RegistryResource;
import unnamed.ResourceRegistry;
import unnamed.TargetFileFactory;
import unnamed.UninstallRecord;

/**
 * The root of a project: its settings, the visual tree (hosts, magic folders, features,
 * components), the install sets, and the action lists that run before and after the install and
 * the uninstall. A project file is this object graph written by ScriptWriter.
 */
public class Installer extends InstallPiece
{
    /**
     * This value is static and shared by every Installer in the process. It starts as true and
     * changes only through configureLanguagePacksForEditions.
     */
    private static boolean languagePacksForEditions = true;

    /**
     * The install sets; the installer's install children.
     */
    public Vector installSets = new Vector();

    /**
     * None of the transient fields from here to propertyChangeManager is among the names
     * getSerializableProperties lists. They live only in the object at hand.
     */
    private transient File projectFile;
    /**
     * saveDirty, buildDirty and built are only stored and returned by this class. Nothing here
     * sets them except their own setters.
     */
    private transient boolean saveDirty;
    private transient boolean buildDirty;
    private transient boolean built;
    private transient boolean isPreSerializedInstallerForUninstaller;
    /**
     * This stays null until setVMSelectedByUser is called. While it is null,
     * getVMSelectedByInstallerOrUser falls back to the running Java.
     */
    private transient String vmSelectedByUser;
    /**
     * The listeners are filled by addListener, which turns away null.
     */
    private transient Vector listeners = new Vector();
    private transient ExternalPropertyLoader externalPropertyLoader = new ExternalPropertyLoader();
    /**
     * This must be set before postinstallUninstaller runs, since that method takes the
     * uninstaller's destination path.
     */
    private transient InstallUninstaller uninstaller;
    /**
     * Variable values are parked here by updatePieceBeforeWritingUninstallerScript and emptied
     * back out by updatePieceAfterWritingUninstallerScript.
     */
    private transient Hashtable excludedVariableValues = new Hashtable();
    /**
     * The field is typed Object and starts null. getPropertyChangeManager creates it on first use.
     */
    private transient Object propertyChangeManager;

    /**
     * The constructor and setInstallerInfoData both point this data back at this installer. The
     * product name and product ID come from it.
     */
    private InstallerInfoData installerInfoData = new InstallerInfoData();
    private InstallFrameConfigurator installFrameConfigurator = new InstallFrameConfigurator();
    private MaintModeConfiguration maintModeConfigs = new MaintModeConfiguration();
    private RuntimeUIMode runtimeUIMode = new RuntimeUIMode();
    private InstanceDefinition instanceDefinition = new InstanceDefinition();
    /**
     * Only setInstallDir registers a folder with MagicFolder. The default made here is stored
     * without that call.
     */
    private InstallDirMF installDir = new InstallDirMF();
    /**
     * defaultInstallSet and customInstallSet start null and are kept apart from installSets.
     * Setting them does not add them to the install sets.
     */
    private InstallSet defaultInstallSet;
    private InstallSet customInstallSet;
    /**
     * A BuildSettings object, held and exposed only as Properties.
     */
    private Properties buildSettings = new BuildSettings();
    private Vector buildConfigurations = new Vector();
    private Vector projects = new Vector();
    private DynamicMergeModule defaultProject = new DynamicMergeModule();
    /**
     * The four action lists below are also walked by getAllChildren and getChildrenOfType, which
     * take only their InstallPiece elements.
     */
    private Vector preInstallActions = new Vector();
    private Vector postInstallActions = new Vector();
    private Vector preUninstallActions = new Vector();
    private Vector postUninstallActions = new Vector();
    private Vector uninstallCategories = new Vector();
    private Vector externalResourceBundles = new Vector();
    private Vector replayVariablesExcluded = new Vector();
    private Vector unsubstitutableVariables = new Vector();
    private Vector windowsVmSearchPaths = new Vector();
    private Vector unixVmSearchPaths = new Vector();
    private Vector classpath = new Vector();
    private Vector suiteObjects = new Vector();
    private Vector advertisedVariables = new Vector();
    private Vector dimReferences = new Vector();
    private Hashtable categoriesTable = new Hashtable();
    private String inputLanguage = "en";
    private String panelImagePath;
    private String panelImageName;
    private int installProgressImageOption;
    private String installProgressImagePath;
    private String installProgressImageName;
    private int installProgressLabelIndex;
    private String splashScreenGUITitle = "";
    /**
     * These defaults come from the static getters, evaluated each time an Installer is
     * constructed.
     */
    private String userSplashPath = getDefaultUserSplashPath();
    private String userSplashName = getDefaultUserSplashName();
    private boolean supportsAWTUI = false;
    private boolean supportsSwingUI = true;
    private boolean supportsConsoleUI = true;
    private boolean supportsSilentUI = true;
    private int preferredGUIMode = 2;
    private boolean useJCEEncryption;
    private String encryptionAlgorithm = "";
    private boolean notUpdateGlobalRegistry;
    private String macOSXPermissions = "";
    private String unixPermissions = "";
    private boolean installLogEnabled = true;
    private boolean logEnabled = true;
    private boolean addLogEnabled = true;
    private boolean repairLogEnabled = true;
    private boolean removeLogEnabled = true;
    private boolean uninstallLogEnabled = true;
    private int installLogFormat;
    private String installLogPath = "";
    private String addLogPath = "";
    private String removeLogPath = "";
    private String repairLogPath = "";
    private String uninstallLogPath = "";
    private boolean stdErrEnabled;
    private boolean doNotRemoveFoldersRecursively;
    private boolean containsSignedJars;
    private boolean multipleLaunch;
    private boolean cancelButtonEnabledDuringInstall = true;
    private boolean rollbackEnabledProject = true;
    private boolean uninstallJRE = true;
    private boolean isMergeModule;
    private boolean installBundledVM;
    /**
     * The default root is the same install-folder variable that IAStatusLog substitutes to place
     * its log folder.
     */
    private String bundledJREDestPathRoot = "$USER_INSTALL_DIR$";
    private int launcher64BitLaunchSetting;
    private int fileModificationTimestampBehavior;
    private long fileModificationTimestamp;
    private boolean oldStyleInstallersEnabled;
    private boolean codeSignOnMacEnabled;
    private String pkcs12Certificate = "";
    private String keystorePassword = "";
    private boolean customizedLauncherIcon;

    /**
     * Field initializers have already run, so installerInfoData exists here. Setting installer to
     * this lets addVisualChild hand this installer to each new child that has none.
     */
    public Installer()
    {
        installerInfoData.setInstaller(this);
        installer = this;
    }

    /**
     * Each name matches an accessor pair of this class rather than a field name. For example,
     * DIMReferences pairs with getDIMReferences and setDIMReferences, and installChildrenVector
     * reaches installSets through the overridden accessors.
     */
    public static String[] getSerializableProperties()
    {
        return new String[] { "installChildrenVector", "installerInfoData", "installFrameConfigurator",
                "maintModeConfigs", "runtimeUIMode", "instanceDefinition", "installDir", "defaultInstallSet", "customInstallSet",
                "buildSettings", "buildConfigurations", "projects", "defaultProject", "preInstallActions", "postInstallActions",
                "preUninstallActions", "postUninstallActions", "uninstallCategories", "externalResourceBundles",
                "replayVariablesExcluded", "unsubstitutableVariables", "windowsVmSearchPaths", "unixVmSearchPaths",
                "classpath", "suiteObjects", "advertisedVariables", "DIMReferences", "categoriesTable", "inputLanguage",
                "panelImagePath", "panelImageName", "installProgressImageOption", "installProgressImagePath",
                "installProgressImageName", "installProgressLabelIndex", "splashScreenGUITitle", "userSplashPath",
                "userSplashName", "supportsAWTUI", "supportsSwingUI", "supportsConsoleUI", "supportsSilentUI",
                "preferredGUIMode", "useJCEEncryption", "encryptionAlgorithm", "notUpdateGlobalRegistry",
                "macOSXPermissions", "unixPermissions", "installLogEnabled", "logEnabled", "addLogEnabled",
                "repairLogEnabled", "removeLogEnabled", "uninstallLogEnabled", "installLogFormat", "installLogPath",
                "addLogPath", "removeLogPath", "repairLogPath", "uninstallLogPath", "stdErrEnabled",
                "doNotRemoveFoldersRecursively", "containsSignedJars", "multipleLaunch",
                "cancelButtonEnabledDuringInstall", "rollbackEnabledProject", "uninstallJRE", "isMergeModule",
                "installBundledVM", "bundledJREDestPathRoot", "launcher64BitLaunchSetting",
                "fileModificationTimestampBehavior", "fileModificationTimestamp", "oldStyleInstallersEnabled",
                "codeSignOnMacEnabled", "pkcs12Certificate", "keystorePassword", "customizedLauncherIcon" };
    }

    /**
     * A new project for the file, with the product name and installer title given and the default
     * organization: the install sets Typical (the features Application and Help) and Minimal
     * (Application), and Application's component, which the pieces put in the install tree join.
     */
    public static Installer newInstaller(File projectFile, String productName)
    {
        // Starts from the empty project that DesignerUtil makes for the file. The product name
        // serves as both product name and installer title.
        Installer installer = DesignerUtil.newEmptyInstaller(projectFile);
        installer.getInstallerInfoData().setProductName(productName);
        installer.getInstallerInfoData().setInstallerTitle(productName);
        InstallSet typical = DesignerUtil.createTypicalInstallSet();
        InstallSet minimal = DesignerUtil.createMinimalInstallSet();
        InstallBundle application = DesignerUtil.createApplicationFeature();
        InstallBundle help = DesignerUtil.createHelpFeature();
        InstallComponent common = DesignerUtil.createCommonComponent();
        // All five pieces become direct visual children of the installer, in this order. That
        // placement matters because getInstallBundles and getInstallComponents look only one level
        // down.
        InstallPiece[] pieces = { typical, minimal, application, help, common };
        for (int i = 0; i < pieces.length; i++)
        {
            installer.addVisualChild(pieces[i]);
        }
        // Through the overridden getInstallChildrenVector, these two calls land in installSets,
        // and each set records the installer as its install parent.
        installer.addInstallChild(typical);
        installer.addInstallChild(minimal);
        typical.addInstallChild(application);
        typical.addInstallChild(help);
        // Application now has two install parents, typical and minimal, while help hangs only
        // under typical.
        minimal.addInstallChild(application);
        // Common is the only component these calls create. It joins the install tree under the
        // application feature.
        application.addInstallChild(common);
        return installer;
    }

    /**
     * The installer that the uninstaller's script is written from; it takes the running
     * installer's pieces and settings.
     */
    public static Installer createSecondaryInstaller()
    {
        // Returns a fresh Installer with field defaults. Nothing from any other installer is
        // copied in by this method.
        return new Installer();
    }

    /**
     * Whether the language packs offered follow the licensed edition.
     */
    public static void configureLanguagePacksForEditions(boolean followEditions)
    {
        // The value is static, so it applies to every Installer, including ones created before the
        // call.
        languagePacksForEditions = followEditions;
    }

    public static boolean getLanguagePacksForEditions()
    {
        return languagePacksForEditions;
    }

    public static String getIACopyright()
    {
        // The year is read from the current calendar at each call, so the text follows the clock
        // of the machine it runs on.
        return "Copyright (c) " + Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getDefaultUserSplashPath()
    {
        // Used by the userSplashPath field initializer, so a new installer starts with this
        // resource path.
        return "com/zerog/ia/installer/images/";
    }

    public static String getDefaultUserSplashName()
    {
        // Used by the userSplashName field initializer, together with the default path above.
        return "splash.png";
    }

    public Installer getInstaller()
    {
        // Returns this even when installer or visualParent were set otherwise, so the upward
        // search of InstallPiece.getInstaller always ends at the root.
        return this;
    }

    public String getVisualNameSelf()
    {
        // Reads the same product name that setProductName writes.
        return installerInfoData.getProductName();
    }

    public Vector getInstallChildrenVector()
    {
        // Overriding this makes addInstallChild, removeInstallChild, isInstallChildPresent and
        // getInstallChildren of the inherited code work on installSets.
        return installSets;
    }

    public void setInstallChildrenVector(Vector installSets)
    {
        // The field itself is replaced, so getInstallSets and getInstallSet see the new Vector
        // from then on.
        this.installSets = installSets;
    }

    public Enumeration getAllChildren()
    {
        // The inherited enumeration is copied into a Vector first, so that contains can screen out
        // pieces already gathered.
        Vector all = new Vector();
        Enumeration e = super.getAllChildren();
        while (e.hasMoreElements())
        {
            all.addElement(e.nextElement());
        }
        // The four action lists are added after the visual children, install sets and rules, and
        // in this fixed order.
        Vector[] lists = { preInstallActions, postInstallActions, preUninstallActions, postUninstallActions };
        for (int i = 0; i < lists.length; i++)
        {
            for (int j = 0; j < lists[i].size(); j++)
            {
                // Non-piece elements are skipped. A piece already present, for example one that is
                // also a visual child, is listed only once.
                if (lists[i].elementAt(j) instanceof InstallPiece && !all.contains(lists[i].elementAt(j)))
                {
                    all.addElement(lists[i].elementAt(j));
                }
            }
        }
        return all.elements();
    }

    /**
     * The visual children of the given type, at any depth, and the actions of the action lists.
     */
    public Enumeration getChildrenOfType(Class type)
    {
        Vector result = new Vector();
        // The walk starts from the installer itself, so the result holds only pieces below it and
        // never the installer.
        collectChildrenOfType(this, type, result);
        return result.elements();
    }

    private static void collectChildrenOfType(InstallPiece piece, Class type, Vector result)
    {
        // Only at the installer are install sets, rules and action lists used as starting points.
        // Further down the walk follows visual children only, so install-tree links and the rules
        // of deeper pieces are not followed.
        Enumeration e = piece instanceof Installer ? piece.getAllChildren() : piece.getVisualChildren();
        while (e.hasMoreElements())
        {
            InstallPiece child = (InstallPiece) e.nextElement();
            // A piece reached twice, for example as a visual child and through an action list, is
            // reported once, at its first place in walk order.
            if (type.isInstance(child) && !result.contains(child))
            {
                result.addElement(child);
            }
            // A matching Rule is still reported, but the walk does not descend into its children.
            if (!(child instanceof Rule))
            {
                collectChildrenOfType(child, type, result);
            }
        }
    }

    /**
     * Looks at direct visual children only, without recursion, and keeps their visual order.
     */
    private Vector getVisualChildrenOfType(Class type)
    {
        Vector result = new Vector();
        Enumeration e = getVisualChildren();
        while (e.hasMoreElements())
        {
            Object child = e.nextElement();
            if (type.isInstance(child))
            {
                result.addElement(child);
            }
        }
        return result;
    }

    public Enumeration getInstallSets()
    {
        return installSets.elements();
    }

    /**
     * The name must not be null, since equals is called on it. The first set in installSets order
     * with that exact name wins, and null means no set has it.
     */
    public InstallSet getInstallSet(String name)
    {
        for (int i = 0; i < installSets.size(); i++)
        {
            InstallSet set = (InstallSet) installSets.elementAt(i);
            if (name.equals(set.getInstallSetName()))
            {
                return set;
            }
        }
        return null;
    }

    public Enumeration getInstallBundles()
    {
        // Only features that are direct visual children are returned. A feature placed deeper in
        // the visual tree is not found here.
        return getVisualChildrenOfType(InstallBundle.class).elements();
    }

    /**
     * The feature with this name or short name.
     */
    public InstallBundle getFeature(String name)
    {
        Enumeration e = getInstallBundles();
        while (e.hasMoreElements())
        {
            InstallBundle bundle = (InstallBundle) e.nextElement();
            // The name must not be null. The first feature in visual order whose full name or
            // short name matches is returned, so an earlier feature whose short name equals a
            // later feature's full name hides that later one.
            if (name.equals(bundle.getBundleName()) || name.equals(bundle.getShortName()))
            {
                return bundle;
            }
        }
        return null;
    }

    /**
     * Takes the feature, if there is one, out of the project's trees.
     */
    public void removeFeature(InstallBundle bundle)
    {
        // A null bundle, such as the result of getFeature finding no match, is ignored.
        if (bundle != null)
        {
            bundle.removeFromTrees();
        }
    }

    /**
     * The features whose rules pass on this machine.
     */
    public Vector getRuleFilteredFeatures()
    {
        Vector result = new Vector();
        Enumeration e = getInstallBundles();
        while (e.hasMoreElements())
        {
            InstallBundle bundle = (InstallBundle) e.nextElement();
            // Rules are evaluated afresh on each call, so the result follows the variable values
            // at call time. Passing features keep their visual order.
            if (bundle.checkRules())
            {
                result.addElement(bundle);
            }
        }
        return result;
    }

    public Enumeration getInstallComponents()
    {
        // The first component in this order is the one InstallPiece.addToInstallTree attaches new
        // pieces to.
        return getVisualChildrenOfType(InstallComponent.class).elements();
    }

    /**
     * The host of the files installed on this machine; one is added on first use.
     */
    public OSHost getOSHost()
    {
        // Only direct visual children are searched, and the first OSHost in visual order is used.
        Vector hosts = getVisualChildrenOfType(OSHost.class);
        if (!hosts.isEmpty())
        {
            return (OSHost) hosts.firstElement();
        }
        OSHost host = new OSHost();
        // Inserting at index 0 makes the new host the first visual child, so later calls find it
        // rather than creating another.
        addVisualChild(host, 0);
        return host;
    }

    public MagicFolder getInstallDir()
    {
        // Returns the stored folder, typed as MagicFolder.
        return installDir;
    }

    /**
     * The install folder of this project; it also becomes the folder that MagicFolder.get gives for
     * its id.
     */
    public void setInstallDir(InstallDirMF installDir)
    {
        // The field is set first, and then the folder is registered with MagicFolder, as the
        // method comment describes.
        this.installDir = installDir;
        MagicFolder.register(installDir);
    }

    public MagicFolder getShortcutDir()
    {
        // Looked up by id from MagicFolder on each call rather than stored on the installer.
        return MagicFolder.get(MagicFolder.SHORTCUTS);
    }

    public void addListener(EventListener listener) throws ListenerUnknownException
    {
        // Null is turned away with ListenerUnknownException. No duplicate check follows, so a
        // listener added twice is listed twice.
        if (listener == null)
        {
            throw new ListenerUnknownException();
        }
        listeners.addElement(listener);
    }

    public Vector getListeners()
    {
        return listeners;
    }

    public void setProductName(String productName)
    {
        // Writes to installerInfoData, which getVisualNameSelf reads for the visual name.
        installerInfoData.setProductName(productName);
    }

    /**
     * The Java executable the launchers run: the one the user chose, else the installer's own.
     */
    public String getVMSelectedByInstallerOrUser()
    {
        // With no user choice and java.home at /opt/jre on a system whose separator is /, the
        // result is /opt/jre/bin/java. No file extension is appended.
        return vmSelectedByUser != null ? vmSelectedByUser : System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    }

    public void setVMSelectedByUser(String vm) { this.vmSelectedByUser = vm; }

    public Vector getAllUninstallActions()
    {
        // A new Vector holding the pre-uninstall actions first and then the post ones. Changing it
        // leaves the two lists alone, though the action objects are shared, and an action in both
        // lists appears twice.
        Vector all = new Vector(preUninstallActions);
        all.addAll(postUninstallActions);
        return all;
    }

    /**
     * What the designer tells when a piece of this project changes.
     */
    public Object getPropertyChangeManager()
    {
        // The manager is created at most once per installer and reused on later calls.
        if (propertyChangeManager == null)
        {
            propertyChangeManager = new PropertyChangeManager(this);
        }
        return propertyChangeManager;
    }

    public ExternalPropertyLoader getExternalPropertyLoader() { return externalPropertyLoader; }

    public InstallUninstaller getUninstaller() { return uninstaller; }
    public void setUninstaller(InstallUninstaller uninstaller) { this.uninstaller = uninstaller; }

    /**
     * The merge modules run from this installer.
     */
    public Vector getAllSubInstallers()
    {
        // Gathered through getChildrenOfType, so subinstallers in the action lists and at any
        // depth of the visual tree are included.
        Vector result = new Vector();
        Enumeration e = getChildrenOfType(Subinstaller.class);
        while (e.hasMoreElements())
        {
            result.addElement(e.nextElement());
        }
        return result;
    }

    /**
     * Records in this machine's product registry what the install wrote: what the actions recorded
     * for the uninstaller, then the tracked files, which lie in the folders the actions made; and
     * the resources other than files that its actions registered.
     */
    public void registerToSoftwareDatabases()
    {
        // what an earlier install of the product registered is kept
        Vector paths = new Vector(RegistryManager.getInstance().getRegistry().getProductFiles(installerInfoData.getProductID().toString()));
        // This table is keyed by file path and is filled below with component reference IDs.
        Hashtable components = RegistryManager.getInstance().getRegistry().getProductFileComponents(installerInfoData.getProductID().toString());
        // Only FileAction pieces that getChildrenOfType reaches are asked for uninstall records.
        Enumeration actions = getChildrenOfType(FileAction.class);
        while (actions.hasMoreElements())
        {
            FileAction action = (FileAction) actions.nextElement();
            Vector records = action.getUninstallRecords();
            for (int i = 0; i < records.size(); i++)
            {
                UninstallRecord record = (UninstallRecord) records.elementAt(i);
                // A path is added only when its record is marked for uninstall and the path is not
                // already listed, so each path appears once.
                if (record.getShouldUninstall() && !paths.contains(record.getPath()))
                {
                    paths.addElement(record.getPath());
                }
                // what the uninstaller wrote stays while features are removed
                if (record.getComponent() != null && !(action instanceof InstallUninstaller))
                {
                    // Hashtable.put replaces any earlier entry, so when two records share a path,
                    // the component of the later one is kept.
                    components.put(record.getPath(), record.getComponent().getReferenceID());
                }
            }
        }
        // Tracked paths are added after the records, again skipping any path already present.
        Vector tracked = TargetFileFactory.getInstance().getTrackedPaths();
        for (int i = 0; i < tracked.size(); i++)
        {
            if (!paths.contains(tracked.elementAt(i)))
            {
                paths.addElement(tracked.elementAt(i));
            }
        }
        // Starts from the resources already registered for the product ID. Each new entry is a
        // two-element array holding the reference ID and the registry's arguments.
        Vector resources = new Vector(RegistryManager.getInstance().getRegistry().getProductResources(installerInfoData.getProductID().toString()));
        ResourceRegistry resourceRegistry = ResourceRegistry.getInstance();
        for (int i = 0; i < resourceRegistry.getResources().size(); i++)
        {
            // Each registered resource is cast to InstallPiece here and to RegistryResource below,
            // so every entry must be both.
            InstallPiece resource = (InstallPiece) resourceRegistry.getResources().elementAt(i);
            // Only resources belonging to this installer are recorded.
            if (resource.getInstaller() == this)
            {
                resources.addElement(new String[] { resource.getReferenceID(), resourceRegistry.getArguments((RegistryResource) resource) });
            }
        }
        RegistryManager manager = RegistryManager.getInstance();
        // Both lists are stored under the same product ID before the whole registry is written
        // once to the registry path.
        manager.getRegistry().setProductFiles(installerInfoData.getProductID().toString(), paths);
        manager.getRegistry().setProductResources(installerInfoData.getProductID().toString(), resources);
        RegistryFileWriter.getInstance().write(manager.getRegistry(), new File(manager.getRegistryPath()));
    }

    /**
     * The uninstaller is in place: the copy of the registry saved beside it is recorded for the
     * uninstaller too, and brought up to date.
     */
    public void postinstallUninstaller()
    {
        // The uninstaller must already be set. When the file does not exist, the method does
        // nothing.
        File saved = new File(uninstaller.getDestinationPath(), ".com.zerog.registry.xml");
        if (saved.exists())
        {
            RegistryManager manager = RegistryManager.getInstance();
            // The saved copy's own path is added to the product's file list before either write,
            // so both written files include it.
            manager.getRegistry().getProductFiles(installerInfoData.getProductID().toString()).addElement(saved.getPath());
            // Written twice with the same content, first to the main registry path and then over
            // the saved copy beside the uninstaller.
            RegistryFileWriter.getInstance().write(manager.getRegistry(), new File(manager.getRegistryPath()));
            RegistryFileWriter.getInstance().write(manager.getRegistry(), saved);
        }
    }

    /**
     * The variables excluded from replay are set aside while the uninstaller's script is
     * written, and put back afterwards.
     */
    public void updatePieceBeforeWritingUninstallerScript()
    {
        for (int i = 0; i < replayVariablesExcluded.size(); i++)
        {
            // String.valueOf lets non-String entries in the list be used through their toString.
            String name = String.valueOf(replayVariablesExcluded.elementAt(i));
            Object value = VariableManager.getInstance().getVariable(name);
            // A variable with no value is neither stored nor cleared, so there is nothing to
            // restore for it later. Calling this method twice in a row keeps the first stored
            // values, because the variables are null by then and skipped.
            if (value != null)
            {
                excludedVariableValues.put(name, value);
                VariableManager.getInstance().setVariable(name, null);
            }
        }
    }

    public void updatePieceAfterWritingUninstallerScript()
    {
        Enumeration names = excludedVariableValues.keys();
        while (names.hasMoreElements())
        {
            String name = (String) names.nextElement();
            // remove both returns the parked value and empties the table, so a second call of this
            // method restores nothing.
            VariableManager.getInstance().setVariable(name, excludedVariableValues.remove(name));
        }
    }

    /**
     * The bundles are appended without a duplicate check.
     */
    public void addExternalResourceBundles(Vector bundles) { externalResourceBundles.addAll(bundles); }

    /**
     * Reads the same field that getInstallBundledVM returns.
     */
    public boolean shouldInstallBundledVM() { return installBundledVM; }

    public File getProjectFile() { return projectFile; }
    public void setProjectFile(File projectFile) { this.projectFile = projectFile; }
    public boolean getSaveDirty() { return saveDirty; }
    public void setSaveDirty(boolean saveDirty) { this.saveDirty = saveDirty; }
    public boolean getBuildDirty() { return buildDirty; }
    public void setBuildDirty(boolean buildDirty) { this.buildDirty = buildDirty; }
    public boolean getBuilt() { return built; }
    public void setBuilt(boolean built) { this.built = built; }
    public boolean getIsPreSerializedInstallerForUninstaller() { return isPreSerializedInstallerForUninstaller; }
    public void setIsPreSerializedInstallerForUninstaller(boolean b) { this.isPreSerializedInstallerForUninstaller = b; }

    public InstallerInfoData getInstallerInfoData() { return installerInfoData; }
    /**
     * Re-links the new data to this installer, as the constructor does for the default data.
     */
    public void setInstallerInfoData(InstallerInfoData data) { this.installerInfoData = data; data.setInstaller(this); }
    public InstallFrameConfigurator getInstallFrameConfigurator() { return installFrameConfigurator; }
    public void setInstallFrameConfigurator(InstallFrameConfigurator ifc) { this.installFrameConfigurator = ifc; }
    public MaintModeConfiguration getMaintModeConfigs() { return maintModeConfigs; }
    public void setMaintModeConfigs(MaintModeConfiguration configs) { this.maintModeConfigs = configs; }
    public InstanceDefinition getInstanceDefinition() { return instanceDefinition; }
    public void setInstanceDefinition(InstanceDefinition definition) { this.instanceDefinition = definition; }
    public RuntimeUIMode getRuntimeUIMode() { return runtimeUIMode; }
    public void setRuntimeUIMode(RuntimeUIMode mode) { this.runtimeUIMode = mode; }
    /**
     * These setters only store the set. They do not add it to installSets or to the visual tree.
     */
    public InstallSet getDefaultInstallSet() { return defaultInstallSet; }
    public void setDefaultInstallSet(InstallSet set) { this.defaultInstallSet = set; }
    public InstallSet getCustomInstallSet() { return customInstallSet; }
    public void setCustomInstallSet(InstallSet set) { this.customInstallSet = set; }
    public Properties getBuildSettings() { return buildSettings; }
    public void setBuildSettings(Properties buildSettings) { this.buildSettings = buildSettings; }
    public Vector getBuildConfigurations() { return buildConfigurations; }
    /** The merge modules the project takes actions and files from. */
    public Vector getProjects() { return projects; }
    public void setProjects(Vector v) { this.projects = v; }
    /**
     * Appended after any modules already listed, with no duplicate check.
     */
    public void addProject(DynamicMergeModule module) { projects.addElement(module); }
    /** The project itself, as the first of the projects it is made of. */
    public DynamicMergeModule getDefaultProject() { return defaultProject; }
    public void setDefaultProject(DynamicMergeModule module) { this.defaultProject = module; }
    public void setBuildConfigurations(Vector v) { this.buildConfigurations = v; }
    public Vector getPreInstallActions() { return preInstallActions; }
    public void setPreInstallActions(Vector v) { this.preInstallActions = v; }
    public Vector getPostInstallActions() { return postInstallActions; }
    public void setPostInstallActions(Vector v) { this.postInstallActions = v; }
    public Vector getPreUninstallActions() { return preUninstallActions; }
    public void setPreUninstallActions(Vector v) { this.preUninstallActions = v; }
    public Vector getPostUninstallActions() { return postUninstallActions; }
    public void setPostUninstallActions(Vector v) { this.postUninstallActions = v; }
    public Vector getUninstallCategories() { return uninstallCategories; }
    public void setUninstallCategories(Vector v) { this.uninstallCategories = v; }
    public Vector getExternalResourceBundles() { return externalResourceBundles; }
    public void setExternalResourceBundles(Vector v) { this.externalResourceBundles = v; }
    public Vector getReplayVariablesExcluded() { return replayVariablesExcluded; }
    public void setReplayVariablesExcluded(Vector v) { this.replayVariablesExcluded = v; }
    public Vector getUnsubstitutableVariables() { return unsubstitutableVariables; }
    public void setUnsubstitutableVariables(Vector v) { this.unsubstitutableVariables = v; }
    public Vector getWindowsVmSearchPaths() { return windowsVmSearchPaths; }
    public void setWindowsVmSearchPaths(Vector v) { this.windowsVmSearchPaths = v; }
    public Vector getUnixVmSearchPaths() { return unixVmSearchPaths; }
    public void setUnixVmSearchPaths(Vector v) { this.unixVmSearchPaths = v; }
    public Vector getClasspath() { return classpath; }
    public void setClasspath(Vector v) { this.classpath = v; }
    public Vector getSuiteObjects() { return suiteObjects; }
    public void setSuiteObjects(Vector v) { this.suiteObjects = v; }
    public Vector getAdvertisedVariables() { return advertisedVariables; }
    public void setAdvertisedVariables(Vector v) { this.advertisedVariables = v; }
    public Vector getDIMReferences() { return dimReferences; }
    public void setDIMReferences(Vector v) { this.dimReferences = v; }
    /**
     * Appended as given, with no duplicate check.
     */
    public void addDIMReference(DIMReference reference) { dimReferences.addElement(reference); }
    public Hashtable getCategoriesTable() { return categoriesTable; }
    public void setCategoriesTable(Hashtable t) { this.categoriesTable = t; }
    public String getInputLanguage() { return inputLanguage; }
    public void setInputLanguage(String s) { this.inputLanguage = s; }
    public String getPanelImagePath() { return panelImagePath; }
    public void setPanelImagePath(String s) { this.panelImagePath = s; }
    public String getPanelImageName() { return panelImageName; }
    public void setPanelImageName(String s) { this.panelImageName = s; }
    public int getInstallProgressImageOption() { return installProgressImageOption; }
    public void setInstallProgressImageOption(int i) { this.installProgressImageOption = i; }
    public String getInstallProgressImagePath() { return installProgressImagePath; }
    public void setInstallProgressImagePath(String s) { this.installProgressImagePath = s; }
    public String getInstallProgressImageName() { return installProgressImageName; }
    public void setInstallProgressImageName(String s) { this.installProgressImageName = s; }
    public int getInstallProgressLabelIndex() { return installProgressLabelIndex; }
    public void setInstallProgressLabelIndex(int i) { this.installProgressLabelIndex = i; }
    public String getSplashScreenGUITitle() { return splashScreenGUITitle; }
    public void setSplashScreenGUITitle(String s) { this.splashScreenGUITitle = s; }
    public String getUserSplashPath() { return userSplashPath; }
    public void setUserSplashPath(String s) { this.userSplashPath = s; }
    public String getUserSplashName() { return userSplashName; }
    public void setUserSplashName(String s) { this.userSplashName = s; }
    public boolean getSupportsAWTUI() { return supportsAWTUI; }
    public void setSupportsAWTUI(boolean b) { this.supportsAWTUI = b; }
    public boolean getSupportsSwingUI() { return supportsSwingUI; }
    public void setSupportsSwingUI(boolean b) { this.supportsSwingUI = b; }
    public boolean getSupportsConsoleUI() { return supportsConsoleUI; }
    public void setSupportsConsoleUI(boolean b) { this.supportsConsoleUI = b; }
    public boolean getSupportsSilentUI() { return supportsSilentUI; }
    public void setSupportsSilentUI(boolean b) { this.supportsSilentUI = b; }
    public int getPreferredGUIMode() { return preferredGUIMode; }
    public void setPreferredGUIMode(int i) { this.preferredGUIMode = i; }
    public boolean getUseJCEEncryption() { return useJCEEncryption; }
    public void setUseJCEEncryption(boolean b) { this.useJCEEncryption = b; }
    public String getEncryptionAlgorithm() { return encryptionAlgorithm; }
    public void setEncryptionAlgorithm(String s) { this.encryptionAlgorithm = s; }
    public boolean getNotUpdateGlobalRegistry() { return notUpdateGlobalRegistry; }
    public void setNotUpdateGlobalRegistry(boolean b) { this.notUpdateGlobalRegistry = b; }
    public String getMacOSXPermissions() { return macOSXPermissions; }
    public void setMacOSXPermissions(String s) { this.macOSXPermissions = s; }
    public String getUnixPermissions() { return unixPermissions; }
    public void setUnixPermissions(String s) { this.unixPermissions = s; }
    public boolean getInstallLogEnabled() { return installLogEnabled; }
    public void setInstallLogEnabled(boolean b) { this.installLogEnabled = b; }
    public boolean getLogEnabled() { return logEnabled; }
    public void setLogEnabled(boolean b) { this.logEnabled = b; }
    public boolean getAddLogEnabled() { return addLogEnabled; }
    public void setAddLogEnabled(boolean b) { this.addLogEnabled = b; }
    public boolean getRepairLogEnabled() { return repairLogEnabled; }
    public void setRepairLogEnabled(boolean b) { this.repairLogEnabled = b; }
    public boolean getRemoveLogEnabled() { return removeLogEnabled; }
    public void setRemoveLogEnabled(boolean b) { this.removeLogEnabled = b; }
    public boolean getUninstallLogEnabled() { return uninstallLogEnabled; }
    public void setUninstallLogEnabled(boolean b) { this.uninstallLogEnabled = b; }
    public int getInstallLogFormat() { return installLogFormat; }
    public void setInstallLogFormat(int i) { this.installLogFormat = i; }
    public String getInstallLogPath() { return installLogPath; }
    public void setInstallLogPath(String s) { this.installLogPath = s; }
    public String getAddLogPath() { return addLogPath; }
    public void setAddLogPath(String s) { this.addLogPath = s; }
    public String getRemoveLogPath() { return removeLogPath; }
    public void setRemoveLogPath(String s) { this.removeLogPath = s; }
    public String getRepairLogPath() { return repairLogPath; }
    public void setRepairLogPath(String s) { this.repairLogPath = s; }
    public String getUninstallLogPath() { return uninstallLogPath; }
    public void setUninstallLogPath(String s) { this.uninstallLogPath = s; }
    public boolean getStdErrEnabled() { return stdErrEnabled; }
    public void setStdErrEnabled(boolean b) { this.stdErrEnabled = b; }
    public boolean getDoNotRemoveFoldersRecursively() { return doNotRemoveFoldersRecursively; }
    public void setDoNotRemoveFoldersRecursively(boolean b) { this.doNotRemoveFoldersRecursively = b; }
    public boolean isContainsSignedJars() { return containsSignedJars; }
    public void setContainsSignedJars(boolean b) { this.containsSignedJars = b; }
    public boolean isMultipleLaunch() { return multipleLaunch; }
    public void setMultipleLaunch(boolean b) { this.multipleLaunch = b; }
    public boolean isCancelButtonEnabledDuringInstall() { return cancelButtonEnabledDuringInstall; }
    public void setCancelButtonEnabledDuringInstall(boolean b) { this.cancelButtonEnabledDuringInstall = b; }
    public boolean getRollbackEnabledProject() { return rollbackEnabledProject; }
    public void setRollbackEnabledProject(boolean b) { this.rollbackEnabledProject = b; }
    public boolean getUninstallJRE() { return uninstallJRE; }
    public void setUninstallJRE(boolean b) { this.uninstallJRE = b; }
    public boolean getIsMergeModule() { return isMergeModule; }
    public void setIsMergeModule(boolean b) { this.isMergeModule = b; }
    public boolean getInstallBundledVM() { return installBundledVM; }
    public void setInstallBundledVM(boolean b) { this.installBundledVM = b; }
    public String getBundledJREDestPathRoot() { return bundledJREDestPathRoot; }
    public void setBundledJREDestPathRoot(String s) { this.bundledJREDestPathRoot = s; }
    public int getLauncher64BitLaunchSetting() { return launcher64BitLaunchSetting; }
    public void setLauncher64BitLaunchSetting(int i) { this.launcher64BitLaunchSetting = i; }
    public int getFileModificationTimestampBehavior() { return fileModificationTimestampBehavior; }
    public void setFileModificationTimestampBehavior(int i) { this.fileModificationTimestampBehavior = i; }
    public long getFileModificationTimestamp() { return fileModificationTimestamp; }
    public void setFileModificationTimestamp(long l) { this.fileModificationTimestamp = l; }
    public boolean isOldStyleInstallersEnabled() { return oldStyleInstallersEnabled; }
    public void setOldStyleInstallersEnabled(boolean b) { this.oldStyleInstallersEnabled = b; }
    public boolean isCodeSignOnMacEnabled() { return codeSignOnMacEnabled; }
    public void setCodeSignOnMacEnabled(boolean b) { this.codeSignOnMacEnabled = b; }
    public String getPkcs12Certificate() { return pkcs12Certificate; }
    public void setPkcs12Certificate(String s) { this.pkcs12Certificate = s; }
    public String getKeystorePassword() { return keystorePassword; }
    public void setKeystorePassword(String s) { this.keystorePassword = s; }
    /** Whether the Windows launcher gets the project's own icon. */
    public boolean isCustomizedLauncherIcon() { return customizedLauncherIcon; }
    public void setCustomizedLauncherIcon(boolean b) { this.customizedLauncherIcon = b; }
}

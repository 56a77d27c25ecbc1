/*
 * Installs an RPM package as an installer action and removes it again at uninstall. installSelf
 * resolves the package file, either extracted from the bundle or taken from a variable-substituted
 * path. When relocation is on, it checks that the package is relocatable and picks a target
 * directory. It then runs rpm install with the configured flags and registers the action in the
 * ResourceRegistry. The resolved file is kept in rpmFile for getResourceArguments, and the
 * uninstall methods run rpm remove on the first space-separated token of the recorded entry.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.uninstall.UninstallService;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.commands.rpm;

import java.io.File;
import java.util.Vector;

import unnamed.PlatformCommand;
import unnamed.Features;
import unnamed.RegistryResource;
import unnamed.ResourceComponent;
import unnamed.ResourceRegistry;
import unnamed.TextUtil;
import unnamed.UninstallSortComparison;

public class InstallRPMPackage extends InstallNativePackageBase
        implements RegistryResource, UninstallService {
    public static final String VISUAL_NAME = IAResourceBundle.getValue(
            "InstallRPMPackage.visualname.self");

    /**
     * Names added to the base class's serializable properties, filled once by the static block
     * below.
     */
    public static Vector extraSerializableProperties;

    /**
     * Passed straight to rpm install; so is force.
     */
    private boolean ignoreDependencies = false;

    private boolean force = false;

    /**
     * When set, installSelf refuses a package that rpm reports as not relocatable and installs it
     * into a chosen directory.
     */
    private boolean relocatable = false;

    /**
     * Set by installSelf and read later by getResourceArguments, so it stays null until an install
     * has resolved a file.
     */
    private File rpmFile = null;

    static {
        ClassInfoManager.registerClassInfo(InstallRPMPackage.class,
                VISUAL_NAME, "com/zerog/ia/designer/images/installNativeIcon.png");

        extraSerializableProperties = new Vector();
        extraSerializableProperties.addElement("ignoreDependencies");
        extraSerializableProperties.addElement("force");
        extraSerializableProperties.addElement("relocatable");
    }

    public static String[] getSerializableProperties() {
        // Appends to a clone, so the shared base vector keeps only its own names. The result lists
        // the base names first, then ignoreDependencies, force and relocatable.
        Vector vector = (Vector) InstallNativePackageBase.serializableProperties.clone();
        int i = 0;
        while (i < extraSerializableProperties.size()) {
            vector.addElement(extraSerializableProperties.elementAt(i));
            i++;
        }
        return (String[]) vector.toArray(new String[vector.size()]);
    }

    /**
     * The action is offered only when the native-packages feature is present.
     */
    public static boolean canBeDisplayed() {
        return Features.hasFeatures(Features.NATIVE_PACKAGES);
    }

    public void setIgnoreDependencies(boolean ignoreDependencies) {
        this.ignoreDependencies = ignoreDependencies;
    }

    public boolean getIgnoreDependencies() {
        return ignoreDependencies;
    }

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean getRelocatable() {
        return relocatable;
    }

    public void setRelocatable(boolean relocatable) {
        this.relocatable = relocatable;
    }

    @Override
    public String getVisualNameSelf() {
        ZGPathManager localZGPathManager = ZGPathManager.getInstance();
        String result = VISUAL_NAME;

        if (getIsBundled()) {
            result = result + ": " +
                    localZGPathManager.createPathBasedOnAccessPath(
                    getResourceName());
        }
        // Exactly one of the two branches runs, so one ": name" suffix is appended.
        if (!getIsBundled()) {
            String path = getInstallTimeFile().replace('\\', '/');

            // For example, "$DIR$/pkgs/app.rpm" gives lastDollar 4 and lastSlash 10, so the slash
            // branch below yields "app.rpm".
            int lastDollar = path.lastIndexOf("$");

            int lastSlash = path.lastIndexOf("/");

            String fileName = null;

            // show only the file name, cut after a trailing variable or the last path separator
            if ((lastDollar != -1) && (lastDollar > lastSlash)) {
                fileName = path.substring(lastDollar + 1);
            } else {
                fileName = path.substring(lastSlash + 1);
            }
            result = result + ": " +
                    localZGPathManager.createPathBasedOnAccessPath(fileName);
        }

        return result;
    }

    @Override
    public IAStatus installSelf() {
        String where = "InstallRPMPackage.installSelf()";

        IAStatus localIAStatus = new IAStatus(this,
                IAStatus.SUCCESS);

        logDebug(where, "installing rpm: " + getInstallTimeFile());

        // Paired with endNativeInstall in the finally block, so every exit calls it, the early
        // returns included.
        beginNativeInstall();
        try {
            logDebug(where, "getting the rpm file to install");

            if (getIsBundled()) {
                rpmFile = extractBundledFile();
            } else {
                rpmFile = new File(VariableFacade.getInstance().substitute(
                        getInstallTimeFile()));
            }

            // Returns before the rpm command runs and before registration, so a missing file is
            // never recorded for uninstall.
            if ((rpmFile == null) || (!rpmFile.exists())) {
                logError(where,
                        "rpm file not found");

                localIAStatus.appendStatus("rpm file not found", 97);

                return localIAStatus;
            }

            // Stays null unless relocation is requested; the null is then passed to install as the
            // relocation target.
            File localFile = null;
            if (getRelocatable()) {
                // Queries the package file itself before anything is installed.
                if (!new rpm().query(rpmFile).isRelocateable()) {
                    logError(where,
                            "the specified package is NOT relocatable!");

                    localIAStatus.appendStatus("the specified package is NOT relocatable!",
                            97);

                    return localIAStatus;
                }

                // The relocation target is the destination action when that is an install or ghost
                // directory, using its name under its path when a name is set. Any other
                // destination falls back to $USER_INSTALL_DIR$.
                InstallPiece localInstallPiece = getDestinationAction();
                if (((localInstallPiece instanceof InstallDirectory)) || ((localInstallPiece instanceof GhostDirectory))) {

                    FileAction localFileAction = (FileAction) localInstallPiece;

                    if (localFileAction.getDestinationName() != null) {
                        localFile = new File(localFileAction.getDestinationPath(),
                                localFileAction.getDestinationName());
                    } else {
                        localFile = new File(localFileAction.getDestinationPath());
                    }
                } else {
                    localFile = new File(VariableFacade.getInstance().substitute("$USER_INSTALL_DIR$"));
                }

                // The target must already exist and be a directory; otherwise the install stops
                // with status 96.
                if ((localFile.exists()) && (localFile.isDirectory())) {
                    logInfo(where,
                            "setting relocation to: " + localFile.getPath());
                } else {
                    logError(where,
                            "the relocation directory does not exist.  this shouldn't happen.");

                    localIAStatus.appendStatus("the relocation directory does not exist.  this shouldn't happen.",
                            96);

                    return localIAStatus;
                }
            }

            logDebug(where, "running the rpm command...");

            // Runs with localFile as the relocation directory or null, plus the two flags.
            new rpm().install(rpmFile,
                    localFile, ignoreDependencies,
                    force);

            // Reached only when install returns normally, so only a successful install is
            // registered for later removal.
            ResourceRegistry.getInstance().addResource(this);
        } catch (rpm.Exception localException) {
            // Codes 6 and 2 get their own log and status text; any other code reports the
            // exception message. All three append 97.
            switch (localException.code) {
                case 6:
                    logError(where,
                            "rpm installation on invalid platform, skipping");

                    localIAStatus.appendStatus("rpm installation on invalid platform",
                            97);

                    break;
                case 2:
                    logError(where,
                            "the rpm command was not found on the PATH, skipping");

                    localIAStatus.appendStatus("the rpm command was not found on the PATH",
                            97);

                    break;
                default:
                    logError(where,
                            localException.getMessage());

                    localIAStatus.appendStatus(localException.getMessage(),
                            97);
            }
        } catch (PlatformCommand.UnsupportedPlatformException localUnsupportedPlatformException) {
            // Logged only as a warning, though the status still gets 97.
            logWarning(where,
                    "rpm does not run on this platform, skipping.");

            localIAStatus.appendStatus("rpm does not run on this platform",
                    97);
        } finally {
            endNativeInstall();
        }

        return localIAStatus;
    }

    public String getResourceType() {
        return "rpm_package";
    }

    public String getResourceArguments() {
        // Before installSelf has resolved a file there is nothing to query, so the result is
        // empty.
        if (rpmFile == null) {
            return "";
        }

        String str = null;
        try {
            // If the query throws, the error is logged and null is returned.
            str = new rpm().query(rpmFile).packageName;
        } catch (Exception localException) {
            logError("InstallRPMPackage.getResourceArguments()", localException.getClass().getName() + ": " + localException.getMessage());
        }

        return str;
    }

    public ResourceComponent getResourceComponent() {
        return getInstallComponent();
    }

    public int getUninstallSequenceNum() {
        // A fixed value; the Solaris package action returns 9002.
        return 9001;
    }

    // the package name is the first space-separated token of the uninstall entry
    public String getUninstallDisplayName(String paramString) {
        return paramString.trim().split(" ")[0];
    }

    public int getUninstallSortType() {
        return 0;
    }

    public UninstallSortComparison createSortComparisonObject() {
        return null;
    }

    public String getUninstallFilePath(String paramString) {
        // Same token as the display name.
        return paramString.trim().split(" ")[0];
    }

    public long getEstimatedTimeToUninstall(String paramString) {
        return 1L;
    }

    public String[] uninstall(String paramString) {
        String where = "InstallRPMPackage.uninstall()";

        logDebug(where, "uninstalling: " + paramString);

        IAStatus localIAStatus = new IAStatus(this,
                IAStatus.SUCCESS);

        rpm localrpm = null;

        // For example, "mypkg-1.0 extra" gives "mypkg-1.0"; an empty entry gives "".
        String packageToRemove = paramString.trim().split(" ")[0];
        try {
            localrpm = new rpm();

            localrpm.remove(packageToRemove);
        } catch (rpm.Exception localException) {
            logError(where,
                    localException.getClass().getName() + ": " + localException.getMessage());

            // A failed removal changes only the status; the status is still described and logged
            // below.
            localIAStatus.appendStatus(97);
        }

        String label = IAResourceBundle.getValue("InstallRPMPackage.visualname.self.uninstall");

        // The label is fitted to 26 characters, so the package names line up in the status log.
        localIAStatus.setActionDescription(TextUtil.fitToWidth(label, 26) + packageToRemove);

        IAStatusLog.getInstance().addStatus(localIAStatus);

        // Always an empty array.
        return new String[0];
    }
}

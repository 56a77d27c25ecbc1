/*
 * Installs a Solaris package with pkgadd and removes it with pkgrm at uninstall. At build time,
 * zipTo adds the optional response and admin files to the archive under paths built from their
 * stored names. At install time, installSelf resolves the package file and copies those two files
 * from the archive into the installer temp directory. It then passes them with packageName to
 * pkgadd, maps the exit code onto the status, and registers the action. The setters store the
 * response and admin names in access-path form and the getters convert them back; uninstall uses
 * the first space-separated token of the recorded entry.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.ia.installer.uninstall.UninstallService;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.resources.ZGExternalMediaLoader;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.util.commands.pkgadd;
import com.zerog.util.commands.pkgrm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ArchiveFileEntry;
import unnamed.BuildMessageReporter;
import unnamed.Features;
import unnamed.RegistryResource;
import unnamed.ResourceComponent;
import unnamed.ResourceRegistry;
import unnamed.TextUtil;
import unnamed.UninstallSortComparison;

public class InstallSolarisPackage extends InstallNativePackageBase
        implements UninstallService, RegistryResource {
    public static final String VISUAL_NAME = IAResourceBundle.getValue(
            "InstallSolarisPackage.visualname.self");

    /**
     * Names added to the base serializable properties by the static block.
     */
    public static Vector extraSerializableProperties;

    /**
     * Set by installSelf from the bundle or the substituted install-time path.
     */
    private File packageFile = null;

    /**
     * Passed to pkgadd and returned as the registry arguments. A blank value makes
     * isInInvalidState return true.
     */
    private String packageName = "";

    /**
     * Kept in the form made by createPathBasedOnAccessPath; an empty string means no response
     * file. The same holds for adminFileName.
     */
    private String responseFileName = "";

    private String adminFileName = "";

    static {
        ClassInfoManager.registerClassInfo(InstallSolarisPackage.class, VISUAL_NAME, "com/zerog/ia/designer/images/installNativeIcon.png");

        extraSerializableProperties = new Vector();
        extraSerializableProperties.addElement("responseFileName");
        extraSerializableProperties.addElement("adminFileName");
        extraSerializableProperties.addElement("packageName");
    }

    @Override
    public String getVisualNameSelf() {
        ZGPathManager localZGPathManager = ZGPathManager.getInstance();
        String result = VISUAL_NAME;

        if (getIsBundled()) {
            result = result + ": " + localZGPathManager.createPathBasedOnAccessPath(getResourceName());
        }
        if (!getIsBundled()) {
            result = result + ": " + localZGPathManager.createPathBasedOnAccessPath(getInstallTimeFile());
        }

        return result;
    }

    public static String[] getSerializableProperties() {
        Vector vector = (Vector) InstallNativePackageBase.serializableProperties.clone();
        int i = 0;
        while (i < extraSerializableProperties.size()) {
            vector.addElement(extraSerializableProperties.elementAt(i));
            i++;
        }
        return (String[]) vector.toArray(new String[vector.size()]);
    }

    public static boolean canBeDisplayed() {
        return Features.hasFeatures(Features.NATIVE_PACKAGES);
    }

    public InstallSolarisPackage() {
        this.packageName = new String();
        this.responseFileName = new String();
        this.adminFileName = new String();
    }

    public void setPackageName(String paramString) {
        packageName = paramString;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setResponseFileName(String paramString) {
        // Stores the access-path form; getResponseFileName turns it back.
        responseFileName = InstallPiece.pathManager.createPathBasedOnAccessPath(paramString);
    }

    public String getResponseFileName() {
        // An empty name returns "" without touching the path manager.
        if (responseFileName.length() > 0) {
            File localFile = new File(responseFileName);

            // Only the parent directory goes through restorePath; the file name is appended
            // unchanged with the platform separator.
            return InstallPiece.pathManager.restorePath(localFile.getParent()) + File.separator + localFile.getName();
        }

        return "";
    }

    public void setAdminFileName(String paramString) {
        adminFileName = InstallPiece.pathManager.createPathBasedOnAccessPath(paramString);
    }

    public String getAdminFileName() {
        if (adminFileName.length() > 0) {
            File localFile = new File(adminFileName);

            // Same conversion as getResponseFileName.
            return InstallPiece.pathManager.restorePath(localFile.getParent()) + File.separator + localFile.getName();
        }

        return "";
    }

    @Override
    public IAStatus installSelf() {
        String where = "InstallSolarisPackage.installSelf()";

        IAStatus localIAStatus = new IAStatus(this, IAStatus.SUCCESS);

        logInfo(where, "installing solaris package");

        // Paired with endNativeInstall in finally, so it runs whether pkgadd succeeds or throws.
        beginNativeInstall();
        try {
            logDebug(where, "getting the package file to install...");

            if (getIsBundled()) {
                packageFile = extractBundledFile();
            } else {
                packageFile = new File(VariableFacade.getInstance().substitute(getInstallTimeFile()));
            }

            logDebug(where, "getting the response file to use...");

            // Null when no response file is configured or the copy failed; pkgadd receives
            // whatever comes back. The admin file below is handled the same way.
            File responseFile = unpackResponseFile();

            logDebug(where, "getting the admin file to use...");

            File adminFile = unpackAdminFile();

            logDebug(where, "running pkgadd...");

            pkgadd localpkgadd = new pkgadd();

            // The outcome comes back as an exit code; only pkgadd.Exception leaves through the
            // catch below.
            pkgadd.ExitCode localExitCode = localpkgadd.install(packageFile, packageName, adminFile, responseFile);

            logInfo(where, "pkgadd exited with a value of " + localExitCode.value);

            // Codes 1 to 5 append 97 and codes 10 or 20 append 94. Because there is no default, 0
            // and any other code leave the status at SUCCESS.
            switch (localExitCode.value) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    localIAStatus.appendStatus("pkgadd: " + localExitCode.toString(), 97);

                    break;
                case 10:
                case 20:
                    localIAStatus.appendStatus("pkgadd: " + localExitCode.toString(), 94);
            }

            logDebug(where, "adding to registry...");

            // Registration follows every exit code, and is skipped only when pkgadd throws.
            ResourceRegistry.getInstance().addResource(this);
        } catch (pkgadd.Exception localException) {
            logError(where,
                    localException.getMessage());

            localIAStatus.appendStatus(localException.getMessage(),
                    97);
        } finally {
            endNativeInstall();
        }

        return localIAStatus;
    }

    /**
     * After the base class has bundled its content, the response and admin files are added to the
     * archive under a zip path built from their stored directory and name, the path the unpack
     * methods look them up by.
     */
    @Override
    public void zipTo(ZGBuildOutputStream zipFile, Hashtable paramHashtable) {
        String where = "InstallSolarisPackage.zipTo()";

        super.zipTo(zipFile, paramHashtable);

        logDebug(where, "bundling resources");

        // Skipped when no name is stored or the substituted path does not exist on the build
        // machine. The entry path is built from the stored name, while the bytes come from the
        // substituted path.
        if ((responseFileName.length() > 0) && (new File(InstallPiece.pathManager.getSubstitutedFilePath(responseFileName)).exists())) {
            logDebug(where, "adding response file to the bundle");

            File responseFile = new File(responseFileName);
            try {
                zipFile.addFile(new ArchiveFileEntry(ZGUtil.makeZipArchivePath(responseFile.getParent(), responseFile.getName()), 0, -1L, InstallPiece.pathManager.getSubstitutedFilePath(responseFileName)));
            } catch (IOException localIOException) {
                logError(where, localIOException.getClass().getName() + ": " + localIOException.getMessage());

                // The failure is reported to the build reporter, and bundling goes on to the admin
                // file.
                BuildMessageReporter.getInstance().reportError(getVisualNameSelf(), null, null, localIOException.getMessage());
            }
        }

        // Same checks and entry-path rule as the response file.
        if ((adminFileName.length() > 0) && (new File(InstallPiece.pathManager.getSubstitutedFilePath(adminFileName)).exists())) {
            logDebug(where, "adding admin file to the bundle");

            File adminFile = new File(adminFileName);
            try {
                zipFile.addFile(new ArchiveFileEntry(ZGUtil.makeZipArchivePath(adminFile.getParent(), adminFile.getName()), 0, -1L, InstallPiece.pathManager.getSubstitutedFilePath(adminFileName)));
            } catch (IOException localIOException) {
                logError(where, localIOException.getClass().getName() + ": " + localIOException.getMessage());

                BuildMessageReporter.getInstance().reportError(getVisualNameSelf(), null, null, localIOException.getMessage());
            }
        }

        logDebug(where, "all done");
    }

    private File unpackAdminFile() {
        String where = "InstallSolarisPackage.unpackAdminFile()";

        File tempFile = null;
        File adminFile;
        // With no admin name stored, nothing is copied and null is returned.
        if (adminFileName.length() > 0) {
            InputStream localInputStream = null;
            FileOutputStream localFileOutputStream = null;
            try {
                // Backslashes become forward slashes before the name is split into parent and file
                // name.
                adminFile = new File(adminFileName.replace('\\', '/'));

                tempFile = new File(VariableFacade.getInstance().substitute("$INSTALLER_TEMP_DIR$"), adminFile.getName());

                // pick a file name in the temp dir that is not taken yet
                int i = 0;
                // For example, if "site.admin" already exists the loop tries "site.admin.0", then
                // "site.admin.1", and so on until a free name is found.
                while (tempFile.exists()) {
                    tempFile = new File(VariableFacade.getInstance().substitute("$INSTALLER_TEMP_DIR$"), adminFile.getName() + "." + i);
                    i++;
                }

                // Built the same way as in zipTo, so the lookup matches the entry the build added.
                String entryName = ZGUtil.makeZipArchivePath(adminFile.getParent(), adminFile.getName());

                ZGExternalMediaLoader localZGExternalMediaLoader = ZGExternalMediaLoader.getInstance();

                FileActionResource localFileActionResource = localZGExternalMediaLoader.getResource(entryName);

                // Copies exactly the resource's reported size in 12288-byte chunks. A 30000-byte
                // file is written as 12288, 12288 and 5424 bytes, leaving bytesLeft at 0.
                long bytesLeft = localFileActionResource.getSize();

                localInputStream = localFileActionResource.getInputStream();

                localFileOutputStream = new FileOutputStream(tempFile);
                byte[] arrayOfByte = new byte[12288];
                while (bytesLeft > 0L) {
                    int bytesRead = localInputStream.read(arrayOfByte);
                    localFileOutputStream.write(arrayOfByte, 0, bytesRead);
                    bytesLeft -= bytesRead;
                }

                // Each stream is nulled after closing, so the finally block below does not close
                // it a second time.
                localInputStream.close();

                localInputStream = null;

                localFileOutputStream.flush();

                localFileOutputStream.close();

                localFileOutputStream = null;
            } catch (IOException localIOException) {
                logError(where, localIOException.getClass().getName() + ": " + localIOException.getMessage());

                localIOException.printStackTrace();

                // Returning null lets installSelf go on and pass no admin file to pkgadd.
                return null;
            } finally {
                // a copy that failed leaves its streams open; they are closed here
                try {
                    if (localInputStream != null) {
                        localInputStream.close();
                    }
                    if (localFileOutputStream != null) {
                        localFileOutputStream.close();
                    }
                } catch (IOException localIOException2) {
                }
            }
        }

        return tempFile;
    }

    private File unpackResponseFile() {
        String where = "InstallSolarisPackage.unpackResponseFile";

        File tempFile = null;
        File responseFile;
        // Mirrors unpackAdminFile with the response name; an empty name returns null.
        if (responseFileName.length() > 0) {
            InputStream localInputStream = null;
            FileOutputStream localFileOutputStream = null;
            try {
                responseFile = new File(responseFileName.replace('\\', '/'));

                tempFile = new File(VariableFacade.getInstance().substitute("$INSTALLER_TEMP_DIR$"), responseFile.getName());

                // pick a file name in the temp dir that is not taken yet
                int i = 0;
                while (tempFile.exists()) {
                    tempFile = new File(VariableFacade.getInstance().substitute("$INSTALLER_TEMP_DIR$"), responseFile.getName() + "." + i);

                    i++;
                }

                // The entry name is printed to standard output as well as used for the lookup.
                String entryName = ZGUtil.makeZipArchivePath(responseFile.getParent(), responseFile.getName());

                System.out.println("InstallSolarisPackage:unpackResponseFile()- entry name: " + entryName);

                ZGExternalMediaLoader localZGExternalMediaLoader = ZGExternalMediaLoader.getInstance();

                FileActionResource localFileActionResource = localZGExternalMediaLoader.getResource(entryName);

                long bytesLeft = localFileActionResource.getSize();

                localInputStream = localFileActionResource.getInputStream();

                localFileOutputStream = new FileOutputStream(tempFile);
                byte[] arrayOfByte = new byte[12288];
                // Same size-bounded copy as the admin file.
                while (bytesLeft > 0L) {
                    int bytesRead = localInputStream.read(arrayOfByte);
                    localFileOutputStream.write(arrayOfByte, 0, bytesRead);
                    bytesLeft -= bytesRead;
                }

                localInputStream.close();

                localInputStream = null;

                localFileOutputStream.flush();

                localFileOutputStream.close();

                localFileOutputStream = null;
            } catch (IOException localIOException) {
                logError(where, localIOException.getClass().getName() + ": " + localIOException.getMessage());

                localIOException.printStackTrace();
                // Returns null, so pkgadd runs without a response file.
                return null;
            } finally {
                // a copy that failed leaves its streams open; they are closed here
                try {
                    if (localInputStream != null) {
                        localInputStream.close();
                    }
                    if (localFileOutputStream != null) {
                        localFileOutputStream.close();
                    }
                } catch (IOException localIOException2) {
                }
            }
        }
        return tempFile;
    }

    public long getEstimatedTimeToUninstall(String paramString) {
        return 1L;
    }

    public String[] uninstall(String paramString) {
        String where = "InstallSolarisPackage.uninstall()";

        // For example, "SUNWabc extra" gives "SUNWabc"; an empty entry gives "".
        String packageToRemove = paramString.trim().split(" ")[0];

        logDebug(where, "uninstalling..." + packageToRemove);

        IAStatus localIAStatus = new IAStatus(this, IAStatus.SUCCESS);

        pkgrm localpkgrm = null;
        try {
            localpkgrm = new pkgrm();

            localpkgrm.remove(packageToRemove);
        } catch (pkgrm.Exception localException) {
            logError(where, localException.getClass().getName() + ": " + localException.getMessage());

            // Only the status records the failure; the description and log entry below are still
            // written.
            localIAStatus.appendStatus(97);
        }

        String label = IAResourceBundle.getValue("InstallSolarisPackage.visualname.self.uninstall");

        // Label fitted to 26 characters, then the package name.
        localIAStatus.setActionDescription(TextUtil.fitToWidth(label, 26) + packageToRemove);

        IAStatusLog.getInstance().addStatus(localIAStatus);

        return new String[0];
    }

    public int getUninstallSequenceNum() {
        // A fixed value; the RPM action uses 9001.
        return 9002;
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

    public String getResourceType() {
        return "solaris_package";
    }

    public String getResourceArguments() {
        // Returns the configured name directly, without querying the package file.
        return packageName;
    }

    public ResourceComponent getResourceComponent() {
        return getInstallComponent();
    }

    @Override
    public boolean isInInvalidState() {
        boolean bool = super.isInInvalidState();
        // Trimmed first, so a name of only spaces also counts as invalid, even when the base check
        // passes.
        if (getPackageName().trim().length() == 0) {
            bool = true;
        }
        return bool;
    }
}

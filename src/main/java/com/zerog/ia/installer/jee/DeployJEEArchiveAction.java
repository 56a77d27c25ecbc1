/*
 * Deploys a JEE archive, with an optional deployment plan, to an application server during
 * install, and undeploys it during uninstall. installResource first copies server settings from
 * the nearest JEEHost ancestor. It then creates a deployer for the server type, if none is set.
 * Next it finds the archive, either as an existing file on the target or as a bundled file copied
 * into a temp directory, and calls deploy. getResourceArguments writes the settings into a
 * "|"-delimited string, and uninstall parses that string back field by field, so the two must keep
 * the same field order. At build time zipTo bundles the archive and plan, and zipCustomCodeSelf
 * bundles j2ee support files and, optionally, the server's own archives.
 */
package com.zerog.ia.installer.jee;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.hosts.JEEHostable;
import com.zerog.ia.installer.resources.ResourceAction;
import com.zerog.ia.installer.uninstall.UninstallService;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.resources.ZGExternalMediaLoader;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.util.zip.ZipCreator;

import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import unnamed.Features;
import unnamed.ArchiveCrypto;
import unnamed.ZipResources;
import unnamed.J2eeDeployer;
import unnamed.DeployerFactory;
import unnamed.DeployException;
import unnamed.PathTranslator;
import unnamed.UninstallSortComparison;
import unnamed.TextUtil;
import unnamed.ResourceTranslatable;

/**
 * The class plays three roles: an install resource, an uninstall service, and a child that takes
 * its server settings from a JEE host. These roles share the deployer field and the fields that
 * loadHostSettings fills.
 */
public class DeployJEEArchiveAction extends ResourceAction implements UninstallService, JEEHostable, ResourceTranslatable {

    /**
     * Both designer visibility and, through hasInstallPermissions, the right to install depend on
     * the deploy feature.
     */
    public static boolean canBeDisplayed() {
        return Features.hasFeatures(Features.FEATURE_DEPLOY);
    }

    public static final String KEY_PREFIX="DeployJEEArchiveAction";
    public static final String DESCRIPTION= IAResourceBundle.getValue("DeployJEEArchiveAction.visualName");
    public static final String ARCHIVE_NOT_SPECIFIED= IAResourceBundle.getValue(KEY_PREFIX+".archiveNotSpecified");

    public static final String INSTALL_LOG_KEY = "Installer.installLog.deployJEEArchiveAction";
    public static final String LOG_DESCRIPTION= IAResourceBundle.getValue(INSTALL_LOG_KEY+".description");
    public static final String ERROR_ARCHIVE_NOT_SPECIFIED= IAResourceBundle.getValue(INSTALL_LOG_KEY+".archiveNotSpecified");
    public static final String ERROR_ARCHIVE_NOT_SPECIFIED_TO_UNDEPLOY= IAResourceBundle.getValue(INSTALL_LOG_KEY+".archiveNotSpecified");
    public static final String UNABLE_TO_UNINSTALL_PREFIX= IAResourceBundle.getValue(KEY_PREFIX+".unableToUninstallPrefix");
    public static final String UNABLE_TO_UNINSTALL_MESSAGE= IAResourceBundle.getValue(KEY_PREFIX+".unableToUninstallMessage");

    /**
     * installResource, zipCustomCodeSelf and findManagerClass create this from serverType only
     * when it is null, so a deployer passed to the second constructor is kept. uninstall always
     * replaces it with one for the recorded server type.
     */
    private J2eeDeployer deployer;
    private String displayName = "";
    /**
     * This is only a default. loadHostSettings overwrites serverType, serverPath, authenticate,
     * username, password, hostname, port and bundleAtBuild from the host, so a value set directly
     * lasts only until the next load.
     */
    private String serverType = "Geronimo";
    private String serverPath = "";
    private String sourcePath = "";
    private String sourceName = "";
    private String existingPath = "";
    /**
     * 0 means the archive is bundled into the installer and copied out at install time. 1 means it
     * already exists at existingPath on the target machine.
     */
    private int sourceType = 0;
    private boolean authenticate = true;
    private String username = "";
    private String password = "";
    private boolean undeployOnUninstall = true;
    private String planPath = "";
    private String planName = "";
    private String existingPlanPath = "";
    /**
     * Has the same meaning as sourceType, but for the deployment plan. The plan is optional.
     */
    private int planType = 0;
    private String hostname = "";
    private String port = "";
    private boolean bundleAtBuild = false;
    private String managerClass = "";

    static {
        // Registers the designer label and icon for this action class once, when the class loads.
        ClassInfoManager.registerClassInfo(DeployJEEArchiveAction.class, DESCRIPTION, "com/zerog/ia/designer/images/actions/DeployJEEArchiveAction.png");
    }
    
    /**
     * The action's own settings that a project saves; the server settings come from its JEE host.
     */
    public static String[] getSerializableProperties() {
        return new String[] { "displayName", "sourcePath", "sourceName", "existingPath", "sourceType", "undeployOnUninstall",
                "planPath", "planName", "existingPlanPath", "planType", "managerClass" };
    }

    public DeployJEEArchiveAction() {
    }

    public DeployJEEArchiveAction(J2eeDeployer deployer) {
        this.deployer = deployer;
    }

    @Override
    public IAStatus installResource() {
        // This must run first, because the server type, credentials and connection values used
        // below are refreshed from the host on every install.
        loadHostSettings();

        if (deployer == null) {
            deployer = DeployerFactory.create(serverType);
        }

        String archiveLocation = "";
        // An existing archive is used in place after variable substitution. A bundled one is
        // streamed into a per-action temp file, and that file's absolute path is deployed.
        if (sourceType == 1) {
            archiveLocation = InstallPiece.variableFacade.substitute(getExistingPath());
        } else {
            archiveLocation = copyArchiveToTemp(getRawSourcePath(), getArchiveName()).getAbsolutePath();
        }
        String planPath = "";
        // planType 1 uses the existing plan path after substitution, and planType 0 copies a
        // bundled plan to temp. Any other combination, or an empty path for the chosen type,
        // leaves planPath empty, and no plan is passed to the deployer.
        if(planType==1 && !getExistingPlanPath().equals( "" )) {
            planPath = InstallPiece.variableFacade.substitute( getExistingPlanPath() );
        } else if(planType==0 && !getPlanPath().equals( "" )) {
            planPath = copyArchiveToTemp(getRawPlanPath(), getPlanName()).getAbsolutePath();
        }

        // copyArchiveToTemp returns an absolute path, so for a bundled archive this is never
        // empty. Only an existing path that substitutes to empty reaches this error.
        if (archiveLocation.equals("")) {
            return new IAStatus(this, ERROR_ARCHIVE_NOT_SPECIFIED, 97, "");
        }

        try {
            if(planPath!=null && !planPath.equals( "" )) {
                deployer.setPlanPath( planPath );
            }
            deployer.setBundleAtBuild(bundleAtBuild);
            deployer.setManagerClass(managerClass);

            // If the host keeps the password encrypted, it is decrypted before use. Variable
            // substitution then runs on the decrypted text.
            String decPassword = getPassword();
            if( !getPassword().equals( "" ) && getHost().getAlreadyEncrypted()) {
                 decPassword = (String)ArchiveCrypto.decrypt(getPassword(), getInstaller());
            }

            // Every connection value passes through variable substitution at this moment, so
            // installer variables in them are resolved with their current values.
            deployer.deploy(
                    archiveLocation,
                    InstallPiece.variableFacade.substitute(getServerPath()),
                    authenticate,
                    InstallPiece.variableFacade.substitute(getUsername()),
                    InstallPiece.variableFacade.substitute(decPassword),
                    InstallPiece.variableFacade.substitute(getHostname()),
                    InstallPiece.variableFacade.substitute(getPort())
                    );
        } catch (DeployException e) {
            // A deploy failure becomes a failed status carrying the deployer's message, rather
            // than an exception.
            return new IAStatus(this, e.getMessage(), 97, "");
        }

        return new IAStatus(this, "", IAStatus.SUCCESS, "");
    }


    /**
     * Walks up the visual tree to the nearest JEEHost ancestor. The action relies on being placed
     * under one.
     */
    public JEEHost getHost() {
        InstallPiece host = getVisualParent();
        while (!(host instanceof JEEHost)) {
            host = host.getVisualParent();
        }
        return (JEEHost) host;
    }

    private void loadHostSettings() {
        JEEHost host = getHost();
        this.serverPath = host.getServerPath();
        this.serverType = host.getServerType();
        this.authenticate = host.getAuthenticate();
        this.username = host.getUsername();
        this.password = host.getPassword();
        this.hostname = host.getHostname();
        this.port = host.getPort();
        this.bundleAtBuild = host.getBundleAtBuild();
    }

    /**
     * The input is read until the size reported by the resource has been written. The loop relies
     * on that size being accurate. On IOException the streams are closed and the error is thrown
     * on unchecked, so that the action fails with its cause.
     */
    public File copyArchiveToTemp(String archivePath, String archiveName) {
        // Builds the same archive path that zipTo stored the file under, and reads the resource
        // from the installer's media by that path.
        String fullArchivePath = ZGUtil.makeZipArchivePath(archivePath, archiveName);
        InputStream buildStream = null;
        FileOutputStream outStream = null;
        long fileSize = 0;

        try {
            File outFile = uniqueTempFile(archiveName);
            FileActionResource far = ZGExternalMediaLoader.getInstance().getResource(fullArchivePath);
            fileSize = far.getSize();
            buildStream = far.getInputStream();
            outStream = new FileOutputStream(outFile);
            byte[] buffer = new byte[12 * 1024];
            int bytesToWrite = 0;
            // For a 30 KB resource, the reads return 12 KB, 12 KB and 6 KB, and the remaining
            // count goes 18 KB, 6 KB, 0, which ends the loop.
            while (fileSize > 0) {
                bytesToWrite = buildStream.read(buffer);
                outStream.write(buffer, 0, bytesToWrite);
                fileSize -= bytesToWrite;
            }
            buildStream.close();
            outStream.flush();
            outStream.close();
            return outFile;
        } catch (IOException ioe) {
            try {
                if (buildStream != null) buildStream.close();
                if (outStream != null) outStream.close();
            } catch (IOException closeError) {
            }
            throw new UncheckedIOException(ioe);
        }
    }

    private File uniqueTempFile(String name) throws IOException {
        String file = "";
        File result;
        int i = 0;
        // Each action gets its own subdirectory named by its reference ID, so two actions copying
        // archives with the same name do not overwrite each other.
        String tempDirectory = VariableFacade.getInstance().substitute("$INSTALLER_TEMP_DIR$") + File.separator + getReferenceID();
        File tempDir = new File(tempDirectory);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        // Tries the plain name first, then appends ".1", ".2" and so on. For example, if app.ear
        // and app.ear.1 exist, the result is app.ear.2. Only a name is chosen here; the
        // FileOutputStream in copyArchiveToTemp creates the file.
        do {
            file = name + (i > 0 ? ("." + i) : "");
            result = new File(tempDirectory, file);
            i++;
        } while (result.exists());
        return result;
    }

    @Override
    public String getVisualNameSelf() {
        // The designer shows the archive name so the action can be told apart, and the running
        // installer shows the display name.
        return (Beans.isDesignTime()) ? getDesignVisualName() : getRuntimeVisualName();
    }

    private String getDesignVisualName() {
        // With an archive name of shop.war, the label is DESCRIPTION followed by ": shop.war".
        // With no name, it is DESCRIPTION followed by the not-specified text.
        return (DESCRIPTION + ": " + (getArchiveName().equals("") ? ARCHIVE_NOT_SPECIFIED : getArchiveName()));
    }

    private String getRuntimeVisualName() {
        return (getDisplayName().equals("") ? DESCRIPTION : getDisplayName());
    }

    private String getSubstitutedArchiveName() {
        return InstallPiece.variableFacade.substitute(getArchiveName());
    }

    private String getArchiveName() {
        // For an existing archive, the name is the last element of the substituted path, so
        // /opt/apps/shop.war gives shop.war.
        return (getSourceType() == 0 ? getSourceName() : new File(InstallPiece.variableFacade.substitute(getArchiveLocation())).getName());
    }

    private String getArchiveLocation() {
        // The result is unsubstituted. The source path comes back restored by the path manager,
        // and the existing path comes back exactly as stored.
        return (getSourceType() == 0 ? getSourcePath() : getExistingPath());
    }

    public int getUninstallSequenceNum() {
        return 1625;
    }

    @Override
    public String getResourceName() {
        // This is also the first field of the uninstall arguments, so undeploy receives the
        // substituted archive name.
        return getSubstitutedArchiveName();
    }

    @Override
    public String getResourcePath() {
        return InstallPiece.variableFacade.substitute(getServerPath());
    }

    @Override
    public String getResourceType() {
        return "jee_archive";
    }

    @Override
    public String getResourceArguments() {
        // The field order written here is the contract parsed by uninstall: archive name, deployer
        // name, server type, undeploy flag, hostname, port, bundleAtBuild, managerClass, then
        // optionally alreadyEncrypted, username and password, then serverPath and a closing "|".
        // The deployer must already be set, because deployer.getName() is called on it.
        String val = "";
        val += "|" + getResourceName();
        val += "|" + deployer.getName();
        val += "|" + getServerType();
        val += "|" + getUndeployOnUninstall();
        val += "|" + InstallPiece.variableFacade.substitute(hostname);
        val += "|" + InstallPiece.variableFacade.substitute(port);
        val += "|" + bundleAtBuild;
        val += "|" + managerClass;
        // The credential block is written only when authenticating, and uninstall detects it by
        // counting the tokens left. An encrypted host password is decrypted, substituted and
        // encrypted again, so the stored string is still encrypted but already resolved. A plain
        // password is substituted and written as is.
        if (authenticate) {
            String passwordToWrite = "";
            if ( getHost().getAlreadyEncrypted() ) {
                passwordToWrite = (String)ArchiveCrypto.decrypt(getPassword(), getInstaller());
                passwordToWrite = (String)ArchiveCrypto.encrypt(InstallPiece.variableFacade.substitute(passwordToWrite), getInstaller());
            } else {
                passwordToWrite = getPassword();
            }
            val += "|" + getHost().getAlreadyEncrypted();
            val += "|" + InstallPiece.variableFacade.substitute(getUsername());
            val += "|" + InstallPiece.variableFacade.substitute(passwordToWrite);
        }
        // Written last, so uninstall can read it after the optional credential block whether or
        // not that block is present.
        val += "|" + InstallPiece.variableFacade.substitute(serverPath);
        val += "|";
        return val;
    }

    /**
     * Returns null on success and a one-element message array on failure. The status is logged to
     * the install log in both cases.
     */
    public String[] uninstall(String args) {

        IAStatus istatus = new IAStatus(this, IAStatus.SUCCESS);
        String hostname = "";
        String port = "";

        // Delimiters come back as tokens, so an empty field appears as two "|" tokens in a row.
        // For example, "|a.war|dep|" yields "|", "a.war", "|", "dep", "|".
        StringTokenizer tokenizer = new StringTokenizer(args, "|", true);
        // The string starts with "|", so the first token is a delimiter. The archive name comes
        // first, then the deployer's name, which is skipped.
        tokenizer.nextToken();
        String archiveName = tokenizer.nextToken();
        tokenizer.nextToken();
        tokenizer.nextToken();
        tokenizer.nextToken();
        String serverType = tokenizer.nextToken();
        tokenizer.nextToken();
        boolean undeployOnUninstall = new Boolean(tokenizer.nextToken()).booleanValue();
        tokenizer.nextToken();
        // An empty hostname is read as the next "|", which also stands for the field's closing
        // delimiter, so no extra token is skipped. For example, "…|true||8080|" gives hostname ""
        // and port "8080".
        hostname = tokenizer.nextToken();
        if(hostname.equals("|")) { hostname = ""; } else { tokenizer.nextToken(); }
        port = tokenizer.nextToken();
        if(port.equals("|")) { port = ""; } else { tokenizer.nextToken(); }
        // Both boolean fields are always written as true or false, so they are never empty and
        // need no empty-field check.
        boolean bundleAtBuild = new Boolean(tokenizer.nextToken()).booleanValue();
        tokenizer.nextToken();
        String managerClass = tokenizer.nextToken();
        if(managerClass.equals("|")) { managerClass = ""; } else { tokenizer.nextToken(); }

        String username = "";
        String password = "";
        boolean authenticate = false;

        // credentials are present only when the action was set to authenticate
        if (tokenizer.countTokens() > 3) {
            // Without credentials, only serverPath and the final "|" remain, which is 2 tokens.
            // With them, a tail such as "true|admin|secret|/srv|" leaves 8 tokens, so a count
            // above 3 separates the two layouts.
            authenticate = true;
            boolean alreadyEncrypted = new Boolean(tokenizer.nextToken()).booleanValue();
            tokenizer.nextToken();
            username = tokenizer.nextToken();
            if (username.equals("|")) {
                username = "";
            } else {
                tokenizer.nextToken();
            }
            password = tokenizer.nextToken();
            if (password.equals("|")) {
                password = "";
            } else {
                tokenizer.nextToken();
            }

            // Only a password that was written encrypted is decrypted. Username and password were
            // substituted before they were written, so no substitution is done here.
            if(password.length() > 0 && alreadyEncrypted) {
                password = (String)ArchiveCrypto.decrypt(password, getInstaller());
            }
        }

        // Read after the optional credential block. The closing "|" is left unread.
        String serverPath = tokenizer.nextToken();

        deployer = DeployerFactory.create(serverType);
        istatus.setActionDescription(TextUtil.fitToWidth(IAResourceBundle.getValue("Installer.installLog.undeployJEEArchiveAction.description"), 26) + " " + serverType + " @ " + serverPath);

        try {
            // When the recorded flag is off, the deployer is still created and a success status is
            // logged, but nothing is sent to the server.
            if (undeployOnUninstall) {
                deployer.setBundleAtBuild(bundleAtBuild);
                deployer.setManagerClass(managerClass);
                deployer.undeploy(archiveName, serverPath, authenticate, username, password, hostname, port);
            }
        } catch (DeployException e) {
            // The message names both the archive and the server path. It is logged and also
            // returned to the caller.
            IAStatement message = new IAStatement(UNABLE_TO_UNINSTALL_MESSAGE);
            message.setVariable("#ARCHIVE_NAME#", archiveName);
            message.setVariable("#SERVER_PATH#", serverPath);
            istatus.appendStatus(message.toString(), 97);
            IAStatusLog.getInstance().addStatus(istatus);
            return new String[]{message.toString()};
        }

        IAStatusLog.getInstance().addStatus(istatus);
        return null;
    }

    @Override
    public void zipCustomCodeSelf(ZipCreator zC) {
        // Host settings are loaded here only when no deployer exists yet. Otherwise serverPath and
        // bundleAtBuild keep their values from the last load.
        if (deployer == null) {
            loadHostSettings();
            deployer = DeployerFactory.create(serverType);
        }

        // Every entry of the j2ee resource directory is bundled; without that directory there is
        // none.
        File resDir = new File(ZGUtil.getResourceDirectory(), "j2ee");
        String[] listing = resDir.list();
        for (int i = 0; listing != null && i < listing.length; i++) {
          ZipResources.addToZip(zC, this, resDir.getPath(), listing[i]);
        }

        // The deployer lists archives from the server path on the build machine. For a listed
        // directory, only files directly inside it whose names end in jar or zip are added; a
        // listed plain file is added itself.
        if (bundleAtBuild) {
            String suppliedPath = ZGPathManager.getInstance().getSubstitutedFilePath(serverPath);
            String[] archiveList = deployer.listArchives(suppliedPath);
            for (int i = 0; i < archiveList.length; i++) {
                File archiveFile = new File(archiveList[i]);
                if (archiveFile.isDirectory()) {
                    File[] dirList = archiveFile.listFiles();
                    for (int j = 0; j < dirList.length; j++) {
                        if (!dirList[j].isDirectory() && (dirList[j].getName().endsWith("jar") || dirList[j].getName().endsWith("zip"))) {
                            ZipResources.addToZip(zC, this, dirList[j].getParent(), dirList[j].getName());
                        }
                    }
                } else {
                     ZipResources.addToZip(zC, this, archiveFile.getParent(), archiveFile.getName());
                }
            }
        }
    }

    /**
     * Bundles the archive and the plan of source and plan type 0 into the installer archive at
     * build time, under the paths installResource reads them by.
     */
    @Override
    public void zipTo(ZGBuildOutputStream out, Hashtable alreadyExportedList) {
        zipFile(out, alreadyExportedList, sourceType == 0 ? sourcePath : "", sourceName);
        zipFile(out, alreadyExportedList, planType == 0 ? planPath : "", planName);
    }

    /**
     * Reads the deployment factory class name from the manifest of the jar that the deployer
     * resolves under the server path. If that attribute is absent, managerClass becomes null.
     */
    public void findManagerClass() throws Exception {
        loadHostSettings();

        if (deployer == null) {
            deployer = DeployerFactory.create(serverType);
        }

        String suppliedPath = ZGPathManager.getInstance().getSubstitutedFilePath(serverPath);
        JarFile jar = new JarFile(new File( deployer.resolveJarPath( suppliedPath ) ));
        Manifest manifest = jar.getManifest();
        managerClass = manifest.getMainAttributes().getValue("J2EE-DeploymentFactory-Implementation-Class");
        jar.close();
    }

    /**
     * These uninstall-service hooks return null or zero, so they supply no display name, time
     * estimate, sort comparison or file path of their own.
     */
    public String getUninstallDisplayName(String resourceArguments) {
        return null;
    }

    public long getEstimatedTimeToUninstall(String resourceArguments) {
        return 0;
    }

    public int getUninstallSortType() {
        return 0;
    }

    @Override
    public String getUnableToUninstallMessage() {
        // Only the prefix is returned here. The full message, with the archive name and server
        // path, is built in uninstall.
        return UNABLE_TO_UNINSTALL_PREFIX;
    }

    public UninstallSortComparison createSortComparisonObject() {
        return null;
    }

    public String getUninstallFilePath(String uninstallArguments) {
        return null;
    }

    /* DeployJEEArchiveAction getters/setters */

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
          this.serverPath = serverPath;
    }

    public String getSourcePath() {
        // A stored path is converted back by the path manager, and an empty or null one is
        // returned unchanged.
        if(sourcePath!=null && sourcePath.length()>0) {
            return ZGPathManager.getInstance().restorePath(sourcePath);
        }
        return sourcePath;
    }
    /**
     * Returns the stored form, which copyArchiveToTemp uses so that its lookup path matches the
     * path zipTo bundled under.
     */
    public String getRawSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        // The path is stored in the path manager's access-path form, which getSourcePath reverses.
        this.sourcePath = ZGPathManager.getInstance().createPathBasedOnAccessPath( sourcePath );
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getExistingPath() {
        return existingPath;
    }

    public void setExistingPath(String existingPath) {
        this.existingPath = existingPath;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(boolean authenticate) {
        this.authenticate = authenticate;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean getUndeployOnUninstall() {
        return undeployOnUninstall;
    }

    public void setUndeployOnUninstall(boolean undeployOnUninstall) {
        this.undeployOnUninstall = undeployOnUninstall;
    }

    public String getExistingPlanPath() {
        return existingPlanPath;
    }

    public void setExistingPlanPath(String existingPlanPath) {
        this.existingPlanPath = existingPlanPath;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanPath() {
        // Restored the same way as the source path. Unlike setSourcePath, setPlanPath stores its
        // argument unchanged.
        if(planPath!=null && planPath.length()>0) {
         return ZGPathManager.getInstance().restorePath(planPath);
        }
        return planPath;
    }
    public String getRawPlanPath() {
        return planPath;
    }

    public void setPlanPath(String planPath) {
        this.planPath = planPath;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public boolean getBundleAtBuild() {
        return bundleAtBuild;
    }

    public void setBundleAtBuild(boolean bundleAtBuild) {
        this.bundleAtBuild = bundleAtBuild;
    }

    @Override
    public String getLogDescription() {
        // The label text is passed through fitToWidth with 26, and the archive location and name
        // follow directly after it.
        return TextUtil.fitToWidth(LOG_DESCRIPTION, 26) + getArchiveLocation() + getArchiveName();
    }

    @Override
    public boolean hasInstallPermissions() {
        return canBeDisplayed();
    }

    @Override
    public boolean isInInvalidState() {
        // Only a missing path for the chosen source type makes the action invalid. The source
        // name, the plan and other source type values are not checked.
        if ((sourceType == 0) && sourcePath.equals("")) {
            return true;
        } else if ((sourceType == 1) && existingPath.equals("")) {
            return true;
        }
        return false;
    }

    @Override
    public long getSizeSelf() {
        if (sourceType == 1) {
            // An existing archive is measured on the target machine. A missing file gives 0 from
            // File.length.
            String path = InstallPiece.variableFacade.substitute(getExistingPath());
            File f = new File(path);
            return f.length();
        } else {
            // A bundled archive is measured at the same archive path that copyArchiveToTemp reads
            // from.
            return ZGUtil.getFileSize(ZGUtil.makeZipArchivePath(getArchiveLocation(), getArchiveName()));
        }
    }

    public String getTopologyType() {
        return "JEEArchive";
    }

    public String getIUName() {
    	return getArchiveName();
    }

    public String getManagerClass() {
        return managerClass;
    }

    public void setManagerClass(String managerClass) {
        this.managerClass = managerClass;
    }
    
    public void translateResources(PathTranslator t)
    {
        // Each path is read in its restored form, passed through the translator and stored again
        // through its setter. Only the source path is converted back to access-path form when
        // stored.
        setSourcePath(t.translate(getSourcePath()));
        setPlanPath(t.translate(getPlanPath()));
    }
}

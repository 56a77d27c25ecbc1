package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.resources.ZGExternalMediaLoader;

import java.io.File;
import java.io.InputStream;

import unnamed.FileAttributeService;
import unnamed.TargetFile;
import unnamed.UninstallRecord;

/**
 * A file of the project that is installed under its destination name (its source name when it has
 * none); it may set the file's Unix permissions (octal, such as "755").
 */
public class InstallFile extends FileAction
{
    private String unixPermissions = "";
    private boolean overrideUnixPermissions;
    private boolean macBinary = false;
    private boolean risksReboot = false;
    /**
     * Transient, so it is not serialized with the action.
     */
    private transient FileActionResource nonZipActionResource;

    public static String[] getSerializableProperties()
    {
        return new String[] { "unixPermissions", "overrideUnixPermissions" };
    }

    public String getUnixPermissions() { return unixPermissions; }
    public void setUnixPermissions(String unixPermissions) { this.unixPermissions = unixPermissions; }
    public boolean getOverrideUnixPermissions() { return overrideUnixPermissions; }
    public void setOverrideUnixPermissions(boolean b) { this.overrideUnixPermissions = b; }
    public boolean getMacBinary() { return macBinary; }
    public void setMacBinary(boolean b) { this.macBinary = b; }

    /**
     * Whether replacing the file may need a restart, as for a library in use.
     */
    public boolean getRisksReboot() { return risksReboot; }
    public void setRisksReboot(boolean b) { this.risksReboot = b; }

    /**
     * A source read from elsewhere than the installer's media, which the file is read from
     * otherwise.
     */
    public void setNonZipActionResource(FileActionResource resource)
    {
        this.nonZipActionResource = resource;
    }

    public IAStatus installSelf() throws Exception
    {
        IAStatus status = new IAStatus(this, IAStatus.SUCCESS);
        // An empty destination name falls back to the source name. Either may hold installer
        // variables, which are substituted next.
        String name = getDestinationName().length() > 0 ? getDestinationName() : getSourceName();
        File target = new File(getDestinationPath(), variableFacade.substitute(name));
        // A non-zip resource, when set, is read instead of the installer's archive entry.
        InputStream in = nonZipActionResource != null ? nonZipActionResource.getInputStream()
                : ZGExternalMediaLoader.getInstance().getInputStream(makeZipArchivePath());
        new TargetFile(target.getAbsolutePath()).putStream(in, true);
        // Permissions are only set when overridden; unixPermissions alone changes nothing.
        if (overrideUnixPermissions)
        {
            FileAttributeService.getInstance().setAttributes(target, new int[] { FileAttributeService.PERMISSIONS },
                    new String[] { unixPermissions }, false);
        }
        // Recorded only after the write, so a file whose write threw is not recorded.
        addUninstallRecord(new UninstallRecord(getInstallComponent(), target.getAbsolutePath(),
                getShouldUninstall(), getRollbackEnabledCancel(), getRollbackEnabledError()));
        return status;
    }
}

package unnamed;

import com.zerog.ia.installer.InstallComponent;

/**
 * A path where the install replaced a file that was already there.
 */
public class OverwrittenFileLogEntry extends UninstallRecord
{
    /**
     * Set only by the constructor; no setter changes it.
     */
    private boolean backedUp;

    /**
     * backedUp says whether the replaced file was kept, so that it can be put back.
     */
    public OverwrittenFileLogEntry(InstallComponent component, String path, boolean shouldUninstall, boolean rollbackEnabledCancel, boolean rollbackEnabledError, boolean backedUp)
    {
        super(component, path, shouldUninstall, rollbackEnabledCancel, rollbackEnabledError);
        this.backedUp = backedUp;
    }

    /**
     * When false, the replaced file was not kept and cannot be put back.
     */
    public boolean getBackedUp() { return backedUp; }
}

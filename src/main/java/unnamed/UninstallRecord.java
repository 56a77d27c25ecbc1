package unnamed;

import com.zerog.ia.installer.InstallComponent;

/**
 * One path that an action put on the target machine, with what the uninstaller and a rollback
 * must do with it.
 */
public class UninstallRecord
{
    private InstallComponent component;
    private String path;
    private boolean shouldUninstall;
    private boolean rollbackEnabledCancel;
    private boolean rollbackEnabledError;

    /**
     * The two rollback flags are independent of each other: a path can be removed on cancel, on
     * error, on both or on neither.
     */
    public UninstallRecord(InstallComponent component, String path, boolean shouldUninstall, boolean rollbackEnabledCancel, boolean rollbackEnabledError)
    {
        this.component = component;
        this.path = path;
        this.shouldUninstall = shouldUninstall;
        this.rollbackEnabledCancel = rollbackEnabledCancel;
        this.rollbackEnabledError = rollbackEnabledError;
    }

    public InstallComponent getComponent() { return component; }
    public String getPath() { return path; }
    /**
     * Whether the uninstaller removes the path, whatever the rollback flags say.
     */
    public boolean getShouldUninstall() { return shouldUninstall; }

    /**
     * Whether the path is removed when the user cancels the install.
     */
    public boolean getRollbackEnabledCancel() { return rollbackEnabledCancel; }

    /**
     * Whether the path is removed when the install fails.
     */
    public boolean getRollbackEnabledError() { return rollbackEnabledError; }
}

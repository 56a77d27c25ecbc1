package unnamed;

/**
 * Told when the install of a part starts and ends.
 */
public interface InstallProgressListener extends InstallerEndListener
{
    /**
     * Called when a part starts. Its end comes through InstallerEndListener.
     */
    public void start(InstallStartEvent event);
}

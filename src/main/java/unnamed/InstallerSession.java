package unnamed;

/**
 * Facts about the installer that is running: whether it is a web installer, which downloads its
 * media.
 */
public class InstallerSession
{
    public static InstallerSession current = new InstallerSession();
    private boolean webInstaller = false;

    public boolean getIsWebInstaller()
    {
        return webInstaller;
    }

    public void setIsWebInstaller(boolean webInstaller)
    {
        this.webInstaller = webInstaller;
    }
}

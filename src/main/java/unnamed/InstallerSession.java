package unnamed;

import java.io.File;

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

    /**
     * The folder whose Disk folders hold the installer's media: the installer's root when they
     * are in it, else, inside a Mac OS X application bundle, the folder that holds the bundle.
     */
    public String locateResourceFiles(String installRoot)
    {
        // Media beside the installer win over any application bundle it is in.
        if (new File(installRoot, "Disk1").exists())
        {
            return installRoot;
        }
        // The walk goes up from the absolute path, starting with the root folder itself. The
        // innermost folder whose name ends in ".app" counts. For example,
        // .../CD/Setup.app/Contents gives .../CD.
        for (File folder = new File(installRoot).getAbsoluteFile(); folder != null; folder = folder.getParentFile())
        {
            if (folder.getName().endsWith(".app"))
            {
                return folder.getParent();
            }
        }
        // When no Disk1 and no bundle are found, the root is returned unchanged.
        return installRoot;
    }
}

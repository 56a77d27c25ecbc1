package unnamed;

import java.util.Properties;

/**
 * How the installer runtime was started: its user interface mode (2 GUI, 3 console, 4 silent)
 * and, for a merge module, the properties its parent installer passed on.
 */
public class InstallerRuntime
{
    /**
     * The mode is GUI until set.
     */
    private static int uiMode = 2;
    private static Properties parentProperties = new Properties();

    public static int getUIMode()
    {
        return uiMode;
    }

    public static void setUIMode(int mode)
    {
        uiMode = mode;
    }

    /**
     * The same object is returned every time, so changes made through it are seen by all callers.
     */
    public static Properties getParentProperties()
    {
        return parentProperties;
    }

    /**
     * Whether the run unpacks files to the temporary folder, which it does while installing.
     */
    public static boolean needsTempDirectory()
    {
        // False in maintenance and uninstall modes.
        return InstallerMode.getMode() == InstallerMode.INSTALL;
    }
}

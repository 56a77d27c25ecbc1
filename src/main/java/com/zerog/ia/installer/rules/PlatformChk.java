package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.Rule;

import java.util.Vector;

/**
 * Holds on the platforms listed to install on (all platforms when none is) unless the platform is
 * listed not to install on. Platforms are named as the Java os.name starts, e.g. "Linux",
 * "Mac OS X", "Windows XP", "SunOS".
 */
public class PlatformChk extends Rule
{
    private Vector installOnPlatformList = new Vector();
    private Vector doNotInstallOnPlatformList = new Vector();

    public static String[] getSerializableProperties()
    {
        return new String[] { "installOnPlatformList", "doNotInstallOnPlatformList" };
    }

    public Vector<String> getInstallOnPlatformList() { return installOnPlatformList; }
    public void setInstallOnPlatformList(Vector v) { this.installOnPlatformList = v; }
    public Vector<String> getDoNotInstallOnPlatformList() { return doNotInstallOnPlatformList; }
    public void setDoNotInstallOnPlatformList(Vector v) { this.doNotInstallOnPlatformList = v; }

    public void addToInstallOnPlatformList(String platform)
    {
        installOnPlatformList.addElement(platform);
    }

    public void addToDoNotInstallOnPlatformList(String platform)
    {
        doNotInstallOnPlatformList.addElement(platform);
    }

    public boolean evaluateRule()
    {
        String os = System.getProperty("os.name");
        // The exclusion list is checked first, so a platform on both lists does not hold.
        if (listed(doNotInstallOnPlatformList, os))
        {
            return false;
        }
        // An empty install-on list means every platform that is not excluded.
        return installOnPlatformList.isEmpty() || listed(installOnPlatformList, os);
    }

    private static boolean listed(Vector platforms, String os)
    {
        for (int i = 0; i < platforms.size(); i++)
        {
            // A case-insensitive prefix match: "windows" matches "Windows XP", and "Mac" matches
            // "Mac OS X".
            if (os.toLowerCase().startsWith(platforms.elementAt(i).toString().toLowerCase()))
            {
                return true;
            }
        }
        return false;
    }
}

package com.zerog.ia.installer;

import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import unnamed.GuiUtil;
import unnamed.InstallerMode;
import unnamed.ProjectStore;
import unnamed.SplashWindow;

/**
 * Starts the installer: reads the project, the file given as the first argument or else
 * InstallScript.iap_xml from the class path, shows the splash window, then the install frame.
 * With the argument -u it is the uninstaller, which the uninstaller's launcher starts.
 */
public class Main
{
    /**
     * The process exit code is the installer's status: 0 installed, 1 not installed (cancelled,
     * or no project to install), 2 installed with errors.
     */
    public static void main(String[] args) throws Exception
    {
        System.exit(run(args));
    }

    public static int run(String[] args) throws Exception
    {
        Vector list = new Vector(Arrays.asList(args));
        if (list.remove("-u"))
        {
            InstallerMode.setMode(InstallerMode.UNINSTALL);
        }
        Installer installer = loadInstaller((String[]) list.toArray(new String[list.size()]));
        if (installer == null)
        {
            System.err.println("No project to install: give a project file, or put InstallScript.iap_xml on the class path.");
            return AAMgr.STATUS_CANCELLED;
        }
        SplashWindow splash = new SplashWindow(installer.getSplashScreenGUITitle(),
                GuiUtil.loadImage(ZGUtil.makeZipArchivePath(installer.getUserSplashPath(), installer.getUserSplashName())),
                true, true, null);
        splash.setVisible(true);
        return AAMgr.getInstance().runInstaller(installer, splash);
    }

    private static Installer loadInstaller(String[] args) throws Exception
    {
        if (args.length > 0)
        {
            return ProjectStore.loadProjectFile(null, new File(args[0]), true, false);
        }
        InputStream in = Main.class.getClassLoader().getResourceAsStream("InstallScript.iap_xml");
        if (in == null)
        {
            return null;
        }
        try
        {
            return ProjectStore.readInstaller(in);
        }
        finally
        {
            in.close();
        }
    }
}

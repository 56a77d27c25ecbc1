package com.zerog.ia.installer;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import unnamed.GuiUtil;
import unnamed.InstallerMode;
import unnamed.LanguageSplashWindow;
import unnamed.ProjectStore;
import unnamed.RegistryManager;
import unnamed.SplashWindow;

/**
 * Starts the installer: reads the project, the file given as the first argument or else
 * InstallScript.iap_xml from the class path, shows the splash window, in which the user first
 * picks a language when the project has several, then the install frame.
 * With the argument -u it is the uninstaller, which the uninstaller's launcher starts; where the
 * product is already installed, it adds features (maintenance mode).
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

    /**
     * Returns the status instead of exiting, so the process exit code is left to main.
     */
    public static int run(String[] args) throws Exception
    {
        Vector list = new Vector(Arrays.asList(args));
        InstallerMode.setMode(InstallerMode.INSTALL);
        // "-u" may stand anywhere among the arguments; only its first occurrence is taken out, and
        // the first remaining argument is read as the project file.
        if (list.remove("-u"))
        {
            InstallerMode.setMode(InstallerMode.UNINSTALL);
            Uninstaller.getInstance().setInstallVariables();
        }
        Installer installer = loadInstaller((String[]) list.toArray(new String[list.size()]));
        if (installer == null)
        {
            System.err.println("No project to install: give a project file, or put InstallScript.iap_xml on the class path.");
            return AAMgr.STATUS_CANCELLED;
        }
        LifeCycleManager.getInstaller().setInstaller(installer);
        // run again where the product is installed, the installer adds features
        MaintModeConfiguration maintenance = installer.getMaintModeConfigs();
        // Only an install run can turn into maintenance mode, never the uninstaller. Both options
        // must be enabled and the project's product ID must be a key in this machine's product
        // registry.
        if (InstallerMode.getMode() == InstallerMode.INSTALL && maintenance.isMaintModeSupportEnabled() && maintenance.isAddFeaturesEnabled()
                && RegistryManager.getInstance().getRegistry().getProducts().containsKey(installer.getInstallerInfoData().getProductID().toString()))
        {
            InstallerMode.setMode(InstallerMode.MAINTENANCE);
        }
        Image image = GuiUtil.loadImage(ZGUtil.makeZipArchivePath(installer.getUserSplashPath(), installer.getUserSplashName()));
        Locale[] locales = getLocales(installer);
        SplashWindow splash;
        if (locales.length > 1)
        {
            LanguageSplashWindow languageSplash = new LanguageSplashWindow(installer.getInstallerInfoData().getInstallerTitle(), null,
                    IAResourceBundle.getValue("Main.chooseLanguage"), image, locales, null);
            languageSplash.setVisible(true);
            // Blocks this thread and polls every 100 ms until the user accepts a language or
            // closes the window.
            while (!languageSplash.isAccepted() && !languageSplash.isClosed())
            {
                Thread.sleep(100);
            }
            // Closing the window without accepting ends the run with status 1.
            if (!languageSplash.isAccepted())
            {
                languageSplash.dispose();
                return AAMgr.STATUS_CANCELLED;
            }
            // The chosen locale becomes the JVM default for the rest of the run.
            Locale.setDefault(languageSplash.getSelectedLocale());
            // The language window goes on as the splash that runInstaller receives.
            splash = languageSplash;
        }
        else
        {
            splash = new SplashWindow(installer.getSplashScreenGUITitle(), image, true, true, null);
            splash.setVisible(true);
        }
        return AAMgr.getInstance().runInstaller(installer, splash);
    }

    /**
     * The languages of the project: those its build configurations build.
     */
    private static Locale[] getLocales(Installer installer)
    {
        Vector languages = new Vector();
        Enumeration configurations = installer.getBuildConfigurations().elements();
        while (configurations.hasMoreElements())
        {
            Enumeration e = ((BuildConfiguration) configurations.nextElement()).getRelatedProjectSettings().getLocalesToBuild().elements();
            while (e.hasMoreElements())
            {
                // Each entry's string becomes the language of a new Locale. Equal locales from
                // several configurations count once, in first-seen order.
                Locale locale = new Locale(e.nextElement().toString());
                if (!languages.contains(locale))
                {
                    languages.addElement(locale);
                }
            }
        }
        // Empty when no configuration lists a locale; with one or none, the plain splash is shown.
        return (Locale[]) languages.toArray(new Locale[languages.size()]);
    }

    private static Installer loadInstaller(String[] args) throws Exception
    {
        // Arguments after the first are not read.
        if (args.length > 0)
        {
            return ProjectStore.loadProjectFile(null, new File(args[0]), true, false);
        }
        InputStream in = Main.class.getClassLoader().getResourceAsStream("InstallScript.iap_xml");
        if (in == null)
        {
            // run treats null as nothing to install and returns status 1.
            return null;
        }
        try
        {
            return ProjectStore.readInstaller(in);
        }
        finally
        {
            // Closed even when reading fails.
            in.close();
        }
    }
}

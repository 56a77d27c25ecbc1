package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.ZGPathManager;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import javax.swing.SwingUtilities;
import unnamed.InstallerMode;
import unnamed.ScriptWriter;

/**
 * Installs and uninstalls a project through Main, the installer runtime's start. The project has
 * one install set, feature and component, and an uninstaller, whose second pass records the
 * install in the product registry; it has no panels, so the runs need no clicks.
 */
public class InstallRun
{
    public final Installer installer;
    public final InstallComponent component = new InstallComponent();
    private final File project;

    public InstallRun(File dir, String name)
    {
        project = new File(dir, name + ".iap_xml");
        installer = Installer.newInstaller(project, name);
        ZGPathManager.getInstance().setProjectFile(project);
        InstallSet set = new InstallSet();
        InstallBundle feature = new InstallBundle();
        installer.addInstallChild(set);
        set.addInstallChild(feature);
        feature.addInstallChild(component);
        installer.addVisualChild(component);
        InstallUninstaller uninstaller = new InstallUninstaller();
        add(uninstaller, getInstallFolder());
        uninstaller.setInstaller(installer);
        VariableManager.getInstance().setVariable("USER_INSTALL_DIR", new File(dir, "inst").getPath());
        VariableManager.getInstance().setVariable("INSTALLER_TEMP_DIR", dir.getPath());
    }

    public GhostDirectory getInstallFolder()
    {
        return installer.getOSHost().getGhostDirectory(installer.getInstallDir());
    }

    /**
     * Puts the action below the piece in the visual tree and into the component.
     */
    public <T extends InstallPiece> T add(T action, InstallPiece parent)
    {
        parent.addVisualChild(action);
        component.addInstallChild(action);
        return action;
    }

    /**
     * Installs, with the entries of the resource archive, if any, on the installer's class path.
     */
    public int install(File resources) throws Exception
    {
        Beans.setDesignTime(true);
        ScriptWriter.writeScript(project, installer, true);
        Beans.setDesignTime(false);
        ClassLoader loader = resources == null ? null : new URLClassLoader(new URL[] { resources.toURI().toURL() });
        setInstallClassLoader(loader);
        try
        {
            return Main.run(new String[] { project.getPath() });
        }
        finally
        {
            setInstallClassLoader(ClassLoader.getSystemClassLoader());
        }
    }

    /** The install runs in a thread the event thread starts, which takes its class loader. */
    private static void setInstallClassLoader(ClassLoader loader) throws Exception
    {
        if (loader != null)
            SwingUtilities.invokeAndWait(() -> Thread.currentThread().setContextClassLoader(loader));
    }

    /**
     * The status the last run logged for the action, found by its reference id, as the project
     * the run read has its own copy of the action.
     */
    public static IAStatus statusOf(InstallPiece action)
    {
        IAStatus found = null;
        for (Object status : IAStatusLog.getInstance().getStatuses())
            if (action.getReferenceID().equals(((IAStatus) status).getPiece().getReferenceID()))
                found = (IAStatus) status;
        return found;
    }

    public int uninstall() throws Exception
    {
        try
        {
            return Main.run(new String[] { "-u", project.getPath() });
        }
        finally
        {
            InstallerMode.setMode(InstallerMode.INSTALL);
        }
    }
}

package com.zerog.ia.installer;

/**
 * Holds the installer of the project that is open or running.
 */
public class LifeCycleManager
{
    /**
     * Created when the class loads, so getInstaller never returns null.
     */
    private static LifeCycleManager instance = new LifeCycleManager();
    private Installer installer;

    /**
     * The holder of the current installer.
     */
    public static LifeCycleManager getInstaller()
    {
        return instance;
    }

    public void setInstaller(Installer installer)
    {
        this.installer = installer;
    }

    public Installer getCurrentInstaller()
    {
        return installer;
    }

    /**
     * Whether the current project is a merge module rather than an installer.
     */
    public static boolean isMergeModule()
    {
        // False, rather than an exception, while no installer has been set.
        return instance.installer != null && instance.installer.getIsMergeModule();
    }
}

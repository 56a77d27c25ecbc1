package com.zerog.ia.designer.util;

import com.zerog.ia.installer.util.ZGPathManager;

/**
 * The path manager as the designer sets it up. A manifest import has it while it points the path
 * manager at the merge modules it builds; until the import is done, loading a merge module leaves
 * it there.
 */
public class ZGDesignTimePathManager
{
    private static ZGDesignTimePathManager instance = new ZGDesignTimePathManager();
    /**
     * While true, loading a merge module leaves the path manager's project file as the manifest
     * import set it, instead of setting it back to the project's own.
     */
    private static boolean forManifest;

    public static void setForManifest(boolean b)
    {
        forManifest = b;
    }

    public static boolean isForManifest()
    {
        return forManifest;
    }

    public static ZGDesignTimePathManager getInstance()
    {
        return instance;
    }

    /**
     * Gives the path manager its default access paths: the project folder only.
     */
    public void initializeDefaults()
    {
        ZGPathManager.getInstance().initialize();
    }
}

package com.zerog.ia.designer.util;

import com.zerog.ia.installer.util.ZGPathManager;

/**
 * The path manager as the designer sets it up.
 */
public class ZGDesignTimePathManager
{
    private static ZGDesignTimePathManager instance = new ZGDesignTimePathManager();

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

package com.zerog.ia.designer.customizers;

/**
 * Shows a running-mode rule. The designer records here which action task is in view (1
 * pre-install, 2 install, 3 post-install, 4 pre-uninstall, 5 uninstall, 6 post-uninstall).
 */
public class RRunningModeChk extends RuleDashboard
{
    /**
     * Static, so it is shared by every instance. It stays 0, none of the listed tasks, until the
     * designer sets it.
     */
    public static int selectedTabInDesigner = 0;
}

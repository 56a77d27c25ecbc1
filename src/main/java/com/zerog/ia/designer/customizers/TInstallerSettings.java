package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.util.Preferences;

/**
 * The designer's installer settings. With ENABLE_REMOTE_DEBUG (the designer preference
 * designer.build.installer.remotedebug) a debug build gives the installer the debugger of the
 * build settings.
 */
public class TInstallerSettings
{
    /**
     * Read once, when the class is loaded. Later changes to the preference are not seen here.
     */
    public static boolean ENABLE_REMOTE_DEBUG = Preferences.getPreferences().getBooleanProperty("designer.build.installer.remotedebug", false);
}

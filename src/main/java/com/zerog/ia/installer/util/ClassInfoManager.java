package com.zerog.ia.installer.util;

import java.util.Hashtable;

/**
 * What the designer shows for each kind of action: its label and icon, registered by the action
 * classes as they load.
 */
public class ClassInfoManager
{
    private static Hashtable labels = new Hashtable();
    private static Hashtable icons = new Hashtable();

    public static void registerClassInfo(Class actionClass, String label, String iconPath)
    {
        // Registering a class again replaces its label and icon. A Hashtable rejects null, so
        // neither label nor iconPath may be null.
        labels.put(actionClass, label);
        icons.put(actionClass, iconPath);
    }
}

package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

import unnamed.RegistryValue;

/**
 * Finds which Add/Remove Programs key of the Windows registry an install takes: the product's own
 * key, or, when instances are managed, "product(n)" with the first free n.
 */
public class DetermineInstanceNumForWindowsRegistry
{
    private static DetermineInstanceNumForWindowsRegistry instance = new DetermineInstanceNumForWindowsRegistry();

    public static DetermineInstanceNumForWindowsRegistry getInstance()
    {
        return instance;
    }

    /**
     * An install over an existing one without instance management keeps the existing key, so it
     * needs no new entry.
     */
    public boolean isThisAnOverTopInstallationAndDoesNotRequireWinRegEntry(Installer installer, String productName, String registryArea)
    {
        // Both must hold: with instance management on, an install always gets a key of its own,
        // even over an existing one.
        return !installer.getInstanceDefinition().isEnableInstanceManagement() && RegistryValue.exists(registryArea + "\\" + productName);
    }

    /**
     * 0 when the product's key is free, else the first n whose "product(n)" key is free.
     */
    public int determineFreeInstanceNum(Installer installer, String productName, String registryArea)
    {
        if (!RegistryValue.exists(registryArea + "\\" + productName))
        {
            // 0 stands for the plain product key.
            return 0;
        }
        int n = 1;
        // Counts up from 1 and takes the first gap. With product, product(1) and product(3)
        // present, the result is 2.
        while (RegistryValue.exists(registryArea + "\\" + productName + "(" + n + ")"))
        {
            n++;
        }
        return n;
    }
}

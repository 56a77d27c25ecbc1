package com.zerog.util.relaunchers;

/**
 * Names of the helper executables a macOS authenticator bundle holds.
 */
public class MacOSXRelauncher
{
    /**
     * The start of the names of the bundle's helper executables: the installer's name, else the
     * product's, without spaces.
     */
    public static String getPreparedProductNameForAuthExes(String productName, String installerName)
    {
        String name = installerName != null && installerName.trim().length() > 0 ? installerName : productName;
        return name.replaceAll("\\s", "");
    }
}

/*
 * A feature choice that is saved with a single property, its name.
 */
package com.zerog.ia.installer;

/**
 * A named choice of features, such as "Typical" or "Custom".
 */
public class InstallSet extends InstallPiece
{
    private String installSetName = "";

    public static String[] getSerializableProperties()
    {
        return new String[] { "installSetName" };
    }

    public String getInstallSetName() { return installSetName; }
    public void setInstallSetName(String installSetName) { this.installSetName = installSetName; }

    /**
     * This name is what Installer.getInstallSet matches against.
     */
    public String getVisualNameSelf()
    {
        return installSetName;
    }
}

package com.zerog.ia.installer;

/**
 * A feature: the components it holds are installed when the user chooses it.
 */
public class InstallBundle extends InstallPiece
{
    private String bundleName = "";
    /**
     * A second name by which Installer.getFeature also finds the feature.
     */
    private String shortName = "";

    public static String[] getSerializableProperties()
    {
        return new String[] { "bundleName", "shortName" };
    }

    public String getBundleName() { return bundleName; }
    public void setBundleName(String bundleName) { this.bundleName = bundleName; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }

    /**
     * The designer shows the feature name, which is empty until it is set.
     */
    public String getVisualNameSelf()
    {
        return bundleName;
    }
}

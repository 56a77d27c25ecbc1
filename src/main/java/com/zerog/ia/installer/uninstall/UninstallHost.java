package com.zerog.ia.installer.uninstall;

import com.zerog.ia.installer.InstallPiece;

/**
 * An uninstall category, a group of what the uninstaller offers to remove; the uninstall side of
 * the visual tree is made of them.
 */
public class UninstallHost extends InstallPiece
{
    /**
     * Empty until set; the factory sets it to the name of a feature.
     */
    private String categoryName = "";

    public static String[] getSerializableProperties()
    {
        return new String[] { "categoryName" };
    }

    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

    public String getVisualNameSelf()
    {
        // The tree shows the category by its name.
        return categoryName;
    }

    public boolean supportsRules()
    {
        // Categories take no rules, so none can be attached to them.
        return false;
    }
}

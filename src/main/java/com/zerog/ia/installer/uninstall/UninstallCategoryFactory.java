package com.zerog.ia.installer.uninstall;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.Installer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Makes the groups the uninstaller offers to remove.
 */
public class UninstallCategoryFactory
{

    /**
     * One category for each feature of the installer, named as the feature.
     */
    public void createDefaultUninstallCategories(Installer installer)
    {
        // A new list is built on each call and handed to the installer whole.
        Vector categories = new Vector();
        for(Enumeration features = installer.getInstallBundles(); features.hasMoreElements(); )
        {
            UninstallHost category = new UninstallHost();
            // Categories follow the order of getInstallBundles; features with the same name give
            // categories with the same name.
            category.setCategoryName(((InstallBundle)features.nextElement()).getBundleName());
            category.setInstaller(installer);
            categories.addElement(category);
        }
        installer.setUninstallCategories(categories);
    }
}

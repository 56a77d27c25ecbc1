/*
 * Factory helpers for a new project. One builds an empty installer for a project file; the others
 * make bundle-named install sets, features, components, the uninstaller folder and action, and the
 * standard install panels. The panel helpers append to the installer's pre- or post-install action
 * lists, so the order of calls sets the panel order. formatProjectFilename strips a known project
 * extension.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.ChooseInstallFolderAction;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallSummary;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;

import java.io.File;

/**
 * Helpers of the designer: the parts of a new project.
 */
public class DesignerUtil
{

    /**
     * A project for the file with an OS host, the install folder and the custom install set (the
     * one where the user picks the features), but no install sets, features or components yet.
     */
    public static Installer newEmptyInstaller(File projectFile)
    {
        Installer installer = new Installer();
        installer.setProjectFile(projectFile);
        // The result is not kept here; createUninstallDir calls the same method to get the folder
        // it adds its directory to.
        installer.getOSHost().getGhostDirectory(installer.getInstallDir());
        installer.setCustomInstallSet(new InstallSet());
        installer.getCustomInstallSet().setInstallSetName(IAResourceBundle.getValue("Designer.Installer.customInstallSet"));
        return installer;
    }

    /**
     * Points the installer and the project folder's access path at the file and names the product.
     */
    public static void setProjectInfo(Installer installer, File projectFile, String productName)
    {
        // The installer and the shared path manager are both pointed at the file. The product name
        // goes into the same info data that the project information task edits.
        installer.setProjectFile(projectFile);
        ZGPathManager.getInstance().setProjectFile(projectFile);
        installer.getInstallerInfoData().setProductName(productName);
    }

    public static InstallSet createTypicalInstallSet()
    {
        InstallSet installSet = new InstallSet();
        installSet.setInstallSetName(IAResourceBundle.getValue("Designer.DesignerUtil.typical"));
        return installSet;
    }

    public static InstallSet createMinimalInstallSet()
    {
        InstallSet installSet = new InstallSet();
        installSet.setInstallSetName(IAResourceBundle.getValue("Designer.DesignerUtil.minimal"));
        return installSet;
    }

    public static InstallBundle createApplicationFeature()
    {
        // Features are InstallBundle objects, and they get only a bundle-resolved name here.
        return createFeature("Designer.DesignerUtil.application");
    }

    public static InstallBundle createHelpFeature()
    {
        return createFeature("Designer.DesignerUtil.help");
    }

    private static InstallBundle createFeature(String key)
    {
        InstallBundle feature = new InstallBundle();
        feature.setBundleName(IAResourceBundle.getValue(key));
        return feature;
    }

    public static InstallComponent createCommonComponent()
    {
        return createComponent("Designer.DesignerUtil.common");
    }

    public static InstallComponent createUninstallComponent()
    {
        return createComponent("Designer.DesignerUtil.uninstall");
    }

    private static InstallComponent createComponent(String key)
    {
        InstallComponent component = new InstallComponent();
        component.setComponentName(IAResourceBundle.getValue(key));
        return component;
    }

    /**
     * The folder of the uninstaller, in the install folder.
     */
    public static InstallDirectory createUninstallDir(Installer installer)
    {
        InstallDirectory directory = new InstallDirectory();
        // The name keeps the _$PRODUCT_NAME$_ variable reference rather than a literal product
        // name.
        directory.setDestinationName("_$PRODUCT_NAME$_installation");
        // Added as a visual child of the install folder's ghost directory, so the new folder sits
        // inside the install folder.
        installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(directory);
        return directory;
    }

    public static InstallUninstaller createUninstallUninstallerAction(Installer installer, String productName)
    {
        InstallUninstaller uninstaller = new InstallUninstaller();
        uninstaller.setInstaller(installer);
        // Unlike the folder name, this file name gets the product name inserted now.
        // String.replace substitutes every #PRODUCT_NAME# in the bundle text, so renaming the
        // product later leaves this name unchanged.
        uninstaller.setDestinationName(IAResourceBundle.getValue("Designer.DesignerUtil.uninstallerName").replace("#PRODUCT_NAME#", productName));
        return uninstaller;
    }

    /**
     * The panel is appended to the end of the pre-install actions, after any panels added earlier.
     * labelIndex is passed through unchanged.
     */
    public static void addChooseInstallFolderPanel(Installer installer, int labelIndex)
    {
        installer.getPreInstallActions().add(panel(new ChooseInstallFolderAction(), installer, labelIndex, "Designer.DesignerUtil.chooseInstallFolder"));
    }

    public static InstallSummary addInstallSummaryPanel(Installer installer, int labelIndex)
    {
        // The cast is needed because panel returns the action typed as InstallPanelAction.
        InstallSummary summary = (InstallSummary)panel(new InstallSummary(), installer, labelIndex, "Designer.DesignerUtil.installSummary");
        installer.getPreInstallActions().add(summary);
        return summary;
    }

    /**
     * The panel after the install, whose Next button leaves the installer.
     */
    public static void addInstallCompletePanel(Installer installer, int labelIndex)
    {
        DisplayMessage complete = (DisplayMessage)panel(new DisplayMessage(), installer, labelIndex, "Designer.DesignerUtil.installComplete");
        complete.setMessage(IAResourceBundle.getValue("Designer.DesignerUtil.installCompleteMessage"));
        complete.setExitButtonEnabled(true);
        // Unlike the other two panels, this one goes into the post-install actions.
        installer.getPostInstallActions().add(complete);
    }

    /**
     * Shared setup for the panel helpers: sets the installer, label index and bundle title, then
     * returns the same object it was given, which is why callers can cast it back.
     */
    private static InstallPanelAction panel(InstallPanelAction action, Installer installer, int labelIndex, String titleKey)
    {
        action.setInstaller(installer);
        action.setLabelIndex(labelIndex);
        action.setTitle(IAResourceBundle.getValue(titleKey));
        return action;
    }

    /**
     * Each is matched against the lowercased name, so the match ignores case.
     */
    private static final String[] EXTENSIONS = { ".iap_xml", ".iam.zip", ".iap" };

    /**
     * A project file name without its extension, e.g. "My_Product.iap_xml" gives "My_Product".
     */
    public static String formatProjectFilename(String name)
    {
        // Trimming first keeps surrounding spaces from hiding the extension: " My.IAP " gives
        // "My".
        String result = name.trim();
        for (int i = 0; i < EXTENSIONS.length; i++)
        {
            if (result.toLowerCase().endsWith(EXTENSIONS[i]))
            {
                // Only the first match is cut, and only once: "a.iap.iap" gives "a.iap". A name
                // with no known extension comes back trimmed.
                return result.substring(0, result.length() - EXTENSIONS[i].length());
            }
        }
        return result;
    }
}

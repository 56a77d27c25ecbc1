/*
 * Carries the settings of the uninstaller's final panel. Three flags say which sections show, one
 * says whether the user may choose when to restart, and six texts cover the outcomes of the
 * uninstall and of the restart need. createInstallPanel returns a new UninstallCompleteActionPanel
 * built around this action. The message getters substitute variables at each call, while the
 * setters keep raw text. All ten settings are among the names getSerializableProperties returns.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.installpanels.UninstallCompleteActionPanel;

/**
 * The uninstaller's last panel: whether the uninstall succeeded, what it could not remove, and
 * whether the system must restart, with the texts for each case.
 */
public class UninstallCompleteAction extends DisplayMessage
{
    /**
     * The three display flags all default to true, so a new panel shows the status text, the list
     * of items left behind and the restart text.
     */
    private boolean showsInstallStatusMessage = true;
    private boolean showsUnhandledFileList = true;
    private boolean showsRebootStatusMessage = true;
    private boolean allowUserChoice = true;
    /**
     * Three uninstall outcomes each have their own text: success, incomplete with items left
     * behind, and skipped.
     */
    private String uninstallSuccessMessage = "All items were successfully uninstalled.";
    private String uninstallIncompleteMessage = "Some items could not be removed. They are listed below.";
    private String uninstallSkippedMessage = "The uninstall was skipped.";
    /**
     * Three restart outcomes each have their own text: required, recommended, and not needed.
     */
    private String rebootRequiredMessage = "Your system must be restarted to complete the uninstall.";
    private String rebootRecommendedMessage = "Restarting your system is recommended to complete the uninstall.";
    /**
     * Empty by default, so nothing is configured to show when no restart is needed.
     */
    private String rebootNotNeededMessage = "";

    public static String[] getSerializableProperties()
    {
        return new String[] { "showsInstallStatusMessage", "showsUnhandledFileList", "showsRebootStatusMessage",
                "allowUserChoice", "uninstallSuccessMessage", "uninstallIncompleteMessage", "uninstallSkippedMessage",
                "rebootRequiredMessage", "rebootRecommendedMessage", "rebootNotNeededMessage" };
    }

    public UninstallCompleteAction()
    {
        // Title and exit button come from the parent's setters. The exit button is on from
        // construction.
        setTitle("Uninstall Complete");
        setExitButtonEnabled(true);
    }

    // an uninstaller's panel, not offered in the pre- and post-install lists
    public static boolean canBePreAction() { return false; }
    public static boolean canBePostAction() { return false; }

    public ZGInstallPanelProxy createInstallPanel()
    {
        // A new panel is made on each call, always built around this action.
        return new UninstallCompleteActionPanel(this);
    }

    /**
     * The flags are returned as stored. Only the String getters substitute.
     */
    public boolean getShowsInstallStatusMessage() { return showsInstallStatusMessage; }
    public void setShowsInstallStatusMessage(boolean b) { this.showsInstallStatusMessage = b; }
    public boolean getShowsUnhandledFileList() { return showsUnhandledFileList; }
    public void setShowsUnhandledFileList(boolean b) { this.showsUnhandledFileList = b; }
    public boolean getShowsRebootStatusMessage() { return showsRebootStatusMessage; }
    public void setShowsRebootStatusMessage(boolean b) { this.showsRebootStatusMessage = b; }

    /**
     * Whether the user may choose to restart now or later.
     */
    public boolean getAllowUserChoice() { return allowUserChoice; }
    public void setAllowUserChoice(boolean b) { this.allowUserChoice = b; }
    /**
     * Substituted at each call, so a text such as "$PRODUCT_NAME$ was removed." gets the value the
     * variable has when the panel asks.
     */
    public String getUninstallSuccessMessage() { return variableFacade.substitute(uninstallSuccessMessage); }
    public void setUninstallSuccessMessage(String s) { this.uninstallSuccessMessage = s; }
    public String getUninstallIncompleteMessage() { return variableFacade.substitute(uninstallIncompleteMessage); }
    public void setUninstallIncompleteMessage(String s) { this.uninstallIncompleteMessage = s; }
    public String getUninstallSkippedMessage() { return variableFacade.substitute(uninstallSkippedMessage); }
    public void setUninstallSkippedMessage(String s) { this.uninstallSkippedMessage = s; }
    public String getRebootRequiredMessage() { return variableFacade.substitute(rebootRequiredMessage); }
    public void setRebootRequiredMessage(String s) { this.rebootRequiredMessage = s; }
    public String getRebootRecommendedMessage() { return variableFacade.substitute(rebootRecommendedMessage); }
    public void setRebootRecommendedMessage(String s) { this.rebootRecommendedMessage = s; }
    /**
     * An empty text stays empty after substitution, since it holds no variable.
     */
    public String getRebootNotNeededMessage() { return variableFacade.substitute(rebootNotNeededMessage); }
    public void setRebootNotNeededMessage(String s) { this.rebootNotNeededMessage = s; }
}

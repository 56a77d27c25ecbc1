package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.installpanels.InstallCompleteActionPanel;

/**
 * A panel that shows a message, such as the one that ends the install. When its exit button is
 * enabled, the panel's Next button is the button that leaves the installer.
 */
public class DisplayMessage extends InstallPanelAction
{
    private String message = "";
    /**
     * Off by default, so Next moves on within the installer.
     */
    private boolean exitButtonEnabled;

    public static String[] getSerializableProperties()
    {
        return new String[] { "message", "exitButtonEnabled" };
    }

    public ZGInstallPanelProxy createInstallPanel()
    {
        // Every message panel uses the install-complete panel class.
        return new InstallCompleteActionPanel(this);
    }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public boolean isExitButtonEnabled() { return exitButtonEnabled; }
    public void setExitButtonEnabled(boolean exitButtonEnabled) { this.exitButtonEnabled = exitButtonEnabled; }
}

package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.installpanels.ChooseInstallFolderActionPanel;

/**
 * The panel where the user chooses the install folder, $USER_INSTALL_DIR$.
 */
public class ChooseInstallFolderAction extends InstallPanelAction
{

    public ZGInstallPanelProxy createInstallPanel()
    {
        // A new panel bound to this action on every call.
        return new ChooseInstallFolderActionPanel(this);
    }
}

/*
 * Pre-uninstall task editor: it keeps all the pre-actions task's behaviour and differs only in the
 * tree root it supplies, which is the installer's list of pre-uninstall actions.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;

/**
 * The Pre-Uninstall task, the actions run before the uninstall.
 */
public class TPreUninstaller extends TPreActions
{
    public TPreUninstaller(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    protected Object getTreeRoot(Installer inst)
    {
        return inst.getPreUninstallActions();
    }
}

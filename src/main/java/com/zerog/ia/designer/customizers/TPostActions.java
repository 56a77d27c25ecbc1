/*
 * Reuses the Pre-Install task's tree, buttons and property tabs and changes only the root, so the
 * tree shows the installer's post-install action list.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;

/**
 * The Post-Install task, the actions run after the install.
 */
public class TPostActions extends TPreActions
{
    public TPostActions(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    protected Object getTreeRoot(Installer inst)
    {
        return inst.getPostInstallActions();
    }
}

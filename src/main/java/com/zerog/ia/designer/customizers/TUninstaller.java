/*
 * Uninstall task editor: its tree root is the installer's uninstall categories. When the task is
 * opened through setUpWithValidation, it scans the install tree for an action that installs the
 * uninstaller and warns the user in a dialog when there is none.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.util.IAResourceBundle;

import java.util.Enumeration;

import unnamed.GuiUtil;
import unnamed.InstallTreeModel;
import unnamed.SwingStandardDialog;

/**
 * The Uninstall task: the uninstaller's categories, what it offers to remove.
 */
public class TUninstaller extends TPreActions
{
    public TUninstaller(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    protected Object getTreeRoot(Installer inst)
    {
        return inst.getUninstallCategories();
    }

    /**
     * Shows the task, and tells the user when the project makes no uninstaller to run it.
     */
    public void setUpWithValidation()
    {
        setup();
        // With no installer there is nothing to scan, so no warning is shown; the task is still
        // set up first either way.
        if (installer != null && !hasUninstaller())
        {
            SwingStandardDialog dialog = new SwingStandardDialog(GuiUtil.findFrame(this), IAResourceBundle.getValue("Designer.Customizer.warning"),
                    IAResourceBundle.getValue("Designer.Customizer.TUninstaller.noUninstaller"), IAResourceBundle.getValue("Designer.Customizer.TUninstaller.noUninstallerDetail"));
            dialog.setVisible(true);
        }
    }

    /**
     * Enumerates every piece of a fresh InstallTreeModel over the installer and stops at the first
     * InstallUninstaller. An empty tree or a tree without one gives false.
     */
    private boolean hasUninstaller()
    {
        for (Enumeration e = new InstallTreeModel(installer).pieces(); e.hasMoreElements();)
        {
            if (e.nextElement() instanceof InstallUninstaller)
            {
                return true;
            }
        }
        return false;
    }
}

/*
 * Narrows the Project task's tabs to a single one, the editor of the installer window's look,
 * titled by Designer.Customizer.TInstallerUI.tab0.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;

/**
 * The Installer UI task: the look of the installer's window.
 */
public class TInstallerUI extends TInstaller
{
    public TInstallerUI(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    protected TaskCustomizer[] createTasks()
    {
        return new TaskCustomizer[] { new TPanelLF(null, designerHost) };
    }
}

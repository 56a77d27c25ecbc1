/*
 * Edits the installer's frame configurator, the settings of the installer window, in one bean
 * editor that fills the task inside a scroll pane.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JScrollPane;

/**
 * The look of the installer's window: size, background, images, titles.
 */
public class TPanelLF extends TaskCustomizer
{
    private BeanEditor editor = new BeanEditor();

    public TPanelLF(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    public void createUI()
    {
        add(new JScrollPane(editor), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), GridBagConstraints.CENTER, 1.0D, 1.0D);
    }

    public void setObject(Object object)
    {
        super.setObject(object);
        // With no installer the editor gets null as its bean instead of calling
        // getInstallFrameConfigurator on null; each setObject fetches the configurator again.
        editor.setBean(installer == null ? null : installer.getInstallFrameConfigurator(), installer);
    }
}

/*
 * Project information task: a bean editor in a scroll pane edits the installer's info data, and a
 * label under it shows when the project was last saved. Each setObject call points the editor at
 * the current installer's data and refreshes the label. With no installer, the editor gets a null
 * bean and the label shows the not-saved text.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * The project's information (product name, installer title, version, vendor...) and when the
 * project was last saved.
 */
public class TProjInfo extends TaskCustomizer
{
    private BeanEditor editor = new BeanEditor();
    private JLabel saveDateLabel = new JLabel();

    public TProjInfo(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    public void createUI()
    {
        // Row 0 takes all the spare space both ways; row 1 has a weighty of 0, so the label stays
        // at its own height and only stretches sideways.
        add(new JScrollPane(editor), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), GridBagConstraints.CENTER, 1.0D, 1.0D);
        add(saveDateLabel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 4, 4), GridBagConstraints.WEST, 1.0D, 0.0D);
    }

    public void setObject(Object object)
    {
        super.setObject(object);
        editor.setBean(installer == null ? null : installer.getInstallerInfoData(), installer);
        setupSaveBuildDateInfo();
    }

    public void setupSaveBuildDateInfo()
    {
        // A null date, whether from a missing installer or a project that was never saved, falls
        // back to the not-saved text after the label prefix.
        String date = installer == null ? null : ((BuildSettings) installer.getBuildSettings()).getProjectSaveDate();
        saveDateLabel.setText(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.lastSaved") + " "
                + (date == null ? IAResourceBundle.getValue("Designer.Customizer.TProjInfo.notSaved") : date));
    }
}

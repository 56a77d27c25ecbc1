package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Shown in the rules tab when no rule is selected.
 */
public class RNone extends Dashboard
{
    public RNone()
    {
        // Weights of 1.0 give the cell all the spare space, so the label stays centred in the
        // panel.
        add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.RNone.noRule")), 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), GridBagConstraints.CENTER, 1.0D, 1.0D);
    }
}

package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Shown in the rules tab for a piece that takes no rules.
 */
public class RNotSupported extends Dashboard
{
    public RNotSupported()
    {
        // Full weights let the lone cell fill the panel, and CENTER keeps the label in its middle.
        add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.RNotSupported.notSupported")), 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), GridBagConstraints.CENTER, 1.0D, 1.0D);
    }
}

/*
 * Shows a rule in a bean editor that fills the panel. setObject hands the editor the rule together
 * with the rule's installer, and RReadOnly then disables the editor's fields.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.installer.Rule;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Shows the selected rule of a piece for editing.
 */
public class RuleDashboard extends Dashboard
{
    protected TaskCustomizer.BeanEditor editor = new TaskCustomizer.BeanEditor();

    public RuleDashboard()
    {
        editor.setBackground(backgroundColor);
        add(editor, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0D, 1.0D);
    }

    public void setObject(Object object)
    {
        // An object that is not a Rule throws ClassCastException.
        editor.setBean(object, ((Rule) object).getInstaller());
    }
}

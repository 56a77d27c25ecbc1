package com.zerog.ia.designer.customizers;

import java.awt.Component;

/**
 * Shows a rule of a read-only piece; nothing can be changed.
 */
public class RReadOnly extends RuleDashboard
{
    public void setObject(Object object)
    {
        // The editor is filled first. Only its direct children are disabled, not components nested
        // inside them.
        super.setObject(object);
        Component[] fields = editor.getComponents();
        for (int i = 0; i < fields.length; i++)
        {
            fields[i].setEnabled(false);
        }
    }
}

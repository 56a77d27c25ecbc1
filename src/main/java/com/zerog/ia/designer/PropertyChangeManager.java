package com.zerog.ia.designer;

import com.zerog.ia.installer.Installer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Told when a piece of a project changes in the designer; the project is then unsaved.
 */
public class PropertyChangeManager implements PropertyChangeListener
{
    private Installer installer;

    public PropertyChangeManager(Installer installer)
    {
        this.installer = installer;
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        // Every event marks the project unsaved, whatever property it names or values it carries.
        installer.setSaveDirty(true);
    }
}

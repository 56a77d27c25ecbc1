/*
 * Usage-data consent prompt: callers check shouldShowDialog and then call show. show stores the
 * answer and marks the question as asked in the preferences. Because of that mark,
 * shouldShowDialog returns false on later calls.
 */
package com.zerog.ia.designer.update;

import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Asks once whether the designer may keep usage data for the update service; asked only when
 * there is such a service.
 */
public class InstrumentationNagDialog
{
    private Frame owner;

    public InstrumentationNagDialog(Frame owner)
    {
        this.owner = owner;
    }

    public static boolean shouldShowDialog()
    {
        // Both conditions must hold: a service address is set, and no earlier answer is recorded.
        return UpdateFacade.getServiceAddress() != null
                && !Preferences.getPreferences().getBooleanProperty("designer.ceip.asked", false);
    }

    public void show()
    {
        int answer = JOptionPane.showConfirmDialog(owner, IAResourceBundle.getValue("Designer.UpdateService.ceipQuestion"),
                IAResourceBundle.getValue("Designer.UpdateService.ceipTitle"), JOptionPane.YES_NO_OPTION);
        Preferences p = Preferences.getPreferences();
        // Closing the dialog without choosing counts as no, since only YES_OPTION turns collection
        // on.
        p.setBooleanProperty("designer.ceip.enabled", answer == JOptionPane.YES_OPTION);
        p.setBooleanProperty("designer.ceip.asked", true);
        p.writeProperties();
    }
}

/*
 * Shows a Swing confirm dialog built from the substituted title, label and narrative, then
 * continues with Action's own installSelf. In a headless VM no dialog is shown, and the action
 * goes straight to super.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Shows a message dialog while the installer runs: the title, the label and the narrative below
 * it. The alert level gives the icon (0 none, 1 information, 2 warning, 3 error); button
 * combination 0 is an OK button, 1 OK and Cancel, where Cancel ends the installer.
 */
public class ShowDialogAction extends Action
{
    /**
     * alertLevel indexes this array directly, so it must be 0 to 3 and in the same order as the
     * levels described above.
     */
    private static final int[] MESSAGE_TYPES = { JOptionPane.PLAIN_MESSAGE, JOptionPane.INFORMATION_MESSAGE,
            JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE };

    private String title = "";
    private String label = "";
    private String narrative = "";
    private int alertLevel;
    private int buttonCombination;

    public static String[] getSerializableProperties()
    {
        return new String[] { "title", "label", "narrative", "alertLevel", "buttonCombination" };
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getNarrative() { return narrative; }
    public void setNarrative(String narrative) { this.narrative = narrative; }
    public int getAlertLevel() { return alertLevel; }
    public void setAlertLevel(int alertLevel) { this.alertLevel = alertLevel; }
    public int getButtonCombination() { return buttonCombination; }
    public void setButtonCombination(int buttonCombination) { this.buttonCombination = buttonCombination; }

    public IAStatus installSelf() throws Exception
    {
        // JOptionPane cannot show a dialog without a display. Here the whole step is skipped, so
        // neither Cancel nor System.exit can happen.
        if(!GraphicsEnvironment.isHeadless())
        {
            // The narrative's emptiness is checked before substitution. A non-empty narrative
            // follows the label after a blank line.
            String text = variableFacade.substitute(label) + (narrative.length() == 0 ? "" : "\n\n" + variableFacade.substitute(narrative));
            // Any buttonCombination other than 1 gets DEFAULT_OPTION, which is a lone OK button.
            int answer = JOptionPane.showConfirmDialog(null, text, variableFacade.substitute(title),
                    buttonCombination == 1 ? JOptionPane.OK_CANCEL_OPTION : JOptionPane.DEFAULT_OPTION, MESSAGE_TYPES[alertLevel]);
            // Cancel and closing the window both return something other than OK_OPTION. Either one
            // ends the VM with status 0 before super.installSelf runs.
            if(buttonCombination == 1 && answer != JOptionPane.OK_OPTION)
                System.exit(0);
        }
        return super.installSelf();
    }

    public String getVisualNameSelf()
    {
        // Returns the raw title, without substitution.
        return title;
    }
}
